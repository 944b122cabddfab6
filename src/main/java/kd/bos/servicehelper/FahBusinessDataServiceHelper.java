/*
 * Forwards business data calls to BusinessDataServiceHelper, so code in this package has one entry
 * point for creating DynamicObject records, loading them directly or from cache, and loading
 * references. Every method is stateless and passes its arguments through unchanged. Some overloads
 * first fill in defaults, or resolve an entity number to its DynamicObjectType through
 * EntityMetadataCache. The load and loadSimpleDynObjects families end in the same underlying load
 * calls, so they return the same rows for the same arguments. Results, exceptions and empty-result
 * behaviour are whatever BusinessDataServiceHelper gives.
 */
package kd.bos.servicehelper;

import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;

/**
 * 提供业务数据访问的实用方法(DynamicObject)<br>
 */
public class FahBusinessDataServiceHelper {

	private static Log log = LogFactory.getLog(FahBusinessDataServiceHelper.class);

	public static DynamicObject newDynamicObject(String entityName) {
		return BusinessDataServiceHelper.newDynamicObject(entityName);
	}

	/**
	 * fillDefVal and option go straight through; the one-argument overload above leaves both
	 * choices to BusinessDataServiceHelper.
	 */
	public static DynamicObject newDynamicObject(String entityName, boolean fillDefVal, OperateOption option) {
		return BusinessDataServiceHelper.newDynamicObject(entityName, fillDefVal, option);
	}

	public static DynamicObject loadHead(Object pk, DynamicObjectType type) {
		return BusinessDataServiceHelper.loadHead(pk, type);
	}

	public static DynamicObject loadSingle(Object pk, DynamicObjectType type) {
		return BusinessDataServiceHelper.loadSingle(pk, type);
	}

	/**
	 * start and limit are passed on as given, with no range check here.
	 */
	public static DynamicObject loadSingle(Object pk, DynamicObjectType type, int start, int limit) {
		return BusinessDataServiceHelper.loadSingle(pk, type, start, limit);
	}

	public static DynamicObject loadSingle(Object pk, String entityName) {
		return BusinessDataServiceHelper.loadSingle(pk, entityName);
	}

