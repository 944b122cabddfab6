// Stand-in for the base-data module's IDataDistributeCache: an IDataCacheEntry kept in a distributed AppCache region (entries carry their expiry time).
package kd.fi.bd.cache.cacheservice;

import kd.bos.entity.cache.AppCache;

public class IDataDistributeCache implements IDataCacheEntry {

    private static final class Entry {
        final String value;
        final long expireAt;

        Entry(String value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }

    protected final AppCache cache;

    public IDataDistributeCache(AppCache cache) {
        this.cache = cache;
    }

    @Override
    public String getName() {
        return cache.getName();
    }

    @Override
    public String get(String key) {
        Object entry = cache.get(key, Object.class);
        if (!(entry instanceof Entry)) {
            return null;
        }
        Entry e = (Entry) entry;
        if (e.expireAt > 0 && System.currentTimeMillis() > e.expireAt) {
            cache.remove(key);
            return null;
        }
        return e.value;
    }

    @Override
    public void put(String key, String value, int timeoutSeconds) {
        cache.put(key, new Entry(value, timeoutSeconds > 0 ? System.currentTimeMillis() + timeoutSeconds * 1000L : 0L));
    }

    @Override
    public void remove(String key) {
        cache.remove(key);
    }
}
