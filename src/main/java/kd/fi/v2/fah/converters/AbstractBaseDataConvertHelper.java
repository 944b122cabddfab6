/*
 * Groups batch convertors by a key so that lookup keys can be collected first and resolved
 * together later. It also offers static queries that turn account view and assistant data numbers
 * into IDs, or IDs back into numbers. Subclasses keep convertor maps and feed them through the
 * collect helpers. They then run every convertor's batch in finishCollect and read results through
 * the get helpers, which throw if no convertor was ever created for the group. The account view
 * and assistant queries share one shape: filter the rows, bucket each row by its table or group
 * ID, and let a callback fill the inner map.
 */
package kd.fi.v2.fah.converters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.fi.ai.util.SysParamConfig;
import kd.fi.v2.fah.cache.FahMemCache;
import kd.fi.v2.fah.cache.IFahMemCache;
import kd.fi.v2.fah.cache.task.FahSimpleAsyncResultPool;
import kd.fi.v2.fah.converters.basedata.AbstractBatchDataConvertor;
import kd.fi.v2.fah.converters.basedata.BaseCollectionDataConvertor;
import kd.fi.v2.fah.converters.writeback.IConvertorWriteBackRef;
import kd.fi.v2.fah.dao.sys.SysBasePropDataDaoImpl;
import kd.fi.v2.fah.task.executor.FahExecutorFactory;
import kd.fi.v2.fah.task.executor.FahExecutorTaskTypeEnum;

/**
 * 转化帮助类
 **/
public abstract class AbstractBaseDataConvertHelper {
    // 日志
    private final static Log logger = LogFactory.getLog(AbstractBaseDataConvertHelper.class);

    /**
     * Initial size of each per-table or per-group inner map built by the queries below.
     */
    public final static int DEFAULT_CAPACITY = 8;

    //辅助资料基础单据标识.
    public static final String ASSISTANT_ENTITY_NAME = "bos_assistantdata_detail";
    public static final String ASSISTANT_GROUP_ENTITY_NAME = "bos_assistantdatagroup";

    // 科目视图
    public static final String BD_ACCOUNTVIEW = "bd_accountview";

    /**
     * 组织
     */
    protected Long orgId;

    // 用户混存标志
    private boolean userShareCache;

    // 共享混存
    private IFahMemCache shareCache;

    /**
     * 构造方法
     *
     * @param orgId
     */
    public AbstractBaseDataConvertHelper(Long orgId) {
        this.orgId = orgId;
        // Takes the cache instance returned by FahMemCache.getInstance(), and the flag below is
        // always set to true here.
        this.shareCache = FahMemCache.getInstance();
        this.userShareCache = Boolean.TRUE;
        logger.info("IDConverterHelper init");
    }

    /**
     * 默认构造方法
     */
    public AbstractBaseDataConvertHelper() {
        this(null);
    }

    /**
     * Creates the group's convertor on first use through the supplier, so all values with the same
     * group key land in one convertor and are queried in one batch. Returns false without creating
     * a convertor when the key is null or there are no values; otherwise returns what the
     * convertor's collectLookupKeys returns.
     */
    protected <KEY, T extends AbstractBatchDataConvertor> boolean _collectQueryValues(Map<KEY, T> convertorMap, Supplier<T> convertorSupplierFunc,
                                                                                   KEY groupKey, Collection<?> queryValues) {
        if (groupKey == null || queryValues == null || queryValues.isEmpty()) {
            return Boolean.FALSE;
        }
        return convertorMap.computeIfAbsent(groupKey, key -> convertorSupplierFunc.get())
                .collectLookupKeys(queryValues);
    }

    /**
     * Same as the collection form but for one value; the write-back reference, if given, is
     * updated once the convertor's batch has run and found the value.
     */
    protected <KEY, T extends AbstractBatchDataConvertor> boolean _collectSingleQueryValue(Map<KEY, T> convertorMap, Supplier<T> convertorSupplierFunc,
                                                                                   KEY groupKey, Object queryValues, IConvertorWriteBackRef<?> writeBackRef ) {
        if (groupKey == null || queryValues == null) {
            return Boolean.FALSE;
        }
        return convertorMap.computeIfAbsent(groupKey, key -> convertorSupplierFunc.get())
                .collectLookupKey(queryValues, writeBackRef);
    }

