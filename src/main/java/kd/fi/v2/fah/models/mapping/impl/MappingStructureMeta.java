/*
 * A value-mapping structure: its input fields (by number), its output fields as a group, the
 * mapping type and owning org it was loaded for, the orgs allowed to use that type, and whether
 * mapping results are processed again.
 */
package kd.fi.v2.fah.models.mapping.impl;

import java.util.List;

import kd.fi.v2.fah.models.flex.FlexFieldCfg;
import kd.fi.v2.fah.models.flex.FlexFieldGrpCfg;
import kd.fi.v2.fah.models.modeling.base.BaseModelCollection;

/**
 * The children are FlexFieldCfg input fields, keyed by their number through
 * BasePropModelCfg.getItemKey. The output fields sit in outputParamMeta, so iterating over this
 * object, or calling size on it, covers the input fields only.
 */
public class MappingStructureMeta extends BaseModelCollection<String, FlexFieldCfg> {

    private static final long serialVersionUID = 1L;

    /**
     * enable and enabled are two separate flags, each with its own accessors. Neither setter
     * touches the other flag, so readers must pick the right one.
     */
    private Boolean enable;
    private Boolean enabled;
    /**
     * The list is kept by reference. The getter hands back that same list, and an unset list reads
     * as null, not as an empty list.
     */
    private List<Long> enabledOrgIdList;
    private String multiLangName;
    private Boolean needReprocessMapResult;
    private Long orgId;
    private Long typeId;
    /**
     * The output fields are held in a separate keyed group of their own, so looking up an output
     * field number with get() on this object returns null.
     */
    private FlexFieldGrpCfg outputParamMeta;

    public MappingStructureMeta() {
    }

    public MappingStructureMeta(Long id, String number, String name) {
        super(id, number, name);
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public List<Long> getEnabledOrgIdList() {
        return enabledOrgIdList;
    }

    public void setEnabledOrgIdList(List<Long> enabledOrgIdList) {
        this.enabledOrgIdList = enabledOrgIdList;
    }

    public String getMultiLangName() {
        return multiLangName;
    }

    public void setMultiLangName(String multiLangName) {
        this.multiLangName = multiLangName;
    }

    public Boolean getNeedReprocessMapResult() {
        return needReprocessMapResult;
    }

    public void setNeedReprocessMapResult(Boolean needReprocessMapResult) {
        this.needReprocessMapResult = needReprocessMapResult;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public FlexFieldGrpCfg getOutputParamMeta() {
        return outputParamMeta;
    }

    public void setOutputParamMeta(FlexFieldGrpCfg outputParamMeta) {
        this.outputParamMeta = outputParamMeta;
    }
}
