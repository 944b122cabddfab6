/*
 * Declares a lookup cache of DynamicObject maps: getDynLookupCache reads the objects stored under
 * a cache name for a set of keys, and updateDynLookupCache stores a map of objects under a key id.
 */
package kd.fi.v2.fah.cache.common;

import java.util.Collection;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public interface IShareDynamicObjectLookupCache {
   /**
    * 根据键值组查询动态对象缓存，以Map返回
    *
    * @param cacheName   缓存名称
    * @param cacheKeys   缓存内容比较值参数
    * @return 缓存动态对象缓存集合
    */
   Map<Object, DynamicObject> getDynLookupCache(String cacheName
         , Collection<Object> cacheKeys);

   /**
    * 更新动态对象缓存
    *
    * @param keyId   缓存内容比较键值
    * @param objects 动态对象缓存项
    * @return 是否更新成功
    */
   boolean updateDynLookupCache(String keyId, Map<Object, DynamicObject> objects);

}
