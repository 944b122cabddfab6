/*
 * Stores one Integer row count per mapping type. Nothing can be rebuilt on a miss.
 */
package kd.fi.v2.fah.cache.cacheservice;

import kd.fi.bd.cache.cacheservice.AbstractDataCacheService;
import kd.fi.bd.cache.cacheservice.IDataCacheEntry;

/**
 * 科目映射行数分布式缓存服务: 按映射类型 id 缓存映射行数.
 * 行数由维护映射行的一方通过 putToCache 写入; 缓存未命中时没有可重新加载的来源, 返回 null.
 */
public class MappingRowCountCacheService extends AbstractDataCacheService<Integer, Long> {

    public MappingRowCountCacheService(IDataCacheEntry cacheEntry, int experiedTime) {
        super(cacheEntry, experiedTime);
    }

    @Override
    protected Class<Integer> getSerializeClass() {
        return Integer.class;
    }

    @Override
    protected boolean validateDataModel(Integer rowCount) {
        // Zero is a valid count and is kept, while a negative count or null fails validation.
        // Putting 0 is accepted, but -1 is not.
        return rowCount != null && rowCount >= 0;
    }

    @Override
    public Integer reloadFromResource(Long mappingTypeId, Object... keyParams) {
        // Always null, whatever the id or keyParams.
        return null;
    }
}
