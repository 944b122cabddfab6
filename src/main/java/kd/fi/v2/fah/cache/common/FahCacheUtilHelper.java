/*
 * Builds the string keys that group cache entries by type.
 */
package kd.fi.v2.fah.cache.common;

/**
 * 缓存辅助方法
 */
public class FahCacheUtilHelper {

    /**
     * 缓存类型键: 缓存类型与各前缀参数以 "_" 连接(null 记为空串), 如 ("VCH", 1001, "A") 为 "VCH_1001_A"
     */
    public static String buildCacheTypeKey(Object cacheType, Object... prefixParams) {
        // A null cacheType starts the key empty, so (null, 5) gives "_5".
        StringBuilder buf = new StringBuilder(cacheType == null ? "" : cacheType.toString());
        // No prefix params return the type alone, so ("VCH") gives "VCH".
        if (prefixParams != null) {
            for (Object param : prefixParams) {
                buf.append('_').append(param == null ? "" : param.toString());
            }
        }
        return buf.toString();
    }
}
