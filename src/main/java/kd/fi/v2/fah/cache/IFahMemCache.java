/*
 * Declares the tenant-scoped cache contract: reading and adding maps of cached items within a
 * group, counting groups or items, and clearing groups.
 */
package kd.fi.v2.fah.cache;

import java.util.Collection;
import java.util.Map;

public interface IFahMemCache {
    /**
     * 基础资料 缓存 返回pkIdSet中所有已缓存的基础资料数据
     * @param cacheGrpKey 缓存组
     * @param pkIdSet 主键集合
     */
    Map getDataItemMapFromCache(Object cacheGrpKey, Collection pkIdSet);
    /**
     * Merges the given map into the group, creating the group when needed. Returns false when the
     * key is null or the map is null or empty.
     */
    boolean addDataItemMapToCache(Object cacheGrpKey, Map baseDataMap);

    /**
     * 获取指定缓存组的缓存项数
     * @param cacheGrpKey 缓存组
     * @return 指定缓存组的缓存项数
     */
    int getDataItemCnt(Object cacheGrpKey);

    /**
     * 获取当前租户的缓存组数
     * @return 当前租户的缓存组数
     */
    int getDataItemCnt();

    /**
     * 根据指定组, 清除缓存, 如果未指定, 则清除当前租户全部缓存
     * @param cacheGrpKey 缓存组
     */
    void clearCache(Object... cacheGrpKey);
}
