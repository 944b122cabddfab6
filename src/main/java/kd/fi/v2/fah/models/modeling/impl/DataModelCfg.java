/*
 * An extension data model: a number-coded model whose children are its field groups (header,
 * entries), each filed under its id.
 */
package kd.fi.v2.fah.models.modeling.impl;

import kd.fi.v2.fah.models.modeling.IDataModel;
import kd.fi.v2.fah.models.modeling.base.BaseModelCollection;

public class DataModelCfg extends BaseModelCollection<Long, DataModelFieldCollection> implements IDataModel {

    private static final long serialVersionUID = 1L;

    public DataModelCfg() {
    }

    public DataModelCfg(Long id, String number, String name) {
        super(id, number, name);
    }

    /** Adds a field group and makes this model its parent. */
    @Override
    public void add(DataModelFieldCollection group) {
        group.setParent(this);
        super.add(group);
    }
}
