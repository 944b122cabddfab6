/*
 * One input parameter of a dynamic extraction field (an argentry row of fah_dyn_extfld):
 * position, where its value comes from (a source field or a constant), its value type.
 */
package kd.fi.v2.fah.models.event.eventrule;

import java.io.Serializable;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.constant.enums.ExtractTypeEnum;

public class DynamicExtractFieldParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so a parameter whose entry id was never set reads null, while seq below falls back to
     * 0.
     */
    private Long entryId;
    /**
     * A primitive int: it cannot be null and is 0 until setSeq is called.
     */
    private int seq;
    /**
     * Set independently of sourceField and constantValue; setting one does not clear the others,
     * so both may hold values at once.
     */
    private ExtractTypeEnum sourceType;
    private DataValueTypeEnum dataType;
    private String sourceField;
    /**
     * Held by reference, so changing the ConstantValue returned by getConstantValue changes this
     * parameter's constant too.
     */
    private ConstantValue constantValue;

    public Long getEntryId() {
        return entryId;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public ExtractTypeEnum getSourceType() {
        return sourceType;
    }

    public void setSourceType(ExtractTypeEnum sourceType) {
        this.sourceType = sourceType;
    }

    public DataValueTypeEnum getDataType() {
        return dataType;
    }

    public void setDataType(DataValueTypeEnum dataType) {
        this.dataType = dataType;
    }

    public String getSourceField() {
        return sourceField;
    }

    public void setSourceField(String sourceField) {
        this.sourceField = sourceField;
    }

    public ConstantValue getConstantValue() {
        return constantValue;
    }

    public void setConstantValue(ConstantValue constantValue) {
        this.constantValue = constantValue;
    }
}
