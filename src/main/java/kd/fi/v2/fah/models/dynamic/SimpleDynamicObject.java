/*
 * A DynamicObject that knows the row it sits in (its parent) and the bill it belongs to (its
 * root), so a message about a value can name the entry row and the bill.
 */
package kd.fi.v2.fah.models.dynamic;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class SimpleDynamicObject extends DynamicObject {

    private final SimpleDynamicObject parentObject;

    public SimpleDynamicObject(DynamicObjectType type, SimpleDynamicObject parent) {
        super(type);
        this.parentObject = parent;
        setParent(parent);
    }

    @Override
    public SimpleDynamicObject getParent() {
        return parentObject;
    }

    /** The top object: this one when it has no parent. */
    public SimpleDynamicObject getRoot() {
        SimpleDynamicObject root = this;
        while (root.parentObject != null) {
            root = root.parentObject;
        }
        return root;
    }
}
