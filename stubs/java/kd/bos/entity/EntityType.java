// Stand-in for the platform's EntityType: an entity or entry type; fields, entries below it, property lookup.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicCollectionProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class EntityType extends DynamicObjectType {
    private String appId;

    public EntityType() {
    }

    public EntityType(String name) {
        super(name);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The field properties of this type itself (entry collections left out), by name. */
    public Map<String, IDataEntityProperty> getFields() {
        Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
        for (IDataEntityProperty p : getProperties()) {
            if (!(p instanceof DynamicCollectionProperty)) {
                fields.put(p.getName(), p);
            }
        }
        return fields;
    }

    /** The property of this type or of an entry below it. */
    public IDataEntityProperty findProperty(String name) {
        IDataEntityProperty p = getProperty(name);
        if (p != null || name == null) {
            return p;
        }
        for (IDataEntityProperty c : getProperties()) {
            if (c instanceof DynamicCollectionProperty
                    && ((DynamicCollectionProperty) c).getItemType() instanceof EntityType) {
                p = ((EntityType) ((DynamicCollectionProperty) c).getItemType()).findProperty(name);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    void collectEntities(Map<String, EntityType> all) {
        all.put(getName(), this);
        for (IDataEntityProperty c : getProperties()) {
            if (c instanceof DynamicCollectionProperty
                    && ((DynamicCollectionProperty) c).getItemType() instanceof EntityType) {
                ((EntityType) ((DynamicCollectionProperty) c).getItemType()).collectEntities(all);
            }
        }
    }
}
