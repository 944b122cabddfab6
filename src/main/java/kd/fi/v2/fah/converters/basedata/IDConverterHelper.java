/*
 * Turns business numbers into primary-key ids, and primary-key ids into numbers or names, for base
 * data, assistant data and account views, in batches. Callers first use the collect methods to
 * register lookup keys in converters, which are grouped by entity name, assistant type id or
 * account table id. They then call finishCollect for number-to-id lookups or finishCollectName for
 * id-to-number and id-to-name lookups, so that the batch queries run. After that the convert
 * methods read each converter's stored results. Converters stay in the maps until clear() is
 * called, and queryBaseDataFromCache reads and fills a process-wide memory cache.
 */
package kd.fi.v2.fah.converters.basedata;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.cache.FahMemCache;
import kd.fi.v2.fah.cache.IFahMemCache;
import kd.fi.v2.fah.cache.task.FahSimpleAsyncResultPool;
import kd.fi.v2.fah.converters.AbstractBaseDataConvertHelper;
import kd.fi.v2.fah.converters.writeback.IConvertorWriteBackRef;
import kd.fi.v2.fah.task.executor.FahExecutorFactory;
import kd.fi.v2.fah.task.executor.FahExecutorTaskTypeEnum;
import kd.fi.v2.fah.utils.ICommonDataValueUtil;
import kd.fi.v2.fah.utils.StringUtils;

public class IDConverterHelper extends AbstractBaseDataConvertHelper {
    private static final Log logger = LogFactory.getLog(IDConverterHelper.class);

    /**
     * 基础资料数据number-id转换器映射map，key是基础资料实体名称
     */
    private final Map<String, BaseDataNumberToIDConvertor> basedataIDConverterMap = new HashMap<>(8);

    /**
     * 辅助资料数据number-id转换器映射map，key是辅助资料类型id
     */
    private final Map<Long, BaseCollectionDataConvertor<Long, String, Long>> assistantIDConverterMap = new HashMap<>(8);

    /**
     * 会计科目number-id转换器映射map，key为accountTableId
     */
    private final Map<Long, BaseCollectionDataConvertor<Long, String, Long>> accountViewIDConverterMap =
            new HashMap<>(8);

    /**
     * id-name转换器映射map，key是基础资料实体名称
     */
    private final Map<String, BaseDataIDToNameConverter> baseDataNameConverterMap = new HashMap<>(8);

    /**
     * id-number转换器映射map，key是基础资料实体名称
     */
    private final Map<String, BaseDataIDToNameConverter> baseDataNumberConverterMap = new HashMap<>(8);

    /**
     * 辅助资料id-number转换器
     */
    private final AssistDataIDToNameConverter assistantIDToNumberConverter = new AssistDataIDToNameConverter(Boolean.TRUE);


    /**
     * Holds references to the two id-to-string maps so finishCollectName can loop over both;
     * clearing those fields empties what this array sees. The assistant id-to-number converter is
     * not included here and is run separately.
     */
    final Map<String, ? extends AbstractBatchDataConvertor>[] ID_TO_STRING_MAPS = new Map[] {baseDataNumberConverterMap,
            baseDataNameConverterMap};
    /**
     * Set to true by the constructor; the four-argument collectBaseDataPkIdForNumber passes its
     * own flag to the converter instead of this field.
     */
    private boolean userShareCache;

    /**
     * Shared instance from FahMemCache.getInstance(), read and written only by
     * queryBaseDataFromCache.
     */
    private IFahMemCache shareCache;

    /**
     * Passes orgId to the superclass and also assigns the inherited field; the no-argument
     * constructor passes null.
     */
    public IDConverterHelper(Long orgId) {
        super(orgId);
        this.orgId = orgId;
        this.shareCache = FahMemCache.getInstance();
        this.userShareCache = true;
        logger.info("IDConverterHelper init");
    }

    public IDConverterHelper() {
        this(null);
    }

    public Long getOrgId() {
        return orgId;
    }

    protected void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public boolean collectBasedataNumbers(String basedataEntityName, Collection<String> numbers) {
        return _collectQueryValues(basedataIDConverterMap, () -> new BaseDataNumberToIDConvertor(basedataEntityName),
                basedataEntityName, numbers);
    }

