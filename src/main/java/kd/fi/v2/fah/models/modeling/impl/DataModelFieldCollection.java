/*
 * A field group (header or entry) of an extension data model: its fields by number, its
 * multi-language name, the model it belongs to and, for a sub-entry, the group above it.
 */
package kd.fi.v2.fah.models.modeling.impl;

import kd.bos.dataentity.entity.ILocaleString;
import kd.fi.v2.fah.models.modeling.base.BaseModelCollection;

public class DataModelFieldCollection extends BaseModelCollection<String, DataModelFieldCfg> {

    private static final long serialVersionUID = 1L;

    protected ILocaleString multiLangName;
    protected transient DataModelCfg parent;
    protected transient DataModelFieldCollection parentGroup;

    public DataModelFieldCollection() {
    }

    public DataModelFieldCollection(Long id, String number, String name) {
        super(id, number, name);
    }

    /** Adds a field and makes this group its parent. */
    @Override
    public void add(DataModelFieldCfg field) {
        field.setParent(this);
        super.add(field);
    }

    public ILocaleString getMultiLangName() {
        return multiLangName;
    }

    public void setMultiLangName(ILocaleString multiLangName) {
        this.multiLangName = multiLangName;
    }

    public DataModelCfg getParent() {
        return parent;
    }

    public void setParent(DataModelCfg parent) {
        this.parent = parent;
    }

    public DataModelFieldCollection getParentGroup() {
        return parentGroup;
    }

    public void setParentGroup(DataModelFieldCollection parentGroup) {
        this.parentGroup = parentGroup;
    }
}
