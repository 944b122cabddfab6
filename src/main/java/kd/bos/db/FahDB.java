/*
 * Routes database work either to a registered ICustomDBImpl or to the platform DB class, and wraps
 * work in TX transactions. Most entry points first turn a null route or blank SQL into a neutral
 * result (null, 0, false or an empty array). They then ask getCustomDBImpl for an implementation
 * matching the route key, and fall through to DB only when none matches. The registry and the
 * enable flag are static and shared by all threads. All do_tx_* and execute_tx* helpers funnel
 * into one do_tx_func, which opens, rolls back and closes the transaction.
 */
package kd.bos.db;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import kd.bos.algo.DataSet;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.drivers.common.ICustomDBImpl;
import kd.fi.v2.fah.drivers.doris.DorisJDBCDBImpl;
import kd.fi.v2.fah.exception.FahNotSupportedException;
import kd.fi.v2.fah.junit.interceptors.FahJUnitTestInterceptorManager;
import kd.fi.v2.fah.sqlbuilder.IInsertSqlBuilder;
import kd.fi.v2.fah.utils.ArrayUtils;
import kd.fi.v2.fah.utils.StringUtils;
import kd.sdk.annotation.ScriptDeprecated;
import kd.sdk.annotation.SdkInternal;

/**
 * 数据库访问统一类，推荐通过本类访问数据库，会自动处理路由相关信息
 *
 */
public class FahDB {

	private static final Log logger = LogFactory.getLog(FahDB.class);
	
	/**
	 * Keys are route-key patterns lowercased with Locale.ROOT. Registering the same pattern again,
	 * in any letter case, replaces the earlier implementation.
	 */
	private static final Map<String, ICustomDBImpl> customDBImplRegistry = new ConcurrentHashMap<>(4);

	/**
	 * Volatile, so a change made through setEnableCustomDBImpl on one thread is seen by routing on
	 * others. While it is false, getCustomDBImpl returns null and every call goes to DB.
	 */
	private static volatile boolean enableCustomDBImpl = Boolean.TRUE;

	private static final String DIALECT_HINT_STR = "/*dialect*/ \n";

	static {
		// Runs once at class initialization, so this implementation is in the registry before any
		// routing call; whether it is used still depends on its isAvailable() at call time.
		registerCustomDBImpl(DorisJDBCDBImpl.getInstance());
	}

	/**
	 * A null implementation or a null pattern is ignored without error. Lowercasing here pairs
	 * with lowercasing the route key in getCustomDBImpl, so matching ignores case.
	 */
	public static void registerCustomDBImpl(ICustomDBImpl impl) {
		if (impl != null && impl.getRouteKeyPattern() != null) {
			customDBImplRegistry.put(impl.getRouteKeyPattern().toLowerCase(Locale.ROOT), impl);
			logger.info("Registered custom DB impl: pattern={}, class={}",
					impl.getRouteKeyPattern(), impl.getClass().getSimpleName());
		}
	}

	/**
	 * 设置是否启用 CustomDBImpl
	 * @param enable
	 */
	public static void setEnableCustomDBImpl(boolean enable) {
		enableCustomDBImpl = enable;
	}

	/**
	 * 是否启用 CustomDBImpl
	 * @return
	 */
	public static boolean isEnableCustomDBImpl() {
		return enableCustomDBImpl;
	}

