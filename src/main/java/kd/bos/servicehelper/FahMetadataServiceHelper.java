/*
 * Exposes two metadata calls: entity type lookup goes through FahEntityMetadataCache, and mobile
 * form copying goes straight to MetadataServiceHelper with its arguments unchanged.
 */
package kd.bos.servicehelper;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.MainEntityType;

public class FahMetadataServiceHelper {

    public static MainEntityType getDataEntityType(String number) {
        return FahEntityMetadataCache.getDataEntityType(number);
    }

    public static Map<String, Object> copyMobleFormMetadata(String tplId, String bizAppId, String bizUnitId, String newNumber, LocaleString newName) {
        return MetadataServiceHelper.copyMobleFormMetadata(tplId, bizAppId, bizUnitId, newNumber, newName);
    }
}
