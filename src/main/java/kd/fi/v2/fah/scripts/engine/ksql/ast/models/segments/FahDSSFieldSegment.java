/*
 * Represents a column reference with an optional table prefix and output alias. Rendering comes
 * from the base, e.g. prefix "t", name "fid", alias "id" gives "t.fid id". It also records whether
 * the column is used for grouping and reports the name that a consumer of the result would see.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;

public class FahDSSFieldSegment extends FahDSSAbstractBaseItem<String> {

    /**
     * Only changed through setGroupByField; printStack shows it, and it has no effect on the SQL
     * text.
     */
    protected boolean isGroupByField;

    public FahDSSFieldSegment() {
        super(FahDSSTypeEnum.FIELD_SEGMENT);
    }

    public FahDSSFieldSegment(String fieldName) {
        this(-1, null, fieldName, null);
    }

    public FahDSSFieldSegment(int segmentId, String fieldName) {
        this(segmentId, null, fieldName, null);
    }

    public FahDSSFieldSegment(String fieldName, String outputAlias) {
        this(-1, null, fieldName, outputAlias);
    }

    public FahDSSFieldSegment(int segmentId, String fieldName, String outputAlias) {
        this(segmentId, null, fieldName, outputAlias);
    }

    public FahDSSFieldSegment(String ownerPrefix, String fieldName, String outputAlias) {
        super(-1, FahDSSTypeEnum.FIELD_SEGMENT, ownerPrefix, fieldName, outputAlias);
    }

    public FahDSSFieldSegment(int segmentId, String ownerPrefix, String fieldName, String outputAlias) {
        super(segmentId, FahDSSTypeEnum.FIELD_SEGMENT, ownerPrefix, fieldName, outputAlias);
    }

    @Override
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine,
                                    boolean skipFirstLineIndent, boolean reverseOrder) {
        StringBuilder result = new StringBuilder();
        result.append("isGroupByField=").append(this.isGroupByField);
        result.append(", field=").append(this.segmentContent);
        return result;
    }

    /**
     * Returns the alias when aliasing is on and an alias is set, otherwise the raw field name,
     * e.g. ("fid","id") gives "id", and after setEnableAlias(false) gives "fid".
     */
    @JsonIgnore
    @JSONField(serialize = false)
    public String getFieldOutputName() {
        return this.isEnableAlias && this.outputAlias != null ? this.outputAlias :
            this.segmentContent;
    }

    public boolean isGroupByField() {
        return isGroupByField;
    }

    public FahDSSFieldSegment setGroupByField(boolean groupByField) {
        isGroupByField = groupByField;
        return this;
    }

    /**
     * Always false for this class.
     */
    public boolean isOrderByField() {
        return Boolean.FALSE;
    }
}
