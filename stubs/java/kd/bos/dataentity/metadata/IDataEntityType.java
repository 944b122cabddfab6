// Stand-in for the platform's IDataEntityType: an entity type with named properties.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public interface IDataEntityType extends IMetadata {
    String getAlias();

    LocaleString getDisplayName();

    IDataEntityType getParent();

    IDataEntityProperty getPrimaryKey();

    DataEntityPropertyCollection getProperties();

    IDataEntityProperty getProperty(String name);

    Object createInstance();
}
