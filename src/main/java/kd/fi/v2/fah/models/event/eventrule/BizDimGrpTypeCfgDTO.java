/*
 * Defines a dimension group: a collection of BizDimGrpItemDTO keyed by String, with group-level
 * flags, event line types, user extension group settings and linked finance orgs. customCfgDTOS
 * holds per-org custom settings. The transient custOrgLookupIdx indexes them by matching org ID
 * and is built lazily on first access. Several getters return a new empty container when the field
 * is null without storing it, so callers should add entries through the add methods, because
 * additions to a returned empty container are lost.
 */
package kd.fi.v2.fah.models.event.eventrule;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.fi.v2.fah.models.modeling.base.BaseModelCollection;
import kd.fi.v2.fah.serializer.OrmLocaleValueJsonSerializer;

/**
 * 维度组定义
 */
public class BizDimGrpTypeCfgDTO extends BaseModelCollection<String,BizDimGrpItemDTO> {

    protected boolean sysReserved;

    protected Long masterId;

    /**
     * Boxed Boolean, unlike sysReserved, so it can be null when it was never set.
     */
    private Boolean enable;

    private String status;

    private Integer dimGrpPartition;

    private List<EvtLineTypeSimpleDTO> evtLineType;

    //多语言
    @JSONField(serializeUsing = OrmLocaleValueJsonSerializer.class, deserializeUsing = OrmLocaleValueJsonSerializer.class)
    private OrmLocaleValue multiLangName;

    // 用户扩展维度组列表
    protected List<BizDimCustomGrpCfgDTO> customGrpCfgDTOS;

    // 关联的财务组织 ID 与编码
    protected Map<Long, String> custOrgId2Number;

    /**
     * The only source for custOrgLookupIdx; after replacing or changing this list, call
     * buildCustOrgLookupIdx, because getCustOrgLookupIdx rebuilds the index only while it is null.
     */
    protected List<BizDimTypeCustomCfgDTO> customCfgDTOS;


    /**
     * 不需要进行序列化 由 customCfgDTOS 重新构建
     */
    protected transient Map<Long, BizDimTypeCustomCfgDTO> custOrgLookupIdx;

    public BizDimGrpTypeCfgDTO() {

    }

    public BizDimGrpTypeCfgDTO(Long id, String number, String name) {
        super(id, number, name);
    }


    @Override
    public String toString() {
        return "BizDimGrpTypeCfgDTO{" +
            "sysReserved=" + sysReserved +
            ", masterId=" + masterId +
            ", enable=" + enable +
            ", status='" + status + '\'' +
            ", dimGrpPartition=" + dimGrpPartition +
            ", evtLineType=" + evtLineType +
            ", multiLangName=" + multiLangName +
            ", customGrpCfgDTOS=" + customGrpCfgDTOS +
            ", customCfgDTOS=" + customCfgDTOS +
            ", custOrgLookupIdx=" + custOrgLookupIdx +
            ", collections=" + collections +
            ", id=" + id +
            ", number='" + number + '\'' +
            ", name='" + name + '\'' +
            ", description='" + description + '\'' +
            '}';
    }

    /**
     * 按匹配的财务组织 ID 建立用户扩展配置索引
     */
    @JSONField(serialize = false)
    @JsonIgnore
    public void buildCustOrgLookupIdx() {
        // Reuses an existing map by clearing it, so entries from an earlier build never remain.
        if (custOrgLookupIdx == null) {
            custOrgLookupIdx = new HashMap<>(16);
        } else {
            custOrgLookupIdx.clear();
        }

        if (customCfgDTOS == null || customCfgDTOS.isEmpty()) {
            // Returns with an empty map rather than null, so the getter does not rebuild it again
            // on each call.
            return;
        }

        for (BizDimTypeCustomCfgDTO customCfgDTO : customCfgDTOS) {
            // 可能允许定义但不使用匹配的财务组织
            if (customCfgDTO == null || customCfgDTO.getMatchOrgIds() == null) {
                continue;
            }
            // When two configs list the same org, the later one in the list wins: config A with
            // orgs [1,2] followed by B with [2] maps org 2 to B.
            for (Long orgId : customCfgDTO.matchOrgIds) {
                custOrgLookupIdx.put(orgId, customCfgDTO);
            }

        }
    }


