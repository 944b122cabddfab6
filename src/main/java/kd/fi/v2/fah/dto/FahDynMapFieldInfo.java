/*
 * Describes one output field or voucher element that can be mapped by hand. It links a page field
 * to its mapping structure entry, value type and reference type. It is serializable and is read
 * from JSON by fastjson, and its id fields pass through LongJsonDeserializer. dataValueTypeEnum
 * drives both find methods: findOutPutFieldDisplayType picks the entity key in which the display
 * value is looked up, and findOutPutFieldDisplayName picks which field supplies that value, so the
 * two switches must change together.
 */
package kd.fi.v2.fah.dto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.LinkedHashMap;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.constant.enums.MappingValueType;
import kd.fi.v2.fah.serializer.LongJsonDeserializer;

/**
 * 可以手动映射的字段信息：输出值字段和凭证要素
 *
 */
public class FahDynMapFieldInfo implements Serializable {
    /**
     * 动态列/固定列的属性id
     */
    private String pageFieldNum;
    /**
     * 动态列/固定列的名字
     */
    private String pageFieldName;

    /**
     * Read through LongJsonDeserializer, as are mapStructId, mapStructFiledId and refTypeId; being
     * Long objects, they stay null when the JSON omits them.
     */
    @JSONField(deserializeUsing = LongJsonDeserializer.class)
    private Long mapTypeId;

    //fah_fcm_mapentry 的mstructid 值集、科目表、现金流量表
    @JSONField(deserializeUsing = LongJsonDeserializer.class)
    private Long mapStructId;
    //fah_fcm_mapentry 的 mstructentry
    private String mapEntryNum;
    //fah_fcm_mapentry 的 mstructentryfld
    @JSONField(deserializeUsing = LongJsonDeserializer.class)
    private Long mapStructFiledId;
    //fah_fcm_mapentry 的 mstructfldnumber
    private String mapStructFiledNum;
    //fah_fcm_mapentry 的 sequence
    private int seq;
    //fah_fcm_mapentry 的 mstructtype
    private MappingValueType mappingValueType;
    /**
     * Decides what the two find methods return; when it is null they give an empty type and a null
     * name.
     */
    private DataValueTypeEnum dataValueTypeEnum;
    //fah_fcm_mapentry 的 basicpoptype
    private String baseDataType;
    //fah_fcm_mapentry 的 basicpop
    @JSONField(deserializeUsing = LongJsonDeserializer.class)
    private Long refTypeId;


    //选择对私科目性别配置的字段时才会有值，其他情况没有用
    private String cfgFieldNum;

    /**
     * 是否需要选择目标字段 true，需要 false，不要
     */
    private boolean needChooseTargetField;
    /**
     * 目标字段key:number  value:name
     * false情况下也包含值，能算出来为唯一的值，虽然也可以不要，但是实现更方便
     */
    private LinkedHashMap<String, String> targetFieldIdNameMap = new LinkedHashMap<>(4);
    /**
     * 本主体
     */
    private boolean ownOrg;
    private String ownOrgDisPlayName;

    public FahDynMapFieldInfo() {
    }

    /**
     * Sets only the page field, mapping structure ids and entry number. Every other field keeps
     * its default: null, 0, false, or an empty target map.
     */
    public FahDynMapFieldInfo(String pageFieldNum, String pageFieldName, Long mapStructId, Long mapStructFiledId, String mapEntryNum) {
        this.pageFieldNum = pageFieldNum;
        this.pageFieldName = pageFieldName;
        this.mapStructId = mapStructId;
        this.mapStructFiledId = mapStructFiledId;
        this.mapEntryNum = mapEntryNum;
    }

    public String getPageFieldNum() {
        return pageFieldNum;
    }

    public void setPageFieldNum(String pageFieldNum) {
        this.pageFieldNum = pageFieldNum;
    }

    public String getPageFieldName() {
        return pageFieldName;
    }

    public void setPageFieldName(String pageFieldName) {
        this.pageFieldName = pageFieldName;
    }

    public Long getMapTypeId() {
        return mapTypeId;
    }

    public void setMapTypeId(Long mapTypeId) {
        this.mapTypeId = mapTypeId;
    }

    public Long getMapStructId() {
        return mapStructId;
    }

    public void setMapStructId(Long mapStructId) {
        this.mapStructId = mapStructId;
    }

    public Long getMapStructFiledId() {
        return mapStructFiledId;
    }

    public void setMapStructFiledId(Long mapStructFiledId) {
        this.mapStructFiledId = mapStructFiledId;
    }

    public String getMapStructFiledNum() {
        return mapStructFiledNum;
    }

