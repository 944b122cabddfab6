/*
 * What one voucher-building task (one account book) knows: its book, and the base-data objects
 * already loaded for head extension fields, keyed by DapCacheKeyBuilder.buildExtFieldCacheKey.
 */
package kd.fi.ai.builder;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public interface ISingleTaskContext {
	BookInfo getBookInfo();

	Map<String, DynamicObject> getExtFieldValueCache();
}
