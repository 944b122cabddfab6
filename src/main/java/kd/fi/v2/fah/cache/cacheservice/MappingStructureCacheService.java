/*
 * Serves MappingStructureMeta values through AbstractDataCacheService. On a miss,
 * reloadFromResource queries the structure again through MappingFlexFieldSearchDao, so the
 * database is the source behind this cache. Null models fail validation.
 */
package kd.fi.v2.fah.cache.cacheservice;

import kd.fi.bd.cache.cacheservice.AbstractDataCacheService;
import kd.fi.bd.cache.cacheservice.IDataCacheEntry;
import kd.fi.v2.fah.dao.flex.MappingFlexFieldSearchDao;
import kd.fi.v2.fah.models.mapping.impl.MappingStructureMeta;

/**
 * 科目映射结构分布式缓存服务: 按映射结构 id 缓存 MappingStructureMeta
 */
public class MappingStructureCacheService extends AbstractDataCacheService<MappingStructureMeta, Long> {

    public MappingStructureCacheService(IDataCacheEntry cacheEntry, int experiedTime) {
        super(cacheEntry, experiedTime);
    }

    @Override
    protected Class<MappingStructureMeta> getSerializeClass() {
        return MappingStructureMeta.class;
    }

    @Override
    protected boolean validateDataModel(MappingStructureMeta dataModel) {
        return dataModel != null;
    }

    @Override
    public MappingStructureMeta reloadFromResource(Long structureId, Object... keyParams) {
        // A null id returns null without a query. Otherwise the DAO is called with Boolean.FALSE
        // as its second argument, and keyParams are ignored.
        return structureId == null ? null : MappingFlexFieldSearchDao.queryValueMapStructure(structureId, Boolean.FALSE);
    }
}
