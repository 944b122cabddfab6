/*
 * Runs SQL against Doris through a MySQL-protocol JDBC driver and sends bulk inserts through Doris
 * Stream Load, serving any DBRoute whose key contains "doris". A single instance is created when
 * the class loads and reads its configuration once. It first reads Doris entries from the active
 * database systems, with credentials from t_ai_sysparam, then reads one entry from
 * DBConnection.properties under the route key fi.doris, and keeps them all in datasourceInfoMap by
 * route key. Each call looks up the entry for its route, falling back to any valid entry, and
 * reuses that entry's single cached Connection or Stream Load helper; statement work goes through
 * _process_prepareStatement, which binds parameters, runs a callback and closes the statement.
 */
package kd.fi.v2.fah.drivers.doris;

import java.io.InputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import kd.bos.algo.DataSet;
import kd.bos.db.DBRoute;
import kd.bos.db.QueryMeta;
import kd.bos.db.ResultSetHandler;
import kd.bos.encrypt.EncrypterFactory;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.dao.sys.FahBaseDaoImpl;
import kd.fi.v2.fah.drivers.common.FahDatabaseCacheInfo;
import kd.fi.v2.fah.drivers.common.FahDatabaseInfoDao;
import kd.fi.v2.fah.drivers.common.ICustomDBImpl;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.ds.query.impl.jdbc.JDBCResultSetToAlgoDataSet;
import kd.fi.v2.fah.sqlbuilder.IInsertSqlBuilder;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * Doris 数据库 JDBC 操作实现类
 * 使用 MySQL JDBC 协议连接 Doris
 * <p>
 * 配置来源：数据库中的 Doris 数据源配置，以及本地 DBConnection.properties
 */
public class DorisJDBCDBImpl implements ICustomDBImpl {
    private static final Log logger = LogFactory.getLog(DorisJDBCDBImpl.class);

    /**
     * Route key given to the entry loaded from DBConnection.properties.
     */
    public static final String DORIS_ROUTE_PREFIX = "fi.doris";
    /**
     * Matched as a lowercase substring of the route key in isDorisRoute.
     */
    public static final String DORIS_ROUTE_KEY_PATTERN = "doris";

    // 按 key 读取 Stream Load 凭证
    private static final String QUERY_STREAM_LOAD_CREDENTIAL_SQL
            = "SELECT fkey, fvalue FROM t_ai_sysparam WHERE fkey IN (?, ?)";

    // 是否启用本地配置文件（DBConnection.properties）
    private static boolean ENABLE_LOCAL_CONFIG_FILE = true;

    // Stream Load 凭证读取（数据库 key 前缀，支持按 routeKey 差异化配置）
    private static final String STREAM_LOAD_KEY_PREFIX = "doris.stream.";

    /**
     * Callback run by _process_prepareStatement on a fully bound statement; any exception it
     * throws is logged there and rethrown as a RuntimeException.
     */
    @FunctionalInterface
    protected interface SqlFunction<T> {
        T apply(PreparedStatement ps) throws Exception;
    }

    /**
     * Doris 数据源信息
     */
    static class DorisDatasourceInfo implements Serializable {
        /**
         * Set only by the properties loader; entries read from the database leave it null, so
         * isValid is false for them and they are used only for Stream Load.
         */
        String jdbcUrl;
        String username;
        String password;
        String driverClassName;
        String streamLoadHost;
        /**
         * Stream Load HTTP port; isStreamLoadConfigured requires it to be greater than zero.
         */
        int streamLoadPort;
        String databaseName;
        String routeKey;
        /**
         * Set by the loaders according to whether Class.forName found driverClassName.
         */
        boolean driverAvailable;

        // 运行时连接（不序列化）
        transient Connection connection;
        /**
         * Transient and created lazily, so after deserialization both runtime objects are rebuilt
         * on first use.
         */
        transient DorisStreamLoadHelper streamLoadHelper;

