/*
 * Describes an ORDER BY column: a field segment plus a flag for descending order. getSqlSegment
 * takes the parent field's SQL text and appends " DESC" when the flag is set, and isOrderByField
 * always reports true so callers can recognise the node.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments;

/**
 * 排序字段单元节点。
 * 继承自 字段单元节点
 */
public class FahDSSOrderFieldSegment extends FahDSSFieldSegment {

    /**
     * 是否倒序排序， True=是，False=否
     */
    protected boolean descOrder;

    public FahDSSOrderFieldSegment() {
    }

    public FahDSSOrderFieldSegment(String fieldName) {
        super(fieldName);
    }

    public FahDSSOrderFieldSegment(int segmentId, String fieldName) {
        super(segmentId, fieldName);
    }

    /**
     * The ownerPrefix constructors pass a null alias to the parent, so sort fields are built
     * without an output alias.
     */
    public FahDSSOrderFieldSegment(String ownerPrefix, String fieldName) {
        super(ownerPrefix, fieldName, null);
    }

    public FahDSSOrderFieldSegment(int segmentId, String ownerPrefix, String fieldName) {
        super(segmentId, ownerPrefix, fieldName, null);
    }

    public boolean isDescOrder() {
        return descOrder;
    }

    public void setDescOrder(boolean descOrder) {
        this.descOrder = descOrder;
    }

    @Override
    public String toString() {
        return "FahDynSQLOrderFieldSegment{" +
                "id=" + id +
                ", type=" + type +
                ", ownerPrefix='" + ownerPrefix + '\'' +
                ", segmentContent=" + segmentContent +
                ", outputAlias='" + outputAlias + '\'' +
                ", isEnableAlias=" + isEnableAlias +
                ", needWrapBlockBracket=" + needWrapBlockBracket +
                ", descOrder=" + descOrder +
                ", isGroupByField=" + isGroupByField +
                ", descOrder=" + descOrder +
                '}';
    }

    @Override
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder) {
        StringBuilder result = new StringBuilder();
        result.append("ownerPrefix='").append(ownerPrefix).append('\'');
        result.append(", segmentContent=").append(segmentContent);
        result.append(", descOrder=").append(descOrder);
        return result;
    }

    @Override
    public StringBuilder getSqlSegment(int level) {
        // The parent's builder is extended in place. When descOrder is false nothing is appended,
        // so the database's default ascending order applies.
        StringBuilder buf = super.getSqlSegment(level);
        if (this.descOrder) {
            buf.append(" DESC");
        }
        return buf;
    }

    @Override
    public boolean isOrderByField() {
        return Boolean.TRUE;
    }
}
