/*
 * Holds the set quantifier of a SELECT: whether DISTINCT applies and whether only the first rows
 * are taken. The number of rows for TOP is stored as the node's segment content, which is why the
 * generic type is Integer. The class itself only stores and prints these values; toString and
 * printStack report the flags together with that count.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments;

import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;

public class FahDSSSetQuantifierSegment extends FahDSSAbstractBaseItem<Integer> {

    /**
     * 是否去重(Distinct)
     */
    protected boolean isDistinct;
    /**
     * 是否只取前Top条数据
     */
    protected boolean isTop;

    public FahDSSSetQuantifierSegment() {
        super(FahDSSTypeEnum.SET_QUANTIFIER_SEGMENT);
    }

    /**
     * The node gets id -1. topNumber is kept as segment content even when top is false, and it may
     * be null.
     */
    public FahDSSSetQuantifierSegment(boolean isDistinct, boolean top, Integer topNumber) {
        super(-1, FahDSSTypeEnum.SET_QUANTIFIER_SEGMENT, topNumber);
        this.isDistinct = isDistinct;
        this.isTop = top;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FahDSSSetQuantifierSegment{");
        sb.append("isDistinct=").append(isDistinct);
        sb.append(", isTop=").append(isTop);
        sb.append(", TopCnt=").append(segmentContent);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder) {
        StringBuilder result = new StringBuilder();
        result.append("Distinct=").append(isDistinct);
        result.append(", Top=").append(isTop);
        result.append(", TopCnt=").append(segmentContent);
        return result;
    }

    public boolean isDistinct() {
        return isDistinct;
    }

    public FahDSSSetQuantifierSegment setDistinct(boolean distinct) {
        isDistinct = distinct;
        return this;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * Changing the flag leaves the stored row count in segment content unchanged.
     */
    public FahDSSSetQuantifierSegment setTop(boolean top) {
        isTop = top;
        return this;
    }
}
