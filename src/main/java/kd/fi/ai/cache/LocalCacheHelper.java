/*
 * Process-local cache of values by CacheKey, shared by all threads of this JVM.
 */
package kd.fi.ai.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalCacheHelper {
	private static final Map<CacheKey, Object> CACHE = new ConcurrentHashMap<>();

	/**
	 * Returns null when nothing is cached under the key; a value of another type throws
	 * ClassCastException.
	 */
	public static <T> T get(CacheKey key, Class<T> type) {
		return type.cast(CACHE.get(key));
	}

	/**
	 * A null value removes the key.
	 */
	public static void put(CacheKey key, Object value) {
		if (value == null) {
			CACHE.remove(key);
		} else {
			CACHE.put(key, value);
		}
	}
}
