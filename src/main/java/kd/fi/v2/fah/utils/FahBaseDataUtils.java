package kd.fi.v2.fah.utils;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;

/**
 * Helpers for base-data entities.
 */
public class FahBaseDataUtils {

    /**
     * The entity type a base-data reference carries for the entity: a copy of the registered
     * type (so its id, number and name properties can be read through the reference), or an
     * empty type of that name when the entity is not registered.
     */
    public static EntityType getSubEntityTypeWithDefaultRefProps(String entityName) {
        MainEntityType fullType = entityName == null ? null : EntityMetadataCache.registered(entityName);
        if (fullType == null) {
            return new EntityType(entityName);
        }
        try {
            return (EntityType) fullType.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
