/*
 * Runs SQL statements parsed by FahSQLFileReader against databases through FahDB. Calls fan out
 * from a whole resource file, to a collection grouped by route, to each per-route collection, and
 * finally to execute_SqlStatement. That method fills in template placeholders, picks the route,
 * applies an optional converter, and hands off to _execute_sql_statement for transaction and error
 * handling. Collection-level methods return a map from route key to the number of statements that
 * reported success. One shared instance is exposed through getInstance; it holds no state besides
 * its logger.
 */
package kd.fi.v2.fah.tools.file;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.utils.StringUtils;

public class FahSQLStatementExecutor {

    private static final Log logger = LogFactory.getLog(FahSQLStatementExecutor.class);

    private static final FahSQLStatementExecutor instance = new FahSQLStatementExecutor();

    public static FahSQLStatementExecutor getInstance() {
        return instance;
    }

    private FahSQLStatementExecutor() {
    }

    ////// Initiator ///////////

    public static String buildVLASQLScriptPath(@NotNull DatabaseTypeEnum databaseType, String fileNamePrefix) {
        if (databaseType == null || StringUtils.isBlank(fileNamePrefix)) {
            throw new IllegalArgumentException("DatabaseTypeEnum or fileName is null");
        }
        return String.format("vla/%s/%s_%s.sql", databaseType.getDbTypeCode(), fileNamePrefix, databaseType.name());
    }

    /////// file executor ////////////////

    protected Map<String, Integer> _execute_SQLFile_From_Resource(DBRoute dbRoute, @NotNull DatabaseTypeEnum databaseType, String fileName,
                                                                  Map<String, String> replaceKeyLookupMap, Boolean requiredNewTx, boolean skipError) throws IOException {

        // A missing resource has already thrown inside the reader; a file that parses to no
        // statements throws here.
        String scriptFilePath = buildVLASQLScriptPath(databaseType, fileName);
        FahExecuteSQLStatementCollection ddlScripts = FahSQLFileReader.loadSQLFromResourceFile(scriptFilePath);
        if (ddlScripts == null || ddlScripts.isEmpty()) {
            throw new IllegalArgumentException(String.format("Database[%s] SQL File [%s] not found!", databaseType, scriptFilePath));
        }

        Map<String, Integer> executeResult;
        if (databaseType.isNeedSqlDialect()) {
            executeResult = execute_sql_collection(dbRoute, ddlScripts, replaceKeyLookupMap, sql -> {
                return new PairTuple<>("/*dialect*/ \n" + sql, null);
            }, requiredNewTx, skipError);
        } else {
            executeResult = execute_sql_collection(dbRoute, ddlScripts, replaceKeyLookupMap, null, requiredNewTx, skipError);
        }
        logger.info(String.format("Database [%s] SQL File [%s] execute result: %s", databaseType, scriptFilePath, executeResult));
        return executeResult;
    }

    /**
     * Runs a plain script file with a new transaction per statement, and rethrows the first
     * failure.
     */
    public Map<String, Integer> execute_SQLFile_From_Resource(DBRoute dbRoute, @NotNull DatabaseTypeEnum databaseType, String fileName) throws IOException {
        return _execute_SQLFile_From_Resource(dbRoute, databaseType, fileName, null
                , Boolean.TRUE, Boolean.FALSE);
    }

    /**
     * Like the plain file runner, but with template values and a caller-chosen error policy; each
     * statement still opens its own new transaction.
     */
    public Map<String, Integer> execute_template_sql_From_Resource(DBRoute dbRoute, @NotNull DatabaseTypeEnum databaseType, String fileName
            , Map<String, String> replaceKeyLookupMap, boolean skipError) throws IOException {
        return _execute_SQLFile_From_Resource(dbRoute, databaseType, fileName, replaceKeyLookupMap
                , Boolean.TRUE, skipError);
    }

    public Map<String, Integer> execute_template_sql_From_Resource(DBRoute dbRoute, @NotNull DatabaseTypeEnum databaseType, String fileName, Map<String, String> replaceKeyLookupMap) throws IOException {
        return execute_template_sql_From_Resource(dbRoute, databaseType, fileName, replaceKeyLookupMap, Boolean.FALSE.booleanValue());
    }

    ////////// sql collection executor //////////////

