/*
 * One column of a value-mapping grid, built from a field of a mapping structure (fah_flex_struc):
 * its input/output role, field number and name, stored value type and the type used on the page,
 * what it refers to (base data, assistant group, value set, account table, cash flow item, or an
 * account-assist dimension of a given kind), the bill type an output is read from, and the field
 * key on the page. A plain bean, kept in the page cache as JSON.
 */
package kd.fi.v2.fah.dto;

import java.io.Serializable;

import kd.fi.ai.enums.AssistantTypeEnum;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.constant.enums.MappingValueType;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every reference field
 * null and seq at 0 until the setters fill it; the getters hand back the stored values unchanged.
 */
public class FahMapColumnStructureInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable as long as the value stays
     * the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The ids are wrapper Longs, so null marks an id that is not set; seq, a primitive, reads 0
     * instead.
     */
    private Long id;
    private Long strucId;
    /**
     * Position of the column within its structure.
     */
    private int seq;
    /**
     * Input or output role of the column.
     */
    private MappingValueType mappingValueType;
    private String flexFieldNum;
    private String fieldNumber;
    private String fieldName;
    /**
     * Stored value type, held apart from the page type on the next field; no setter copies one
     * into the other, so each must be set on its own.
     */
    private DataValueTypeEnum dataValueTypeEnum;
    private DataValueTypeEnum useDataValueTypeEnum;
    /**
     * refEntity, refTypeId and refFieldNum describe what the column refers to; like the other
     * reference fields they may stay null for a column that refers to nothing.
     */
    private String refEntity;
    private Long refTypeId;
    private String refFieldNum;
    /**
     * Bill type that an output column reads its value from.
     */
    private String billType;
    private String baseDataType;
    /**
     * Assistant group for columns that refer to one.
     */
    private Long assistGroupId;
    /**
     * Value set for columns that refer to one.
     */
    private Long valSetTypeId;
    /**
     * Account table for columns that refer to one.
     */
    private Long accountTableId;
    /**
     * Kind of account-assist dimension, as an AssistantTypeEnum constant, for columns of that
     * kind.
     */
    private AssistantTypeEnum acctAssistValueType;
    /**
     * Key of the field on the page that shows this column.
     */
    private String pageFieldNumber;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStrucId() {
        return strucId;
    }

    public void setStrucId(Long strucId) {
        this.strucId = strucId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public MappingValueType getMappingValueType() {
        return mappingValueType;
    }

    public void setMappingValueType(MappingValueType mappingValueType) {
        this.mappingValueType = mappingValueType;
    }

    public String getFlexFieldNum() {
        return flexFieldNum;
    }

    public void setFlexFieldNum(String flexFieldNum) {
        this.flexFieldNum = flexFieldNum;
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

    public DataValueTypeEnum getDataValueTypeEnum() {
        return dataValueTypeEnum;
    }

    public void setDataValueTypeEnum(DataValueTypeEnum dataValueTypeEnum) {
        this.dataValueTypeEnum = dataValueTypeEnum;
    }

    public DataValueTypeEnum getUseDataValueTypeEnum() {
        return useDataValueTypeEnum;
    }

    public void setUseDataValueTypeEnum(DataValueTypeEnum useDataValueTypeEnum) {
        this.useDataValueTypeEnum = useDataValueTypeEnum;
    }

    public String getRefEntity() {
        return refEntity;
    }

    public void setRefEntity(String refEntity) {
        this.refEntity = refEntity;
    }

    public Long getRefTypeId() {
        return refTypeId;
    }

    public void setRefTypeId(Long refTypeId) {
        this.refTypeId = refTypeId;
    }

    public String getRefFieldNum() {
        return refFieldNum;
    }

    public void setRefFieldNum(String refFieldNum) {
        this.refFieldNum = refFieldNum;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getBaseDataType() {
        return baseDataType;
    }

    public void setBaseDataType(String baseDataType) {
        this.baseDataType = baseDataType;
    }

    public Long getAssistGroupId() {
        return assistGroupId;
    }

    public void setAssistGroupId(Long assistGroupId) {
        this.assistGroupId = assistGroupId;
    }

    public Long getValSetTypeId() {
        return valSetTypeId;
    }

    public void setValSetTypeId(Long valSetTypeId) {
        this.valSetTypeId = valSetTypeId;
    }

    public Long getAccountTableId() {
        return accountTableId;
    }

    public void setAccountTableId(Long accountTableId) {
        this.accountTableId = accountTableId;
    }

    public AssistantTypeEnum getAcctAssistValueType() {
        return acctAssistValueType;
    }

    public void setAcctAssistValueType(AssistantTypeEnum acctAssistValueType) {
        this.acctAssistValueType = acctAssistValueType;
    }

    public String getPageFieldNumber() {
        return pageFieldNumber;
    }

    public void setPageFieldNumber(String pageFieldNumber) {
        this.pageFieldNumber = pageFieldNumber;
    }
}
