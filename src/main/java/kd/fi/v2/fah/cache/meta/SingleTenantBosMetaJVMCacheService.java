/*
 * Caches, per tenant service, main entity types, the business-app id of each entity, the
 * assistant-data metadata and dynamic form build data packs. Misses are filled from
 * EntityMetadataCache, BusinessDataServiceHelper or MetadataDao. The table define methods do no
 * caching here and read EntityMetadataCache on each call.
 */
package kd.fi.v2.fah.cache.meta;

import java.util.Map;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.metadata.dao.MetaCategory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.v2.fah.cache.common.impl.FahLRUCacheStorageImpl;
import kd.fi.v2.fah.formbuilder.builder.FahDynamicFormBuildDataPack;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 单租户的基础元数据本地JVM缓存服务
 */
public class SingleTenantBosMetaJVMCacheService {

    /**
     * 元数据字典
     */
    private final Map<String, MainEntityType> _cache_mainEntityTypes = new FahLRUCacheStorageImpl<>();

    /**
     * 业务应用
     */
    private final Map<String, String> _cahce_BillNumAndSysNum = new FahLRUCacheStorageImpl<>();

    private final Map<String, EntityMetadata> entityCachePool= new FahLRUCacheStorageImpl<>(20);

    private final Map<String, FahDynamicFormBuildDataPack> dynamicFormBuildDataPackMap = new FahLRUCacheStorageImpl<>(16);

    private static final String BizApp_EntityName = "bos_devportal_bizapp";
    private static final String BOS_ASSISTANTDATA_DETAIL = "bos_assistantdata_detail";

    /**
     * Blank numbers return null at once; the lookup runs under a lock on this instance, and a null
     * result is removed rather than kept, so a later call tries the load again.
     */
    public String getBizAppKeyByNum(String entityNumber){
        if(StringUtils.isBlank(entityNumber)) return null;
        String result;
        synchronized (this) {
            if ((result = _cahce_BillNumAndSysNum.computeIfAbsent(entityNumber, (v) -> loadBizAppNumber(entityNumber))) == null) {
                _cahce_BillNumAndSysNum.remove(entityNumber);
            }
        }
        return result;
    }

    /**
     * Finds the app id of the entity's data type, then the bos_devportal_bizapp row whose number
     * equals that app id, and returns that row's id as a string; a missing row or any exception
     * yields null.
     */
    protected String loadBizAppNumber(String entityNumber){
        try {
            String appId = EntityMetadataCache.getDataEntityType(entityNumber).getAppId();
            DynamicObject bizAppObject = BusinessDataServiceHelper.loadSingleFromCache(  BizApp_EntityName,"id",
                    new QFilter("number", "=", appId).toArray());
            return bizAppObject !=null? bizAppObject.getString("id"): null;
        }catch (Exception ex){
            return null;
        }
    }


    /**
     * Synchronized, so two threads missing on the same number run one after the other and the
     * second finds the cached type. Only a KDException from the load is turned into a
     * KDBizException naming the entity number; other errors pass through and nothing is cached.
     */
    public synchronized MainEntityType loadMainType(String entityNumber){
        // 获取元数据字典
        MainEntityType mainType = _cache_mainEntityTypes.get(entityNumber);
        if(mainType == null) {
            try {
                mainType = EntityMetadataCache.getDataEntityType(entityNumber);
            } catch (KDException e) {
                throw new KDBizException(String.format(ResManager.loadKDString("number为%s（单据标识）的元数据不存在。", "", ""), entityNumber));
            }
            _cache_mainEntityTypes.put(entityNumber, mainType);
        }
        return mainType;
    }

    public Long loadMainTableId(Long entityTableId){
        TableDefine tableDefine = EntityMetadataCache.loadTableDefine(entityTableId);
        if (tableDefine == null) return null;
        // Re-reads the define keyed by the first define's entity number, used as both entity and
        // key (the same form getTableDefineId(String) uses), and returns that table's id.
        tableDefine = EntityMetadataCache.loadTableDefine(tableDefine.getEntityNumber(), tableDefine.getEntityNumber());
        return tableDefine!= null? tableDefine.getTableId(): null;
    }

    public Long getTableDefineId(String mainEntityNumber) {
        TableDefine tableDefine = EntityMetadataCache.loadTableDefine(mainEntityNumber, mainEntityNumber);
        return tableDefine == null? null: tableDefine.getTableId();
    }

    public Long getTableDefineId(String mainEntityNumber, String entityKey) {
        TableDefine tableDefine = EntityMetadataCache.loadTableDefine(mainEntityNumber, entityKey);
        return tableDefine == null? null: tableDefine.getTableId();
    }

    public TableDefine getTableDefineById(Long tableId) {
        return EntityMetadataCache.loadTableDefine(tableId);
    }

    public TableDefine getTableDefine(String mainEntityNumber, String entityKey) {
        return StringUtils.isEmpty(mainEntityNumber)? null: EntityMetadataCache.loadTableDefine(mainEntityNumber, entityKey);
    }

    /**
     * Reads the metadata id by number, then the entity metadata itself, only when the pool has no
     * entry yet.
     */
    public EntityMetadata getAssistantMetadata(){
        return entityCachePool.computeIfAbsent(BOS_ASSISTANTDATA_DETAIL,
                (cacheKey)-> (EntityMetadata) MetadataDao.readMeta(
                        MetadataDao.getIdByNumber(BOS_ASSISTANTDATA_DETAIL, MetaCategory.Entity)
                        ,MetaCategory.Entity));
    }

    public FahDynamicFormBuildDataPack getDynamicFormBuildDataPack(String formNumber, Function<String, FahDynamicFormBuildDataPack> supplierFunc){
        return dynamicFormBuildDataPackMap.computeIfAbsent(formNumber, supplierFunc);
    }

    public FahDynamicFormBuildDataPack removeDynamicFormBuildDataPack(String formNumber){
        return dynamicFormBuildDataPackMap.remove(formNumber);
    }
}
