// Stand-in for the platform's AppCache: a named application-wide cache (a process-wide map per name).
package kd.bos.entity.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppCache {
    private static final Map<String, AppCache> CACHES = new ConcurrentHashMap<>();
    private final String name;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private AppCache(String name) {
        this.name = name;
    }

    public static AppCache get(String name) {
        return CACHES.computeIfAbsent(name, AppCache::new);
    }

    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        return (T) values.get(key);
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void clear() {
        values.clear();
    }
}