    public Map<String, Integer> execute_sql_collection(DBRoute dbRoute, FahExecuteSQLStatementCollection sqlStatementCollection,
                                                       Map<String, String> replaceKeyLookupMap, Function<String, PairTuple<String, Object[]>> sqlConvertor
            , Boolean requiredNewTx, boolean skipError) {
        // Each group's count of successful statements is stored under its route key. Empty groups
        // are left out of the map entirely rather than mapped to 0.
        if (sqlStatementCollection == null || sqlStatementCollection.isEmpty()) {
            return Collections.emptyMap();
        } else {
            Map<String, Integer> result = new HashMap<>(sqlStatementCollection.getDBCnt());
            for (FahSingleDBSqlCollection singleDBSqlCollection : sqlStatementCollection) {
                if (singleDBSqlCollection == null || singleDBSqlCollection.isEmpty()) {
                    continue;
                }
                int cnt = execute_single_db_sql_collection(dbRoute, singleDBSqlCollection, replaceKeyLookupMap
                        , sqlConvertor, requiredNewTx, skipError);
                result.put(singleDBSqlCollection.getDbRouteKey(), cnt);
            }
            return result;
        }
    }

    /**
     * Defaults: no template values, no converter, a new transaction per statement, and failures
     * rethrown.
     */
    public Map<String, Integer> execute_sql_collection(DBRoute dbRoute, FahExecuteSQLStatementCollection sqlStatementCollection) {
        return execute_sql_collection(dbRoute, sqlStatementCollection, null, null, Boolean.TRUE, Boolean.FALSE.booleanValue());
    }

    ///////// single SQL statement collection ///////////////

    public int execute_single_db_sql_collection(DBRoute dbRoute, FahSingleDBSqlCollection singleDBSqlCollection
            , Map<String, String> replaceKeyLookupMap, Function<String, PairTuple<String, Object[]>> sqlConvertor, Boolean requiredNewTx, boolean skipError) {
        if (singleDBSqlCollection == null || singleDBSqlCollection.isEmpty()) {
            return 0;
        } else {
            int count = 0;
            // Counts statements whose execution returned true. With skipError false, the first
            // failure throws out of this loop and the rest of the group is not run.
            for (FahSqlStatement sqlStatement : singleDBSqlCollection) {
                if (execute_SqlStatement(dbRoute, sqlStatement, replaceKeyLookupMap, sqlConvertor, requiredNewTx, skipError)) {
                    count++;
                }
            }
            return count;
        }
    }

    ////// template executor //////////////

    public Map<String, Integer> execute_template_sql(FahExecuteSQLStatementCollection sqlStatementCollection, Map<String, String> replaceKeyLookupMap, Boolean requiredNewTx, boolean skipError) {
        if (sqlStatementCollection == null || sqlStatementCollection.isEmpty()) {
            return Collections.emptyMap();
        } else {
            Map<String, Integer> result = new HashMap<>(sqlStatementCollection.getDBCnt());
            for (FahSingleDBSqlCollection singleDBSqlCollection : sqlStatementCollection) {
                if (singleDBSqlCollection == null || singleDBSqlCollection.isEmpty()) {
                    continue;
                }
                int cnt = execute_single_db_template_sql(singleDBSqlCollection, replaceKeyLookupMap, requiredNewTx, skipError);
                result.put(singleDBSqlCollection.getDbRouteKey(), cnt);
            }
            return result;
        }
    }

    public int execute_single_db_template_sql(FahSingleDBSqlCollection singleDBSqlCollection, Map<String, String> replaceKeyLookupMap, Boolean requiredNewTx, boolean skipError) {
        if (singleDBSqlCollection == null || singleDBSqlCollection.isEmpty()) {
            return 0;
        } else {
            int count = 0;
            for (FahSqlStatement sqlStatement : singleDBSqlCollection) {
                // A null route makes execute_SqlStatement use the statement's own route, and it
                // skips statements that have none.
                if (execute_SqlStatement(null, sqlStatement, replaceKeyLookupMap, null, requiredNewTx, skipError)) {
                    count++;
                }
            }
            return count;
        }
    }

    //////// single SQL statement ///////////////

