/*
 * Holds FlexPanelAp values in an LRU cache of 50 entries per thread, reached through the static
 * instance; put and get both use the calling thread's own cache, so a value stored on one thread
 * is never seen by another.
 */
package kd.fi.v2.fah.cache.common.impl;

import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.container.FlexPanelAp;

public class FahDynamicFormMetaJVMCache {
        public final static FahDynamicFormMetaJVMCache instance = new FahDynamicFormMetaJVMCache();
        private static ThreadLocal<FahLRUCacheStorageImpl<String, FlexPanelAp>> cachePool = new ThreadLocal<>();
        private static FahLRUCacheStorageImpl<String, EntityMetadata> entityCachePool;

        static {
            // 每个线程各自持有一个LRU缓存
            cachePool = ThreadLocal.withInitial(() -> new FahLRUCacheStorageImpl<>(50));
            entityCachePool = new FahLRUCacheStorageImpl<>(100);
        }

        public void put(String key, FlexPanelAp value) {
            cachePool.get().put(key, value);
        }

        public Object get(String key) {
            return cachePool.get().get(key);
        }
    }
