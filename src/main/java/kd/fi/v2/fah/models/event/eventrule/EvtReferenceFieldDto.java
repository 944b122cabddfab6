/*
 * A reference field of an event (fah_evt_reffield): the source bill type and entry it reads,
 * the field number and (multi-language) name, its custom value, the extraction value set behind
 * it, and its status flags.
 */
package kd.fi.v2.fah.models.event.eventrule;

import java.io.Serializable;

/**
 * Like the value-set rows, this is a logic-free Serializable holder. All its fields are wrappers
 * that stay null until a setter is called.
 */
public class EvtReferenceFieldDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long masterId;
    private String srcBillType;
    private String srcBillEntry;
    private String fieldNumber;
    /**
     * fieldName, mulFieldName and mulName are three independent strings. No code here derives one
     * from another or keeps them in step.
     */
    private String fieldName;
    private String mulFieldName;
    private String mulName;
    private String customValue;
    /**
     * Ties this field to an extraction value set. DynamicExtractFieldValueSetEntry.id holds the
     * value-set id of each row, so the two are matched by value.
     */
    private Long dynExtFldValSetId;
    private String description;
    /**
     * The status is free text, and this class accepts any string.
     */
    private String status;
    private Boolean enable;
    private Boolean system;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMasterId() {
        return masterId;
    }

    public void setMasterId(Long masterId) {
        this.masterId = masterId;
    }

    public String getSrcBillType() {
        return srcBillType;
    }

    public void setSrcBillType(String srcBillType) {
        this.srcBillType = srcBillType;
    }

    public String getSrcBillEntry() {
        return srcBillEntry;
    }

    public void setSrcBillEntry(String srcBillEntry) {
        this.srcBillEntry = srcBillEntry;
    }

    public String getFieldNumber() {
        return fieldNumber;
    }

    public void setFieldNumber(String fieldNumber) {
        this.fieldNumber = fieldNumber;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getMulFieldName() {
        return mulFieldName;
    }

    public void setMulFieldName(String mulFieldName) {
        this.mulFieldName = mulFieldName;
    }

    public String getMulName() {
        return mulName;
    }

    public void setMulName(String mulName) {
        this.mulName = mulName;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public Long getDynExtFldValSetId() {
        return dynExtFldValSetId;
    }

    public void setDynExtFldValSetId(Long dynExtFldValSetId) {
        this.dynExtFldValSetId = dynExtFldValSetId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The getter returns a Boolean wrapper, so an unset flag gives null. Using it directly in an
     * if statement then throws NullPointerException on unboxing. Under JavaBeans naming rules an
     * "is" getter counts only for a primitive boolean, so bean tools that follow those rules may
     * not see this as a property.
     */
    public Boolean isEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    /**
     * This getter has the same two points as isEnable: it can return null, and its "is" prefix on
     * a Boolean wrapper may hide it from bean tools.
     */
    public Boolean isSystem() {
        return system;
    }

    public void setSystem(Boolean system) {
        this.system = system;
    }
}
