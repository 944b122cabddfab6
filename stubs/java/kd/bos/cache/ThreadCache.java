// Stand-in for the platform's ThreadCache: a cache private to the current thread (a per-thread map), cleared when a ThreadService task ends.
package kd.bos.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ThreadCache {

    private static final ThreadLocal<Map<String, Object>> CACHE = ThreadLocal.withInitial(HashMap::new);

    public static boolean exists(String key) {
        return CACHE.get().containsKey(key);
    }

    public static Object get(String key) {
        return CACHE.get().get(key);
    }

    /**
     * Returns the cached value, computing and keeping it (even when null) on the first call.
     */
    public static Object get(String key, Supplier<?> supplier) {
        Map<String, Object> cache = CACHE.get();
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        Object value = supplier.get();
        cache.put(key, value);
        return value;
    }

    public static void put(String key, Object value) {
        CACHE.get().put(key, value);
    }

    public static void remove(String key) {
        CACHE.get().remove(key);
    }

    public static void clear() {
        CACHE.remove();
    }
}
