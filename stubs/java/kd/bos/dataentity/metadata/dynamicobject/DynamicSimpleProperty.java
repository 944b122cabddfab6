// Stand-in for the platform's DynamicSimpleProperty: a scalar property.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.ISimpleProperty;

public class DynamicSimpleProperty extends DynamicProperty implements ISimpleProperty {
    public DynamicSimpleProperty() {
    }

    public DynamicSimpleProperty(String name, Class<?> propertyType, Object defaultValue) {
        super(name, propertyType, defaultValue);
    }

    public void setPrimaryKey(Boolean primaryKey) {
        super.setPrimaryKey(Boolean.TRUE.equals(primaryKey));
    }

    public void setDbIgnore(Boolean dbIgnore) {
        super.setDbIgnore(Boolean.TRUE.equals(dbIgnore));
    }
}