	/**
	 * 根据 DBRoute 获取匹配的自定义 DB 实现。
	 * 路由键包含注册的模式且该实现可用时返回该实现，否则返回 null。
	 */
	public static ICustomDBImpl getCustomDBImpl(DBRoute dbRoute) {
		if (!enableCustomDBImpl) {
			return null;
		}
		if (dbRoute == null) {
			return null;
		}
		String routeKey = dbRoute.getRouteKey();
		if (routeKey == null) {
			return null;
		}
		routeKey = routeKey.toLowerCase(Locale.ROOT);
		// Matching is a substring test: route key "Fi_Report" becomes "fi_report" and matches a
		// pattern registered as "report". An unavailable implementation is skipped and the next
		// entry is tried. ConcurrentHashMap iteration order is unspecified, so when several
		// patterns match, the winner is not fixed.
		for (Map.Entry<String, ICustomDBImpl> entry : customDBImplRegistry.entrySet()) {
			if (routeKey.contains(entry.getKey()) && entry.getValue().isAvailable()) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * Always answers false, whatever route is given.
	 */
	@Deprecated
	public static boolean useCKDBImpl(DBRoute dbRoute) {
		return false;
	}

	/**
	 * 查询数据库，调用用户提供的ResultSetHandler对象对查询结果集进行处理。
	 * 
	 * @param sql sql语句
	 */
	public static <T> T query(DBRoute dbRoute, final String sql, ResultSetHandler<T> rh) {
		return query(dbRoute, sql, null, rh);
	}

	/**
	 * 查询数据库，调用用户提供的ResultSetHandler对象对查询结果集进行处理。
	 * 
	 * @param sql sql语句
	 * @param params 查询参数
	 */
	public static <T> T query(DBRoute dbRoute, final String sql, final Object[] params, ResultSetHandler<T> rh) {
		if(dbRoute == null || StringUtils.isBlank(sql) || rh == null){
			return null;
		}
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			return customDB.query(dbRoute, sql, params, rh, null);
		}
		return DB.query(dbRoute, sql, params, rh);
	}

	
	/**
	 * 查询数据库，将结果集转换为DataSet
	 * 
	 * @param algoKey
	 * @param dbRoute
	 * @param sql
	 * @return
	 */
	public static DataSet queryDataSet(String algoKey, DBRoute dbRoute, String sql) {
		return queryDataSet(algoKey, dbRoute, sql, null,null);
	}

	
	/**
	 * 查询数据库，将结果集转换为DataSet
	 * 
	 * @param algoKey
	 * @param dbRoute
	 * @param sql 查询的SQL语句
	 * @return
	 */
	public static DataSet queryDataSet(String algoKey, DBRoute dbRoute, SqlBuilder sql) {

		// This overload never looks up a custom implementation and always goes to DB.
		return DB.queryDataSet(algoKey, dbRoute, sql);
	}
	
	/**
	 * 查询数据库，将结果集转换为DataSet
	 * 
	 * @param algoKey
	 * @param dbRoute
	 * @param sql 查询的SQL语句
	 * @param params
	 * @return
	 */
	public static DataSet queryDataSet(String algoKey, DBRoute dbRoute, String sql, Object[] params) {
		return queryDataSet(algoKey, dbRoute, sql, params,null);
	}
	
	public static DataSet queryDummyDataSet(String algoKey, DBRoute dbRoute, String sql, Object[] params) {
		if(dbRoute == null || StringUtils.isBlank(sql)){
			return null;
		}
		// 在select关键字后插入top 1
		String upperSql = sql.toUpperCase(Locale.ROOT);
		StringBuilder querySql = new StringBuilder();
		// Example: for "select a from t", insertIndex is 6. The text keeps "select", appends " TOP
		// 1 ", and substring(7) resumes at "a from t", giving "select TOP 1 a from t". The one
		// character right after SELECT is dropped, so exactly one separator is expected there.
		int insertIndex = upperSql.indexOf("SELECT") + "SELECT".length();
		querySql.append(sql.substring(0, insertIndex));
		querySql.append(" TOP ").append("1 ");
		querySql.append(sql.substring(insertIndex+1));
		// Unlike queryDataSet, this calls DB directly with a null query meta and never consults a
		// custom implementation.
		return DB.queryDataSet(algoKey, dbRoute, querySql.toString(), params,null);
	}

	/**
	 * 查询数据库，将结果集转换为DataSet
	 * 
	 * @param algoKey
	 * @param dbRoute
	 * @param sql 查询的SQL语句
	 * @param params
	 * @param queryMeta
	 * @return
	 */
	public static DataSet queryDataSet(String algoKey, DBRoute dbRoute, String sql, Object[] params, QueryMeta queryMeta) {
		if(dbRoute == null || StringUtils.isBlank(sql)){
			return null;
		}
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			return customDB.queryDataSet(algoKey, dbRoute, sql, params, queryMeta, null);
		}
		// A missing QueryMeta selects the DB overload without it, rather than passing null
		// through.
		if (queryMeta == null) {
			return DB.queryDataSet(algoKey, dbRoute, sql, params);
		}
		return DB.queryDataSet(algoKey, dbRoute, sql, params, queryMeta);
	}

