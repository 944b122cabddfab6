// Stand-in for the base-data module's IDataCacheService: a cache service for one kind of model.
package kd.fi.bd.cache.cacheservice;

public interface IDataCacheService {

    String getCacheRegion();
}
