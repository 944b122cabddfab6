/*
 * Keeps an in-memory, per-tenant cache of data items. Items are keyed first by the request's
 * account id, then by a group key, then by primary key. Every public method reads the current
 * tenant from RequestContext and reaches the group's CacheItem through getCurrentTenantCache,
 * which creates groups on write and drops expired ones on lookup. The outer map is guarded by
 * synchronizing on cacheMap, while each CacheItem guards its own data map with its read-write lock
 * through ProcessLockHelper. Group size limits and lifetimes come from suppliers that the setters
 * can replace.
 */
package kd.fi.v2.fah.cache;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

import kd.bos.context.RequestContext;
import kd.bos.util.CollectionUtils;
import kd.fi.v2.fah.cache.common.impl.FahLRUCacheStorageImpl;
import kd.fi.v2.fah.optimizor.FahOptimizeControlPanel;
import kd.fi.v2.fah.utils.lock.ProcessLockHelper;

public class FahMemCache implements IFahMemCache {
    /**
     * Created eagerly, and the constructor is private, so all callers share this instance and the
     * static cacheMap.
     */
    private static final FahMemCache instance = new FahMemCache();

    public static FahMemCache getInstance() {
        return FahMemCache.instance;
    }

    /**
     * Static and shared across tenants: it maps account id to a map of group key to CacheItem, and
     * is created with 16 as its size argument.
     */
    protected static final Map<String, Map<Object, CacheItem>> cacheMap = new FahLRUCacheStorageImpl<>(16);

    /**
     * Read when each CacheItem is built, so replacing a supplier affects only groups created
     * afterwards.
     */
    protected Supplier<Integer> getMaxCacheBasePropNumNameSizeFunc = () -> FahOptimizeControlPanel.getMaxCacheBasePropNumNameSize();
    protected Supplier<Long> getMaxCacheBasePropNumNameTimeFunc = () -> FahOptimizeControlPanel.getMaxCacheBasePropNumNameTime();

    private FahMemCache(){}

    @Override
    public Map getDataItemMapFromCache(Object cacheGrpKey, Collection pkIdSet) {
        // A null key or an empty id set gives a new, empty, mutable map without touching the
        // cache.
        if (null == cacheGrpKey || CollectionUtils.isEmpty(pkIdSet)) {
            return new HashMap<>(1);
        }
        CacheItem cacheItem = getCurrentTenantCache(cacheGrpKey, Boolean.FALSE);
        // A missing or expired group gives an empty map sized for the request. Otherwise only the
        // ids present in the group are returned.
        return cacheItem == null ? new HashMap<>(pkIdSet.size()) : cacheItem.getDataItemMapFromCache(pkIdSet);
    }

    @Override
    public boolean addDataItemMapToCache(Object cacheGrpKey, Map baseDataMap) {
        if (null == cacheGrpKey || null == baseDataMap || baseDataMap.isEmpty()) {
            return Boolean.FALSE;
        }
        // Passing TRUE creates the tenant map and the group on demand when neither exists yet.
        return getCurrentTenantCache(cacheGrpKey, Boolean.TRUE).addDataItemMapToCache(baseDataMap);
    }

    @Override
    public int getDataItemCnt() {
        String accountId = RequestContext.get().getAccountId();
        // Counts the groups of the current tenant, not their items. A tenant with no entry counts
        // as zero.
        synchronized (cacheMap) {
            return cacheMap.getOrDefault(accountId, Collections.emptyMap()).size();
        }
    }

    @Override
    public int getDataItemCnt(Object cacheGrpKey) {
        CacheItem cacheItem = getCurrentTenantCache(cacheGrpKey, Boolean.FALSE);
        return cacheItem == null ? 0 : cacheItem.getDataItemCnt();
    }

    @Override
    public void clearCache(Object... cacheGrpKey) {
        String accountId = RequestContext.get().getAccountId();
        synchronized (cacheMap) {
            // A null or empty key array removes every group of the current tenant at once.
            if (cacheGrpKey == null || cacheGrpKey.length == 0) {
                cacheMap.remove(accountId);
                return;
            }
            Map<Object, CacheItem> cacheItemMap = cacheMap.get(accountId);
            if (cacheItemMap == null) {
                return;
            }
            for (Object baseDataType : cacheGrpKey) {
                cacheItemMap.remove(baseDataType);
            }
        }
    }

    /**
     * 租户下某一组的缓存
     */
    protected class CacheItem implements Serializable {
        protected Object cacheItemKey;

        // 读写锁
        protected final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();

        protected final Map<Object, Object> dataCacheMap;
        /**
         * An absolute deadline fixed at construction from the time supplier. Later reads or writes
         * do not extend it.
         */
        protected final long expiredTime;

