// Stand-in for the platform's LocalCacheKey: a key of the DAP local cache made of a prefix and two parts.
package kd.bos.ext.fi.ai.dap.cache;

import java.util.Objects;

public class LocalCacheKey {

    private final CacheKeyPrefix prefix;
    private final String group;
    private final String key;

    private LocalCacheKey(CacheKeyPrefix prefix, String group, String key) {
        this.prefix = prefix;
        this.group = group;
        this.key = key;
    }

    public static LocalCacheKey getCacheKey(CacheKeyPrefix prefix, String group, String key) {
        return new LocalCacheKey(prefix, group, key);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocalCacheKey)) return false;
        LocalCacheKey that = (LocalCacheKey) o;
        return prefix == that.prefix && Objects.equals(group, that.group) && Objects.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(prefix, group, key);
    }

    @Override
    public String toString() {
        return prefix + ":" + group + ":" + key;
    }
}