    public boolean collectBasedataNumber(String basedataEntityName, String number) {
        // A blank number returns false before any converter map is touched.
        if (StringUtils.isBlank(number)) {
            return Boolean.FALSE;
        }
        return collectBasedataNumbers(basedataEntityName, Collections.singleton(number));
    }

    public boolean collectAssistantNumbers(Long assistantTypeId, Collection<String> numbers) {
        boolean result = _collectQueryValues(assistantIDConverterMap, () -> new AssistantIDDataConvertor(assistantTypeId),
                assistantTypeId, numbers);
        // Only when the numbers were accepted is the assistant type id itself also registered for
        // id-to-number lookup against bos_assistantdatagroup, so its number can be resolved by
        // finishCollectName.
        if(result) {
            collectBaseDataPkIdForNumber("bos_assistantdatagroup", assistantTypeId);
        }

        return result;
    }

    public boolean collectAssistantNumber(Long assistantTypeId, String number) {
        if (StringUtils.isBlank(number)) {
            return Boolean.FALSE;
        }
        return collectAssistantNumbers(assistantTypeId, Collections.singleton(number));
    }

    /**
     * Resolved in finishCollect by queryAccountViewIds, together with every other account table
     * collected.
     */
    public boolean collectAccountNumber(Long accountTableId, String number) {
        if (StringUtils.isBlank(number)) {
            return Boolean.FALSE;
        }
        return _collectQueryValues(accountViewIDConverterMap, () -> new AccountViewIDConverter(accountTableId),
                accountTableId, Collections.singleton(number));
    }

    public boolean collectAccountNumbers(Long accountTableId, Collection<String> numbers) {
        return _collectQueryValues(accountViewIDConverterMap, () -> new AccountViewIDConverter(accountTableId),
                accountTableId, numbers);
    }

    public boolean collectBaseDataPkIdForNumber(String baseDataEntityName, Object pkId, IConvertorWriteBackRef<?> writeBackRef, boolean userShareCache) {
        // An empty entity name or null id returns false. The write-back reference and share-cache
        // flag are passed on; the two-argument overload passes null and false.
        if (StringUtils.isEmpty(baseDataEntityName) || pkId == null) {
            return Boolean.FALSE;
        }
        return _collectSingleQueryValue(baseDataNumberConverterMap, () -> new BaseDataIDToNameConverter(baseDataEntityName, Boolean.TRUE, userShareCache),
        baseDataEntityName, pkId, writeBackRef);
    }

    public boolean collectBaseDataPkIdForNumber(String baseDataEntityName, Object pkId) {
        return collectBaseDataPkIdForNumber(baseDataEntityName, pkId, null, false);
    }

    /**
     * Uses the two-argument converter constructor, so no share-cache flag is given, unlike the
     * single-id overload.
     */
    public boolean collectBaseDataPkIdForNumbers(String baseDataEntityName, Collection pkId) {
        if (StringUtils.isEmpty(baseDataEntityName) || pkId == null) {
            return Boolean.FALSE;
        }
        return _collectQueryValues(baseDataNumberConverterMap, () -> new BaseDataIDToNameConverter(baseDataEntityName, Boolean.TRUE),
                baseDataEntityName, pkId);
    }

    public boolean collectAssistDataPkIdForNumber(Object pkId, IConvertorWriteBackRef<?> writerBackRef) {
        if (pkId == null) {
            return Boolean.FALSE;
        }
        return assistantIDToNumberConverter.collectLookupKey(pkId, writerBackRef);
    }

    public boolean collectAssistDataPkIdForNumber(Object pkId) {
        return collectAssistDataPkIdForNumber(pkId, null);
    }

    public boolean collectAssistDataPkIdForNumbers(Collection pkIds) {
        return assistantIDToNumberConverter.collectLookupKeys(pkIds);
    }

    /**
     * Unlike the number variant, the entity name is not checked here; the id is expanded into a
     * list by enumerateObjectToList before being collected.
     */
    public boolean collectBaseDataPkIdForName(String baseDataEntityName, Object pkId) {
        if (pkId == null) {
            return Boolean.FALSE;
        }
        return _collectQueryValues(baseDataNameConverterMap, () -> new BaseDataIDToNameConverter(baseDataEntityName, Boolean.FALSE),
                baseDataEntityName, ICommonDataValueUtil.enumerateObjectToList(pkId));
    }

