// Stand-in for the platform's DynamicObjectCollection: a list of DynamicObjects of one item type; addNew adds a fresh row.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.Collection;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    private static final long serialVersionUID = 1L;
    private DynamicObjectType itemType;
    private Object parent;

    public DynamicObjectCollection() {
    }

    public DynamicObjectCollection(DynamicObjectType itemType, Object parent) {
        this.itemType = itemType;
        this.parent = parent;
    }

    public DynamicObjectCollection(DynamicObjectType itemType, Object parent, Collection<DynamicObject> rows) {
        this(itemType, parent);
        addAll(rows);
    }

    public DynamicObjectType getDynamicObjectType() {
        return itemType;
    }

    public Object getParent() {
        return parent;
    }

    /** Creates a row of the item type, adds it and returns it. */
    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject(itemType != null ? itemType : new DynamicObjectType());
        row.setParent(parent);
        add(row);
        return row;
    }
}
