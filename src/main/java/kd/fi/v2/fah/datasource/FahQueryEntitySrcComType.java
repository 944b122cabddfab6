/*
 * Decides where an entity's data come from and returns matching metadata. A cached flag chooses
 * between the plugin source and the main entity. When the plugin is enabled, the metadata is built
 * from the registered custom plugin.
 */
package kd.fi.v2.fah.datasource;

import kd.bos.cache.ThreadCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.servicehelper.FahEntityMetadataCache;
import kd.bos.servicehelper.FahEntitySrcTypeEnum;
import kd.fi.v2.fah.dao.event.FahRegDao;

public class FahQueryEntitySrcComType {
    /**
     * @param sourceEntityName
     * @return boolean
     * @description 返回是否启用自定义取数插件的标志
     */
    public static boolean isEnabledXLADataSourcePlugin(String sourceEntityName) {
        // The flag is cached under a key prefixed with the method name, so the registry is queried
        // only when the key is missing.
        String unitedKey = String.format("%s_%s", "isEnabledXLADataSourcePlugin", sourceEntityName);
        return (boolean) ThreadCache.get(unitedKey, () -> {
            return FahRegDao.getIsOpenDataSourcePlugin(sourceEntityName);
        });
    }

    public static FahEntitySrcTypeEnum getFahEntitySrcTypeEnum(String entityNumber) {
        // An enabled plugin selects XLA_EXT_DATA. Otherwise the entity's own metadata source is
        // used.
        if (FahQueryEntitySrcComType.isEnabledXLADataSourcePlugin(entityNumber)) {
            return FahEntitySrcTypeEnum.XLA_EXT_DATA;
        } else {
            return FahEntitySrcTypeEnum.MainEntity;
        }
    }

    /**
     * @param entityNumber
     * @return kd.bos.entity.MainEntityType
     * @description Fah元数据获取公用方法
     */
    public static MainEntityType getMainEntityType(String entityNumber) {
        FahEntitySrcTypeEnum srcTypeEnum = FahQueryEntitySrcComType.getFahEntitySrcTypeEnum(entityNumber);
        if (srcTypeEnum == FahEntitySrcTypeEnum.MainEntity) {
            return EntityMetadataCache.getDataEntityType(entityNumber);
        } else {
            // The plugin instance is resolved on every call and passed in, so the plugin metadata
            // can be built from it.
            return FahEntityMetadataCache.getDataEntityType(
                    entityNumber, srcTypeEnum,
                    FahDataSourceCustomPlugin.getFahDataSourceCustomPlugin(entityNumber)
            );
        }
    }
}
