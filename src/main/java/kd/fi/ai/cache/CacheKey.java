/*
 * Key of a cached value: the cache module plus the parts that identify the value. Two keys are
 * equal when module and parts are equal.
 */
package kd.fi.ai.cache;

import java.util.Arrays;

public class CacheKey {
	private final CacheModule module;
	private final String[] parts;

	private CacheKey(CacheModule module, String[] parts) {
		this.module = module;
		this.parts = parts;
	}

	public static CacheKey getCacheKey(CacheModule module, String... parts) {
		return new CacheKey(module, parts == null ? new String[0] : parts.clone());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CacheKey)) {
			return false;
		}
		CacheKey other = (CacheKey) obj;
		return module == other.module && Arrays.equals(parts, other.parts);
	}

	@Override
	public int hashCode() {
		return 31 * (module == null ? 0 : module.hashCode()) + Arrays.hashCode(parts);
	}

	@Override
	public String toString() {
		return module + ":" + String.join("|", parts);
	}
}