    public boolean isSysReserved() {
        return sysReserved;
    }

    public void setSysReserved(boolean sysReserved) {
        this.sysReserved = sysReserved;
    }

    public Long getMasterId() {
        return masterId;
    }

    public void setMasterId(Long masterId) {
        this.masterId = masterId;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public List<BizDimTypeCustomCfgDTO> getCustomCfgDTOS() {
        return customCfgDTOS;
    }

    public void setCustomCfgDTOS(List<BizDimTypeCustomCfgDTO> customCfgDTOS) {
        this.customCfgDTOS = customCfgDTOS;
    }

    public Map<Long, BizDimTypeCustomCfgDTO> getCustOrgLookupIdx() {

        // Builds the index only once; later edits to customCfgDTOS show up only after
        // buildCustOrgLookupIdx is called explicitly.
        if (null == custOrgLookupIdx) {
            buildCustOrgLookupIdx();
        }

        return custOrgLookupIdx;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getDimGrpPartition() {
        return dimGrpPartition;
    }

    public void setDimGrpPartition(Integer dimGrpPartition) {
        this.dimGrpPartition = dimGrpPartition;
    }

    public OrmLocaleValue getMultiLangName() {
        return multiLangName;
    }

    public void setMultiLangName(OrmLocaleValue multiLangName) {
        this.multiLangName = multiLangName;
    }

    public List<EvtLineTypeSimpleDTO> getEvtLineType() {
        // When the field is null, the new list returned here is not stored, so adding to it has no
        // effect; use addEvtLineType.
        return evtLineType == null ? new ArrayList<>(8) : evtLineType;
    }

    public void setEvtLineType(List<EvtLineTypeSimpleDTO> evtLineType) {
        this.evtLineType = evtLineType;
    }

    public void addEvtLineType(EvtLineTypeSimpleDTO evtLineType) {
        if (this.evtLineType == null) {
            this.evtLineType = new ArrayList<>(8);
        }
        this.evtLineType.add(evtLineType);
    }

    public List<BizDimCustomGrpCfgDTO> getCustomGrpCfgDTOS() {
        // Same as getEvtLineType: an unstored empty list when null; use addCustomGrpCfgDTO to add
        // entries.
        return customGrpCfgDTOS == null ? new ArrayList<>(8) : customGrpCfgDTOS;
    }

    public void setCustomGrpCfgDTOS(List<BizDimCustomGrpCfgDTO> customGrpCfgDTOS) {
        this.customGrpCfgDTOS = customGrpCfgDTOS;
    }

    public void addCustomGrpCfgDTO(BizDimCustomGrpCfgDTO customGrpCfgDTO) {
        if (customGrpCfgDTOS == null) {
            customGrpCfgDTOS = new ArrayList<>(8);
        }
        customGrpCfgDTOS.add(customGrpCfgDTO);
    }

    public Map<Long, String> getCustOrgId2Number() {
        // Returns an unstored empty map when null; use addCustOrgId2Number to record orgs.
        return custOrgId2Number == null ? new HashMap<>(8) : custOrgId2Number;
    }

    public void setCustOrgId2Number(Map<Long, String> custOrgId2Number) {
        this.custOrgId2Number = custOrgId2Number;
    }

    public void addCustOrgId2Number(Long orgId, String number) {
        if (custOrgId2Number == null) {
            custOrgId2Number = new HashMap<>(8);
        }
        // Map.put replaces the number already recorded for the same org ID.
        custOrgId2Number.put(orgId, number);
    }

}
