// Stand-in for the platform's designer EntityMetadata: an entity's items (root entity, entries, fields) and operations, kept as flat lists.
package kd.bos.metadata.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.metadata.entity.operation.Operation;

public class EntityMetadata implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String key;
    private final List<EntityItem<?>> items = new ArrayList<>();
    private final List<Operation> operations = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<EntityItem<?>> getItems() {
        return items;
    }

    public List<Operation> getOperation() {
        return operations;
    }

    /** The first MainEntity among the items, or null. */
    public MainEntity getRootEntity() {
        for (EntityItem<?> item : items) {
            if (item instanceof MainEntity) {
                return (MainEntity) item;
            }
        }
        return null;
    }
}
