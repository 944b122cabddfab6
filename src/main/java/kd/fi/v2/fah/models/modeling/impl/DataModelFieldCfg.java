/*
 * One field of an extension data model, with its multi-language name and the group holding it.
 */
package kd.fi.v2.fah.models.modeling.impl;

import kd.bos.dataentity.entity.ILocaleString;
import kd.fi.v2.fah.models.modeling.base.BaseModelFieldCfg;

public class DataModelFieldCfg extends BaseModelFieldCfg {

    private static final long serialVersionUID = 1L;

    /**
     * An ILocaleString kept alongside the plain name inherited from the base class. The two are
     * not synchronized.
     */
    protected ILocaleString multiLangName;
    /**
     * This field is transient, so it is null after deserialization. DataModelFieldCollection.add
     * sets it, so re-adding the field to its group restores it.
     */
    protected transient DataModelFieldCollection parent;

    public DataModelFieldCfg() {
    }

    public DataModelFieldCfg(Long id, String number, String name) {
        super(id, number, name);
    }

    public ILocaleString getMultiLangName() {
        return multiLangName;
    }

    public void setMultiLangName(ILocaleString multiLangName) {
        this.multiLangName = multiLangName;
    }

    public DataModelFieldCollection getParent() {
        return parent;
    }

    public void setParent(DataModelFieldCollection parent) {
        this.parent = parent;
    }
}