    /**
     * Reads converted values after finishCollect. A null group key or null function yields an
     * empty list, but a group key never passed to a collect helper throws
     * IllegalArgumentException, because its convertor only exists once something was collected for
     * it.
     */
    protected <KEY, T extends AbstractBatchDataConvertor, VALUE> List<VALUE> _getConvertedQueryValues(Map<KEY, T> converterMap, KEY groupKey,
                                                                                       Function<T, List<VALUE>> converterFunc) {
        if (groupKey == null || converterFunc == null) {
            return Collections.emptyList();
        }

        T convertor = converterMap.get(groupKey);
        if (null == convertor) {
            throw new IllegalArgumentException(String.format("[%s] Convertor not found!:", groupKey));
        }

        return converterFunc.apply(convertor);
    }

    /**
     * Single-value form of the method above; it returns null instead of an empty list for a null
     * key or function.
     */
    protected <KEY, T extends AbstractBatchDataConvertor, VALUE> VALUE _getConvertedQueryValue(Map<KEY, T> converterMap, KEY groupKey,
                                                                                              Function<T, VALUE> converterFunc) {
        if (groupKey == null || converterFunc == null) {
            return null;
        }

        T convertor = converterMap.get(groupKey);
        if (null == convertor) {
            throw new IllegalArgumentException(String.format("[%s] Convertor not found!:", groupKey));
        }

        return converterFunc.apply(convertor);
    }

    public abstract int finishCollect(FahSimpleAsyncResultPool asyncResultPool);

    /**
     * Runs the collect phase with a pool built on the SyncThread executor and the current time,
     * then returns the subclass's count.
     */
    public int finishCollect() {
        FahSimpleAsyncResultPool asyncResultPool
                = new FahSimpleAsyncResultPool(System.currentTimeMillis(), FahExecutorFactory.getExecutor(FahExecutorTaskTypeEnum.SyncThread));
        return finishCollect(asyncResultPool);
    }

    /**
     * Runs each convertor's batch in turn with this helper's org and adds up how many keys each
     * resolved; for example, two convertors resolving 3 and 4 keys give 7.
     */
    protected int _do_Convertor_BatchConvertData(Collection<? extends AbstractBatchDataConvertor> convertors,
                                                 FahSimpleAsyncResultPool asyncResultPool) {
        int count = 0;
        for (AbstractBatchDataConvertor<?, ?, ?, ?> convertor : convertors) {
            count += convertor.doBatchConvertData(orgId);
        }
        return count;
    }


    /**
     * Queries enabled account view rows whose table is one of accountTableIds and whose lookup
     * field matches one of the keys, then groups the rows by accounttable.id. Tables with no
     * matching row are absent from the result.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Map> Map<Long, T> _queryAccountView(Long orgId, Collection<Long> accountTableIds, Collection accountLookupKeys,
                                                                  String lookupKeyFieldName, BiConsumer<T, DynamicObject> consumer) {
        QFilter groupFilter = new QFilter("accounttable.id", "in", accountTableIds);
        QFilter numberFilter = new QFilter(lookupKeyFieldName, "in", accountLookupKeys);
        QFilter statusFilter = new QFilter("enable", "=", "1");
        DynamicObjectCollection dynamicObjects = SysBasePropDataDaoImpl.queryBaseData(BD_ACCOUNTVIEW, orgId,
                "id, accounttable.id, number", groupFilter, numberFilter, statusFilter);

        Map<Long, T> queryResMap = new HashMap<>(accountTableIds.size());
        for (DynamicObject dynamicObject : dynamicObjects) {
            T subMap = queryResMap.computeIfAbsent(dynamicObject.getLong("accounttable.id"), key -> (T) new HashMap<>(DEFAULT_CAPACITY));
            consumer.accept(subMap, dynamicObject);
        }
        return queryResMap;
    }

    /**
     * Maps table ID to number to the list of account view IDs with that number; for example, two
     * rows in table 5 with number 1001 and IDs 7 and 8 give {5: {1001: [7, 8]}}.
     */
    public static Map<Long, Map<String, List<Long>>> queryAccountView_NumberToID(Long orgId, Collection<Long> accountTableIds, Collection<String> accountIds) {
        return _queryAccountView(orgId,accountTableIds,accountIds,"number",
                (map, dynamicObject) -> map.computeIfAbsent(dynamicObject.getString("number"), key->new LinkedList<>()).add(dynamicObject.getLong("id")));
    }

    /**
     * Reverse mapping from table ID to account view ID to number, matching the given keys against
     * the id field; a later row with the same ID replaces the earlier one.
     */
    public static Map<Long, Map<Long, String>> queryAccountView_IDToNumber(Long orgId, Collection<Long> accountTableIds, Collection<String> accountIds) {
        return _queryAccountView(orgId,accountTableIds,accountIds,"id",
                (map, dynamicObject) -> map.put(dynamicObject.getLong("id"), dynamicObject.getString("number")));
    }

