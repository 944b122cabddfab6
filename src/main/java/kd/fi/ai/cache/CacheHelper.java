/*
 * Hands out the shared cache of a module; every call for the same module returns the same cache.
 */
package kd.fi.ai.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheHelper {
	private static final Map<CacheModule, DistributeCache> CACHES = new ConcurrentHashMap<>();

	public static DistributeCache getDistributeCache(CacheModule module) {
		return CACHES.computeIfAbsent(module, m -> new DistributeCache());
	}
}
