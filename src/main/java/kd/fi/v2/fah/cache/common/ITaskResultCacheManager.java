package kd.fi.v2.fah.cache.common;

/**
 * 任务结果缓存管理: 按(缓存类型键, 缓存键)存取任务结果
 */
public interface ITaskResultCacheManager {

    /**
     * 放入缓存
     *
     * @param timeout 过期时间(秒), 小于等于 0 时使用默认过期时间
     * @return 是否放入成功
     */
    boolean put(Object cacheTypeKey, Object cacheKey, Object srcObject, int timeout);

    /**
     * @return 缓存数据, 不存在或类型不匹配时返回 null
     */
    <T> T get(Object cacheTypeKey, Object cacheKey, Class<T> sourceObjectClassType);

    /**
     * 取出后删除
     */
    <T> T getAndRemove(Object cacheTypeKey, Object cacheKey, Class<T> sourceObjectClassType);

    void remove(Object cacheTypeKey, Object cacheKey);

    /**
     * 根据缓存类型与前缀参数构建缓存类型键
     */
    String buildCacheTypeKey(Object cacheType, Object... prefixParams);

    void clear();
}