    public boolean execute_SqlStatement(DBRoute dbRoute, FahSqlStatement statement, Map<String, String> replaceKeyLookupMap,
                                        Function<String, PairTuple<String, Object[]>> sqlConvertor, Boolean requiredNewTx, boolean skipError) {
        // Returns false without running anything when there is no statement, or when neither the
        // argument nor the statement supplies a route.
        if (statement == null || (StringUtils.isBlank(statement.getDbRoute()) && dbRoute == null)) {
            return Boolean.FALSE;
        }
        String executeSql;
        Object[] executeParams;
        executeSql = statement.getSql();
        // Substitution runs only for template statements with a non-empty map. Each ${key} is
        // replaced wherever it appears, and a key absent from the map leaves its placeholder in
        // the SQL. Example: with the map {tbl=t_a}, "select * from ${tbl}" becomes "select * from
        // t_a".
        if (statement.isTemplateSQL() && replaceKeyLookupMap != null && !replaceKeyLookupMap.isEmpty()) {
            String replaceValue;
            for (String key : statement.getTemplateKeyPlaceHolder()) {
                if ((replaceValue = replaceKeyLookupMap.get(key)) == null) {
                    continue;
                }
                executeSql = executeSql.replace("${" + key + "}", replaceValue);
            }
        }
        // An explicit route always takes precedence over the statement's own route.
        DBRoute executeDBRoute = dbRoute != null ? dbRoute : DBRoute.of(statement.getDbRoute());
        // Substitution touches only the SQL text, so a statement route that still contains ${ is
        // rejected when no explicit route replaces it.
        if (dbRoute == null && StringUtils.isNotEmpty(statement.getDbRoute()) && statement.getDbRoute().contains("${")) {
            throw new IllegalArgumentException("The dbRoute is not set, but the template contains the placeholder, please set the dbRoute in the template.");
        }
        // The converter may rewrite the SQL and supply bound parameters. Returning null skips the
        // statement, which then counts as not executed.
        if (sqlConvertor != null) {
            PairTuple<String, Object[]> sqlTuple = sqlConvertor.apply(executeSql);
            if (sqlTuple == null) {
                return Boolean.FALSE;
            }
            executeSql = sqlTuple.getKey();
            executeParams = sqlTuple.getValue();
        } else {
            executeParams = null;
        }

        return _execute_sql_statement(executeDBRoute, executeSql, executeParams, requiredNewTx, skipError);
    }

    public boolean execute_template_SqlStatement(FahSqlStatement statement, Map<String, String> replaceKeyLookupMap, Boolean requiredNewTx, boolean skipError) {
        return execute_SqlStatement(null, statement, replaceKeyLookupMap, null, requiredNewTx, skipError);
    }

    protected boolean _execute_sql_statement(DBRoute executeDBRoute, String executeSql, Object[] executeParams, Boolean requiredNewTx, boolean skipError) {
        // requiredNewTx selects the transaction mode: null uses TX.notSupported, true uses
        // TX.requiresNew, and false uses TX.required. The handle is closed when this block exits,
        // whatever the outcome.
        try (TXHandle txHandle = requiredNewTx == null ? TX.notSupported() : requiredNewTx ? TX.requiresNew() : TX.required()) {
            try {
                return FahDB.execute(executeDBRoute, executeSql, executeParams);
            } catch (Exception ex) {
                // Rollback is marked only when a transaction mode was requested. The error is
                // always logged, then rethrown unless skipError is set; in that case the statement
                // counts as failed.
                if (requiredNewTx != null) {
                    txHandle.markRollback();
                }
                logger.error(ex.getLocalizedMessage(), ex);
                if (!skipError) {
                    throw ex;
                }
                return Boolean.FALSE;
            }
        }
    }

    public boolean execute_SqlStatement(DBRoute dbRoute, FahSqlStatement statement, Function<String, PairTuple<String, Object[]>> sqlConvertor, boolean skipError) {
        // Uses a new transaction per statement and no template values.
        return execute_SqlStatement(dbRoute, statement, null, sqlConvertor, Boolean.TRUE, skipError);
    }

    public boolean execute_SqlStatement(FahSqlStatement statement, Boolean requiredNewTx, boolean skipError) {
        // Uses the statement's own route, with no template values and no converter.
        return execute_SqlStatement(null, statement, null, null, requiredNewTx, skipError);
    }

    public boolean execute_SqlStatement(FahSqlStatement statement, Function<String, PairTuple<String, Object[]>> sqlConvertor, Boolean requiredNewTx, boolean skipError) {
        return execute_SqlStatement(null, statement, null, sqlConvertor, requiredNewTx, skipError);
    }

    ///////////Default Method/////////////////////

    public boolean execute_SqlStatement(FahSqlStatement statement, Function<String, PairTuple<String, Object[]>> sqlConvertor) {
        // Defaults: the statement's own route, a new transaction, and failures rethrown.
        return execute_SqlStatement(null, statement, null, sqlConvertor, Boolean.TRUE, Boolean.FALSE.booleanValue());
    }

    public boolean execute_SqlStatement(FahSqlStatement statement) {
        return execute_SqlStatement(null, statement, null, null, Boolean.TRUE, Boolean.FALSE.booleanValue());
    }

}
