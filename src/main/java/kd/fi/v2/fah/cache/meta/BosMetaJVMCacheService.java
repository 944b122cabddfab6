/*
 * Routes per-tenant metadata lookups to a SingleTenantBosMetaJVMCacheService held by the tenant
 * cache base class, through the one static instance. Each delegating method wraps its call in a
 * lambda and passes it to _access_Single_Tenant_Cache together with a reload flag. All of them
 * pass false except the dynamic form data pack methods, which pass the caller's forceReload
 * through. The two table define getters skip the tenant service and read EntityMetadataCache
 * directly.
 */
package kd.fi.v2.fah.cache.meta;

import java.util.function.Function;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.metadata.entity.EntityMetadata;
import kd.fi.v2.fah.cache.common.AbstractTenantJVMCacheService;
import kd.fi.v2.fah.formbuilder.builder.FahDynamicFormBuildDataPack;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * BosMetaJVMCacheService
 *
 * kd.bos.entity.MainEntityType JVM缓存服务
 * 只处理存在本地JVM缓存的对象
 */
public class BosMetaJVMCacheService extends AbstractTenantJVMCacheService<SingleTenantBosMetaJVMCacheService> {

    private static final BosMetaJVMCacheService instance = new BosMetaJVMCacheService();
    public static BosMetaJVMCacheService getInstance(){
        return BosMetaJVMCacheService.instance;
    }

    @Override
    protected SingleTenantBosMetaJVMCacheService createTenantCacheService(String tenantId, String dataCenterId) {
        return new SingleTenantBosMetaJVMCacheService();
    }

    public String getBizAppKeyByNum(String entityNumber){
        return _access_Single_Tenant_Cache(meta->meta.getBizAppKeyByNum(entityNumber), false);
    }

    protected String loadBizAppNumber(String entityNumber){
        return _access_Single_Tenant_Cache(meta->meta.loadBizAppNumber(entityNumber), false);
    }

    public MainEntityType loadMainType(String entityNumber){
        return _access_Single_Tenant_Cache(meta->meta.loadMainType(entityNumber), false);
    }

    public Long loadMainTableId(Long entityTableId){
        return _access_Single_Tenant_Cache(meta->meta.loadMainTableId(entityTableId), false);
    }

    public Long getTableDefineId(String mainEntityNumber) {
        return _access_Single_Tenant_Cache(meta->meta.getTableDefineId(mainEntityNumber), false);
    }

    public Long getTableDefineId(String mainEntityNumber, String entityKey) {
        return _access_Single_Tenant_Cache(meta->meta.getTableDefineId(mainEntityNumber, entityKey), false);
    }

    public TableDefine getTableDefineById(Long tableId) {
        return EntityMetadataCache.loadTableDefine(tableId);
    }

    /**
     * A null or empty main entity number returns null without any lookup; otherwise the define for
     * that entity key is read from EntityMetadataCache.
     */
    public TableDefine getTableDefine(String mainEntityNumber, String entityKey) {
        return StringUtils.isEmpty(mainEntityNumber)? null: EntityMetadataCache.loadTableDefine(mainEntityNumber, entityKey);
    }

    public EntityMetadata getAssistantMetadata(){
        return _access_Single_Tenant_Cache(meta->meta.getAssistantMetadata(), false);
    }

    /**
     * supplierFunc is called with formNumber only when the current tenant's service has no pack
     * cached; forceReload builds a fresh tenant service first, so the pack is built again.
     */
    public FahDynamicFormBuildDataPack getDynamicFormBuildDataPack(String formNumber,
                                                                   Function<String, FahDynamicFormBuildDataPack> supplierFunc,
                                                                   boolean forceReload){
        return _access_Single_Tenant_Cache(meta->meta.getDynamicFormBuildDataPack(formNumber, supplierFunc), forceReload);
    }

    public FahDynamicFormBuildDataPack removeDynamicFormBuildDataPack(String formNumber, boolean forceReload){
        return _access_Single_Tenant_Cache(meta->meta.removeDynamicFormBuildDataPack(formNumber), forceReload);
    }


}
