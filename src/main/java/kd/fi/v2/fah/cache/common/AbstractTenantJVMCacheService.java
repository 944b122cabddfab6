/*
 * Keeps one cache service object per tenant and data center in this JVM, built lazily by the
 * subclass through createTenantCacheService. _access_Single_Tenant_Cache resolves the key from the
 * current RequestContext and gets or creates the service under a lock. It then runs the caller's
 * function on that service outside the lock. The clear methods drop services, so the next access
 * rebuilds them.
 */
package kd.fi.v2.fah.cache.common;

import java.util.Map;
import java.util.function.Function;

import kd.bos.context.RequestContext;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.cache.common.impl.FahLRUCacheStorageImpl;

public abstract class AbstractTenantJVMCacheService<CACHE_SERVICE> {
    /**
     * Capacity passed to FahLRUCacheStorageImpl; that class decides what happens past 50 tenant
     * keys.
     */
    private static final int Max_Tenant_Cnt = 50;
    //租户与数据中心对应的缓存服务
    private final Map<PairTuple<String, String>, CACHE_SERVICE> tenantCacheServices;

    public AbstractTenantJVMCacheService() {
        this.tenantCacheServices = new FahLRUCacheStorageImpl<>(Max_Tenant_Cnt);
    }

    /**
     * The pair is (tenant id, account id); the account id serves as the data-center half of the
     * key.
     */
    public PairTuple<String, String> getCurrentTenantAndDataCenterKey() {
        RequestContext requestContext = RequestContext.getOrCreate();

        return new PairTuple<>(requestContext.getTenantId(), requestContext.getAccountId());
    }

    protected abstract CACHE_SERVICE createTenantCacheService(String tenantId, String accountId);

    /**
     * Reuses the existing service for the current key when there is one.
     */
    protected <T> T _access_Single_Tenant_Cache(Function<CACHE_SERVICE, T> accessFunc) {
        return _access_Single_Tenant_Cache(accessFunc, Boolean.FALSE);
    }

    /**
     * forceReload always builds a new service and overwrites the entry; otherwise a service is
     * created only when the key is absent. Creation happens inside the lock, so two threads never
     * build a service for the same key at once. accessFunc runs after the lock is released.
     */
    protected <T> T _access_Single_Tenant_Cache(Function<CACHE_SERVICE, T> accessFunc, boolean forceReload) {
        PairTuple<String, String> key = getCurrentTenantAndDataCenterKey();
        CACHE_SERVICE _single_tenantCacheService;
        synchronized (this) {
            if (forceReload) {
                this.tenantCacheServices.put(key, _single_tenantCacheService = createTenantCacheService(key.getKey(), key.getValue()));
            } else {
                _single_tenantCacheService = this.tenantCacheServices.computeIfAbsent(key
                        , v -> createTenantCacheService(key.getKey(), key.getValue()));
            }
        }
        return accessFunc.apply(_single_tenantCacheService);
    }


    public void clearAll() {
        tenantCacheServices.clear();
    }

    /**
     * The pair must follow the same (tenant, account id) order that
     * getCurrentTenantAndDataCenterKey uses.
     */
    public void clear(String tenantId, String dataCenterId) {
        this.tenantCacheServices.remove(new PairTuple<>(tenantId, dataCenterId));
    }

    public void clearCurrentTenantCache() {
        this.tenantCacheServices.remove(this.getCurrentTenantAndDataCenterKey());
    }

}
