/*
 * Runs SQL statements loaded from resource files, or given as statement collections, through one
 * shared statement executor and counts how many succeed. Also runs delete scripts whose %s marker
 * is replaced by a list of parameter placeholders.
 */
package kd.fi.v2.fah.tools.file;

import java.util.Collection;
import java.util.function.Function;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.sqlbuilder.qfilters.FahQFilterBuilder;

public class FahSQLFileHelper {

    /**
     * A single executor instance is taken once, when the class is initialised.
     */
    static final FahSQLStatementExecutor sqlStatementExecutor = FahSQLStatementExecutor.getInstance();

    /**
     * 从测试资源文件读取sql脚本并执行
     */
    public static int execute_SQLFromTestResourceFile(final DBRoute dbRoute, final String fileName,
                                                      final Function<String, PairTuple<String, Object[]>> sqlConvertor, final boolean skipError) {
        // Failures while loading or executing are printed and rethrown wrapped, so callers see one
        // RuntimeException type.
        try {
            FahExecuteSQLStatementCollection sql = FahSQLFileReader.loadSQLFromTestResourceFile(fileName);
            return execute_sql(dbRoute, sql, sqlConvertor, skipError);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    public static int execute_SQLFromTestResourceFile(final DBRoute dbRoute, final String fileName) {
        return execute_SQLFromTestResourceFile(dbRoute, fileName, null, Boolean.FALSE);
    }

    public static int execute_SQLFromTestResourceFile(final String fileName) {
        // Uses the FAHCommonConstant.FAH route, no convertor, and skipError false.
        return execute_SQLFromTestResourceFile(FAHCommonConstant.FAH, fileName, null, Boolean.FALSE);
    }

    /**
     * 按库依次执行SQL语句集中的SQL, 返回执行成功的语句数
     *
     * @param sqlConvertor SQL转换器, 传给SQL执行器
     */
    public static int execute_sql(final DBRoute dbRoute, final FahExecuteSQLStatementCollection sqlCollection,
                                  final Function<String, PairTuple<String, Object[]>> sqlConvertor, final boolean skipError) {


        // Emptiness is judged from the source list, but the loop walks the per-database index, so
        // statements run only through an index built by rebuild_index. The given dbRoute is used
        // for every statement, whatever database group it belongs to.
        if (sqlCollection == null || sqlCollection.isEmpty()) {
            return 0;
        }
        int successCnt = 0;
        for (FahSingleDBSqlCollection singleDBSqlCollection : sqlCollection) {
            if (singleDBSqlCollection == null || singleDBSqlCollection.isEmpty()) {
                continue;
            }
            for (FahSqlStatement sqlSegment : singleDBSqlCollection) {
                // Only a true result counts, so statements the executor reports as failed lower
                // the returned count.
                if (sqlStatementExecutor.execute_SqlStatement(dbRoute, sqlSegment, sqlConvertor, skipError)) {
                    successCnt++;
                }
            }
        }

        return successCnt;
    }

    public static int execute_sql(final DBRoute dbRoute, final FahExecuteSQLStatementCollection sqlCollection, final boolean skipError) {
        return execute_sql(dbRoute, sqlCollection, null, skipError);
    }

    public static boolean Clean_Data(final String[] processSQLs, final String sqlParamStr, final Object[] sqlParams) {
        // A null or empty script array returns false without touching the database.
        if (processSQLs == null || processSQLs.length == 0) {
            return Boolean.FALSE;
        }

        final boolean needConvertSql = (sqlParamStr != null && sqlParamStr.trim().length() > 0);

        for (String delete_sql : processSQLs) {
            // For example, "delete from t where fid in (%s)" gets the placeholder string built
            // from the parameters; with no placeholder string the SQL runs unformatted.
            delete_sql = needConvertSql ? String.format(delete_sql, sqlParamStr) : delete_sql;
            // Every script runs on the FAHCommonConstant.FAH route with the same parameters. Any
            // execution failure propagates, so reaching true means all scripts ran.
            DB.execute(FAHCommonConstant.FAH, delete_sql, sqlParams);
        }
        return Boolean.TRUE;
    }

    /**
     * 使用指定的删除脚本sql对指定的数据进行清理
     *
     * @param processSQLs  sql数组 (删除指定的数据)
     * @param sqlParams sql参数
     */
    public static boolean Clean_Data(final String[] processSQLs, final Collection sqlParams) {
        String sqlParamStr;
        Object[] sqlParam;
        // Without parameters, no placeholder string and null arguments are passed, so the scripts
        // run as written.
        if (sqlParams == null || sqlParams.isEmpty()) {
            sqlParamStr = null;
            sqlParam = null;
        } else {
            // The placeholder count equals the collection size, and the values follow the
            // collection's iteration order.
            sqlParamStr = FahQFilterBuilder.buildSQLParamHolder(sqlParams.size());
            sqlParam = sqlParams.toArray();
        }
        return Clean_Data(processSQLs, sqlParamStr, sqlParam);
    }
}