    public static List<QFilter> buildAssistantFilters(Long orgId, Collection<? extends BaseCollectionDataConvertor> convertors,
                                                      String lookupKeyFieldName) {
        List<QFilter> qFilters;
        // When the system parameter assistantOrgCtrl is true (the default when unset), each
        // convertor gets its own org filter ANDed with its keys and group, and these parts are
        // ORed onto a filter that matches nothing, so no convertors means no rows. For groups 10
        // and 20 with keys A and B, the filter reads enable=1 and (1!=1 or (org10 and key in A and
        // group=10) or (org20 and key in B and group=20)).
        if (Boolean.parseBoolean(SysParamConfig.get("assistantOrgCtrl", "true"))) {
            qFilters = new LinkedList<>();

            QFilter statusFilter = new QFilter("enable", "=", "1");
            QFilter assFilter = QFilter.of("1!=1");
            for (AbstractBatchDataConvertor convertor : convertors) {
                QFilter assistantDataFilter = SysBasePropDataDaoImpl.getAssistantDataFilter((Long) convertor.getGrpKey(), orgId);
                assistantDataFilter.and(lookupKeyFieldName, "in", convertor.getLookupKeys());
                assistantDataFilter.and("group", "=", convertor.getGrpKey());
                assFilter.or(assistantDataFilter);
            }

            qFilters.add(statusFilter);
            qFilters.add(assFilter);
        } else {
            // Without org control, the keys and groups of all convertors are pooled into two IN
            // lists. A row then matches when its group is any collected group and its key is any
            // collected key, whichever convertor collected it.
            List<Long> assistantTypeIds = new LinkedList<>();
            List<Long> lookupKeys = new LinkedList<>();
            for (AbstractBatchDataConvertor convertor : convertors) {
                assistantTypeIds.add((Long) convertor.getGrpKey());
                lookupKeys.addAll(convertor.getLookupKeys());
            }

            // Returns no filters when nothing was collected.
            if (assistantTypeIds.isEmpty() || lookupKeys.isEmpty()) {
                return Collections.emptyList();
            }
            qFilters = new ArrayList<>(3);
            qFilters.add(new QFilter("group", "in", assistantTypeIds));
            qFilters.add(new QFilter(lookupKeyFieldName, "in", lookupKeys));
            qFilters.add(new QFilter("enable", "=", "1"));
        }
        return qFilters;
    }

    /**
     * Queries enabled assistant data detail rows with the filters above, passing no org ID to the
     * query, and buckets the rows by group ID; null or empty query output gives an immutable empty
     * map.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Map> Map<Long, T> _queryAssistantIds(Long orgId, Collection<? extends BaseCollectionDataConvertor> convertors,
                                             String lookupKeyFieldName, BiConsumer<T, DynamicObject> consumer) {
        List<QFilter> qFilters  = buildAssistantFilters(orgId, convertors, lookupKeyFieldName);

        DynamicObjectCollection dynamicObjects = SysBasePropDataDaoImpl.queryBaseData(AbstractBaseDataConvertHelper.ASSISTANT_ENTITY_NAME,
                null, "id, group,number", qFilters.toArray(new QFilter[0]));

        if (dynamicObjects == null || dynamicObjects.isEmpty()) {
            return Collections.emptyMap();
        }

        Map<Long,T> queryResMap = new HashMap<>(dynamicObjects.size());
        for (DynamicObject dynamicObject : dynamicObjects) {
            T subMap = queryResMap.computeIfAbsent(dynamicObject.getLong("group"), key -> (T) new HashMap<>(DEFAULT_CAPACITY));
            consumer.accept(subMap, dynamicObject);
        }
        return queryResMap;
    }

    /**
     * Maps group ID to number to the IDs carrying that number within the group.
     */
    public static Map<Long, Map<String, List<Long>>> queryAssistant_NumberToID(Long orgId, Collection<? extends BaseCollectionDataConvertor> convertors) {
        return _queryAssistantIds(orgId, convertors, "number",
                (map, dynamicObject) -> map.computeIfAbsent(dynamicObject.getString("number"), key-> new LinkedList<>()).add(dynamicObject.getLong("id")));
    }

    /**
     * Maps group ID to assistant data ID to number, matching the convertors' keys against the id
     * field.
     */
    public static Map<Long, Map<Long, String>> queryAssistant_IDToNumber(Long orgId, Collection<? extends BaseCollectionDataConvertor> convertors) {
        return _queryAssistantIds(orgId, convertors, "id",
                (map, dynamicObject) -> map.put(dynamicObject.getLong("id"), dynamicObject.getString("number")));
    }
}