	/**
	 * 更新数据库中数据。
	 * 
	 * @param sql 更新数据库的SQL语句.
	 * @return 更新后的记录数
	 */
	public static int update(final DBRoute dbRoute, final String sql) {
		if(dbRoute == null || StringUtils.isBlank(sql)){
			return 0;
		}
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			return customDB.update(dbRoute, sql, null, null);
		}
		return DB.update(dbRoute, sql);
	}

	/**
	 * 更新数据库中数据。
	 * 
	 * @param sql 更新数据库的SQL语句
	 * @param params 查询参数.
	 * @return 更新后的记录数
	 */
	public static int update(final DBRoute dbRoute, final String sql, final Object[] params) {
		if(dbRoute == null || StringUtils.isBlank(sql)){
			return 0;
		}
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			return customDB.update(dbRoute, sql, params, null);
		}
		return DB.update(dbRoute, sql, params);
	}

	/**
	 * 默认配置在事务中执行函数
	 * 
	 * @param requiredNew 是否是new事务
	 * @param supplier 执行函数
	 * @param finalFunc finally 调用函数,参数为Exception
	 * @return 执行函数返回值
	 */
	public static <T> T do_tx_func(boolean requiredNew, Function<TXHandle, T> supplier,
			BiConsumer<TXHandle, Exception> finalFunc) {
		// A null supplier returns null without opening a transaction.
		if (supplier == null) {
			return null;
		}
		Exception exceptionBuf = null;
		// A true requiredNew uses TX.requiresNew(), otherwise TX.required(). Try-with-resources
		// closes the handle on success and failure, after the inner finally has run, so finalFunc
		// still gets an open handle.
		try (TXHandle tx = requiredNew ? TX.requiresNew() : TX.required()) {
			try {
				return supplier.apply(tx);
			} catch (Exception ex) {
				// The handle is flagged for rollback before it is closed. The same exception is
				// then logged and rethrown unchanged.
				tx.markRollback();
				exceptionBuf = ex;
				logger.error(ex.getLocalizedMessage(), ex);
				throw ex;
			} finally {
				// Runs on both success and failure: exceptionBuf is null on success and holds the
				// caught exception otherwise. If finalFunc itself throws, that exception replaces
				// the original one.
				if (finalFunc != null) {
					finalFunc.accept(tx, exceptionBuf);
				}
			}
		}

	}

	/**
	 * 默认配置在事务中执行函数
	 * 
	 * @param supplier 执行函数
	 * @param finalizer finally 调用函数
	 * @return 执行函数返回值
	 * @see #do_tx_func(boolean, Function, BiConsumer)
	 */
	public static <T> T do_tx_func(Function<TXHandle, T> supplier, BiConsumer<TXHandle, Exception> finalizer) {
		return do_tx_func(FALSE, tx -> supplier.apply(tx), finalizer);
	}

	/**
	 * 默认配置在事务中执行函数
	 * 
	 * @param supplier 执行函数
	 * @return 执行函数返回值
	 * @see #do_tx_func(boolean, Function, BiConsumer)
	 */
	public static <T> T do_tx_func(Function<TXHandle, T> supplier) {
		return do_tx_func(FALSE, tx -> supplier.apply(tx), null);
	}

	/**
	 * New事务中执行函数
	 * 
	 * @param supplier 执行函数
	 * @param finalizer finally 调用函数
	 * @return 执行函数返回值
	 * @see #do_tx_func(boolean, Function, BiConsumer)
	 */
	public static <T> T do_new_tx_func(Function<TXHandle, T> supplier, BiConsumer<TXHandle, Exception> finalizer) {
		return do_tx_func(TRUE, (tx) -> supplier.apply(tx), finalizer);
	}

	/**
	 * New事务中执行函数
	 * 
	 * @param supplier 执行函数
	 * @return 执行函数返回值
	 * @see #do_tx_func(boolean, Function, BiConsumer)
	 */
	public static <T> T do_new_tx_func(Function<TXHandle, T> supplier) {
		return do_tx_func(TRUE, (tx) -> supplier.apply(tx), null);
	}

	/**
	 * 默认配置在事务中执行消费
	 * 
	 * @param requiredNew 是否是new事务
	 * @param consumer 执行消费函数
	 * @param finalizer finally 调用函数. 参数为Exception,表示异常原因
	 */
	public static void do_tx_consume(boolean requiredNew, Consumer<TXHandle> consumer,
			BiConsumer<TXHandle, Exception> finalizer) {
		// The consumer is wrapped as a function returning TRUE, so the void variants reuse
		// do_tx_func's rollback, logging and finalizer handling; the TRUE is discarded.
		do_tx_func(requiredNew, tx -> {
			consumer.accept(tx);
			return Boolean.TRUE;
		}, finalizer);
	}

	/**
	 * 默认配置在事务中执行消费
	 * 
	 * @param consumer 执行消费函数
	 * @param finalizer finally 调用函数. 参数为Exception,表示异常原因
	 * @see #do_tx_consume(boolean, Consumer, BiConsumer)
	 */
	public static void do_tx_consume(Consumer<TXHandle> consumer, BiConsumer<TXHandle, Exception> finalizer) {
		do_tx_consume(FALSE, consumer, finalizer);
	}

	/**
	 * 默认配置, 在事务中执行消费
	 * 
	 * @param consumer 执行消费函数
	 * @see #do_tx_consume(boolean, Consumer, BiConsumer)
	 */
	public static void do_tx_consume(Consumer<TXHandle> consumer) {
		do_tx_consume(FALSE, consumer, null);
	}

	/**
	 * New事务中执行消费
	 * 
	 * @param supplier 执行消费函数
	 * @param finalizer finally 调用函数. 参数为Exception,表示异常原因
	 * @see #do_tx_consume(boolean, Consumer, BiConsumer)
	 */
	public static void do_new_tx_consume(Consumer<TXHandle> supplier, BiConsumer<TXHandle, Exception> finalizer) {
		do_tx_consume(TRUE, supplier, finalizer);
	}

	/**
	 * New事务中执行消费
	 * 
	 * @param supplier 执行消费函数
	 * @see #do_tx_consume(boolean, Consumer, BiConsumer)
	 */
	public static void do_new_tx_consume(Consumer<TXHandle> supplier) {
		do_tx_consume(TRUE, supplier, null);
	}

	
	/**
	 * 更新数据库中数据。
	 * 
	 * @param sb 更新数据库的sql,参数转换成SqlBuilder
	 * @return 更新后的记录数
	 */
	public static int update(final DBRoute dbRoute, final SqlBuilder sb) {
		if(dbRoute == null || sb == null){
			return 0;
		}
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			// A SqlBuilder cannot be routed to a custom implementation, so a matching route fails
			// with FahNotSupportedException instead of falling back to DB.
			throw new FahNotSupportedException("Custom DB Impl does not support update by SqlBuilder!");
		}
		return DB.update(dbRoute, sb);
	}

	/**
	 * 执行SQL语句
	 *
	 * @param sql 执行SQL语句
	 * @param sqlParams 执行参数
	 * @return 是否执行成功
	 */
	public static boolean executeDialectStatement(final DBRoute dbRoute, String sql, Object [] sqlParams) {
		// Only a null SQL is rejected here; a blank SQL is not checked before the prefix is added.
		if(dbRoute == null || sql == null){
			return false;
		}
		try {
			if(!sql.contains(DIALECT_HINT_STR))
			{
				sql = DIALECT_HINT_STR + sql;
			}
			if (logger.isInfoEnabled()) {
				logger.info("ExecuteStatement: Sql=" + sql);
			}

			ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
			if (customDB != null) {
				return customDB.execute(dbRoute, sql, sqlParams, null);
			}

			// Both branches go through execute, which repeats the custom lookup and applies the
			// test interceptor. Its result is ignored, and TRUE is reported.
			if (sqlParams == null) {
				FahDB.execute(dbRoute, sql);
			} else {
				FahDB.execute(dbRoute, sql, sqlParams);
			}
			return TRUE;
		} catch (Exception ex) {
			// Any failure, including one from a custom implementation, is wrapped in
			// KDBizException. Its message carries the route key, the SQL with the hint, and the
			// parameters flattened by Arrays.deepToString.
			logger.error(ex.getLocalizedMessage(), ex);
			throw new KDBizException(ex, new ErrorCode("",
					String.format("Error on DB(%s) Execute SQL:%s, \nSQL_Param=%s",
							dbRoute.getRouteKey(),sql, (sqlParams != null) ? Arrays.deepToString(sqlParams) : null)));
		}
	}
	public static boolean executeDialectStatement(final DBRoute dbRoute, String sql) {
		return executeDialectStatement(dbRoute,sql,null);
	}
	
	/**
	 * 执行无Resultset语句，例如 DDL.
	 * 
	 * @param dbRoute
	 * @param sql Sql语句
	 * @return boolean EXECUTE RESULT
	 */
	public static boolean execute(final DBRoute dbRoute, final String sql) {
		return execute(dbRoute, sql,null);
	}
	
	/**
	 * 执行无Resultset语句，例如 DDL.
	 * 
	 * @param dbRoute
	 * @param sql Sql语句
	 * @param params 查询参数.
	 * @return boolean EXECUTE RESULT
	 */
	public static boolean execute(final DBRoute dbRoute, final String sql, final Object[] params) {
		if(dbRoute == null || StringUtils.isBlank(sql)){
			return false;
		}
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			return customDB.execute(dbRoute, sql, params, null);
		}
		// When tryIntercept returns false, the statement is never sent to DB. Either way this
		// returns TRUE, and the result of DB.execute is not used.
		if(FahJUnitTestInterceptorManager.tryIntercept(FahDB.class, sql, dbRoute, params)){
			DB.execute(dbRoute,sql, params);
		}
		return TRUE;
	}
	
	public static boolean existTable(final DBRoute dbRoute, final String tableName) {
		if(dbRoute == null || StringUtils.isBlank(tableName)){
			return false;
		}
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			return customDB.existTable(dbRoute, tableName, null);
		}
		return DB.exitsTable(dbRoute, tableName);
	}

	
	/**
	 * 执行无Resultset的标准SQL语句
	 * 
	 * @param dbRoute
	 * @param sql
	 * @param paramsList
	 * @return
	 */
	public static int[] executeBatch(final DBRoute dbRoute, final String sql, List<Object[]> paramsList) {
		if(dbRoute == null || StringUtils.isBlank(sql)){
			return ArrayUtils.Empty_int_Array;
		}
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			return customDB.executeBatch(dbRoute, sql, paramsList, null);
		}
		if(FahJUnitTestInterceptorManager.tryIntercept(FahDB.class, sql, dbRoute, paramsList)){
			return DB.executeBatch(dbRoute,sql, paramsList);
		}
		// When the interceptor declines, no SQL runs and the result has one zero per parameter
		// row; three rows give {0, 0, 0}.
		int[] re = new int[paramsList.size()];
		java.util.Arrays.fill(re,0);
		return re;
	}



	public static int[] executeBatchInsert(@NotNull DBRoute dbRoute, IInsertSqlBuilder srcSqlBuilder, boolean enableKSQLDialect) {
		if (dbRoute == null || srcSqlBuilder == null) {
			return ArrayUtils.Empty_int_Array;
		}
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			return customDB.batchInsert(dbRoute, srcSqlBuilder, enableKSQLDialect, null);
		}
		// The builder's SQL, rendered with or without the KSQL dialect, goes with its parameter
		// rows through executeBatch, so the interceptor applies here too.
		return executeBatch(dbRoute, srcSqlBuilder.buildSqlStatement(enableKSQLDialect).toString(), srcSqlBuilder.getSqlParams());
	}

	/**
	 * 执行无Resultset语句，例如 DDL.
	 * 
	 * @param sb 更新数据库的sql
	 * @return boolean 更新是否成功
	 */
	public static boolean execute(final DBRoute dbRoute, final SqlBuilder sb) {
		if(dbRoute == null || sb == null || sb.isEmpty() ){
			return false;
		}
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			throw new FahNotSupportedException("Custom DB Impl does not support execute by SqlBuilder!");
		}
		if(FahJUnitTestInterceptorManager.tryIntercept(FahDB.class, sb.toString(), dbRoute, sb)){
			// Unlike the String overload, this passes back the boolean from DB.execute.
			return DB.execute(dbRoute,sb);
		}
		return TRUE;
	}

	public static boolean execute_tx(final DBRoute dbRoute, final String sql, final Object[] paramsList,
			boolean requiredNewTX) {
		// Because execute runs inside do_tx_func, only a thrown exception marks the transaction
		// for rollback; a false result does not.
		return do_tx_func(requiredNewTX, (tx) -> execute(dbRoute, sql, paramsList),null);
	}

	public static boolean execute_tx_new(final DBRoute dbRoute, final String sql, final Object[] paramsList) {
		return do_tx_func(TRUE, (tx) -> execute(dbRoute, sql, paramsList),null);
	}

	public static boolean execute_tx(final DBRoute dbRoute, final SqlBuilder sb, boolean requiredNewTX) {
		return do_tx_func(requiredNewTX, (tx) -> execute(dbRoute, sb),null);
	}
	
	public static boolean execute_tx_new(final DBRoute dbRoute, final SqlBuilder sb) {
		return do_tx_func(TRUE, (tx) -> execute(dbRoute, sb),null);
	}

	
	/**
	 * 查询数据库，调用用户提供的ResultSetHandler对象对查询结果集进行处理。
	 * 
	 * @param sb 查询数据库的sql
	 */
	public static <T> T query(final DBRoute dbRoute, final SqlBuilder sb, ResultSetHandler<T> rh) {
		if(dbRoute == null || sb == null || sb.isEmpty() || rh == null){
			return null;
		}
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			throw new FahNotSupportedException("Custom DB Impl does not support query by SqlBuilder!");
		}
		return DB.query(dbRoute, sb, rh);
	}

	/**
	 * 利用数据中间件生成全局ID
	 * 
	 * @param entityName Entity name
	 */
	public static long genLongId(String entityName) {
		// entityName is not used; the id comes from ID.genLongId() whatever name is passed. The
		// other id methods below likewise ignore their name argument.
		return ID.genLongId();
	}

	/**
	 * 利用数据中间件批量生成全局ID
	 * 
	 * @param entityName Entity name
	 * @param idNums 要生成的全局ID个数
	 */
	public static long[] genLongIds(String entityName, int idNums) {
		return ID.genLongIds(idNums);
	}

	/**
	 * 生成UUID作为主键
	 * 
	 * @param table 表名
	 */
	public static String genStringId(String table) {
		return ID.genStringId();
	}

	/**
	 * 批量生成UUID作为主键
	 * 
	 * @param table 表名
	 * @param idNums 需要被生成的ID总数
	 */
	public static String[] genStringIds(String table, int idNums) {
		return ID.genStringIds(idNums);
	}
	
	/**
	 * 利用数据中间件生成全局ID
	 */
	public static long genGlobalLongId() {
		return ID.genLongId();
	}

	/**
	 * 利用数据中间件批量生成全局ID
	 * 
	 * @param idNums 要生成的全局ID个数
	 */
	public static long[] genGlobalLongIds(int idNums) {
		return ID.genLongIds(idNums);
	}

	public static List<IndexInfo> getIndexInfo(final DBRoute dbRoute, final String table) {
		if(dbRoute == null || StringUtils.isBlank(table)){
			// Unlike most methods here, this throws on missing input instead of returning a
			// neutral value. It always reads metadata through DB, never a custom implementation.
			throw new IllegalArgumentException("DBRoute or Table Name is null!");
		}
		return DB.getIndexInfo(dbRoute, table);
	}

	public static boolean existIndex(final DBRoute dbRoute, final String table, final String indexName) {
		if(dbRoute == null || StringUtils.isBlank(table) || StringUtils.isBlank(indexName)){
			return Boolean.FALSE;
		}
		// The guard above keeps getIndexInfo from throwing. Names are compared ignoring case, so
		// "IDX_A" matches "idx_a".
		List<IndexInfo> indexInfos = getIndexInfo(dbRoute, table);
		for (IndexInfo indexInfo : indexInfos) {
			if (indexName.equalsIgnoreCase(indexInfo.getIndexName())) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
	
	public static boolean exitsTable(final DBRoute dbRoute, final String tableName) {
		// No input checks and no custom routing, unlike existTable, which consults a matching
		// custom implementation first.
		return DB.exitsTable(dbRoute, tableName);
	}

	public static List<FieldInfo> getFieldInfo(final DBRoute dbRoute, final String table) {
		return DB.getFieldInfo(dbRoute, table);
	}

	@SdkInternal
	public static List<String> getColumnNames(final DBRoute dbRoute,final String table){
		return DB.getColumnNames(dbRoute, table);
	}

	@ScriptDeprecated
	public static String getDatabaseName(DBRoute dbRoute) {
		// A null route gets no custom implementation here and is passed to DB.getDatabaseName as
		// null.
		ICustomDBImpl customDB = getCustomDBImpl(dbRoute);
		if (customDB != null) {
			return customDB.getDatabaseName(dbRoute);
		}
		return DB.getDatabaseName(dbRoute);
	}
}
