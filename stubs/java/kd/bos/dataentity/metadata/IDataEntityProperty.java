// Stand-in for the platform's IDataEntityProperty: a named, typed property of an entity type.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.LocaleString;

public interface IDataEntityProperty extends IMetadata {
    String getAlias();

    LocaleString getDisplayName();

    IDataEntityType getParent();

    Class<?> getPropertyType();

    int getOrdinal();

    Object getValue(Object dataEntity);

    void setValue(Object dataEntity, Object value);

    Object getValueFast(Object dataEntity);

    boolean isDbIgnore();
}