    public boolean collectAccountPkIdForNumber(Object pkId) {
        if(pkId == null) return Boolean.FALSE;
        // A one-element array lets the lambda increment the count. For example, if three ids are
        // enumerated and two are accepted, addCnt[0] is 2 and the method returns true.
        int[] addCnt = {0};
        ICommonDataValueUtil.enumerateObject(pkId, (index, id) -> {
            if(collectBaseDataPkIdForNumber("bd_accountview", id)) {
                addCnt[0]++;
            }
        });

        return (addCnt[0] > 0);
    }

    public boolean collectBaseDataPkIdForName(String baseDataEntityName, Collection pkId) {
        return _collectQueryValues(baseDataNameConverterMap, () -> new BaseDataIDToNameConverter(baseDataEntityName, Boolean.FALSE),
                baseDataEntityName, pkId);
    }

    /**
     * Reads results filled by finishCollect; the numbers are handed to the converter stored under
     * this entity name.
     */
    public List<Object> convertBasedataNumbers(String basedataEntityName, Collection<String> numbers) {
        return _getConvertedQueryValues(basedataIDConverterMap, basedataEntityName,
                convertor -> convertor.batchConvert(numbers));
    }

    public List<Object> convertBasedataNumber(String basedataEntityName, String number) {
        if (StringUtils.isBlank(number)) {
            return Collections.emptyList();
        }
        return _getConvertedQueryValues(basedataIDConverterMap, basedataEntityName,
                convertor -> convertor.convertToList(number));
    }

    public List<Long> convertAssistantNumbers(Long assistantTypeId, Collection<String> numbers) {
        return _getConvertedQueryValues(assistantIDConverterMap, assistantTypeId,
                convertor -> convertor.batchConvert(numbers));
    }

    public List<Long> convertAssistantNumber(Long assistantTypeId, String number) {
        if (StringUtils.isBlank(number)) {
            return Collections.emptyList();
        }
        return _getConvertedQueryValues(assistantIDConverterMap, assistantTypeId,
                convertor -> convertor.convertToList(number));
    }

    public List<Long> convertAccountNumber(Long accountTableId, String number) {
        if (StringUtils.isBlank(number)) {
            return Collections.emptyList();
        }
        return _getConvertedQueryValues(accountViewIDConverterMap, accountTableId,
                convertor -> convertor.convertToList(number));
    }

    /**
     * Returns null for a null id; otherwise the converter stored under the entity name in the
     * number map is asked for the value.
     */
    public String convertIDToBaseDataNumber(String entityName, Object pkId) {
        if (pkId == null) {
            return null;
        }
        return _getConvertedQueryValue(baseDataNumberConverterMap, entityName, convertor -> convertor.convert(pkId));
    }

    public String convertIDToBaseDataName(String entityName, Object pkId) {
        if (pkId == null) {
            return null;
        }
        return _getConvertedQueryValue(baseDataNameConverterMap, entityName, convertor -> convertor.convert(pkId));
    }

    /**
     * Served by the single assistant converter, whose batch runs in finishCollectName.
     */
    public String convertIDToAssistDataNumber(Object pkId) {
        if (pkId == null) {
            return null;
        }

        return assistantIDToNumberConverter.convert(pkId);
    }

    /**
     * Account ids are kept in the generic id-to-number map under bd_accountview, so they are
     * resolved by finishCollectName, not finishCollect.
     */
    public String convertIDToAccountNumber(Object pkId) {
        return convertIDToBaseDataNumber("bd_accountview", pkId);
    }

    /**
     * IDConverterHelper完成批量数据准备进行查询
     * @return 返回处理个数
     */
    @Override
    public int finishCollect(FahSimpleAsyncResultPool asyncResultPool) {
        int count = 0;
        // Base data number-to-id converters run through the async pool, while assistant and
        // account view lookups below each run as one combined query in this thread.
        count += _do_Convertor_BatchConvertData(basedataIDConverterMap.values(), asyncResultPool);

        // The returned count adds the converters' reported counts to the number of distinct
        // numbers resolved per group.
        count += queryAssistantIds();
        count += queryAccountViewIds();
        return count;
    }

