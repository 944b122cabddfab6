/*
 * Thin static pass-through to QueryServiceHelper: every method forwards its arguments and returns
 * the delegate's result, so querying, filtering, ordering and empty-result handling all come from
 * QueryServiceHelper. The overloads differ only in which optional parts they add: a database
 * route, an order-by string, a row limit, an algo name for DataSet results, or a query date. No
 * state is held between calls.
 */
package kd.bos.servicehelper;

import java.util.Date;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.orm.query.QFilter;

/**
 * Fah提供的原生QueryServiceHelper工具类
 */
public class FahQueryServiceHelper {

    private static final String QUERY_SERVICE_HELPER = "FahQueryServiceHelper";

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        return QueryServiceHelper.query(entityName, selectFields, filters);
    }

    /**
     * The date argument goes to QueryServiceHelper.queryByDate unchanged, and all other arguments
     * match the three-argument query.
     */
    public static DynamicObjectCollection queryByDate(String entityName, String selectFields, QFilter[] filters, Date date) {
        return QueryServiceHelper.queryByDate(entityName, selectFields, filters, date);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBys) {
        return QueryServiceHelper.query(entityName, selectFields, filters, orderBys);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
        // Forwards to the six-argument delegate overload and passes entityName as both its first
        // and second argument, so the entity name also fills the slot that the dbRoute overload
        // below uses for the route.
        return QueryServiceHelper.query(entityName, entityName, selectFields, filters, orderBys, top);
    }

    public static DynamicObjectCollection query(String dbRoute, String entityName, String selectFields, QFilter[] filters, String orderBys) {
        return QueryServiceHelper.query(dbRoute, entityName, selectFields, filters, orderBys);
    }

    public static DynamicObjectCollection query(String dbRoute, String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
        return QueryServiceHelper.query(dbRoute, entityName, selectFields, filters, orderBys, top);
    }

    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        return QueryServiceHelper.queryOne(entityName, selectFields, filters);
    }

    /**
     * Returns a DataSet rather than a loaded collection, and algoName is passed straight through
     * to the delegate.
     */
    public static DataSet queryDataSet(String algoName, String entityName, String selectFields, QFilter[] filters, String orderBys) {
        return QueryServiceHelper.queryDataSet(algoName, entityName, selectFields, filters, orderBys);
    }

    public static DataSet queryDataSet(String algoName, String entityName, String selectFields, QFilter[] filters, String orderBys, int top) {
        return QueryServiceHelper.queryDataSet(algoName, entityName, selectFields, filters, orderBys, top);
    }

    public static List<Object> queryPrimaryKeys(String entityName, QFilter[] filters, String orderBys, int top) {
        return QueryServiceHelper.queryPrimaryKeys(entityName, filters, orderBys, top);
    }

    public static List<Object> queryPrimaryKeys(String algoName, String entityName, QFilter[] filters, String orderBys, int top) {
        return QueryServiceHelper.queryPrimaryKeys(algoName, entityName, filters, orderBys, top);
    }

    public static List<Object> queryPrimaryKeys(String algoName, IDataEntityType entityType, QFilter[] filters, String orderBys, int top) {
        // Takes the entity name from entityType before delegating, so a null entityType throws
        // NullPointerException here rather than in the delegate.
        return QueryServiceHelper.queryPrimaryKeys(algoName, entityType.getName(), filters, orderBys, top);
    }

    public static boolean exists(String entityName, Object pkId) {
        return QueryServiceHelper.exists(entityName, pkId);
    }

    public static boolean exists(String entityName, QFilter[] qFilters) {
        return QueryServiceHelper.exists(entityName, qFilters);
    }

    public static List<BillNoDto> getAllBillNo(String entityName, int top) {
        return QueryServiceHelper.getAllBillNo(entityName, top);
    }
}
