/*
 * Holds the settings of one event dispatch scheme: source bill type, default org and how the bill
 * org is found, bill key and number field names, and the defined value zones. It also holds value
 * settings, a map from condition value id to number, audit fields, usable orgs and the list of
 * EventDispatchRuleData details. The class only stores and exposes these values. Its one link to
 * keyed storage is getItemKey, which returns id, so schemes are looked up by id. In
 * EventDispatchRuleData the key is the input-parameter list instead.
 */
package kd.fi.v2.fah.models.event.dispatch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.fi.v2.fah.event.DispatchZoneFieldSettingInfo;
import kd.fi.v2.fah.models.MappingValueTypeOrg;
import kd.fi.v2.fah.models.modeling.base.AbstractBasePropModelCfg;
import kd.fi.v2.fah.serializer.LongJsonDeserializer;
import kd.fi.v2.fah.storage.IDataItemKey;

public class EventDispatchScheme extends AbstractBasePropModelCfg<Long, Long> implements IDataItemKey<Long> {

    /**
     * These fixed column aliases name the org and bill primary key columns, the same column names
     * used as "forgid" and "fid" in EventDispatchRuleData's column map.
     */
    public static final String orgFieldAlias = "forgid";
    public static final String billPkAlias = "fid";

    /**
     * Read through LongJsonDeserializer like the other Long ids; defaultOrg below uses it too.
     */
    @JSONField(deserializeUsing = LongJsonDeserializer.class)
    private Long id;

    private String number;

    private String srcBillType;

    @JSONField(  deserializeUsing = LongJsonDeserializer.class)
    private Long defaultOrg;

    private String billOrgValueSource;
    //财务业务单据主键字段
    private String billPkField;
    //财务业务单据编号字段
    private String billNoField;

    private DispatchZoneFieldSettingInfo zoneFieldSettingInfo;

    private List<ValueZone> definedValueZones;

    /**
     * Two levels keyed by string, then by Long id, with Long values. The shown code only stores
     * and returns the map.
     */
    private Map<String, Map<Long, Long>> valueSettings;

    /**
     * Condition value ids are paired with their numbers, so a stored id can be shown by its number
     * without another lookup.
     */
    private Map<Long, String> condValueIdToNumberMap;
    private String orgNumber;
    private String multiLangName;
    private String checkStatus;
    private Date lastCheckTime;
    /**
     * A primitive boolean, so it defaults to false. Its accessors are isSystem() and setSystem(),
     * not getIsSystem and setIsSystem as in AcctRuleCfg, where the flag is a String.
     */
    private boolean isSystem;
    private String enable;
    private String modifier;
    private Date createTime;
    private Date modifyTime;
    private Long masterId;
    private String creator;
    private String comboStatus;
    private String status;
    /**
     * A plain stored value, with no lazy computation as in EventDispatchRuleData; it stays null
     * until set.
     */
    private Long hashcode;
    private List<MappingValueTypeOrg> usableOrgs;

    /**
     * 详细的分发规则
     */
    private List<EventDispatchRuleData> eventDisRuleDetails;




    public List<EventDispatchRuleData> getEventDisRuleDetails() {
        return eventDisRuleDetails;
    }

    public void setEventDisRuleDetails(List<EventDispatchRuleData> eventDisRuleDetails) {
        this.eventDisRuleDetails = eventDisRuleDetails;
    }

    public List<MappingValueTypeOrg> getUsableOrgs() {
        return usableOrgs;
    }

    public void setUsableOrgs(List<MappingValueTypeOrg> usableOrgs) {
        this.usableOrgs = usableOrgs;
    }

    public Long getHashcode() {
        return hashcode;
    }

    public void setHashcode(Long hashcode) {
        this.hashcode = hashcode;
    }

    public String getOrgNumber() {
        return orgNumber;
    }

    public void setOrgNumber(String orgNumber) {
        this.orgNumber = orgNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComboStatus() {
        return comboStatus;
    }

    public void setComboStatus(String comboStatus) {
        this.comboStatus = comboStatus;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Long getMasterId() {
        return masterId;
    }

    public void setMasterId(Long masterId) {
        this.masterId = masterId;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public Date getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(Date lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getMultiLangName() {
        return multiLangName;
    }

    public void setMultiLangName(String multiLangName) {
        this.multiLangName = multiLangName;
    }

    /**
     * The item key and getId return the same field, so changing the id through setId also changes
     * the key this scheme is stored under.
     */
    @Override
    public Long getItemKey() {
        return id;
    }

    /**
     * These overrides work on the id and number fields declared in this class.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    public String getSrcBillType() {
        return srcBillType;
    }

    public void setSrcBillType(String srcBillType) {
        this.srcBillType = srcBillType;
    }

    public Long getDefaultOrg() {
        return defaultOrg;
    }

    public void setDefaultOrg(Long defaultOrg) {
        this.defaultOrg = defaultOrg;
    }

    public String getBillOrgValueSource() {
        return billOrgValueSource;
    }

    public void setBillOrgValueSource(String billOrgValueSource) {
        this.billOrgValueSource = billOrgValueSource;
    }

    public String getBillPkField() {
        return billPkField;
    }

    public void setBillPkField(String billPkField) {
        this.billPkField = billPkField;
    }

    public String getBillNoField() {
        return billNoField;
    }

    public void setBillNoField(String billNoField) {
        this.billNoField = billNoField;
    }

    public List<ValueZone> getDefinedValueZones() {
        return definedValueZones;
    }

    public void setDefinedValueZones(List<ValueZone> definedValueZones) {
        this.definedValueZones = definedValueZones;
    }

    public DispatchZoneFieldSettingInfo getZoneFieldSettingInfo() {
        return zoneFieldSettingInfo;
    }

    public void setZoneFieldSettingInfo(DispatchZoneFieldSettingInfo zoneFieldSettingInfo) {
        this.zoneFieldSettingInfo = zoneFieldSettingInfo;
    }

    public Map<String, Map<Long, Long>> getValueSettings() {
        return valueSettings;
    }

    public void setValueSettings(Map<String, Map<Long, Long>> valueSettings) {
        this.valueSettings = valueSettings;
    }

    public Map<Long, String> getCondValueIdToNumberMap() {
        return condValueIdToNumberMap;
    }

    public void setCondValueIdToNumberMap(Map<Long, String> condValueIdToNumberMap) {
        this.condValueIdToNumberMap = condValueIdToNumberMap;
    }
}
