/*
 * Collects ids per base-data entity, resolves them to DynamicObjects in one pass per entity, and
 * serves lookups from per-entity result maps. Callers collect keys first, then call finishCollect,
 * then convert. A convert before finishCollect only finds ids already held in a result map. Each
 * entity has one IDToDynamicObjectDataConvertor holding both its pending keys and its resolved
 * objects. When a parent task cache pack is given, it is read before loading and updated
 * afterwards, so work sharing that pack can reuse results.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.v2.fah.cache.TaskShareCacheFactory;
import kd.fi.v2.fah.cache.common.impl.FahLRUCacheStorageImpl;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 合并收集(自包含缓存的所资料IDToDynamicObejct)批量转换器，调用方只需要指定收集的实体和主键ID即可。内部做了基础资料的缓存。
 * finishCollect执行时调用了BusinessDataServiceHelper.loadFromCache()。
 */

public class BatchQueryDynamicObjectConvertor {
    private static final Log logger = LogFactory.getLog(BatchQueryDynamicObjectConvertor.class);
    public static final int DEFAULT_CAPACITY = 16;
    /**
     * Keyed by entity name; each entity's convertor is created on its first collect and kept for
     * the life of this object.
     */
    private final Map<String, IDToDynamicObjectDataConvertor> basedataIDConverterMap = new HashMap<>(DEFAULT_CAPACITY);
    /**
     * Stays -1 unless a parent cache pack supplies its task request id.
     */
    private long ownerRequestId = -1L;
    private transient TaskShareCacheFactory.TaskShareComponentPack _parentCacheComponentPack;
    /**
     * A value above zero bounds newly created result maps to this many entries through the LRU
     * storage; zero or below uses an unbounded HashMap.
     */
    private int maxLRUSize;

    public BatchQueryDynamicObjectConvertor() {
        // No parent cache and a size of -1, so results go only into unbounded local maps.
        this(null, -1);
    }

    public BatchQueryDynamicObjectConvertor(TaskShareCacheFactory.TaskShareComponentPack parentCacheComponentPack, int maxLRUSize) {
        logger.info(String.format("BatchQueryDynamicObjectConvertor init: ownerRequestId=%s, maxLRUSize=%d", this.ownerRequestId, maxLRUSize));
        this.maxLRUSize = maxLRUSize;
        this._parentCacheComponentPack = parentCacheComponentPack;
        if (parentCacheComponentPack != null) {
            this.ownerRequestId = parentCacheComponentPack.taskRequestId;
        }
    }

//region collect Key
    /**
     * 收集单个基础资料key
     *
     * @param basedataEntityName
     * @param lookupKey
     */
    public void collectBasePropDataLookupKey(String basedataEntityName, Object lookupKey) {
        // Null keys are dropped here, so they never reach the id filter.
        if (lookupKey == null) {
            return;
        }
        collectBasePropDataLookupKeys(basedataEntityName, Collections.singleton(lookupKey));

    }

    /**
     * 收集某个基础资料多个key
     *
     * @param basedataEntityName
     * @param lookupKeys
     */
    public void collectBasePropDataLookupKeys(String basedataEntityName, Collection lookupKeys) {
        if (StringUtils.isEmpty(basedataEntityName) || lookupKeys == null || lookupKeys.isEmpty()) {
            return;
        }
        // Repeated calls for the same entity add to the same convertor's pending keys.
        basedataIDConverterMap
                .computeIfAbsent(basedataEntityName, v -> IDToDynamicObjectDataConvertor.createBasePropDataConvertor(basedataEntityName))
                .collectLookupKeys(lookupKeys);

    }
//endregion


//region convert
    protected DynamicObject _convertToDynamicObject(Map<?, IDToDynamicObjectDataConvertor> lookupMap,
            Object grpTypeKey, Object lookupKey) {
        // A missing argument or an entity with no convertor yields null rather than an exception.
        if (lookupMap == null || grpTypeKey == null || lookupKey == null)
            return null;
        IDToDynamicObjectDataConvertor convertor = lookupMap.get(grpTypeKey);
        return convertor != null ? convertor.convert(lookupKey) : null;
    }

