/*
 * Declares one database-access contract, so callers can query, update, run batches, check tables
 * and bulk-insert without depending on a specific engine or storage. Every data call takes an
 * explicit DBRoute and a dbcluster string, and implementations choose the connection from them.
 * isAvailable tells callers whether this kind of database can be used in the current environment
 * at all.
 */
package kd.fi.v2.fah.drivers.common;

import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.db.DBRoute;
import kd.bos.db.QueryMeta;
import kd.bos.db.ResultSetHandler;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.sqlbuilder.IInsertSqlBuilder;

/**
 * @Description: 公共查询接口，将底层查询调度接口统一化，以兼容不同的引擎/存储
 */
public interface ICustomDBImpl {

    /**
     * 公共查询接口
     *
     * @param dbRoute DB路由
     * @param sql
     * @param params
     * @param resultSetHandler
     * @param dbcluster
     * @param <T>
     */
    <T> T query(final DBRoute dbRoute, final String sql, final Object[] params, final ResultSetHandler<T> resultSetHandler
            , final String dbcluster);

    /**
     * 查询返回DataSet
     *
     * @param sql
     * @param dbRoute   DB路由
     * @param name
     * @param params
     * @param queryMeta
     * @param dbcluster
     */
    DataSet queryDataSet(final String sql, final DBRoute dbRoute, final String name, final Object[] params
            , final QueryMeta queryMeta, final String dbcluster);

    /**
     * 公共更新接口，返回更新行数
     *
     * @param dbRoute DB路由
     * @param sql
     * @param params
     * @param dbcluster
     */
    int update(final DBRoute dbRoute, final String sql, final Object[] params, final String dbcluster);

    /**
     * 公共执行接口
     *
     * @param dbRoute DB路由
     * @param sql
     * @param params
     * @param dbcluster
     */
    boolean execute(final DBRoute dbRoute, final String sql, final Object[] params, final String dbcluster);


    /**
     * 公共批量执行接口，返回每次更新的记录数。
     *
     * @param dbRoute
     * @param sql
     * @param paramsList
     * @param dbcluster
     */
    int[] executeBatch(final DBRoute dbRoute, final String sql, final List<Object[]> paramsList, final String dbcluster);


    /**
     * 查询指定库中是否存在数据表
     * @param dbRoute
     * @param tableName
     * @param databaseName
     */
    boolean existTable(DBRoute dbRoute, String tableName, String databaseName);

    /**
     * 批量插入数据
     * @param dbRoute
     * @param insertSqlBuilder
     */
    int[] batchInsert(@NotNull final DBRoute dbRoute, final IInsertSqlBuilder insertSqlBuilder, boolean needRollback, final String dbcluster);

    /**
     * Returns the route-key pattern this implementation reports; its format is left to each
     * implementation.
     */
    String getRouteKeyPattern();

    /**
     * 本类型库在当前环境中是否可用？
     */
    boolean isAvailable();

    /**
     * Resolves the database name for a route. existTable takes such a name as a separate argument
     * beside its route.
     */
    String getDatabaseName(DBRoute dbRoute);
}
