/*
 * One row (entryentity) of an extraction value set: a parameter value, the mapping rule or
 * target field it uses, its types and the bill type it reads from. id is the id of the value set
 * the row belongs to, entryId the row's own id.
 */
package kd.fi.v2.fah.models.event.eventrule;

import java.io.Serializable;
import java.util.Date;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.constant.enums.ExtractTypeEnum;

/**
 * A plain Serializable holder with no logic of its own. Every field is a wrapper type, so any
 * value that was never set reads back as null rather than 0 or false.
 */
public class DynamicExtractFieldValueSetEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long entryId;
    /**
     * This is an Integer, not an int, so a row read without a sequence keeps null. Callers that
     * sort rows by it must handle null.
     */
    private Integer seq;
    private DataValueTypeEnum outputDataType;
    /**
     * The getter is named getGetValueType because bean naming adds "get" to a field name that
     * already starts with "get". Renaming the field without renaming the accessors would break any
     * code that goes through the property name.
     */
    private ExtractTypeEnum getValueType;
    /**
     * textValue, refPropValue, dateValue and expressionValue are four separate slots, one for each
     * kind of value. The class does not check which of them is set, or that only one is.
     */
    private String textValue;
    private Long refPropValue;
    private Date dateValue;
    private String expressionValue;
    private String billType;
    private String param;
    /**
     * mappingId and targetFieldId/targetFieldSeq are stored independently. Nothing here keeps them
     * mutually exclusive.
     */
    private Long mappingId;
    private Long targetFieldId;
    private Integer targetFieldSeq;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEntryId() {
        return entryId;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

    public DataValueTypeEnum getOutputDataType() {
        return outputDataType;
    }

    public void setOutputDataType(DataValueTypeEnum outputDataType) {
        this.outputDataType = outputDataType;
    }

    public ExtractTypeEnum getGetValueType() {
        return getValueType;
    }

    public void setGetValueType(ExtractTypeEnum getValueType) {
        this.getValueType = getValueType;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public Long getRefPropValue() {
        return refPropValue;
    }

    public void setRefPropValue(Long refPropValue) {
        this.refPropValue = refPropValue;
    }

    /**
     * This returns the stored Date object itself, not a copy. Changing it through the returned
     * reference changes this row.
     */
    public Date getDateValue() {
        return dateValue;
    }

    /**
     * The caller's Date object is stored as it is, so later changes the caller makes to it show up
     * in this row.
     */
    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    public String getExpressionValue() {
        return expressionValue;
    }

    public void setExpressionValue(String expressionValue) {
        this.expressionValue = expressionValue;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public Long getMappingId() {
        return mappingId;
    }

    public void setMappingId(Long mappingId) {
        this.mappingId = mappingId;
    }

    public Long getTargetFieldId() {
        return targetFieldId;
    }

    public void setTargetFieldId(Long targetFieldId) {
        this.targetFieldId = targetFieldId;
    }

    public Integer getTargetFieldSeq() {
        return targetFieldSeq;
    }

    public void setTargetFieldSeq(Integer targetFieldSeq) {
        this.targetFieldSeq = targetFieldSeq;
    }
}
