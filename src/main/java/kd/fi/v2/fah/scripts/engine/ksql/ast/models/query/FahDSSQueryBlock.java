/*
 * Models one SELECT. The FROM target is the generic CONTENT, and each clause (select list, WHERE,
 * GROUP BY, HAVING, ORDER BY) is its own collection. getSqlSegment joins the clauses in fixed SQL
 * order and skips those that are null or empty. Joins are not stored on the block; they live on
 * the FROM segment and are reached through it. Subclasses fix CONTENT to a table reference or to
 * an inner query block.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.query;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSFromSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSQueryBlock;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSStatement;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSGroupByFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSHavingFilterCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSJoinCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSOrderByFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSSelectFieldCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSWhereFilterCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSAbstractBaseItem;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments.FahDSSSetQuantifierSegment;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * <p>
 *     用于代表SQL语句中的最小可识别SELECT块内容，记录全部信息
 * </p>
 *
 */
public class FahDSSQueryBlock<CONTENT extends IFahDSSFromSegment>
        extends FahDSSAbstractBaseItem<CONTENT>
        implements IFahDSSQueryBlock, IFahDSSStatement {

    /**
     * 当前Query Block标识
     */
    protected String segmentKey;
    /**
     * DISTINCT / TOP of the select list, written out by getSqlSegment.
     */
    protected FahDSSSetQuantifierSegment setQuantifier;
    protected FahDSSSelectFieldCollection selectColumns;
    protected FahDSSWhereFilterCollection whereConditions;
    protected FahDSSGroupByFieldCollection grpByColumns;
    protected FahDSSHavingFilterCollection havingColumns;
    protected FahDSSOrderByFieldCollection orderByColumns;

    public FahDSSQueryBlock() {
        // Leaves the content and every clause collection null. The FROM segment and at least
        // selectColumns must be set through setters before getSqlSegment, which dereferences both
        // without checks.
        super(-1, FahDSSTypeEnum.SELECT_STATEMENT, null, null, null);
    }

    protected FahDSSQueryBlock(String segmentKey, CONTENT segmentContent) {
        this(-1, segmentKey, null, segmentContent, null);
    }

    protected FahDSSQueryBlock(String segmentKey, CONTENT segmentContent, String outputAlias) {
        this(-1, segmentKey, null, segmentContent, outputAlias);
    }

    /**
     * The main constructor: every clause starts as an empty collection, so a block built here
     * renders as "SELECT ... FROM ..." until clauses are filled.
     */
    protected FahDSSQueryBlock(int segmentId, String segmentKey, String ownerPrefix, CONTENT segmentContent, String outputAlias) {
        super(segmentId, FahDSSTypeEnum.SELECT_STATEMENT, ownerPrefix, segmentContent, outputAlias);
        this.segmentKey = segmentKey;
        selectColumns = new FahDSSSelectFieldCollection();
        whereConditions = new FahDSSWhereFilterCollection();
        grpByColumns = new FahDSSSelectFieldCollection();
        havingColumns = new FahDSSHavingFilterCollection();
        orderByColumns = new FahDSSOrderByFieldCollection();
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        set_pId(setQuantifier);

        set_pId(selectColumns);
        set_pId(whereConditions);
        set_pId(grpByColumns);
        set_pId(havingColumns);
        set_pId(orderByColumns);

        // The cast needs CONTENT to also be an IBaseASTNode; otherwise a ClassCastException is
        // thrown here.
        set_pId((IBaseASTNode<FahDSSTypeEnum>) segmentContent);
    }

    protected StringBuilder getQueryTarget() {
        // The alias is appended after a single space only when aliasing is enabled and the alias
        // is not blank. For example, a target rendering as "T_A" with alias "a" gives "T_A a".
        StringBuilder buf = new StringBuilder(serializeContentToString(segmentContent));
        if (isEnableAlias && StringUtils.isNotBlank(outputAlias)) {
            buf.append(" ").append(outputAlias);
        }

        return buf;
    }

    @Override
    /**
     * SELECT * FROM Account INNER JOIN Card ON Account.ID = Card.ID;
     */
    public StringBuilder getSqlSegment(int level) {
        StringBuilder buf = new StringBuilder();

        int childLevel = level + 1;
        buf.append("SELECT ");
        if (this.setQuantifier != null) {
            if (this.setQuantifier.isDistinct()) {
                buf.append(FLAG_DISTINCT);
            }
            if (this.setQuantifier.isTop() && this.setQuantifier.getSegmentContent() != null) {
                buf.append("TOP ").append(this.setQuantifier.getSegmentContent()).append(' ');
            }
        }
        buf.append(this.selectColumns.getSqlSegment(childLevel));
        buf.append("\n")
                .append(" FROM ")
                .append(getQueryTarget());
        // Joins come from the FROM segment and are written only when present and non-empty, so an
        // empty join collection adds no blank line.
        if (((IFahDSSFromSegment) this.segmentContent).getJoins() != null
                && !((IFahDSSFromSegment) this.segmentContent).getJoins().isEmpty()) {
            buf.append("\n")
                    .append(((IFahDSSFromSegment) this.segmentContent).getJoins().getSqlSegment(childLevel));
        }

        if (this.whereConditions != null && !this.whereConditions.isEmpty()) {
            buf.append("\n")
                    .append(" WHERE ")
                    .append(this.whereConditions.getSqlSegment(childLevel));
        }

        if (this.grpByColumns != null && !this.grpByColumns.isEmpty()) {
            buf.append("\n")
                    .append(" GROUP BY ")
                    .append(this.grpByColumns.getSqlSegment(childLevel));
        }
        if (this.havingColumns != null && !this.havingColumns.isEmpty()) {
            buf.append("\n")
                    .append(" HAVING ")
                    .append(this.havingColumns.getSqlSegment(childLevel));
        }
        if (this.orderByColumns != null && !this.orderByColumns.isEmpty()) {
            buf.append("\n")
                    .append(" ORDER BY ")
                    .append(this.orderByColumns.getSqlSegment(childLevel));
        }

        return buf;
    }

    /**
     * The alias belongs to the FROM target (see getQueryTarget), so the block adds none of its own.
     */
    @Override
    protected StringBuilder buildFinalSql(int level) {
        return this.getSqlSegment(level);
    }

    /**
     * Getter and setter for a length field inherited from the superclass; nothing in getSqlSegment
     * here reads it.
     */
    public int getSingleLineSqlLength() {
        return singleLineSqlLength;
    }

    public void setSingleLineSqlLength(int singleLineSqlLength) {
        this.singleLineSqlLength = singleLineSqlLength;
    }

    @Override
    public String getSegmentKey() {
        return segmentKey;
    }

    public void setSegmentKey(String segmentKey) {
        this.segmentKey = segmentKey;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public IFahDSSFromSegment getFromSegment() {
        return (IFahDSSFromSegment) segmentContent;
    }

    public void setFromSegment(IFahDSSFromSegment fromSegment) {
        // Unchecked cast. A segment of the wrong CONTENT type is not caught here and fails only
        // where CONTENT is used later.
        this.segmentContent = (CONTENT) fromSegment;
    }

    @Override
    public FahDSSSetQuantifierSegment getSetQuantifier() {
        return setQuantifier;
    }

    public void setSetQuantifier(FahDSSSetQuantifierSegment setQuantifier) {
        this.setQuantifier = setQuantifier;
    }

    @Override
    public FahDSSSelectFieldCollection getSelectColumns() {
        return selectColumns;
    }

    public void setSelectColumns(FahDSSSelectFieldCollection selectColumns) {
        this.selectColumns = selectColumns;
    }

    @Override
    public FahDSSWhereFilterCollection getWhereConditions() {
        return whereConditions;
    }

    public void setWhereConditions(FahDSSWhereFilterCollection whereConditions) {
        this.whereConditions = whereConditions;
    }

    @Override
    public FahDSSGroupByFieldCollection getGrpByColumns() {
        return grpByColumns;
    }

    public void setGrpByColumns(FahDSSGroupByFieldCollection grpByColumns) {
        this.grpByColumns = grpByColumns;
    }

    @Override
    public FahDSSHavingFilterCollection getHavingColumns() {
        return havingColumns;
    }

    public void setHavingColumns(FahDSSHavingFilterCollection havingColumns) {
        this.havingColumns = havingColumns;
    }

    @Override
    public FahDSSOrderByFieldCollection getOrderByColumns() {
        return orderByColumns;
    }

    public void setOrderByColumns(FahDSSOrderByFieldCollection orderByColumns) {
        this.orderByColumns = orderByColumns;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public FahDSSJoinCollection getJoins() {
        // Delegates to the FROM segment, so a null segmentContent throws NullPointerException here
        // and in setJoins.
        return ((IFahDSSFromSegment) segmentContent).getJoins();
    }

    @Override
    public FahDSSQueryBlock<CONTENT> setJoins(FahDSSJoinCollection joins) {
        ((IFahDSSFromSegment) this.segmentContent).setJoins(joins);
        return this;
    }
}
