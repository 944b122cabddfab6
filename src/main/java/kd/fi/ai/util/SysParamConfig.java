/*
 * Reads named system parameters from the ai_sysparam store through two caches. get and its
 * overloads use a distributed cache backed by a direct SQL query on t_ai_sysparam. getCache and
 * its overloads use a local cache backed by an entity query. Both paths cache a missing key as the
 * NULL sentinel, so later lookups skip the query and still return null. put, remove, putCache and
 * removeCache change only their own cache, never the table, so an edited row is seen only once its
 * cache entry is removed. getListFromDB reads the store without either cache.
 */
package kd.fi.ai.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.ext.fi.ai.dap.cache.CacheKeyPrefix;
import kd.bos.ext.fi.ai.dap.cache.DapLocalCache4H;
import kd.bos.ext.fi.ai.dap.cache.LocalCacheKey;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.ai.cache.CacheHelper;
import kd.fi.ai.cache.CacheModule;
import kd.fi.ai.cache.DistributeCache;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 系统参数配置缓存引用
 *
 *
 */
public class SysParamConfig {
	/**
	 * Distributed cache for the SYS_PARAM module; get, put and remove use it, while the getCache
	 * family uses a separate local cache.
	 */
	private final static DistributeCache cache = CacheHelper.getDistributeCache(CacheModule.SYS_PARAM);
	static public final String ENTITYNAME = "ai_sysparam";
	static private final String NAME = "key";
	static private final String VALUE = "value";
	/**
	 * Sentinel stored for keys with no row, so absent keys are cached too; both getters turn it
	 * back into null.
	 */
	static private final String NULL = "NULL";

	public static final String VCH_EXT_PLUGIN = "vchExtPlugin";
	/**
	 * 配置预览凭证单据号，用于存放凭证来源单据
	 */
	public static final String PREVIEW_VOUCHER_ENTITY = "previewVoucherEntity";

	/**
	 * 追踪凭证单据号，用于存放凭证来源单据
	 */
	public static final String TRACE_VOUCHER_ENTITY = "traceVoucherEntity";
	
	/**
	 * 推送保存后的凭证号排序，根据参数值中的keyword，排除以keyword开头的凭证字，不排序
	 */
	public static final String SORT_SAVED_VOUCHER_NUMBER = "sortSavedVoucherNumber";

	/**
	 * 科目匹配模糊匹配策略。值为数字，匹配策略如下：<br>
	 * 0： 匹配名称和编号<br>
	 * 1： 仅匹配编码
	 */
	public static final String ACCOUNT_MAP_FUZZY_MATCH_STRATEGY = "accountMapFuzzyMatchStrategy";

	/**
	 * 核算维度校验前端跳过对树型基础资料末级校验的基础资料，采用#分割
	 */
	public static final String SKIP_LEAF_CHECK_BASE_DATA = "skipLeafCheckBaseData";

	/**
	 * 对总账凭证进行拓展，存放多币别相关字段，单据简单原币和本位币的换算
	 */
	public static final String GL_VOUCHER_EXTENSION_ENTITY_NAME = "glVoucherExtensionEntityName";

	/**
	 * fah平台基础资料带出组织参数，采用#分割
	 */
	public static final String FAH_BASEDATA_WITH_ORG_TPLS = "fahBasedataWithOrgTpls";

	/**
	 * dap平台异步任务面板项目版本号配置
	 */
	public static final String DAP_APP_VERSION = "DAP_APP_VERSION";

	/**
	 * <ul>
	 *	  <li>记录并行分支FK外键关联时，join的结果集大小的上限值</li>
	 *	  <li>该参数必须为数字，否则按默认值20万</li>
	 * </ul>
	 */
	public static final String PARALLEL_ENTRY_JOIN_RESULT_MAX_SIZE = "ParallelEntryJoinResultMaxSize";

	/**
	 * 并行分支join结果集大小上限的默认值
	 */
	public static final int PARALLEL_ENTRY_JOIN_RESULT_MAX_SIZE_DEFAULT = 200000;

	/**
	 * 本地缓存前缀
	 */
	public static final String SYSPARAMCONFIG_GETCACHE = "SysParamConfigGetCache";