    public int finishCollectName(FahSimpleAsyncResultPool asyncResultPool) {
        int count = 0;
        for (Map<String, ? extends AbstractBatchDataConvertor> map : ID_TO_STRING_MAPS) {
            // Skips null or empty maps so no batch is started for them.
            if (map != null && !map.isEmpty()) {
                count +=  _do_Convertor_BatchConvertData(map.values(), asyncResultPool);
            }
        }
        // Runs with a null pool, and its result is not added to the returned count.
        assistantIDToNumberConverter.doBatchConvertData(null);
        return count;
    }

    public int finishCollectName() {
        // Builds a pool stamped with the current time and backed by the SyncThread executor, then
        // delegates.
        FahSimpleAsyncResultPool asyncResultPool = new FahSimpleAsyncResultPool(System.currentTimeMillis(),
                FahExecutorFactory.getExecutor(FahExecutorTaskTypeEnum.SyncThread));
        return finishCollectName(asyncResultPool);
    }

    /**
     * The assistant id-to-number converter is not cleared here, so its collected keys remain.
     */
    public void clear() {
        basedataIDConverterMap.clear();
        assistantIDConverterMap.clear();
        accountViewIDConverterMap.clear();

        baseDataNumberConverterMap.clear();
        baseDataNameConverterMap.clear();
    }


    protected Map<Object, String> queryBaseDataFromCache(String baseDataType, Set<Object> pkIdSet, String queryBaseDataPropField) {

        // Ids are turned into strings because the cache is keyed by string ids.
        Set<Object> pkIdStrSet = new HashSet<>(pkIdSet.size());
        for(Object pkId : pkIdSet) {
            pkIdStrSet.add(pkId.toString());
        }

        Map<Object, String> idNumberMap = shareCache.getDataItemMapFromCache(baseDataType, pkIdStrSet);
        // When every id was found in the cache, no query is made.
        if (idNumberMap.size() == pkIdStrSet.size()) {
            return idNumberMap;
        }
        // For ids {1,2,3} where only "1" is cached, this leaves {"2","3"}.
        Set<Object> pkIdSet_not_in_cache = new HashSet<>(pkIdStrSet);
        if (!idNumberMap.isEmpty()) {
            pkIdSet_not_in_cache.removeAll(idNumberMap.keySet());
        }

        Set<Object> pkIdSet_not_in_cache_Long = new HashSet<>(pkIdSet_not_in_cache.size());
        for(Object pkIdStr : pkIdSet_not_in_cache) {
            // Misses are parsed back to Long for the id filter, so a non-numeric id throws
            // NumberFormatException.
            pkIdSet_not_in_cache_Long.add(Long.parseLong(pkIdStr.toString()));
        }

        // Loads only the missing ids, reading the single field named by queryBaseDataPropField.
        Map<Object, DynamicObject> dynamicObjectMap = BusinessDataServiceHelper.loadFromCache(baseDataType, queryBaseDataPropField, new QFilter("id", "in", pkIdSet_not_in_cache_Long).toArray(),null);
        Map<Object,String> baseDataMapToCache = new HashMap<>(pkIdSet_not_in_cache.size());
        for (Map.Entry<Object, DynamicObject> entry : dynamicObjectMap.entrySet()) {
            // Keys are stored as strings so loaded entries match the cached ones; ids not found
            // stay absent and are queried again on the next call.
            idNumberMap.put(String.valueOf(entry.getKey()), entry.getValue().getString(queryBaseDataPropField));
            baseDataMapToCache.put(String.valueOf(entry.getKey()), entry.getValue().getString(queryBaseDataPropField));
        }
        // Only newly loaded entries are pushed back to the shared cache.
        shareCache.addDataItemMapToCache(baseDataType, baseDataMapToCache);
        return idNumberMap;
    }

    public Map<String, BaseDataNumberToIDConvertor> getBasedataIDConverterMap() {
        return basedataIDConverterMap;
    }

    public Map<Long, BaseCollectionDataConvertor<Long, String, Long>> getAssistantIDConverterMap() {
        return assistantIDConverterMap;
    }

