// Stand-in for the platform's DB: runs the given SQL over JDBC on the embedded H2 database, inside the thread's TX scope when there is one.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.CachedDataSet;
import kd.bos.db.tx.TX;
import kd.bos.id.ID;

/**
 * Every method here leaves its DBRoute argument unread, so statements for all routes run against
 * the one embedded database and share its tables, unlike the platform, where the route decides
 * which database a statement runs against.
 */
public class DB {

    private DB() {
    }

    private interface Work<T> {
        T run(Connection conn) throws Exception;
    }

    /** Runs on the current transaction's connection, or on a connection of its own (auto-commit). */
    private static <T> T withConnection(String sql, Work<T> work) {
        Connection txConn = TX.currentConnection();
        try {
            if (txConn != null) {
                return work.run(txConn);
            }
            try (Connection conn = EmbeddedDatabase.open()) {
                return work.run(conn);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("SQL failed: " + e.getMessage() + "\nSQL: " + sql, e);
        }
    }

    /**
     * KSQL's conditional index creation ("IF NOT EXISTS (SELECT 1 FROM KSQL_INDEXES WHERE
     * KSQL_INDNAME = 'X') CREATE INDEX X ...") in the embedded database's syntax, as the platform
     * translates KSQL for its database.
     */
    private static final Pattern KSQL_CREATE_INDEX_IF_NOT_EXISTS = Pattern.compile(
            "^\\s*(?:/\\*[^*]*\\*/\\s*)?IF\\s+NOT\\s+EXISTS\\s*\\(\\s*SELECT\\s+1\\s+FROM\\s+KSQL_INDEXES\\s+WHERE\\s+KSQL_INDNAME\\s*=\\s*'[^']*'\\s*\\)\\s*CREATE\\s+INDEX\\s+",
            Pattern.CASE_INSENSITIVE);

    static String toEmbeddedDialect(String sql) {
        Matcher m = KSQL_CREATE_INDEX_IF_NOT_EXISTS.matcher(sql);
        return m.find() ? "CREATE INDEX IF NOT EXISTS " + sql.substring(m.end()) : sql;
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(toEmbeddedDialect(sql));
        bind(ps, params);
        return ps;
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            if (p instanceof java.util.Date && !(p instanceof java.sql.Date) && !(p instanceof Timestamp)) {
                p = new Timestamp(((java.util.Date) p).getTime());
            } else if (p instanceof Enum) {
                p = ((Enum<?>) p).name();
            }
            ps.setObject(i + 1, p);
        }
    }

    // ---------------------------------------------------------------- execute / update

    public static boolean execute(DBRoute route, String sql) {
        return execute(route, sql, null);
    }

    /**
     * @return true once the statement has run (a failure throws)
     */
    public static boolean execute(DBRoute route, String sql, Object[] params) {
        return withConnection(sql, conn -> {
            try (PreparedStatement ps = prepare(conn, sql, params)) {
                ps.execute();
                return true;
            }
        });
    }

    public static boolean execute(DBRoute route, SqlBuilder sb) {
        return execute(route, sb.getSQL(), sb.getParams());
    }

    public static int update(DBRoute route, String sql) {
        return update(route, sql, null);
    }

    public static int update(DBRoute route, String sql, Object[] params) {
        return withConnection(sql, conn -> {
            try (PreparedStatement ps = prepare(conn, sql, params)) {
                return ps.executeUpdate();
            }
        });
    }