    public DynamicObject convertBasePropData(String basePropDataEntityName, Object lookupKey) {
        return _convertToDynamicObject(basedataIDConverterMap, basePropDataEntityName, lookupKey);
    }
 //endregion


    public void finishCollect() {
        // Must run after all keys are collected and before the convert calls that rely on the
        // loaded objects.
        queryBasePropDataIds();
    }

    private Map<Object, DynamicObject> _create_converResult_cachemap(int size) {
        return maxLRUSize > 0 ? new FahLRUCacheStorageImpl<>(maxLRUSize) : new HashMap<>(size);
    }

    /**
     * For each entity, pending keys are narrowed in three steps: ids already in the convertor's
     * result map are dropped, then the parent cache supplies what it can, then the rest are loaded
     * through BusinessDataServiceHelper.loadFromCache. An entity whose keys are all met early is
     * skipped without a load.
     */
    private void queryBasePropDataIds() {
        boolean hasParentCache = _parentCacheComponentPack != null;
        for (Map.Entry<String, IDToDynamicObjectDataConvertor> entry : basedataIDConverterMap.entrySet()) {
            String entityName = entry.getKey();

            IDToDynamicObjectDataConvertor convertor = entry.getValue();

            Set<Object> _queryLookupKeys = convertor.getLookupKeys();
            Map<Object, DynamicObject> existingConvertResult = convertor.get_converResult_cachemap();

            if (existingConvertResult != null && !existingConvertResult.isEmpty()) {
                // Ids resolved by an earlier finishCollect are dropped so they are not requested
                // again.
                _queryLookupKeys.removeAll(existingConvertResult.keySet());
            }
            if (_queryLookupKeys.isEmpty()) {
                continue;
            }

            if (hasParentCache) {
                // For example, pending {1, 2, 3} with 1 and 2 in the parent cache leaves {3} to
                // load; if all three are cached, the entity is skipped.
                Map<Object, DynamicObject> queryResult = _parentCacheComponentPack.getDynLookupCache(entityName, _queryLookupKeys);
                if (queryResult != null && !queryResult.isEmpty()) {
                    _queryLookupKeys.removeAll(queryResult.keySet());
                    convertor.putCache(queryResult);
                    if (_queryLookupKeys.isEmpty()) {
                        continue;
                    }
                }
            }
            QFilter filter = new QFilter("id", "in", convertor.getLookupKeys());
            final long start = System.currentTimeMillis();
            Map<Object, DynamicObject> queryResult;
            if ((queryResult = BusinessDataServiceHelper.loadFromCache(entityName, filter.toArray())) != null && !queryResult.isEmpty()) {
                // The convertor's result map is reused when present so earlier results and objects
                // the parent cache served stay; otherwise a new map is created, sized to this load
                // or LRU-bounded by maxLRUSize.
                Map<Object, DynamicObject> converBufMap = (convertor.get_converResult_cachemap() == null) ? _create_converResult_cachemap(queryResult.size()) :
                        convertor.get_converResult_cachemap();
                queryResult.forEach((id, dynamicObject) -> {
                    DynamicObject object = converBufMap.put(id, dynamicObject);
                });
                convertor.set_converResult_cachemap(converBufMap);
                // 写入共享缓存
                if (hasParentCache) {
                    // The whole merged map is published to the shared cache, not just this load.
                    _parentCacheComponentPack.updateDynLookupCache(entityName, converBufMap);
                }
                logger.info("queryBasedataIds, costs: {} ms, basedata: {}, numbersCount: {}, idsCount: {}, resMapSize: {}",
                        System.currentTimeMillis() - start, entityName, convertor.getLookupKeys().size(),
                        converBufMap.size(), converBufMap.size());
                // Pending keys are cleared only after a non-empty load; on the warning path below
                // they stay collected.
                convertor.clearLookupKeys();
            } else {
                logger.warn("query basedata ids fail, entityName: " + entityName + ", filter: " + filter);
            }
        }
    }

}
