/*
 * A group of flex fields (for example the output fields of a mapping structure), by field number.
 */
package kd.fi.v2.fah.models.flex;

import kd.fi.v2.fah.models.modeling.base.BaseModelCollection;

public class FlexFieldGrpCfg extends BaseModelCollection<String, FlexFieldCfg> {

    private static final long serialVersionUID = 1L;

    private Boolean enabled;
    private Long typeId;

    public FlexFieldGrpCfg() {
    }

    public FlexFieldGrpCfg(Long id, String number, String name) {
        super(id, number, name);
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }
}