	public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
		return BusinessDataServiceHelper.loadSingle(pk, entityName, selectProperties);
	}

	public static DynamicObject loadSingle(String entityName, QFilter[] filters) {
		return BusinessDataServiceHelper.loadSingle(entityName, filters);
	}

	public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
		return BusinessDataServiceHelper.loadSingle(entityName, selectProperties, filters);
	}

	/**
	 * The loadSingleFromCache overloads match the loadSingle overloads one for one, but call the
	 * cache-backed variants of BusinessDataServiceHelper.
	 */
	public static DynamicObject loadSingleFromCache(Object pk, String entityName) {
		return BusinessDataServiceHelper.loadSingleFromCache(pk, entityName);
	}

	public static DynamicObject loadSingleFromCache(Object pk, String entityName, String selectProperties) {
		return BusinessDataServiceHelper.loadSingleFromCache(pk, entityName, selectProperties);
	}

	public static DynamicObject loadSingleFromCache(String entityName, QFilter[] filters) {
		return BusinessDataServiceHelper.loadSingleFromCache(entityName, filters);
	}

	public static DynamicObject loadSingleFromCache(String entityName, String selectProperties, QFilter[] filters) {
		return BusinessDataServiceHelper.loadSingleFromCache(entityName, selectProperties, filters);
	}

	public static DynamicObject loadSingleFromCache(Object pk, DynamicObjectType type) {
		return BusinessDataServiceHelper.loadSingleFromCache(pk, type);
	}

	public static Object[] load(Object[] pkArray, IDataEntityType type) {
		return BusinessDataServiceHelper.load(pkArray, type);
	}

	public static DynamicObject[] load(Object[] pkArray, DynamicObjectType type) {
		return BusinessDataServiceHelper.load(pkArray, type);
	}

	/**
	 * Fills orderBy with null and top with -1 and goes through the five-argument load, so a change
	 * to that overload changes this one too.
	 */
	public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
		return load(entityName, selectProperties, filters, null, -1);
	}

	/**
	 * Same as the overload above, but uses the caller's orderBy; top stays -1.
	 */
	public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy) {
		return load(entityName, selectProperties, filters, orderBy, -1);
	}

	public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy, int top) {
		return BusinessDataServiceHelper.load(entityName, selectProperties, filters, orderBy, top);
	}

	/**
	 * appId is handed to loadWithPermission together with the usual load arguments; no filtering
	 * of its own happens here.
	 */
	public static DynamicObject[] loadWithPermission(String entityName, String selectProperties, QFilter[] filters,
			String orderBy, int top, String appId) {
		return BusinessDataServiceHelper.loadWithPermission(entityName, selectProperties, filters, orderBy, top, appId);
	}

	/**
	 * Paged variant: pageIndex and pagesize take the place of top, and neither is checked here.
	 */
	public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters, String orderBy,
			int pageIndex, int pagesize) {
		return BusinessDataServiceHelper.load(entityName, selectProperties, filters, orderBy, pageIndex, pagesize);
	}

	public static Map<Object, DynamicObject> loadFromCache(Object[] pkArray, DynamicObjectType type) {
		return BusinessDataServiceHelper.loadFromCache(pkArray, type);
	}

	/**
	 * Looks up the entity's type by number first and then reuses the type-based overload above, so
	 * both overloads share one cache path.
	 */
	public static Map<Object, DynamicObject> loadFromCache(Object[] pkArray, String entityName) {
		DynamicObjectType type = EntityMetadataCache.getDataEntityType(entityName);
		return loadFromCache(pkArray, type);
	}

	public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties,
			QFilter[] filters) {
		return BusinessDataServiceHelper.loadFromCache(entityName, selectProperties, filters);
	}

	public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters,
			String orderBy) {
		return BusinessDataServiceHelper.loadFromCache(entityName, selectProperties, filters, orderBy);
	}

	/**
	 * Same pattern: the entity number is resolved to its type, and the work goes to the
	 * type-and-filter overload below.
	 */
	public static Map<Object, DynamicObject> loadFromCache(String entityName, QFilter[] filters) {
		DynamicObjectType type = EntityMetadataCache.getDataEntityType(entityName);
		return loadFromCache(type, filters);
	}

	public static Map<Object, DynamicObject> loadFromCache(DynamicObjectType type, QFilter[] filters) {
		return BusinessDataServiceHelper.loadFromCache(type, filters);
	}

	/**
	 * Works on the same BusinessDataServiceHelper cache that the FromCache loaders above read
	 * through.
	 */
	public static void removeCache(DynamicObjectType type) {
		BusinessDataServiceHelper.removeCache(type);
	}

	public static void loadRefence(Object[] dataEntitys, IDataEntityType type) {
		BusinessDataServiceHelper.loadRefence(dataEntitys, type);
	}

	/**
	 * Makes exactly the same call as load(Object[], DynamicObjectType); this class has no separate
	 * simple-object path.
	 */
	public static DynamicObject[] loadSimpleDynObjects(Object[] pkArray, DynamicObjectType type) {
		return BusinessDataServiceHelper.load(pkArray, type);
	}

	/**
	 * Calls BusinessDataServiceHelper directly with the same null orderBy and -1 top that
	 * load(String, String, QFilter[]) supplies, so both families give identical results for
	 * identical arguments.
	 */
	public static DynamicObject[] loadSimpleDynObjects(String entityName, String selectProperties, QFilter[] filters) {
		return BusinessDataServiceHelper.load(entityName, selectProperties, filters, null, -1);
	}

	public static DynamicObject[] loadSimpleDynObjects(String entityName, String selectProperties, QFilter[] filters,
			String orderBy) {
		return BusinessDataServiceHelper.load(entityName, selectProperties, filters, orderBy, -1);
	}

	public static DynamicObject[] loadSimpleDynObjects(String entityName, String selectProperties, QFilter[] filters,
			String orderBy, int top) {
		return BusinessDataServiceHelper.load(entityName, selectProperties, filters, orderBy, top);
	}

}
