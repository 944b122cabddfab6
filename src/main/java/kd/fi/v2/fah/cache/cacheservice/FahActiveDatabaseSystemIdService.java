/*
 * Caches the list of active database system ids used for UJ sync as one distributed entry in the
 * "fah" region. reloadFromResource fetches the list from FahDatabaseInfoDao, and
 * deSerializeToModel turns cached JSON back into a list of Long values.
 */
package kd.fi.v2.fah.cache.cacheservice;

import java.util.ArrayList;
import java.util.List;

import kd.fi.bd.cache.cacheservice.AbstractDataCacheService;
import kd.fi.bd.cache.cacheservice.IDataCacheEntry;
import kd.fi.v2.fah.drivers.common.FahDatabaseInfoDao;
import kd.fi.v2.fah.utils.ICommonDataValueUtil;

/**
 * 存贮List<Long>类型对象的分布式缓存服务实例
 */
public class FahActiveDatabaseSystemIdService extends AbstractDataCacheService<List<Long>, Boolean> {
    public FahActiveDatabaseSystemIdService(IDataCacheEntry cacheEntry
            , int experiedTime) {
        super(cacheEntry, experiedTime);
    }

    public FahActiveDatabaseSystemIdService(IDataCacheEntry cacheEntry) {
        super(cacheEntry);
    }

    /**
     * Only the raw List class is available here, so cached elements come back with whatever type
     * the base deserializer yields, which deSerializeToModel then converts.
     */
    protected Class<List<Long>> getSerializeClass() {
        return (Class<List<Long>>) (Class) List.class;
    }

    @Override
    protected boolean validateDataModel(List<Long> dataModel) {
        // Every list is accepted as valid, including an empty or null one.
        return Boolean.TRUE;
    }

    @Override
    protected List<Long> deSerializeToModel(String jsonString) {
        // Null passes through. Otherwise each element goes through ICommonDataValueUtil.getLong,
        // keeping the order and size.
        List<?> src = super.deSerializeToModel(jsonString);

        if (src == null) {
            return null;
        }

        List<Long> dst = new ArrayList<>(src.size());
        for (Object item : src) {
            dst.add(ICommonDataValueUtil.getLong(item));
        }

        return dst;
    }

    @Override
    public List<Long> reloadFromResource(Boolean enableUJSync, Object... keyParams) {
        // Both the flag and the key parameters are ignored; the same DAO query runs every time.
        return FahDatabaseInfoDao.getInstance().getActiveDataBaseSystemIds_for_UJSync();
    }

    public String getCacheRegion() {
        return "fah";
    }

}
