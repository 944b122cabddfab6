/*
 * Caches one FahDatabaseCacheInfo per account system id in the distributed "fah" region, loading
 * it from FahDatabaseInfoDao on reload. Only non-null models whose isValidModel returns true count
 * as valid.
 */
package kd.fi.v2.fah.cache.cacheservice;

import kd.fi.bd.cache.cacheservice.AbstractDataCacheService;
import kd.fi.bd.cache.cacheservice.IDataCacheEntry;
import kd.fi.v2.fah.drivers.common.FahDatabaseCacheInfo;
import kd.fi.v2.fah.drivers.common.FahDatabaseInfoDao;

/**
 * 存贮kd.fi.v2.fah.drivers.common.FahDatabaseCacheInfo类型对象的分布式缓存服务实例
 */
public class FahDatabaseInfoCacheService extends AbstractDataCacheService<FahDatabaseCacheInfo, Long> {
    public FahDatabaseInfoCacheService(IDataCacheEntry cacheEntry
            , int experiedTime) {
        super(cacheEntry, experiedTime);
    }

    public FahDatabaseInfoCacheService(IDataCacheEntry cacheEntry) {
        super(cacheEntry);
    }

    protected Class<FahDatabaseCacheInfo> getSerializeClass() {
        return FahDatabaseCacheInfo.class;
    }

    @Override
    protected boolean validateDataModel(FahDatabaseCacheInfo dataModel) {
        // The null check comes first, so isValidModel is never called on null.
        return dataModel != null
                && dataModel.isValidModel();
    }

    @Override
    public FahDatabaseCacheInfo reloadFromResource(Long accountSystemId, Object... keyParams) {
        // A null id yields null without querying the DAO.
        if (accountSystemId == null) {
            return null;
        }
        return FahDatabaseInfoDao.getInstance().loadDatabaseCacheInfos(accountSystemId.longValue());
    }

    public String getCacheRegion() {
        return "fah";
    }

}