	/**
	 * 生成分录行数的上限
	 */
	public static final String DAP_GEN_ENTRY_MAX_SIZE = "DAP_GEN_ENTRY_MAX_SIZE";


	/**
	 * Returns the cached value, or on a miss queries the table and caches either the found value
	 * or the sentinel, so a repeat call for a missing key runs no query.
	 */
	public static String get(String key) {
		String value = cache.get(key);

		if (null == value) {

			//如果没有获取到，则去数据查询。
			String sql = "select fvalue from t_ai_sysparam where fkey = ?";
			// try-with-resources closes the DataSet even if reading a row fails.
			try (DataSet queryDataSet = DB.queryDataSet(SysParamConfig.class.getName(), DBRoute.of("ai"), sql, new Object[] { key })) {
				Iterator iter = queryDataSet.iterator();
				// If several rows share the key, the loop keeps the last one read.
				while (iter.hasNext()) {
					Row row = (Row) iter.next();
					value = row.getString(0);
				}
			}
			if (null != value) {
				cache.put(key, value);
			} else {
				cache.put(key, NULL);
			}
		}

		// Also reached when the cache already held the sentinel from an earlier miss.
		if (NULL.equals(value))
			return null;

		return value;
	}

	public static String get(String key, String defaultStr) {
		String ret = get(key);

		if (ret == null)
			return defaultStr;
		else
			return ret;
	}

	public static void remove(String key) {
		cache.remove(key);
	}

	/**
	 * Writes only the cache; the table is untouched, and get returns this value until the entry is
	 * removed.
	 */
	public static void put(String key, String value) {
		cache.put(key, value);
	}
	
	
	
	
	/** 以下select取本地缓存 */

	
	public static String getCache(String key) {
		// removeCache and putCache rebuild this same prefix, name and key triple, so all three
		// address the same local entry.
		LocalCacheKey cacheKey = LocalCacheKey.getCacheKey(CacheKeyPrefix.SYS_PARAM, SYSPARAMCONFIG_GETCACHE, key);
		String value = DapLocalCache4H.get(cacheKey, String.class);
		if (null == value) {

			//如果没有获取到，则去数据查询。
			DynamicObject obj = QueryServiceHelper.queryOne(ENTITYNAME, VALUE,
					new QFilter[] { new QFilter(NAME, "=", key) });
			// queryOne gives null when no row matches; that case caches the sentinel instead of a
			// value.
			if (obj != null) {
				value = obj.getString(VALUE);
				DapLocalCache4H.put(cacheKey, value);
			} else {
				DapLocalCache4H.put(cacheKey, NULL);
			}
		}

		if (NULL.equals(value))
			return null;

		return value;
	}
	
	public static String getCache(String key, String defaultStr) {
		String ret = getCache(key);
		
		if ( ret == null )
			return defaultStr;
		else
			return ret;
	}
	
	public static void removeCache(String key) {
		LocalCacheKey cacheKey = LocalCacheKey.getCacheKey(CacheKeyPrefix.SYS_PARAM, SYSPARAMCONFIG_GETCACHE, key);
		DapLocalCache4H.remove(cacheKey);
	}
	
	public static void putCache(String key, String value ) {
		LocalCacheKey cacheKey = LocalCacheKey.getCacheKey(CacheKeyPrefix.SYS_PARAM, SYSPARAMCONFIG_GETCACHE, key);
		DapLocalCache4H.put(cacheKey, value);
	}
	
	public static List<String> getListFromDB(String key) {
		List<String> res = new LinkedList<>();
		// Prefix match: key "abc" selects rows whose key starts with abc, such as abc1 and abc2.
		// Results are not cached and empty values are dropped.
		DynamicObjectCollection objs = QueryServiceHelper.query( ENTITYNAME, VALUE, new QFilter[]{ new QFilter( NAME, "like", key+"%" ) });
		if ( objs != null && objs.size() > 0 ) {
			for ( DynamicObject obj : objs )
			{
				String value = obj.getString(VALUE);
				if ( ! StringUtils.isEmpty(value) )
					res.add(value);
			}
		}
        return res;
    }
	
}
