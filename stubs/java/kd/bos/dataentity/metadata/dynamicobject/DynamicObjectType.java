// Stand-in for the platform's DynamicObjectType: an entity type holding ordered properties; creates DynamicObjects of itself.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType implements IDataEntityType, Cloneable {
    private String name;
    private String alias;
    private LocaleString displayName;
    private IDataEntityType parent;
    private String dbRouteKey;
    private DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
    private IDataEntityProperty primaryKey;

    public DynamicObjectType() {
    }

    public DynamicObjectType(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public LocaleString getDisplayName() {
        return displayName;
    }

    public void setDisplayName(LocaleString displayName) {
        this.displayName = displayName;
    }

    @Override
    public IDataEntityType getParent() {
        return parent;
    }

    public void setParent(IDataEntityType parent) {
        this.parent = parent;
    }

    public String getDBRouteKey() {
        return dbRouteKey;
    }

    public void setDBRouteKey(String dbRouteKey) {
        this.dbRouteKey = dbRouteKey;
    }

    @Override
    public IDataEntityProperty getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(IDataEntityProperty primaryKey) {
        this.primaryKey = primaryKey;
    }

    @Override
    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    @Override
    public DynamicProperty getProperty(String name) {
        return (DynamicProperty) properties.get(name);
    }

    /** Adds a property, makes this type its parent and the first primary-key property the key of the type. */
    public void addProperty(IDataEntityProperty property) {
        if (property instanceof DynamicProperty) {
            DynamicProperty p = (DynamicProperty) property;
            p.setParent(this);
            if (p.isPrimaryKey() && primaryKey == null) {
                primaryKey = p;
            }
            if (p instanceof DynamicCollectionProperty) {
                DynamicObjectType item = ((DynamicCollectionProperty) p).getDynamicCollectionItemPropertyType();
                if (item != null && item.getParent() == null) {
                    item.setParent(this);
                }
            }
        }
        properties.add(property);
        if (property instanceof DynamicProperty) {
            ((DynamicProperty) property).setOrdinal(properties.indexOf(property));
        }
    }

    public void registerProperty(DynamicProperty property) {
        addProperty(property);
    }

    public void registerSimpleProperty(DynamicSimpleProperty property) {
        addProperty(property);
    }

    public void registerComplexProperty(DynamicComplexProperty property) {
        addProperty(property);
    }

    public void registerCollectionProperty(DynamicCollectionProperty property) {
        addProperty(property);
    }

    @Override
    public DynamicObject createInstance() {
        return new DynamicObject(this);
    }

    /** A copy with its own property list (the properties themselves are shared). */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DynamicObjectType copy = (DynamicObjectType) super.clone();
        copy.properties = new DataEntityPropertyCollection();
        for (IDataEntityProperty p : properties) {
            copy.properties.add(p);
        }
        return copy;
    }

    @Override
    public String toString() {
        return name;
    }
}
