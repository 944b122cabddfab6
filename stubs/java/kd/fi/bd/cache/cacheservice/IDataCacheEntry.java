// Stand-in for the base-data module's IDataCacheEntry: a store of serialized cache values with a lifetime.
package kd.fi.bd.cache.cacheservice;

public interface IDataCacheEntry {

    String getName();

    /**
     * @return the value, or null when absent or expired
     */
    String get(String key);

    /**
     * @param timeoutSeconds lifetime in seconds (0 or less: no expiry)
     */
    void put(String key, String value, int timeoutSeconds);

    void remove(String key);
}
