/*
 * Stands for a plain named table used as a FROM source: the table name is the payload and the
 * output alias is its key. It meets the query-block interface by reporting that it is a table and
 * not a subquery and by returning itself as its own FROM segment. Select, filter, grouping and
 * ordering accessors throw because a bare table has none of them. Rendering comes from the base,
 * e.g. table "orders" with alias "o" gives "orders o".
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments;

import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSFromSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSQueryBlock;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSHavingFilterCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSJoinCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSOrderByFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSSelectFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSWhereFilterCollection;

public class FahDSSDirectTableRefenceSegment extends FahDSSAbstractBaseItem<String>
    implements IFahDSSQueryBlock, IFahDSSFromSegment {

    public FahDSSDirectTableRefenceSegment() {
        super(FahDSSTypeEnum.DIRECT_TABLE_SELECT_SEGMENT);
    }

    /**
     * Owner prefix and alias stay null, so the segment key is the table name until an alias is set.
     */
    public FahDSSDirectTableRefenceSegment(String tableName) {
        super(FahDSSTypeEnum.DIRECT_TABLE_SELECT_SEGMENT, tableName, null);
    }

    public FahDSSDirectTableRefenceSegment(String tableName, String outputAlias) {
        super(FahDSSTypeEnum.DIRECT_TABLE_SELECT_SEGMENT, tableName, outputAlias);
    }

    @Override
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine,
                                    boolean skipFirstLineIndent, boolean reverseOrder) {
        return new StringBuilder("table=").append(this.segmentContent);
    }

    @Override
    public boolean isFromTable() {
        return Boolean.TRUE;
    }

    /**
     * Callers that look up FROM sources by key find this table under its alias, or under its name
     * when it has none, so two tables without alias do not share a key.
     */
    @Override
    public String getSegmentKey() {
        return this.outputAlias != null ? this.outputAlias : this.segmentContent;
    }

    @Override
    public boolean isSubQuery() {
        return Boolean.FALSE;
    }

    /**
     * Each query-part accessor from here to getOrderByColumns throws IllegalArgumentException, so
     * callers must check isFromTable or isSubQuery before calling them.
     */
    @Override
    public FahDSSSetQuantifierSegment getSetQuantifier() {
        throw new IllegalArgumentException("Not Support");
    }

    @Override
    public FahDSSSelectFieldCollection getSelectColumns() {
        throw new IllegalArgumentException("Not Support");
    }

    @Override
    public FahDSSWhereFilterCollection getWhereConditions() {
        throw new IllegalArgumentException("Not Support");
    }

    @Override
    public FahDSSSelectFieldCollection getGrpByColumns() {
        throw new IllegalArgumentException("Not Support");
    }

    @Override
    public FahDSSHavingFilterCollection getHavingColumns() {
        throw new IllegalArgumentException("Not Support");
    }

    @Override
    public FahDSSOrderByFieldCollection getOrderByColumns() {
        throw new IllegalArgumentException("Not Support");
    }


    /**
     * A bare table has no join list, so getJoins returns null and callers must allow for that.
     */
    @Override
    public FahDSSJoinCollection getJoins() {
        return null;
    }

    @Override
    public IFahDSSFromSegment getFromSegment() {
        return this;
    }

    @Override
    public FahDSSDirectTableRefenceSegment setJoins(FahDSSJoinCollection joins) {
        return this;
    }
}
