// Stand-in for the platform's CacheKeyPrefix: the prefixes that group keys of the DAP local cache.
package kd.bos.ext.fi.ai.dap.cache;

public enum CacheKeyPrefix {
    SYS_PARAM,
}
