package kd.fi.v2.fah.utils;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.exception.KDException;

/**
 * Helpers for base-data entities.
 */
public class FahBaseDataUtils {

    /**
     * The entity type a base-data reference carries for the entity: a copy of the entity's
     * type (so its id, number and name properties can be read through the reference), or an
     * empty type of that name when there is no such entity.
     */
    public static EntityType getSubEntityTypeWithDefaultRefProps(String entityName) {
        try {
            return (EntityType) EntityMetadataCache.getDataEntityType(entityName).clone();
        } catch (KDException e) {
            return new EntityType(entityName);
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
