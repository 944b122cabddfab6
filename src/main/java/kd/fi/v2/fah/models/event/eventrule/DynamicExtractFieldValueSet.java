/*
 * One value setting of a dynamic extraction field for a rule (a fah_dyn_extfld_val row): how
 * the value is got (source field, constant, expression, mapping, ...), the values for each way,
 * the target group it serves, its assist account, and its parameter rows.
 */
package kd.fi.v2.fah.models.event.eventrule;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import kd.fi.v2.fah.constant.enums.ExtractTypeEnum;

/**
 * Built through the no-argument constructor and setters, or by copy; every field is an object type
 * and starts null.
 */
public class DynamicExtractFieldValueSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long ruleId;
    /**
     * Integer rather than int, so an unset branch position reads null, not 0.
     */
    private Integer branchSeq;
    private Integer groupSeq;
    /**
     * Stored independently of the value fields below; changing it does not clear textValue,
     * constantValue or any other.
     */
    private ExtractTypeEnum getValueType;
    private DynamicExtractFieldCfg dynExtFieldCfg;
    private String textValue;
    /**
     * Plain text here, unlike the ConstantValue object used by DynamicExtractFieldParameter.
     */
    private String constantValue;
    private String expressionValue;
    /**
     * A mutable Date held by reference: getDateValue returns this very object, and copy shares it.
     */
    private Date dateValue;
    private String filterRule;
    private Long mappingGroupId;
    private Long refPropValue;
    /**
     * asstActId and asstActName are set separately; nothing here derives one from the other.
     */
    private Long asstActId;
    private String asstActName;
    private String baseProp;
    private Long assistProp;
    private Long comAssistGrpId;
    private String extendFieldNumber;
    /**
     * A Boolean that may be null; a caller of isEnableMapFailedDef that unboxes it in a condition
     * throws NullPointerException when it was never set.
     */
    private Boolean enableMapFailedDef;
    private String mapFailedDefVal;
    private String billType;
    private String showName;
    private List<DynamicExtractFieldValueSetEntry> fieldValueSetEntry;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRuleId() {
        return ruleId;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    public Integer getBranchSeq() {
        return branchSeq;
    }

    public void setBranchSeq(Integer branchSeq) {
        this.branchSeq = branchSeq;
    }

    public Integer getGroupSeq() {
        return groupSeq;
    }

    public void setGroupSeq(Integer groupSeq) {
        this.groupSeq = groupSeq;
    }

    public ExtractTypeEnum getGetValueType() {
        return getValueType;
    }

    public void setGetValueType(ExtractTypeEnum getValueType) {
        this.getValueType = getValueType;
    }

    public DynamicExtractFieldCfg getDynExtFieldCfg() {
        return dynExtFieldCfg;
    }

    public void setDynExtFieldCfg(DynamicExtractFieldCfg dynExtFieldCfg) {
        this.dynExtFieldCfg = dynExtFieldCfg;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getConstantValue() {
        return constantValue;
    }

    public void setConstantValue(String constantValue) {
        this.constantValue = constantValue;
    }

    public String getExpressionValue() {
        return expressionValue;
    }

    public void setExpressionValue(String expressionValue) {
        this.expressionValue = expressionValue;
    }

    public Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    public String getFilterRule() {
        return filterRule;
    }

    public void setFilterRule(String filterRule) {
        this.filterRule = filterRule;
    }

    public Long getMappingGroupId() {
        return mappingGroupId;
    }

    public void setMappingGroupId(Long mappingGroupId) {
        this.mappingGroupId = mappingGroupId;
    }

    public Long getRefPropValue() {
        return refPropValue;
    }

    public void setRefPropValue(Long refPropValue) {
        this.refPropValue = refPropValue;
    }

    public Long getAsstActId() {
        return asstActId;
    }

    public void setAsstActId(Long asstActId) {
        this.asstActId = asstActId;
    }

    public String getAsstActName() {
        return asstActName;
    }

    public void setAsstActName(String asstActName) {
        this.asstActName = asstActName;
    }

    public String getBaseProp() {
        return baseProp;
    }

    public void setBaseProp(String baseProp) {
        this.baseProp = baseProp;
    }

    public Long getAssistProp() {
        return assistProp;
    }

    public void setAssistProp(Long assistProp) {
        this.assistProp = assistProp;
    }

    public Long getComAssistGrpId() {
        return comAssistGrpId;
    }

    public void setComAssistGrpId(Long comAssistGrpId) {
        this.comAssistGrpId = comAssistGrpId;
    }

    public String getExtendFieldNumber() {
        return extendFieldNumber;
    }

    public void setExtendFieldNumber(String extendFieldNumber) {
        this.extendFieldNumber = extendFieldNumber;
    }

    public Boolean isEnableMapFailedDef() {
        return enableMapFailedDef;
    }

    public void setEnableMapFailedDef(Boolean enableMapFailedDef) {
        this.enableMapFailedDef = enableMapFailedDef;
    }

    public String getMapFailedDefVal() {
        return mapFailedDefVal;
    }

    public void setMapFailedDefVal(String mapFailedDefVal) {
        this.mapFailedDefVal = mapFailedDefVal;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public List<DynamicExtractFieldValueSetEntry> getFieldValueSetEntry() {
        return fieldValueSetEntry;
    }

    public void setFieldValueSetEntry(List<DynamicExtractFieldValueSetEntry> fieldValueSetEntry) {
        this.fieldValueSetEntry = fieldValueSetEntry;
    }

    /** A copy of this setting (its parameter rows shared) for another rule; ruleId 0 keeps the rule. */
    public DynamicExtractFieldValueSet copy(long newRuleId) {
        // Fills a fresh object field by field rather than cloning, so a field added to this class
        // stays null in copies unless a line is added here.
        DynamicExtractFieldValueSet c = new DynamicExtractFieldValueSet();
        // The id is carried over unchanged, so original and copy report the same id even when the
        // copy serves another rule; equals is not overridden, so they still differ as objects.
        c.id = id;
        // 0 is the marker for keeping the rule: with ruleId 7, copy(0) gives 7 and copy(12) gives
        // 12; if ruleId is null, copy(0) leaves it null. Any other value, negative ones included,
        // is boxed and used as given.
        c.ruleId = newRuleId == 0L ? ruleId : Long.valueOf(newRuleId);
        c.branchSeq = branchSeq;
        c.groupSeq = groupSeq;
        c.getValueType = getValueType;
        // The configuration object is shared, not copied, so a change to it through the copy also
        // shows in the original.
        c.dynExtFieldCfg = dynExtFieldCfg;
        c.textValue = textValue;
        c.constantValue = constantValue;
        c.expressionValue = expressionValue;
        // Shares the same Date; calling setTime on the copy's date alters the original's.
        c.dateValue = dateValue;
        c.filterRule = filterRule;
        c.mappingGroupId = mappingGroupId;
        // Strings, boxed numbers and enum values cannot be changed, so sharing them leaves
        // original and copy independent; only dateValue, dynExtFieldCfg and fieldValueSetEntry
        // stay linked.
        c.refPropValue = refPropValue;
        c.asstActId = asstActId;
        c.asstActName = asstActName;
        c.baseProp = baseProp;
        c.assistProp = assistProp;
        c.comAssistGrpId = comAssistGrpId;
        c.extendFieldNumber = extendFieldNumber;
        c.enableMapFailedDef = enableMapFailedDef;
        c.mapFailedDefVal = mapFailedDefVal;
        c.billType = billType;
        c.showName = showName;
        // Adding or removing rows through either object's getFieldValueSetEntry therefore shows in
        // both.
        c.fieldValueSetEntry = fieldValueSetEntry;
        // DynamicExtractFieldValueSetData.copy calls this once per setting of a branch, passing
        // its newRuleId through, so 0 there likewise keeps each setting's rule.
        return c;
    }
}