        public CacheItem(Object cacheItemKey) {
            this.cacheItemKey = cacheItemKey;
            int maxSize = getMaxCacheBasePropNumNameSizeFunc.get();
            expiredTime = System.currentTimeMillis() + getMaxCacheBasePropNumNameTimeFunc.get();
            dataCacheMap = new FahLRUCacheStorageImpl<>(maxSize);
        }

        public Map getDataItemMapFromCache(final Collection pkIdSet) {
            if (pkIdSet == null || pkIdSet.isEmpty()) {
                return Collections.emptyMap();
            }

            // Copies hits into a fresh map while readWriteLock is held through ProcessLockHelper.
            // Ids absent from dataCacheMap are left out of the result.
            return ProcessLockHelper.reentryLock_and_process("getDataItemMapFromCache", readWriteLock, Boolean.TRUE, () -> {
                Map<Object, Object> resultMap = new HashMap<>(pkIdSet.size());
                Object result;
                for (Object pkId : pkIdSet) {
                    if ((result = dataCacheMap.get(pkId)) != null) {
                        resultMap.put(pkId, result);
                    }
                }
                return resultMap;
            });
        }

        public boolean addDataItemMapToCache(final Map baseDataMap) {
            if (baseDataMap == null || baseDataMap.isEmpty()) {
                return Boolean.FALSE;
            }

            return (boolean) ProcessLockHelper.reentryLock_and_process("addDataItemMapToCache", readWriteLock, Boolean.FALSE, () -> {
                // putAll replaces any existing values stored under the same keys.
                dataCacheMap.putAll(baseDataMap);
                return Boolean.TRUE;
            });
        }

        public int getDataItemCnt() {
            return (int) ProcessLockHelper.reentryLock_and_process("getDataItemCnt", readWriteLock, Boolean.TRUE, () -> dataCacheMap.size());
        }

        public Object getCacheItemKey() {
            return cacheItemKey;
        }

        public long getExpiredTime() {
            return expiredTime;
        }
    }

    protected CacheItem getCurrentTenantCache(Object baseDataType, boolean createIfNotExist) {
        String accountId = RequestContext.get().getAccountId();
        // An array lets the computeIfAbsent lambda record that the group was just created, so a
        // fresh group is never treated as expired.
        boolean[] newFlag = {Boolean.FALSE};
        synchronized (cacheMap) {
            CacheItem cacheItem;
            if (createIfNotExist) {
                // The tenant-level map is sized from FahOptimizeControlPanel directly, not from
                // the replaceable supplier used for group data maps.
                cacheItem = cacheMap.computeIfAbsent(accountId, key -> {
                    int maxSize = FahOptimizeControlPanel.getMaxCacheBasePropNumNameSize();
                    return new FahLRUCacheStorageImpl<>(maxSize);
                }).computeIfAbsent(baseDataType, key -> {
                    newFlag[0] = Boolean.TRUE;
                    return new CacheItem(baseDataType);
                });
            } else {
                Map<Object, CacheItem> cacheItemMap;
                if ((cacheItemMap = cacheMap.get(accountId)) == null) {
                    return null;
                }
                cacheItem = cacheItemMap.get(baseDataType);
            }

            // 已经创建的, 判断是否已经失效了, 如果已经失效了就删除缓存
            if (!newFlag[0] && cacheItem != null && System.currentTimeMillis() > cacheItem.getExpiredTime()) {
                // On expiry the whole tenant entry is removed, not just this group, and null is
                // returned unless creation was requested, in which case a fresh group is built.
                // For example, one expired group also drops every other group of the
                // same account.
                cacheMap.remove(accountId);
                cacheItem = createIfNotExist ? getCurrentTenantCache(baseDataType, Boolean.TRUE) : null;
            }
            return cacheItem;
        }
    }

    public Supplier<Integer> getGetMaxCacheBasePropNumNameSizeFunc() {
        return getMaxCacheBasePropNumNameSizeFunc;
    }

    public void setGetMaxCacheBasePropNumNameSizeFunc(Supplier<Integer> getMaxCacheBasePropNumNameSizeFunc) {
        this.getMaxCacheBasePropNumNameSizeFunc = getMaxCacheBasePropNumNameSizeFunc;
    }

    public Supplier<Long> getGetMaxCacheBasePropNumNameTimeFunc() {
        return getMaxCacheBasePropNumNameTimeFunc;
    }

    public void setGetMaxCacheBasePropNumNameTimeFunc(Supplier<Long> getMaxCacheBasePropNumNameTimeFunc) {
        this.getMaxCacheBasePropNumNameTimeFunc = getMaxCacheBasePropNumNameTimeFunc;
    }
}
