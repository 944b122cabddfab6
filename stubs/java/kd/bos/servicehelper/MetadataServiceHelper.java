// Stand-in for the platform's MetadataServiceHelper: entity types from the same registry as EntityMetadataCache.
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;

public class MetadataServiceHelper {

    public static MainEntityType getDataEntityType(String number) {
        return EntityMetadataCache.getDataEntityType(number);
    }

    /** Registers a copy of the template's entity type under the new number; returns its id and number. */
    public static Map<String, Object> copyMobleFormMetadata(String tplId, String bizAppId, String bizUnitId,
                                                            String newNumber, LocaleString newName) {
        MainEntityType copy;
        try {
            copy = (MainEntityType) EntityMetadataCache.getDataEntityType(tplId).clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.setName(newNumber);
        copy.setDisplayName(newName);
        copy.setAppId(bizAppId);
        EntityMetadataCache.register(copy);
        Map<String, Object> result = new HashMap<>();
        result.put("success", Boolean.TRUE);
        result.put("id", newNumber);
        result.put("number", newNumber);
        return result;
    }
}
