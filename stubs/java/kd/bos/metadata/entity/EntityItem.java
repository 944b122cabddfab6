// Stand-in for the platform's designer EntityItem: an item (entity, entry or field) of entity metadata, linked to its parent by id.
package kd.bos.metadata.entity;

import java.io.Serializable;

import kd.bos.dataentity.entity.LocaleString;

public class EntityItem<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String id;
    protected String key;
    protected LocaleString name;
    protected String parentId;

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

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", key=" + key + ", parentId=" + parentId + '}';
    }
}