        /**
         * A usable JDBC entry needs a URL, a user and a loadable driver; a blank password is
         * accepted here.
         */
        boolean isValid() {
            return StringUtils.isNotBlank(jdbcUrl) && StringUtils.isNotBlank(username) && driverAvailable;
        }

        /**
         * Stream Load needs all four values, unlike isValid, which ignores host, port and
         * password.
         */
        boolean isStreamLoadConfigured() {
            return StringUtils.isNotBlank(streamLoadHost) && streamLoadPort > 0
                    && StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password);
        }

        /**
         * Locked per entry, so one Connection is shared by every caller of this route; it is
         * reopened only when it is missing or reported closed.
         */
        synchronized Connection getOrCreateConnection() throws SQLException {
            if (connection == null || connection.isClosed()) {
                connection = DriverManager.getConnection(jdbcUrl, username, password);
            }
            return connection;
        }

        /**
         * Built once and cached; its label prefix is "fah_" plus the route key, for example
         * "fah_fi.doris" for the properties entry. Incomplete Stream Load settings throw instead
         * of building.
         */
        synchronized DorisStreamLoadHelper getOrCreateStreamLoadHelper() {
            if (streamLoadHelper == null) {
                if (!isStreamLoadConfigured()) {
                    throw new RuntimeException("Doris Stream Load config incomplete for routeKey=" + routeKey);
                }
                streamLoadHelper = new DorisStreamLoadHelper(
                        streamLoadHost, streamLoadPort, databaseName,
                        username, password, "fah_" + routeKey);
            }
            return streamLoadHelper;
        }

