/*
 * Builds one registry of distributed cache services for the "fah" region. The constructor opens a
 * remote cache entry named "fah", creates each known service class by reflection with that same
 * entry and expiry value, and stores each service under its class. Callers fetch a service through
 * getDataCacheService or the typed getters, so all services share one remote cache. The shared
 * static instance is built when the class loads, so a failing service constructor makes class
 * loading fail.
 */
package kd.fi.v2.fah.cache.cacheservice;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.cache.AppCache;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.fi.bd.cache.cacheservice.AbstractDataCacheService;
import kd.fi.bd.cache.cacheservice.IDataCacheEntry;
import kd.fi.bd.cache.cacheservice.IDataCacheService;
import kd.fi.bd.cache.cacheservice.IDataDistributeCache;

public class FAHDataCacheMgr {
    /**
     * Shared instance; every registered service is created eagerly when this class is initialised.
     */
    public static final FAHDataCacheMgr instance = new FAHDataCacheMgr();

    /**
     * Remote cache handle given to every registered service; it must be set before initCacheMgr
     * runs.
     */
    protected IDataCacheEntry distributeCahce;

    /**
     * 60 * 2 = 120, passed unchanged to each service constructor as its expiry argument.
     */
    private static final int Default_Cache_Experied_Time = 60 * 2;
    /**
     * Read only during registration, so changing it afterwards does not affect services already
     * created.
     */
    protected int experiedTime = Default_Cache_Experied_Time;

    /**
     * Keyed by service class; a second registration for the same class replaces the first.
     */
    protected Map<Class, IDataCacheService> cacheServiceInstanceMap;

    /**
     * Registration order has no effect on lookup, since each service is found only by its class.
     */
    private void initCacheMgr() {
        //region 1. 注册数据模型方案分布式缓存服务实例
        this.registerCacheService(DataModelCfgCacheService.class);
        //endregion

        //region 2. 注册科目映射结构分布式缓存服务实例
        this.registerCacheService(MappingStructureCacheService.class);
        //endregion

        //region 3. 注册科目映射行数分布式缓存服务实例
        this.registerCacheService(MappingRowCountCacheService.class);
        //endregion

        //region 4. 注册归集规则配置分布式缓存服务实例
        this.registerCacheService(AcctRuleCfgCacheService.class);
        //endregion

        //region 5. 注册存贮kd.fi.v2.fah.drivers.common.FahDatabaseCacheInfo类型对象的分布式缓存服务实例
        this.registerCacheService(FahDatabaseInfoCacheService.class);
        //endregion

        //region 6. 注册存贮List<Long>类型对象的分布式缓存服务实例
        this.registerCacheService(FahActiveDatabaseSystemIdService.class);
        //endregion
    }

    /**
     * Field setup must come before initCacheMgr, because registration reads distributeCahce and
     * experiedTime and writes into cacheServiceInstanceMap.
     */
    public FAHDataCacheMgr() {
        this.distributeCahce = new CacheEntry("fah");
        this.cacheServiceInstanceMap = new HashMap<>(1);
        initCacheMgr();
    }

    /**
     * Keys by the runtime class, so a subclass instance is found only by its own class, not by a
     * parent class; null is ignored.
     */
    protected void registerCacheService(IDataCacheService cacheServiceInstance) {
        if (cacheServiceInstance == null) {
            return;
        }

        this.cacheServiceInstanceMap.put(cacheServiceInstance.getClass(), cacheServiceInstance);
    }

    /**
     * Needs a public constructor taking (IDataCacheEntry, int). If that constructor is missing or
     * throws, the error is wrapped in a KDBizException carrying the exception text, and nothing is
     * stored.
     */
    protected void registerCacheService(Class<? extends AbstractDataCacheService> cacheServiceInstanceClassType) {
        if (cacheServiceInstanceClassType == null) {
            return;
        }

        try {
            this.cacheServiceInstanceMap.put(
                    cacheServiceInstanceClassType,
                    cacheServiceInstanceClassType.getConstructor(IDataCacheEntry.class, int.class)
                            .newInstance(distributeCahce, experiedTime));
        } catch (Exception ex) {
            throw new KDBizException(
                    ex,
                    new ErrorCode("", ex.toString()));
        }
    }

    /**
     * Unchecked cast of an exact-class lookup; returns null when the class was never registered.
     */
    public <T extends IDataCacheService> T getDataCacheService(Class<T> classType) {
        return (T) this.cacheServiceInstanceMap.get(classType);
    }

    public DataModelCfgCacheService getDataModelCfgCacheService() {
        return this.getDataCacheService(DataModelCfgCacheService.class);
    }

    public AcctRuleCfgCacheService getAcctRuleCfgCacheService() {
        return this.getDataCacheService(AcctRuleCfgCacheService.class);
    }

    public MappingStructureCacheService getMappingStructureCacheService() {
        return this.getDataCacheService(MappingStructureCacheService.class);
    }

    public MappingRowCountCacheService getMappingRowCountCacheService() {
        return this.getDataCacheService(MappingRowCountCacheService.class);
    }

    public FahDatabaseInfoCacheService getFahDatabaseInfoCacheService() {
        return this.getDataCacheService(FahDatabaseInfoCacheService.class);
    }

    public FahActiveDatabaseSystemIdService getFahActiveDatabaseSystemIdService() {
        return this.getDataCacheService(FahActiveDatabaseSystemIdService.class);
    }

    /**
     * 远程缓存操作对象
     */
    static class CacheEntry extends IDataDistributeCache {
        /**
         * Wraps the AppCache entry of the given name as the remote cache that all services write
         * to.
         */
        public CacheEntry(String name) {
            super(AppCache.get(name));
        }
    }
}
