/*
 * Keeps task results in an in-process Ehcache heap cache, keyed by a string built from a cache
 * type key and an entry key. The constructor creates and initialises a cache manager and one cache
 * holding up to 10000 entries, each expiring 600 seconds after creation unless put is given a
 * positive timeout in seconds. put, get, getAndRemove
 * and remove all derive the same "type:key" string, so a stored value is found only with the same
 * pair of keys.
 */
package kd.fi.v2.fah.cache.common;

import java.time.Duration;
import java.util.function.Supplier;

import org.ehcache.Cache;
import org.ehcache.CacheManager;
import org.ehcache.config.builders.CacheConfigurationBuilder;
import org.ehcache.config.builders.CacheManagerBuilder;
import org.ehcache.config.builders.ResourcePoolsBuilder;
import org.ehcache.expiry.ExpiryPolicy;

public class FahEhCacheService implements ITaskResultCacheManager {
    /**
     * Alias of the single cache created in the constructor.
     */
    private static final String DEFAULT_CACHE_NAME = "taskResultCache";

    private final CacheManager cacheManager;
    private final Cache<String, Object> cache;
    private final ThreadLocal<Duration> pendingExpiry = new ThreadLocal<>();

    public FahEhCacheService() {
        // The manager must be initialised before createCache is called on it.
        this.cacheManager = CacheManagerBuilder.newCacheManagerBuilder().build();
        this.cacheManager.init();

        // 创建缓存
        this.cache = cacheManager.createCache(DEFAULT_CACHE_NAME,
                CacheConfigurationBuilder.newCacheConfigurationBuilder(
                                String.class,
                                Object.class,
                                ResourcePoolsBuilder.heap(10000)) // 最多存储10000个条目
                        .withExpiry(new ExpiryPolicy<String, Object>() {
                            @Override
                            public Duration getExpiryForCreation(String key, Object value) {
                                // A new entry lives for the timeout given to put, or 600 seconds by default.
                                Duration expiry = pendingExpiry.get();
                                return expiry != null ? expiry : Duration.ofSeconds(600);
                            }

                            @Override
                            public Duration getExpiryForAccess(String s, Supplier<?> supplier) {
                                // In Ehcache a null expiry here leaves the current expiry
                                // unchanged, so reading an entry does not extend its life.
                                return null;
                            }

                            @Override
                            public Duration getExpiryForUpdate(String s, Supplier<?> supplier, Object o) {
                                // A null here also keeps the existing expiry when a key is
                                // overwritten without a positive timeout, so such a put does not
                                // restart the 600 seconds.
                                return pendingExpiry.get();
                            }
                        })
                        .build());
    }

    /**
     * 放入缓存
     *
     * @param cacheTypeKey  缓存类型使用ITaskResultCacheManager.buildCacheTypeKey()方法获取
     * @param cacheKey      缓存键
     * @param srcObject     数据对象
     * @param timeout       过期时间
     * @return 是否放入成功
     */
    @Override
    public boolean put(Object cacheTypeKey, Object cacheKey, Object srcObject, int timeout) {
        // A null object or key stores nothing and returns false. A null type key is still accepted
        // and becomes an empty prefix.
        if (srcObject == null || cacheKey == null) {
            return false;
        }

        String finalKey = buildKey(cacheTypeKey, cacheKey);

        if (timeout > 0) {
            try {
                pendingExpiry.set(Duration.ofSeconds(timeout));
                this.cache.put(finalKey, srcObject );
            } finally {
                pendingExpiry.remove();
            }
            return true;
        } else {
            // 使用默认过期时间
            this.cache.put(finalKey, srcObject);
            return true;
        }
    }

    /**
     * 获取缓存数据
     *
     * @param cacheTypeKey          缓存类型使用ITaskResultCacheManager.buildCacheTypeKey()方法获取
     * @param cacheKey              缓存键
     * @param sourceObjectClassType 数据类型
     * @return 缓存数据，不存在或类型不匹配时返回null
     */
    @Override
    public <T> T get(Object cacheTypeKey, Object cacheKey, Class<T> sourceObjectClassType) {
        // Looks up the same "type:key" string that put stored under.
        String finalKey = buildKey(cacheTypeKey, cacheKey);
        Object value = this.cache.get(finalKey);

        // A value of another type is reported as null, the same as a missing entry, and stays in
        // the cache.
        if (value != null) {
            try {
                // 检查对象类型是否匹配
                return sourceObjectClassType.cast(value);
            } catch (ClassCastException e) {
                // 类型不匹配，返回null
                return null;
            }
        }
        return null;
    }

    /**
     * 获取缓存数据后删除缓存
     *
     * @param cacheTypeKey          缓存类型使用ITaskResultCacheManager.buildCacheTypeKey()方法获取
     * @param cacheKey              缓存键
     * @param sourceObjectClassType 数据类型
     * @return 缓存数据，不存在或类型不匹配时返回null
     */
    @Override
    public <T> T getAndRemove(Object cacheTypeKey, Object cacheKey, Class<T> sourceObjectClassType) {
        String finalKey = buildKey(cacheTypeKey, cacheKey);
        // The entry is removed only when get returned a value, so a missing or wrongly typed entry
        // is left as it is.
        T value = get(cacheTypeKey, cacheKey, sourceObjectClassType);

        if (value != null) {
            this.cache.remove(finalKey);
        }

        return value;
    }

    /**
     * 清空指定缓存
     * @param cacheTypeKey
     * @param cacheKey
     */
    @Override
    public void remove(Object cacheTypeKey, Object cacheKey) {
        // Removing an absent key does nothing.
        String finalKey = buildKey(cacheTypeKey, cacheKey);
        this.cache.remove(finalKey);
    }

    /**
     * 根据 cacheType 加上 prefixParams 构建 cacheTypeKey（使用相同的规则）
     *
     * @param cacheType 缓存类型key
     * @param prefixParams 缓存前缀参数
     * @return 缓存类型key
     */
    @Override
    public String buildCacheTypeKey(Object cacheType, Object... prefixParams) {
        // Delegates so that type keys follow the shared FahCacheUtilHelper rule.
        return FahCacheUtilHelper.buildCacheTypeKey(cacheType, prefixParams);
    }

    /**
     * 构建缓存键
     * @param cacheTypeKey
     * @param cacheKey
     * @return 缓存键
     */
    private String buildKey(Object cacheTypeKey, Object cacheKey) {
        // Nulls become empty strings: type key "T" with key 5 gives "T:5", and a null key gives
        // "T:".
        String typeKey = cacheTypeKey != null ? cacheTypeKey.toString() : "";
        String key = cacheKey != null ? cacheKey.toString() : "";
        return typeKey + ":" + key;
    }

    /**
     * 清空所有缓存
     */
    @Override
    public void clear() {
        // Removes every entry whatever its type key; the cache itself stays usable.
        cache.clear();
    }

}
