/*
 * Stores each scheme's settings as a plain Map, serialized as Map.class. Validation rejects null
 * and empty maps, so an empty settings map never counts as a valid entry.
 */
package kd.fi.v2.fah.cache.cacheservice;

import java.util.Map;

import kd.fi.bd.cache.cacheservice.AbstractDataCacheService;
import kd.fi.bd.cache.cacheservice.IDataCacheEntry;

/**
 * 数据模型方案分布式缓存服务: 按方案 id 缓存方案配置(属性名到值).
 * 配置由保存方案的一方通过 putToCache 写入; 缓存未命中时没有可重新加载的来源, 返回 null.
 */
public class DataModelCfgCacheService extends AbstractDataCacheService<Map, Long> {

    public DataModelCfgCacheService(IDataCacheEntry cacheEntry, int experiedTime) {
        super(cacheEntry, experiedTime);
    }

    @Override
    protected Class<Map> getSerializeClass() {
        return Map.class;
    }

    @Override
    protected boolean validateDataModel(Map dataModel) {
        // A config with no properties is treated the same as a missing one.
        return dataModel != null && !dataModel.isEmpty();
    }

    @Override
    public Map reloadFromResource(Long dataModelId, Object... keyParams) {
        // The id and keyParams are ignored, so a cache miss always yields null.
        return null;
    }
}
