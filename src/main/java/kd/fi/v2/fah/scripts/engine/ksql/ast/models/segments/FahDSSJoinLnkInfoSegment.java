/*
 * Describes one join link between two query segments: the join type and hint, the pairs of columns
 * joined by equality, the selected fields, and extra conditions held in a having-filter
 * collection. Calls to on() add column pairs in order. getSqlSegment, which buildFinalSql calls at
 * level 0, renders only the ON clause (none when the join has no conditions), qualifying each
 * column with the left or right segment key.
 * The join type, hint and select fields are carried on the node but are not written into that
 * clause. The segment keys and the owner reference are transient, so Java serialization does not
 * keep them.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Objects;

import kd.bos.algo.JoinHint;
import kd.bos.algo.JoinType;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSHavingFilterCollection;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.collections.FahDSSSelectFieldCollection;

/**
 * 表关联查询信息AST节点对象
 */
public class FahDSSJoinLnkInfoSegment implements Serializable, IFahDSSSegment {
    /**
     * AST 所属的上级对象引用
     */
    protected transient FahDSSAbstractBaseItem<?> _owner_ref;
    protected int id;
    /**
     * Holds the parent node's id and is set through set_pId.
     */
    protected int _pId;
    /**
     * 左表段落键
     */
    protected transient String leftSegmentKey;
    /**
     * 右表段落键
     */
    protected transient String rightSegmentKey;
    /**
     * join 类型
     */
    protected JoinType joinType;
    /**
     * join hint 提示
     */
    protected JoinHint joinHint;
    /**
     * 联表字段对。KEY指定 左表字段名称，VALUE指定右表字段名称。多个字段等于(=)关联。
     */
    protected LinkedHashSet<PairTuple<String, String>> joinFields;
    /**
     * 关联查询的输出字段集合
     */
    protected FahDSSSelectFieldCollection selectFields;
    /** 关联额外条件，默认为 AND关系 */
    private FahDSSHavingFilterCollection extraConditions;

    public FahDSSJoinLnkInfoSegment() {
        this(null, null, JoinType.INNER, null);
    }

    public FahDSSJoinLnkInfoSegment(String leftSegmentKey, String rightSegmentKey) {
        this(leftSegmentKey, rightSegmentKey, JoinType.INNER, null);
    }

    public FahDSSJoinLnkInfoSegment(String leftSegmentKey, String rightSegmentKey, JoinType joinType) {
        this(leftSegmentKey, rightSegmentKey, joinType, null);
    }

    /**
     * All three containers are created here, so joinFields, selectFields and extraConditions are
     * never null unless a setter replaces them.
     */
    public FahDSSJoinLnkInfoSegment(String leftSegmentKey, String rightSegmentKey, JoinType joinType, JoinHint joinHint) {
        this.leftSegmentKey = leftSegmentKey;
        this.rightSegmentKey = rightSegmentKey;
        this.joinType = joinType;
        this.joinHint = joinHint;
        this.joinFields = new LinkedHashSet<>(4);
        this.selectFields = new FahDSSSelectFieldCollection();
        this.extraConditions = new FahDSSHavingFilterCollection();
    }

    @Override
    public String toString() {
        return "FahDSSJoinLnkSegment{" +
                "leftSegmentKey='" + leftSegmentKey + '\'' +
                ", rightSegmentKey='" + rightSegmentKey + '\'' +
                ", joinType=" + joinType +
                ", joinHint=" + joinHint +
                ", joinFields=" + joinFields +
                ", selectFields=" + selectFields +
                ", extraConditions=" + extraConditions +
                '}';
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        // Both child collections are passed to the set_pId overload that takes a segment; the
        // plain column pairs in joinFields are not nodes and are skipped.
        this.set_pId(this.selectFields);
        this.set_pId(extraConditions);
    }

    @Override
    public FahDSSTypeEnum getType() {
        return FahDSSTypeEnum.JOIN_COLLECTION;
    }

    /**
     * 加载 join字段条件
     *
     * @param leftField  left Field Name
     * @param rightField right Field Name
     */
    public FahDSSJoinLnkInfoSegment on(String leftField, String rightField) {
        // Null column names are rejected at once; otherwise the rendered ON clause would contain
        // "null".
        if (leftField == null) {
            throw new IllegalArgumentException("Left Join Field Cannot be null!");
        }
        if (rightField == null) {
            throw new IllegalArgumentException("Right Join Field Cannot be null!");
        }
        this.joinFields.add(new PairTuple<>(leftField, rightField));
        return this;
    }

    @Override
    public StringBuilder buildFinalSql() {
        return getSqlSegment(0);
    }

    @Override
    public String getOutputAlias() {
        return null;
    }