    public static int update(DBRoute route, SqlBuilder sb) {
        return update(route, sb.getSQL(), sb.getParams());
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        if (paramsList == null || paramsList.isEmpty()) {
            return new int[0];
        }
        return withConnection(sql, conn -> {
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                for (Object[] params : paramsList) {
                    bind(ps, params);
                    ps.addBatch();
                }
                return ps.executeBatch();
            }
        });
    }

    // ---------------------------------------------------------------- queries

    public static <T> T query(DBRoute route, String sql, ResultSetHandler<T> handler) {
        return query(route, sql, null, handler);
    }

    public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        return withConnection(sql, conn -> {
            try (PreparedStatement ps = prepare(conn, sql, params); ResultSet rs = ps.executeQuery()) {
                return handler.handle(rs);
            }
        });
    }

    public static <T> T query(DBRoute route, SqlBuilder sb, ResultSetHandler<T> handler) {
        return query(route, sb.getSQL(), sb.getParams(), handler);
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return queryDataSet(algoKey, route, sql, null);
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, SqlBuilder sb) {
        return queryDataSet(algoKey, route, sb.getSQL(), sb.getParams());
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params, QueryMeta queryMeta) {
        return queryDataSet(algoKey, route, sql, params);
    }

    /** Reads the whole result into memory, so the DataSet outlives the connection. */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        return query(route, sql, params, rs -> toDataSet(algoKey, rs));
    }

    public static DataSet toDataSet(String algoKey, ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        Field[] fields = new Field[n];
        for (int i = 0; i < n; i++) {
            String label = md.getColumnLabel(i + 1);
            fields[i] = new Field(label, label, DataType.fromSqlType(md.getColumnType(i + 1)),
                    md.isNullable(i + 1) != ResultSetMetaData.columnNoNulls);
        }
        RowMeta meta = new RowMeta(fields);
        List<Object[]> rows = new ArrayList<>();
        while (rs.next()) {
            Object[] row = new Object[n];
            for (int i = 0; i < n; i++) {
                Object value = rs.getObject(i + 1);
                if (value instanceof java.sql.Clob) {
                    value = rs.getString(i + 1);
                } else if (value instanceof java.sql.Blob) {
                    value = rs.getBytes(i + 1);
                }
                row[i] = fields[i].getDataType().convertValue(value);
            }
            rows.add(row);
        }
        return new CachedDataSet(algoKey, meta, rows);
    }

    // ---------------------------------------------------------------- metadata

    private static String findTable(DatabaseMetaData md, String table) throws SQLException {
        try (ResultSet rs = md.getTables(null, null, null, new String[]{"TABLE", "BASE TABLE", "VIEW"})) {
            while (rs.next()) {
                String name = rs.getString("TABLE_NAME");
                String schema = rs.getString("TABLE_SCHEM");
                if (name.equalsIgnoreCase(table) && !"information_schema".equalsIgnoreCase(schema)) {
                    return name;
                }
            }
        }
        return null;
    }

    public static boolean exitsTable(DBRoute route, String table) {
        if (table == null) {
            return false;
        }
        return withConnection(table, conn -> findTable(conn.getMetaData(), table.trim()) != null);
    }

    public static List<FieldInfo> getFieldInfo(DBRoute route, String table) {
        return withConnection(table, conn -> {
            DatabaseMetaData md = conn.getMetaData();
            String name = findTable(md, table.trim());
            if (name == null) {
                return Collections.<FieldInfo>emptyList();
            }
            List<FieldInfo> result = new ArrayList<>();
            try (ResultSet rs = md.getColumns(null, null, name, null)) {
                while (rs.next()) {
                    result.add(new FieldInfo(rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"),
                            rs.getInt("DATA_TYPE"), rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"),
                            rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls, rs.getString("COLUMN_DEF"),
                            rs.getString("REMARKS"), rs.getInt("ORDINAL_POSITION")));
                }
            }
            return result;
        });
    }

    public static List<String> getColumnNames(DBRoute route, String table) {
        List<String> names = new ArrayList<>();
        for (FieldInfo f : getFieldInfo(route, table)) {
            names.add(f.getFieldName());
        }
        return names;
    }

    public static List<IndexInfo> getIndexInfo(DBRoute route, String table) {
        return withConnection(table, conn -> {
            DatabaseMetaData md = conn.getMetaData();
            String name = findTable(md, table.trim());
            if (name == null) {
                return Collections.<IndexInfo>emptyList();
            }
            Map<String, IndexInfo> result = new LinkedHashMap<>();
            try (ResultSet rs = md.getIndexInfo(null, null, name, false, false)) {
                while (rs.next()) {
                    String idx = rs.getString("INDEX_NAME");
                    if (idx == null) {
                        continue;
                    }
                    result.computeIfAbsent(idx, k -> {
                        try {
                            return new IndexInfo(k, !rs.getBoolean("NON_UNIQUE"));
                        } catch (SQLException e) {
                            throw new IllegalStateException(e);
                        }
                    }).getColumns().add(rs.getString("COLUMN_NAME"));
                }
            }
            return new ArrayList<>(result.values());
        });
    }

    public static String getDatabaseName(DBRoute route) {
        return withConnection("getSchema", Connection::getSchema);
    }

    // ---------------------------------------------------------------- ids

    public static long genLongId(String table) {
        return ID.genLongId();
    }

    public static long[] genLongIds(String table, int count) {
        return ID.genLongIds(count);
    }

    public static long genGlobalLongId() {
        return ID.genLongId();
    }

    public static String genStringId(String table) {
        return ID.genStringId();
    }

    public static String[] genStringIds(String table, int count) {
        return ID.genStringIds(count);
    }
}
