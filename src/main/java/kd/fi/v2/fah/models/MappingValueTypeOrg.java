/*
 * Holds one organisation-type mapping option on top of the base number/name model. It stores an
 * org type string, a custom flag, a mapping type id and a target base property name as plain
 * mutable state, with no validation.
 */
package kd.fi.v2.fah.models;

import kd.fi.v2.fah.models.modeling.base.BasePropModelCfg;

public class MappingValueTypeOrg extends BasePropModelCfg {
    String orgtype;
    Boolean isCustom;
    private Long maptype;
    private String targetBaseProp;

    /**
     * Sets only description and orgtype: id, number and name are not passed to the base, and
     * isCustom stays null.
     */
    public MappingValueTypeOrg(String description, String orgtype) {
        this.description = description;
        this.orgtype = orgtype;
    }

    public MappingValueTypeOrg(Long id, String number, String name, String description, String orgtype, Boolean isCustom) {
        super(id, number, name);
        this.description = description;
        this.orgtype = orgtype;
        this.isCustom = isCustom;
    }

    public void setTargetBaseProp(String targetBaseProp) {
        this.targetBaseProp = targetBaseProp;
    }

    public String getTargetBaseProp() {
        return targetBaseProp;
    }

    public void setMaptype(Long maptype) {
        this.maptype = maptype;
    }

    public Long getMaptype() {
        return maptype;
    }

    public String getOrgtype() {
        return orgtype;
    }

    public void setOrgtype(String orgtype) {
        this.orgtype = orgtype;
    }

    /**
     * Delegates to getIsCustom, so both names report the same field.
     */
    public Boolean isCustom() {
        return getIsCustom();
    }

    public void setCustom(Boolean custom) {
        setIsCustom(custom);
    }

    /**
     * A null field counts as not custom, so neither getter ever returns null.
     */
    public Boolean getIsCustom() {
        if (this.isCustom == null) {
            return Boolean.FALSE;
        }
        return this.isCustom;
    }

    public void setIsCustom(Boolean custom) {
        this.isCustom = custom;
    }
}