    @Override
    public StringBuilder getSqlSegment(int level) {
        // The leading space lets the clause be appended straight after a table reference. A join
        // without conditions, such as a CROSS JOIN, writes no ON clause.
        boolean hasExtraConditions = this.extraConditions != null && !this.extraConditions.isEmpty();
        if (this.joinFields.isEmpty() && !hasExtraConditions) {
            return new StringBuilder();
        }
        StringBuilder buf = new StringBuilder(" ON ");
        boolean first = Boolean.TRUE;
        for (PairTuple<String, String> fields : this.joinFields) {
            if (first) {
                first = Boolean.FALSE;
            } else {
                buf.append(" AND ");
            }
            // Each pair is qualified with the segment keys. With keys t1 and t2, on("a","b")
            // followed by on("c","d") gives " ON t1.a = t2.b AND t1.c = t2.d". The keys are
            // appended as they are, so they must be set before rendering.
            buf.append(this.leftSegmentKey).append(".").append(fields.getKey()).append(" = ")
                    .append(this.rightSegmentKey).append(".").append(fields.getValue());
        }
        if (hasExtraConditions) {
            // Extra conditions follow the column equalities (joined with AND when there are any) and
            // are rendered one level deeper.
            buf.append(first ? "" : " AND ").append(this.extraConditions.getSqlSegment(level + 1));
        }
        return buf;
    }

    @Override
    public boolean isNeedWrapBlockBracket() {
        return Boolean.FALSE;
    }

    @Override
    public java.lang.Integer getItemKey() {
        // Every join link reports the same key, -1, so this key cannot tell join links apart.
        return -1;
    }

    @Override
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder) {
        StringBuilder result = new StringBuilder();
        result.append("joinType=").append(joinType);
        result.append(", joinHint=").append(joinHint);
        result.append(", leftSegmentKey='").append(leftSegmentKey).append('\'');
        result.append(", rightSegmentKey='").append(rightSegmentKey).append('\'');
        result.append(", joinFields=").append(joinFields);
        result.append(", selectFields=").append(selectFields);
        result.append(", extraConditions=").append(extraConditions);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // There is no same-instance shortcut. The comparison covers the transient segment keys and
        // all join settings, but not id, _pId or the owner reference, and hashCode below uses the
        // same fields so the two stay consistent.
        if (o == null || getClass() != o.getClass()) return false;
        FahDSSJoinLnkInfoSegment that = (FahDSSJoinLnkInfoSegment) o;
        return Objects.equals(leftSegmentKey, that.leftSegmentKey)
                && Objects.equals(rightSegmentKey, that.rightSegmentKey)
                && joinType == that.joinType
                && Objects.equals(joinHint, that.joinHint) && Objects.equals(joinFields, that.joinFields)
                && Objects.equals(selectFields, that.selectFields)
                && Objects.equals(extraConditions, that.extraConditions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(leftSegmentKey, rightSegmentKey, joinType, joinHint, joinFields, selectFields, extraConditions);
    }

    public String getLeftSegmentKey() {
        return leftSegmentKey;
    }

    public void setLeftSegmentKey(String leftSegmentKey) {
        this.leftSegmentKey = leftSegmentKey;
    }

    public String getRightSegmentKey() {
        return rightSegmentKey;
    }

    public void setRightSegmentKey(String rightSegmentKey) {
        this.rightSegmentKey = rightSegmentKey;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public void setJoinType(JoinType joinType) {
        this.joinType = joinType;
    }

    public JoinHint getJoinHint() {
        return joinHint;
    }

    public void setJoinHint(JoinHint joinHint) {
        this.joinHint = joinHint;
    }

    public LinkedHashSet<PairTuple<String, String>> getJoinFields() {
        return joinFields;
    }

    public void setJoinFields(LinkedHashSet<PairTuple<String, String>> joinFields) {
        this.joinFields = joinFields;
    }

    public FahDSSSelectFieldCollection getSelectFields() {
        return selectFields;
    }

    public void setSelectFields(FahDSSSelectFieldCollection selectFields) {
        this.selectFields = selectFields;
    }

    public FahDSSHavingFilterCollection getExtraConditions() {
        return extraConditions;
    }

    public void setExtraConditions(FahDSSHavingFilterCollection extraConditions) {
        this.extraConditions = extraConditions;
    }

    public FahDSSAbstractBaseItem<?> get_owner_ref() {
        return _owner_ref;
    }

    public void set_owner_ref(FahDSSAbstractBaseItem<?> _owner_ref) {
        this._owner_ref = _owner_ref;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int get_pId() {
        return _pId;
    }

    @Override
    public void set_pId(int _pId) {
        this._pId = _pId;
    }
}