    public Map<Long, BaseCollectionDataConvertor<Long, String, Long>> getAccountViewIDConverterMap() {
        return accountViewIDConverterMap;
    }

    public Map<String, BaseDataIDToNameConverter> getBaseDataNameConverterMap() {
        return baseDataNameConverterMap;
    }

    public Map<String, BaseDataIDToNameConverter> getBaseDataNumberConverterMap() {
        return baseDataNumberConverterMap;
    }

    /**
     * Returns null when there are no converters or none has lookup keys, so callers skip the
     * query. Numbers are merged into one set across groups; for example, group 10 with {"A","B"}
     * and group 20 with {"B"} gives ids [10,20] and numbers {"A","B"}.
     */
    protected PairTuple<List<Long>, Set<String>> collectConvertorIds(
            Map<Long, BaseCollectionDataConvertor<Long, String, Long>> convertorMap) {
        List<Long> assistantTypeIds = convertorMap.values().stream()
                .map(BaseCollectionDataConvertor::getGrpKey)
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(assistantTypeIds)) {
            return null;
        }

        Set<String> allNumbers = convertorMap.values().stream()
                .map(BaseCollectionDataConvertor::getLookupKeys)
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(allNumbers)) {
            return null;
        }
        return new PairTuple<>(assistantTypeIds, allNumbers);
    }

    private int queryAssistantIds() {
        final PairTuple<List<Long>, Set<String>> collectConvertorIds = collectConvertorIds(assistantIDConverterMap);
        if (null == collectConvertorIds) {
            return 0;
        }

        // The converters themselves are passed, and the result is keyed by group id and then by
        // number.
        Map<Long, Map<String, List<Long>>> allResMap = queryAssistant_NumberToID(orgId,
                assistantIDConverterMap.values());

        for (BaseCollectionDataConvertor<Long, String, Long> assistantIDConverter : assistantIDConverterMap.values()) {
            Map<String, List<Long>> resMap = allResMap.get(assistantIDConverter.getGrpKey());
            // A group missing from the result keeps whatever result its converter already held.
            if (resMap == null) {
                continue;
            }
            assistantIDConverter.set_converResult_cachemap(null == resMap ? Collections.emptyMap() : resMap);
        }
        // The sum counts the distinct numbers found in each group, added across groups.
        Optional<Integer> sumOpt = allResMap.values().stream()
                .map(Map::keySet)
                .map(Collection::size)
                .reduce(Integer::sum);
        int sum = sumOpt.orElse(0);
        logger.info("queryAssistantIds, assistantTypeIds: {}, numbersCount: {}, resMapSize: {}"
                , allResMap.size(), collectConvertorIds.getValue().size(), sum);
        return sum;
    }

    private int queryAccountViewIds() {
        final PairTuple<List<Long>, Set<String>> collectConvertorIds = collectConvertorIds(accountViewIDConverterMap);
        if (null == collectConvertorIds) {
            return 0;
        }

        // Unlike the assistant query, the table ids and the merged number set are passed, so one
        // query covers all tables.
        Map<Long, Map<String, List<Long>>> allResMap = queryAccountView_NumberToID(orgId,
                collectConvertorIds.getKey(), collectConvertorIds.getValue());

        for (BaseCollectionDataConvertor<Long, String, Long> accountViewIDConverter : accountViewIDConverterMap.values()) {
            Map<String, List<Long>> resMap = allResMap.get(accountViewIDConverter.getGrpKey());

            // A table missing from the result gets an empty map, so every account converter ends
            // up with a result set.
            accountViewIDConverter.set_converResult_cachemap(null == resMap ? Collections.emptyMap() : resMap);
        }

        int sum = 0;
        Optional<Integer> sumOpt = allResMap.values().stream()
                .map(Map::keySet)
                .map(Collection::size)
                .reduce(Integer::sum);
        if (sumOpt.isPresent()) {
            sum = sumOpt.get();
        }
        logger.info("queryAccountViewIds, accountViewTypeIds: {}, numbersCount: {}, resMapSize: {}"
                , allResMap.size(), collectConvertorIds.getValue().size(), sum);

        return sum;
    }

}
