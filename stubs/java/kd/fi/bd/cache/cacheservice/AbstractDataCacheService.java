// Stand-in for the base-data module's AbstractDataCacheService: loads a model through a cache entry (JSON text), reloading it from its source on a miss or when the cached model is not valid.
package kd.fi.bd.cache.cacheservice;

import com.alibaba.fastjson.JSON;

public abstract class AbstractDataCacheService<MODEL, KEY> implements IDataCacheService {

    /**
     * Default lifetime of a cached model, in seconds.
     */
    public static final int Default_Expired_Time = 60 * 10;

    protected final IDataCacheEntry cacheEntry;

    protected final int expiredTime;

    public AbstractDataCacheService(IDataCacheEntry cacheEntry, int expiredTime) {
        this.cacheEntry = cacheEntry;
        this.expiredTime = expiredTime;
    }

    public AbstractDataCacheService(IDataCacheEntry cacheEntry) {
        this(cacheEntry, Default_Expired_Time);
    }

    protected abstract Class<MODEL> getSerializeClass();

    protected abstract boolean validateDataModel(MODEL dataModel);

    /**
     * Loads the model from its source (database, service...) when the cache cannot answer.
     */
    public abstract MODEL reloadFromResource(KEY key, Object... keyParams);

    /**
     * The model cached under the key; on a miss, or when the cached model is not valid, it is
     * reloaded from its source and, when valid, cached again.
     */
    public MODEL loadFromCache(KEY key, Object... keyParams) {
        String cacheKey = buildCacheKey(key, keyParams);
        String json = cacheEntry.get(cacheKey);
        if (json != null) {
            MODEL model = deSerializeToModel(json);
            if (validateDataModel(model)) {
                return model;
            }
            cacheEntry.remove(cacheKey);
        }
        MODEL model = reloadFromResource(key, keyParams);
        if (validateDataModel(model)) {
            cacheEntry.put(cacheKey, serializeModel(model), expiredTime);
        }
        return model;
    }

    /**
     * Puts a model into the cache directly; an invalid model is not cached.
     */
    public boolean putToCache(KEY key, MODEL model, Object... keyParams) {
        if (!validateDataModel(model)) {
            return false;
        }
        cacheEntry.put(buildCacheKey(key, keyParams), serializeModel(model), expiredTime);
        return true;
    }

    public void removeFromCache(KEY key, Object... keyParams) {
        cacheEntry.remove(buildCacheKey(key, keyParams));
    }

    protected String buildCacheKey(KEY key, Object... keyParams) {
        StringBuilder buf = new StringBuilder(getClass().getName()).append(':').append(key);
        if (keyParams != null) {
            for (Object param : keyParams) {
                buf.append(':').append(param);
            }
        }
        return buf.toString();
    }

    protected String serializeModel(MODEL model) {
        return JSON.toJSONString(model);
    }

    protected MODEL deSerializeToModel(String jsonString) {
        return jsonString == null ? null : JSON.parseObject(jsonString, getSerializeClass());
    }

    @Override
    public String getCacheRegion() {
        return cacheEntry.getName();
    }

    public int getExpiredTime() {
        return expiredTime;
    }
}
