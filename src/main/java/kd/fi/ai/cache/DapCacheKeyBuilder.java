/*
 * Builds a cache key by joining entity id, field value and org id with no separator; a null value
 * becomes the text null.
 */
package kd.fi.ai.cache;

/**
 * the cache key builder
 *
 */
public class DapCacheKeyBuilder {
	public static String buildExtFieldCacheKey(String bdEntityId, Object fieldValueId, long orgId) {
		return bdEntityId + fieldValueId + orgId;
	}

}