    public void setMapStructFiledNum(String mapStructFiledNum) {
        this.mapStructFiledNum = mapStructFiledNum;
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

    public DataValueTypeEnum getDataValueTypeEnum() {
        return dataValueTypeEnum;
    }

    public void setDataValueTypeEnum(DataValueTypeEnum dataValueTypeEnum) {
        this.dataValueTypeEnum = dataValueTypeEnum;
    }

    public String getBaseDataType() {
        return baseDataType;
    }

    public void setBaseDataType(String baseDataType) {
        this.baseDataType = baseDataType;
    }

    public Long getRefTypeId() {
        return refTypeId;
    }

    public void setRefTypeId(Long refTypeId) {
        this.refTypeId = refTypeId;
    }

    public String getMapEntryNum() {
        return mapEntryNum;
    }

    public void setMapEntryNum(String mapEntryNum) {
        this.mapEntryNum = mapEntryNum;
    }


    public String getCfgFieldNum() {
        return cfgFieldNum;
    }

    public void setCfgFieldNum(String cfgFieldNum) {
        this.cfgFieldNum = cfgFieldNum;
    }

    public boolean isNeedChooseTargetField() {
        return needChooseTargetField;
    }

    public void setNeedChooseTargetField(boolean needChooseTargetField) {
        this.needChooseTargetField = needChooseTargetField;
    }

    /**
     * Returns the stored map itself, so a caller's changes show up in this object; LinkedHashMap
     * keeps insertion order.
     */
    public LinkedHashMap<String, String> getTargetFieldIdNameMap() {
        return targetFieldIdNameMap;
    }

    /**
     * Replaces the default empty map with the given instance, which may be null.
     */
    public void setTargetFieldIdNameMap(LinkedHashMap<String, String> targetFieldIdNameMap) {
        this.targetFieldIdNameMap = targetFieldIdNameMap;
    }

    public boolean isOwnOrg() {
        return ownOrg;
    }

    public void setOwnOrg(boolean ownOrg) {
        this.ownOrg = ownOrg;
    }

    public String getOwnOrgDisPlayName() {
        return ownOrgDisPlayName;
    }

    public void setOwnOrgDisPlayName(String ownOrgDisPlayName) {
        this.ownOrgDisPlayName = ownOrgDisPlayName;
    }

    @Override
    public String toString() {
        // Serializes the whole bean to a JSON string with fastjson, built from its getters.
        return JSON.toJSONString(this);
    }

    /**
     * A null type, or any type not listed below, yields an empty string rather than null, so
     * callers only need to test for empty. BaseProp and Kingdee_CashFlow share the same entity
     * key.
     */
    public String findOutPutFieldDisplayType() {
        if (dataValueTypeEnum == null) {
            return "";
        }
        String displayBaseDataType;
        switch (dataValueTypeEnum) {
            case BaseProp:
            case Kingdee_CashFlow: {
                displayBaseDataType = "bos_entityobject";
                break;
            }
            case AssistProp: {
                displayBaseDataType = "bos_assistantdatagroup";
                break;
            }
            case Kingdee_AccountTable: {
                displayBaseDataType = "bd_accounttable";
                break;
            }
            case FahValueSet: {
                displayBaseDataType = "fah_valueset_type";
                break;
            }
            case Kingdee_AcctAssistDim: {
                displayBaseDataType = "bd_asstacttype";
                break;
            }
            default: {
                displayBaseDataType = "";
                break;
            }
        }
        return displayBaseDataType;
    }

    /**
     * Returns Object because the value's type depends on the case. For BaseProp and
     * Kingdee_CashFlow it is the baseDataType string, for the four reference-backed types it is
     * the refTypeId Long, and for any other type it is the enum's type name. For example,
     * AssistProp with refTypeId 42 yields the Long 42, shown against bos_assistantdatagroup. A
     * null type yields null here, unlike the empty string from findOutPutFieldDisplayType.
     */
    public Object findOutPutFieldDisplayName() {
        if (dataValueTypeEnum == null) {
            return null;
        }
        Object displayValue;
        switch (dataValueTypeEnum) {
            case BaseProp:
            case Kingdee_CashFlow: {
                displayValue = baseDataType;
                break;
            }
            case AssistProp:
            case Kingdee_AccountTable:
            case FahValueSet:
            case Kingdee_AcctAssistDim: {
                displayValue = refTypeId;
                break;
            }
            default: {
                //当前输出值字段类型
                displayValue = dataValueTypeEnum.getDataValueTypeName();
                break;
            }
        }
        return displayValue;
    }
}
