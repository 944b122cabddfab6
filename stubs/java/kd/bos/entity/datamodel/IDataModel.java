// Stand-in for the platform's IDataModel: the data model behind a form view, typed by its main entity type.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;

public interface IDataModel {
    MainEntityType getDataEntityType();

    default IDataEntityProperty getProperty(String key) {
        MainEntityType type = getDataEntityType();
        return type == null ? null : type.findProperty(key);
    }
}
