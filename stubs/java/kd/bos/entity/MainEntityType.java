// Stand-in for the platform's MainEntityType: the root entity type of a bill or base data, with its entries.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class MainEntityType extends EntityType {
    private Map<String, EntityType> allEntities;

    public MainEntityType() {
    }

    public MainEntityType(String name) {
        super(name);
    }

    /** This type and every entry and sub-entry below it, by name (the map is kept, so callers may add to it). */
    public Map<String, EntityType> getAllEntities() {
        Map<String, EntityType> all = new LinkedHashMap<>();
        collectEntities(all);
        if (allEntities == null) {
            allEntities = all;
        } else {
            for (Map.Entry<String, EntityType> e : all.entrySet()) {
                allEntities.putIfAbsent(e.getKey(), e.getValue());
            }
        }
        return allEntities;
    }

    /** The fields of all entities, by name. */
    public Map<String, IDataEntityProperty> getAllFields() {
        Map<String, IDataEntityProperty> fields = new LinkedHashMap<>();
        for (EntityType t : getAllEntities().values()) {
            fields.putAll(t.getFields());
        }
        return fields;
    }

    @Override
    public IDataEntityProperty findProperty(String name) {
        IDataEntityProperty p = super.findProperty(name);
        if (p == null && name != null && allEntities != null) {
            for (EntityType t : allEntities.values()) {
                if (t != this && (p = t.getProperty(name)) != null) {
                    return p;
                }
            }
        }
        return p;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        MainEntityType copy = (MainEntityType) super.clone();
        copy.allEntities = null;
        return copy;
    }
}