        /**
         * Releases the helper first and then the connection, ignoring close errors; the entry
         * stays usable because both getters recreate what is null.
         */
        synchronized void close() {
            if (streamLoadHelper != null) {
                streamLoadHelper.close();
                streamLoadHelper = null;
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ignored) {
                }
                connection = null;
            }
        }
    }

    /**
     * Keyed by route key and filled only while the constructor loads configuration.
     */
    private final Map<String, DorisDatasourceInfo> datasourceInfoMap = new HashMap<>(2);
    /**
     * Makes load_DB_Config run only once per instance.
     */
    private boolean initialized = false;

    /**
     * Eager singleton, so configuration loads at class initialization; a database failure during
     * that load is only logged.
     */
    private static final DorisJDBCDBImpl instance = new DorisJDBCDBImpl();

    public static DorisJDBCDBImpl getInstance() {
        return instance;
    }

    private DorisJDBCDBImpl() {
        load_DB_Config();
    }

    // ==================== 静态判断方法 ====================

    public static boolean isDorisRoute(DBRoute dbRoute) {
        if (dbRoute == null) return false;
        String key = dbRoute.getRouteKey();
        // For example, route keys "fi.doris" and "FI_DORIS_2" both match, while null or "fi.mysql"
        // do not.
        return key != null && key.toLowerCase(Locale.ROOT).contains(DORIS_ROUTE_KEY_PATTERN);
    }

    public static String getDorisDBName(DBRoute dbRoute) {
        // Null when the route is not a Doris route or no entry is valid; otherwise the name from
        // getDatabaseName, which may be empty.
        if (isDorisRoute(dbRoute) && getInstance().isAvailable()) {
            return getInstance().getDatabaseName(dbRoute);
        }
        return null;
    }

    // ==================== 工具方法 ====================

    private static String stripDialectPrefix(String sql) {
        if (sql == null) return null;
        String trimmed = sql.trim();
        if (trimmed.startsWith("/*dialect*/")) {
            return trimmed.substring("/*dialect*/".length()).trim();
        }
        return trimmed;
    }

    private static String extractDatabaseName(String jdbcUrl) {
        if (jdbcUrl == null) return "";
        String urlPart = jdbcUrl;
        int paramIdx = urlPart.indexOf('?');
        if (paramIdx > 0) {
            urlPart = urlPart.substring(0, paramIdx);
        }
        return urlPart.substring(urlPart.lastIndexOf('/') + 1);
    }

    // ==================== 配置加载 ====================

    private void load_DB_Config() {
        if (initialized) return;
        initialized = true;

        // The database source is read first and the properties file second, so a database entry
        // keyed fi.doris is replaced by the properties entry.
        try {
            loadConfig_from_DB();
        } catch (Exception e) {
            // Only a warning, so the instance is still built from whatever the properties file
            // supplies.
            logger.warn("Failed to load Doris config from DB (may not be available yet): {}", e.getMessage());
        }

        if (ENABLE_LOCAL_CONFIG_FILE) {
            loadConfig_from_properties();
        }
    }

    private void loadConfig_from_DB() {
        // Only systems of type Doris with a non-blank route key become entries; their host and
        // port serve as the Stream Load endpoint.
        Map<Long, DBRoute> dbSystems = FahDatabaseInfoDao.getInstance().getActiveDataBaseSystems(false, false, false);
        if (dbSystems == null || dbSystems.isEmpty()) {
            return;
        }

        Map<Long, FahDatabaseCacheInfo> cacheInfos = FahDatabaseInfoDao.getInstance().loadDatabaseCacheInfos(dbSystems.keySet());
        for (FahDatabaseCacheInfo dbInfo : cacheInfos.values()) {
            if (dbInfo.getDbType() != DatabaseTypeEnum.Doris) continue;

            String routeKey = dbInfo.getDbRouteKey();
            if (StringUtils.isBlank(routeKey)) continue;

            DorisDatasourceInfo dsInfo = new DorisDatasourceInfo();
            dsInfo.routeKey = routeKey;
            dsInfo.streamLoadHost = dbInfo.getDbIp();
            dsInfo.streamLoadPort = dbInfo.getDbPort();
            dsInfo.driverClassName = DatabaseTypeEnum.Doris.getDriverClassName();

            // For route key "r1" the keys are "doris.stream.r1.user" and
            // "doris.stream.r1.password".
            String userKey = STREAM_LOAD_KEY_PREFIX + routeKey + ".user";
            String passwordKey = STREAM_LOAD_KEY_PREFIX + routeKey + ".password";
            loadCredentials(dsInfo, userKey, passwordKey);

            // The database name is derived only when host and port are known, from the connection
            // string the enum builds with an empty database part.
            if (StringUtils.isNotBlank(dsInfo.streamLoadHost) && dsInfo.streamLoadPort > 0) {
                dsInfo.databaseName = extractDatabaseName(
                        DatabaseTypeEnum.Doris.getJDBCConnectionString(dsInfo.streamLoadHost, dsInfo.streamLoadPort, ""));
            }

            try {
                // Loading the driver class here checks it once; a missing driver keeps the entry
                // in the map but marks it unusable for JDBC.
                Class.forName(dsInfo.driverClassName);
                dsInfo.driverAvailable = true;
            } catch (ClassNotFoundException e) {
                logger.warn("Doris JDBC driver not found for routeKey={}: {}", routeKey, dsInfo.driverClassName);
                dsInfo.driverAvailable = false;
            }

            // A later entry with the same route key replaces an earlier one.
            datasourceInfoMap.put(routeKey, dsInfo);
            logger.info("Loaded Doris config from DB: routeKey={}, host={}, port={}",
                    routeKey, dsInfo.streamLoadHost, dsInfo.streamLoadPort);
        }
    }

    private void loadConfig_from_properties() {
        Properties props = new Properties();
        // try-with-resources closes the stream; a missing or unreadable file returns and leaves
        // the map as the database load left it.
        try (InputStream is = DorisJDBCDBImpl.class.getClassLoader()
                .getResourceAsStream("DBConnection.properties")) {
            if (is == null) {
                logger.warn("DBConnection.properties not found in classpath, skip local config.");
                return;
            }
            props.load(is);
        } catch (Exception e) {
            logger.warn("Failed to load DBConnection.properties: {}", e.getMessage());
            return;
        }

        // URL and username are required; every other setting falls back to a default or stays
        // null.
        String jdbcUrl = props.getProperty("doris1.jdbc.url");
        String username = props.getProperty("doris1.jdbc.username");
        if (StringUtils.isBlank(jdbcUrl) || StringUtils.isBlank(username)) {
            logger.warn("Doris JDBC config incomplete in DBConnection.properties (doris1.jdbc.url or doris1.jdbc.username missing).");
            return;
        }

        DorisDatasourceInfo dsInfo = new DorisDatasourceInfo();
        dsInfo.jdbcUrl = jdbcUrl;
        dsInfo.username = username;
        dsInfo.password = props.getProperty("doris1.jdbc.token", "<doris-password>");
        // Defaults to the MySQL Connector/J driver because Doris is reached over the MySQL
        // protocol.
        dsInfo.driverClassName = props.getProperty("doris1.jdbc.driverClassName", "com.mysql.cj.jdbc.Driver");
        // No default; without a host this entry fails isStreamLoadConfigured and can only be used
        // over JDBC.
        dsInfo.streamLoadHost = props.getProperty("doris1.streamload.host");
        dsInfo.databaseName = extractDatabaseName(jdbcUrl);
        dsInfo.routeKey = DORIS_ROUTE_PREFIX;

        // Defaults to 8040, and a non-numeric value such as "abc" also falls back to 8040.
        String httpPortStr = props.getProperty("doris1.streamload.httpPort", "8040");
        try {
            dsInfo.streamLoadPort = Integer.parseInt(httpPortStr);
        } catch (NumberFormatException e) {
            dsInfo.streamLoadPort = 8040;
        }

        try {
            Class.forName(dsInfo.driverClassName);
            dsInfo.driverAvailable = true;
        } catch (ClassNotFoundException e) {
            logger.warn("Doris JDBC driver not found: {}", dsInfo.driverClassName);
            dsInfo.driverAvailable = false;
        }

        datasourceInfoMap.put(dsInfo.routeKey, dsInfo);
        logger.info("Loaded Doris config from properties: routeKey={}, url={}, user={}",
                dsInfo.routeKey, dsInfo.jdbcUrl, dsInfo.username);
    }

    private void loadCredentials(DorisDatasourceInfo dsInfo, String userKey, String passwordKey) {
        // Fetches both keys in one query; a null result leaves the entry's credentials unset.
        LinkedList<Object[]> credentialRows = FahBaseDaoImpl.getTableRowValues(FAHCommonConstant.FAH,
                QUERY_STREAM_LOAD_CREDENTIAL_SQL, new Object[]{userKey, passwordKey});
        if (credentialRows == null) {
            return;
        }
        for (Object[] row : credentialRows) {
            // Null columns become "", so a stored user with a null value gives a blank username,
            // which fails both isValid and isStreamLoadConfigured.
            String key = row[0] != null ? row[0].toString() : "";
            String value = row[1] != null ? row[1].toString() : "";
            if (userKey.equals(key)) {
                dsInfo.username = value;
            } else if (passwordKey.equals(key) && StringUtils.isNotBlank(value)) {
                try {
                    dsInfo.password = EncrypterFactory.getEncrypter().decode(value);
                } catch (Exception e) {
                    logger.error("Failed to decrypt password for key={}, error={}", passwordKey, e.getMessage());
                }
            }
        }
    }

    private DorisDatasourceInfo getDatasourceInfo(DBRoute dbRoute) {
        // Looks for an exact route-key match first; a null route or an unknown key falls back to
        // the first valid entry in HashMap order, which is unspecified when several entries are
        // valid.
        if (dbRoute != null) {
            DorisDatasourceInfo info = datasourceInfoMap.get(dbRoute.getRouteKey());
            if (info != null) return info;
        }
        for (DorisDatasourceInfo info : datasourceInfoMap.values()) {
            if (info.isValid()) return info;
        }
        return null;
    }

    // ==================== 连接获取 ====================

    public synchronized Connection getConnection(DBRoute dbRoute) throws SQLException {
        // Locks the singleton, so all connection lookups are serialized; the returned Connection
        // is the entry's cached one, shared across callers.
        DorisDatasourceInfo dsInfo = getDatasourceInfo(dbRoute);
        if (dsInfo != null && dsInfo.isValid()) {
            return dsInfo.getOrCreateConnection();
        }
        // Thrown when no entry is found or the entry lacks a URL, a user or a driver.
        throw new SQLException("Doris JDBC is not available for route=" + (dbRoute != null ? dbRoute.getRouteKey() : "null"));
    }

    public synchronized Connection getConnection() throws SQLException {
        // A null route always falls back to the first valid entry.
        return getConnection(null);
    }

    private DorisStreamLoadHelper getOrCreateStreamLoadHelper(DBRoute dbRoute) {
        // Unlike getConnection, this does not require isValid; only the Stream Load settings are
        // checked, inside the entry.
        DorisDatasourceInfo dsInfo = getDatasourceInfo(dbRoute);
        if (dsInfo == null) {
            throw new RuntimeException("Doris config not available for route=" + (dbRoute != null ? dbRoute.getRouteKey() : "null"));
        }
        return dsInfo.getOrCreateStreamLoadHelper();
    }

    // ==================== 关闭连接 ====================

    public synchronized void close() {
        // Entries stay in the map, so later calls reopen connections and helpers lazily.
        for (DorisDatasourceInfo dsInfo : datasourceInfoMap.values()) {
            dsInfo.close();
        }
        logger.info("DorisJDBCDBImpl: All datasource connections closed.");
    }

    // ==================== ICustomDBImpl 接口方法实现 ====================

    @Override
    public String getRouteKeyPattern() {
        return DORIS_ROUTE_KEY_PATTERN;
    }

    @Override
    public boolean isAvailable() {
        // True when any entry has a URL, a user and a loaded driver, whichever route it belongs
        // to.
        for (DorisDatasourceInfo info : datasourceInfoMap.values()) {
            if (info.isValid()) return true;
        }
        return false;
    }

    @Override
    public String getDatabaseName(DBRoute dbRoute) {
        DorisDatasourceInfo dsInfo = getDatasourceInfo(dbRoute);
        // Prefers the stored name, then one parsed from the JDBC URL, and otherwise returns "".
        if (dsInfo != null && StringUtils.isNotBlank(dsInfo.databaseName)) {
            return dsInfo.databaseName;
        }
        if (dsInfo != null && StringUtils.isNotBlank(dsInfo.jdbcUrl)) {
            return extractDatabaseName(dsInfo.jdbcUrl);
        }
        return "";
    }

    protected <T> T _process_prepareStatement(DBRoute dbRoute, String sql,
                                              Collection<Object[]> paramList,
                                              String methodName,
                                              SqlFunction<T> prepStatementConsumer) {
        // Returns null for empty SQL or a missing callback, before any connection is opened.
        if (StringUtils.isEmpty(sql) || prepStatementConsumer == null) return null;
        sql = stripDialectPrefix(sql);

        PreparedStatement ps = null;
        try {
            ps = getConnection(dbRoute).prepareStatement(sql);
            // A single parameter row is bound directly and run as a plain statement. With more
            // rows, each bound row is added to a batch; for example, 3 rows give 3 addBatch calls,
            // so the callback must then call executeBatch.
            if (paramList != null && !paramList.isEmpty()) {
                boolean multiRowData = paramList.size() > 1;
                for (Object[] params : paramList) {
                    for (int i = 0; i < params.length; ++i) {
                        ps.setObject(i + 1, params[i]);
                    }
                    if (multiRowData) {
                        ps.addBatch();
                    }
                }
            }
            // The callback runs before the finally block closes the statement, so it must finish
            // reading any ResultSet inside the callback.
            return prepStatementConsumer.apply(ps);
        } catch (Exception e) {
            // Any failure is logged with the SQL and rethrown as a RuntimeException naming
            // methodName.
            logger.error("DorisJDBC {} failed: sql={}, error={}", methodName, sql, e.getMessage());
            throw new RuntimeException(String.format("DorisJDBC %s failed: %s", methodName, e.getMessage()), e);
        } finally {
            // Only the statement is closed; the cached connection stays open for reuse.
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException ignored) {
                }
            }
        }
    }

    @Override
    public <T> T query(DBRoute dbRoute, String sql, Object[] params, ResultSetHandler<T> rh, String cluster) {
        if (StringUtils.isBlank(sql) || rh == null) return null;
        // The parameters are wrapped as a one-row collection, so they are never batched.
        return _process_prepareStatement(dbRoute, sql, params != null ? Collections.singleton(params) : null,
                "query", ps -> {
                    ResultSet rs = ps.executeQuery();
                    // The handler reads the ResultSet while the statement is still open.
                    return rh.handle(rs);
                });
    }

    @Override
    public DataSet queryDataSet(String algoKey, DBRoute dbRoute, String sql, Object[] params, QueryMeta queryMeta, String cluster) {
        if (StringUtils.isBlank(sql)) return null;
        // On success the statement and ResultSet are not closed here; the ResultSet is passed to
        // JDBCResultSetToAlgoDataSet, and reading goes through the returned DataSet.
        sql = stripDialectPrefix(sql);

        PreparedStatement ps = null;
        try {
            ps = getConnection(dbRoute).prepareStatement(sql);
            if (params != null) {
                for (int i = 0; i < params.length; ++i) {
                    ps.setObject(i + 1, params[i]);
                }
            }
            ResultSet rs = ps.executeQuery();
            return new JDBCResultSetToAlgoDataSet(algoKey, rs);
        } catch (SQLException e) {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException ignored) {
                }
            }
            logger.error("DorisJDBC queryDataSet failed: sql={}, error={}", sql, e.getMessage());
            throw new RuntimeException("DorisJDBC queryDataSet failed: " + e.getMessage(), e);
        }
    }

    @Override
    public int update(DBRoute dbRoute, String sql, Object[] params, String cluster) {
        // Blank SQL returns 0 without touching the connection.
        if (StringUtils.isBlank(sql)) return 0;
        return _process_prepareStatement(dbRoute, sql, params != null ? Collections.singleton(params) : null,
                "update", PreparedStatement::executeUpdate);
    }

    @Override
    public boolean execute(DBRoute dbRoute, String sql, Object[] params, String cluster) {
        if (StringUtils.isBlank(sql)) return false;
        // The callback's result is ignored; a failure comes back as a RuntimeException, so this
        // method returns true whenever it returns.
        _process_prepareStatement(dbRoute, sql, params != null ? Collections.singleton(params) : null,
                "execute", ps -> {
                    ps.execute();
                    return true;
                });
        return true;
    }

    @Override
    public int[] executeBatch(DBRoute dbRoute, String sql, List<Object[]> paramsList, String cluster) {
        // Empty input gives an empty array without opening a connection.
        if (StringUtils.isBlank(sql) || paramsList == null || paramsList.isEmpty()) {
            return new int[0];
        }
        return _process_prepareStatement(dbRoute, sql, paramsList,
                "executeBatch", ps -> {
                    if (paramsList.size() == 1) {
                        ps.addBatch();
                    }
                    return ps.executeBatch();
                });
    }

    @Override
    public int[] batchInsert(@NotNull DBRoute dbRoute, IInsertSqlBuilder srcSqlBuilder,
                             boolean enableKSQLDialect, String cluster) {
        // A null route or builder returns null rather than an empty array.
        if (dbRoute == null || srcSqlBuilder == null) return null;

        String tableName = srcSqlBuilder.getSqlTableName();
        if (StringUtils.isBlank(tableName)) {
            throw new RuntimeException("DorisJDBC batchInsert failed: tableName is blank");
        }

        Collection<String> columnNames = srcSqlBuilder.getSqlColumnNames();
        // Null when the builder reports no column names.
        String[] columns = (columnNames != null && !columnNames.isEmpty())
                ? columnNames.toArray(new String[0]) : null;

        List<Object[]> sqlParams = srcSqlBuilder.getSqlParams();
        if (sqlParams == null || sqlParams.isEmpty()) {
            return new int[0];
        }

        int totalRows = sqlParams.size();
        // Rows go through Stream Load, not JDBC, so this needs the entry's host, port, user and
        // password, and throws when they are incomplete.
        DorisStreamLoadHelper helper = getOrCreateStreamLoadHelper(dbRoute);
        int loadedRows = helper.batchInsert(tableName, columns, sqlParams.iterator());

        // One flag per input row: the first min(loaded, total) flags are 1 and the rest 0. For
        // example, 5 rows with 3 loaded give [1,1,1,0,0], and 7 reported give all five set to 1.
        int[] results = new int[totalRows];
        Arrays.fill(results, 0, Math.min(loadedRows, totalRows), 1);
        return results;
    }

    @Override
    public boolean existTable(DBRoute dbRoute, String tableName, String cluster) {
        if (StringUtils.isBlank(tableName)) return false;
        // The schema comes from getDatabaseName and may be "", in which case the count is 0.
        String dbName = getDatabaseName(dbRoute);
        String sql = "SELECT COUNT(1) FROM information_schema.tables " +
                "WHERE table_schema = ? AND table_name = ?";
        try {
            PreparedStatement stmt = getConnection(dbRoute).prepareStatement(sql);
            try {
                stmt.setString(1, dbName);
                // The name is lowercased before matching, so "T_FAH_X" is looked up as "t_fah_x".
                stmt.setString(2, tableName.toLowerCase(Locale.ROOT));
                ResultSet rs = stmt.executeQuery();
                try {
                    if (rs.next()) {
                        return rs.getInt(1) > 0;
                    }
                    return false;
                } finally {
                    if (rs != null) rs.close();
                }
            } finally {
                if (stmt != null) stmt.close();
            }
        } catch (SQLException e) {
            // SQL errors are logged and reported as false, the same as a missing table.
            logger.error("DorisJDBC existTable failed: table={}, error={}", tableName, e.getMessage());
            return false;
        }
    }

    // ==================== 无 cluster 参数的便捷方法 ====================

    public boolean execute(DBRoute dbRoute, String sql, Object[] params) {
        // The overloads without a cluster argument pass null for it.
        return execute(dbRoute, sql, params, null);
    }

    public boolean execute(DBRoute dbRoute, String sql) {
        return execute(dbRoute, sql, null, null);
    }

    public int update(DBRoute dbRoute, String sql, Object[] params) {
        return update(dbRoute, sql, params, null);
    }

    public int[] executeBatch(DBRoute dbRoute, String sql, List<Object[]> paramsList) {
        return executeBatch(dbRoute, sql, paramsList, null);
    }

    public boolean existTable(DBRoute dbRoute, String tableName) {
        return existTable(dbRoute, tableName, null);
    }

    public ResultSet executeQuery(String sql, Object[] params) throws SQLException {
        // Uses the fallback entry for a null route. On success the caller owns the returned
        // ResultSet and its still-open statement; the statement is closed here only when binding
        // or execution fails.
        sql = stripDialectPrefix(sql);
        PreparedStatement ps = getConnection().prepareStatement(sql);
        try {
            if (params != null) {
                for (int i = 0; i < params.length; ++i) {
                    ps.setObject(i + 1, params[i]);
                }
            }
            return ps.executeQuery();
        } catch (SQLException e) {
            try {
                ps.close();
            } catch (SQLException ignored) {
            }
            throw e;
        }
    }
}
