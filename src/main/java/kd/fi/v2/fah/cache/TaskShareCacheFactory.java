/*
 * Creates and hands out one TaskShareComponentPack per task request id, so that work within a task
 * shares a push-voucher executor and a DynamicObject lookup cache. Packs are kept in the inherited
 * _shareComponents under shareComponentsLock and are created on first request. Each pack records
 * its creation and last access times. It guards its per-property lookup map with a single lock
 * that is held for both reads and updates.
 */
package kd.fi.v2.fah.cache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.v2.fah.cache.common.IShareDynamicObjectLookupCache;
import kd.fi.v2.fah.cache.common.impl.FahLRUCacheStorageImpl;
import kd.fi.v2.fah.cache.thread.AbstractTaskShareCacheFactory;
import kd.fi.v2.fah.converters.basedata.BatchQueryDynamicObjectConvertor;
import kd.fi.v2.fah.task.executor.impl.FahTaskExecutorImpl;
import kd.fi.v2.fah.utils.StringUtils;

public class TaskShareCacheFactory<T extends TaskShareCacheFactory.TaskShareComponentPack> extends AbstractTaskShareCacheFactory<T> {

    /**
     * 为某个任务创建对应任务级公共组件
     */
    protected T _create_TaskShareComponentPack(long taskRequestId, int maxPushThreadCnt, int maxDynamicObjectCacheCount, boolean reverse) {
        // The executor comes from createExecuteOnceExecutor with maxPushThreadCnt, and
        // maxDynamicObjectCacheCount sizes the pack's lookup map.
        return (T) new TaskShareComponentPack(taskRequestId, maxDynamicObjectCacheCount,
                FahTaskExecutorImpl.createExecuteOnceExecutor(maxPushThreadCnt));
    }

    @Override
    protected T _create_TaskShareComponentPack(long taskRequestId) {
        // The defaults are 10 push threads and 4096 cached objects.
        return _create_TaskShareComponentPack(taskRequestId, Default_Max_PushThreadCnt, Default_Max_DynamicObjectConvert_Cache_Count, Boolean.FALSE);
    }

    public T getTaskShareComponentPack(long taskRequestId, int maxPushThreadCnt, boolean reverse) {
        try {
            // The check and the insert happen under one lock, so concurrent callers with the same
            // id get the same pack. Creation parameters come only from the first call, and later
            // calls with another maxPushThreadCnt reuse the existing pack.
            shareComponentsLock.lock();
            T pack;
            if ((pack = _shareComponents.get(taskRequestId)) == null) {
                pack = _create_TaskShareComponentPack(taskRequestId, maxPushThreadCnt, Default_Max_DynamicObjectConvert_Cache_Count, reverse);
                _shareComponents.put(taskRequestId, pack);
            }
            return pack;
        } finally {
            shareComponentsLock.unlock();
        }
    }

    public T getTaskShareComponentPack(long taskRequestId, boolean reverse) {
        return getTaskShareComponentPack(taskRequestId, Default_Max_PushThreadCnt, reverse);
    }

    @Override
    public T getTaskShareComponentPack(long taskRequestId) {
        return getTaskShareComponentPack(taskRequestId, 10, Boolean.FALSE);
    }

    /**
     * 任务级公共组件: 推送凭证执行器, 以及按基础资料属性分组的 DynamicObject LRU 反查缓存
     */
    public static class TaskShareComponentPack implements IShareDynamicObjectLookupCache
    {
        public final long taskRequestId;

        public final long createTime;

        /**
         * Starts equal to createTime and changes only when updateLastAccessTime is called. Lookups
         * through the pack do not refresh it.
         */
        private long lastAccessTime;

        public final FahTaskExecutorImpl pushVoucherExecutor;

        /**
         * Maps a base property key to an id-to-DynamicObject map. The outer map is created with
         * maxDynamicObjectCacheCount as its size argument.
         */
        protected final Map<String, Map<Object, DynamicObject>> _shareDyaLookupCache;

        /**
         * Only the write half of a read-write lock is kept, so lookups and updates exclude each
         * other.
         */
        protected ReentrantReadWriteLock.WriteLock _shareDyaLookupCacheLock;

        public TaskShareComponentPack(long taskRequestId, int maxDynamicObjectCacheCount,
                FahTaskExecutorImpl pushVoucherExecutor) {
            this.taskRequestId = taskRequestId;
            this.pushVoucherExecutor = pushVoucherExecutor;
            this.createTime = System.currentTimeMillis();
            this.lastAccessTime = this.createTime;
            _shareDyaLookupCache = new FahLRUCacheStorageImpl<>(maxDynamicObjectCacheCount);
            _shareDyaLookupCacheLock = new ReentrantReadWriteLock().writeLock();
        }

        public void updateLastAccessTime() {
            lastAccessTime = System.currentTimeMillis();
        }

        public boolean isExpired() {
            // MAX_CACHE_LIVE_TIME is one hour after the last recorded access. For example, a pack last
            // touched at 0 ms is expired from 3,600,001 ms on.
            return System.currentTimeMillis() - lastAccessTime > MAX_CACHE_LIVE_TIME;
        }

        public BatchQueryDynamicObjectConvertor getDynLookupCache() {
            // Each call wraps this pack in a new convertor, passing -1 as its second argument.
            return new BatchQueryDynamicObjectConvertor(this, -1);
        }

        @Override
        public Map<Object, DynamicObject> getDynLookupCache(String basePropKey, Collection<Object> ids) {
            // ids must not be null. A blank key or an empty collection returns the immutable empty
            // map.
            if (StringUtils.isBlank(basePropKey) || ids.isEmpty()) {
                return Collections.emptyMap();
            }

            Map<Object, DynamicObject> lookupResult = new HashMap<>(ids.size());
            try{
                _shareDyaLookupCacheLock.lock();
                Map<Object, DynamicObject> grpMap;
                // Returning from inside the try still releases the lock in the finally block.
                if ((grpMap = _shareDyaLookupCache.get(basePropKey)) == null || grpMap.isEmpty()) {
                    return Collections.emptyMap();
                }
                DynamicObject dynObj;
                for (Object id : ids) {
                    if ((dynObj = grpMap.get(id)) != null) {
                        lookupResult.put(id, dynObj);
                    }
                }
            } finally {
                _shareDyaLookupCacheLock.unlock();
            }
            return lookupResult;
        }

        @Override
        public boolean updateDynLookupCache(String basePropKey, Map<Object, DynamicObject> newCache) {
            if (StringUtils.isBlank(basePropKey) || newCache == null || newCache.isEmpty()) {
                return Boolean.FALSE;
            }

            try{
                _shareDyaLookupCacheLock.lock();
                Map<Object, DynamicObject> grpMap;
                // On first use the caller's map object itself becomes the group map, so later
                // putAll calls for this key write into that same map.
                if ((grpMap = _shareDyaLookupCache.get(basePropKey)) == null) {
                    // 该基础资料属性首次缓存
                    _shareDyaLookupCache.put(basePropKey, newCache);
                } else {
                    grpMap.putAll(newCache);
                }
            } finally {
                _shareDyaLookupCacheLock.unlock();
            }
            // Returns TRUE whenever the key is non-blank and the map non-empty. It does not report
            // whether any entries were new.
            return Boolean.TRUE;
        }
    }
}
