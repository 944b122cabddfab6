// Stand-in for Apache Doris Stream Load (PUT /api/{db}/{table}/_stream_load): an HTTP handler on localhost that parses the
// posted tab-separated rows, writes them into that table in MariaDB (Doris's JDBC side here) as the Basic-auth user, and
// replies with Doris's JSON status body; any row that does not fit fails the whole load (max_filter_ratio 0) with an ErrorURL.
package standin.doris;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StreamLoadServer implements AutoCloseable {
    private static final String NULL_MARK = "\\N";
    /** MariaDB errors that concern the whole load (unknown table / column), not one row. */
    private static final int ER_NO_SUCH_TABLE = 1146;
    private static final int ER_BAD_FIELD = 1054;

    private final HttpServer server;
    private final String jdbcUrlPrefix;
    private final AtomicLong txnIds = new AtomicLong();
    private final Map<String, String> errorLogs = new ConcurrentHashMap<>();

    /**
     * @param port          port on localhost (0 takes a free one)
     * @param jdbcUrlPrefix MariaDB URL without the database, e.g. jdbc:mysql://localhost:3306/
     */
    public static StreamLoadServer start(int port, String jdbcUrlPrefix) throws IOException {
        return new StreamLoadServer(port, jdbcUrlPrefix);
    }

    /** Starts the stand-in on the Stream Load port of DBConnection.properties, writing into the MariaDB server of doris1.jdbc.url. */
    public static void main(String[] args) throws IOException {
        Properties props = new Properties();
        try (InputStream is = StreamLoadServer.class.getClassLoader().getResourceAsStream("DBConnection.properties")) {
            props.load(is);
        }
        String url = props.getProperty("doris1.jdbc.url");
        start(Integer.parseInt(props.getProperty("doris1.streamload.httpPort")), url.substring(0, url.indexOf('/', "jdbc:mysql://".length()) + 1));
    }

    private StreamLoadServer(int port, String jdbcUrlPrefix) throws IOException {
        this.jdbcUrlPrefix = jdbcUrlPrefix;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        if (path.length == 3 && "_load_error_log".equals(path[2])) {
            String query = ex.getRequestURI().getQuery();
            String log = query == null ? null : errorLogs.get(query.replace("file=", ""));
            reply(ex, log == null ? 404 : 200, log == null ? "no such error log" : log);
            return;
        }
        if (path.length != 5 || !"_stream_load".equals(path[4]) || !"PUT".equals(ex.getRequestMethod())) {
            reply(ex, 404, "not found");
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        JSONObject result = load(path[2], path[3], ex, new String(body, StandardCharsets.UTF_8));
        result.put("LoadBytes", body.length);
        reply(ex, 200, result.toJSONString());
    }

    private JSONObject load(String db, String table, HttpExchange ex, String body) {
        long start = System.currentTimeMillis();
        // The label is neither checked nor reserved in this stub, so a repeated label loads the
        // rows again and replaces the earlier error log, unlike Doris, which refuses a label
        // already in use with the status Label Already Exists.
        String label = ex.getRequestHeaders().getFirst("label");
        JSONObject result = new JSONObject(true);
        result.put("TxnId", txnIds.incrementAndGet());
        result.put("Label", label);
        List<List<String>> rows = parseRows(body);
        result.put("NumberTotalRows", rows.size());
        String[] user = credentials(ex.getRequestHeaders().getFirst("Authorization"));
        // Only the columns header is read here, and headers such as column_separator, format and
        // max_filter_ratio are ignored, so rows are always parsed as tab-separated text and any
        // bad row fails the load, unlike Doris, which honours those headers.
        String columns = ex.getRequestHeaders().getFirst("columns");
        List<String> errors = new ArrayList<>();
        int loaded = 0;
        try (Connection conn = DriverManager.getConnection(jdbcUrlPrefix + db, user[0], user[1])) {
            conn.setAutoCommit(false);
            int width = columns != null ? columns.split(",").length : (rows.isEmpty() ? 0 : rows.get(0).size());
            try (PreparedStatement ps = conn.prepareStatement(insertSql(table, columns, width))) {
                for (int r = 0; r < rows.size(); r++) {
                    List<String> row = rows.get(r);
                    if (row.size() != width) {
                        errors.add(String.format("Row %d: column count %d does not match %d", r + 1, row.size(), width));
                        continue;
                    }
                    for (int c = 0; c < width; c++) {
                        ps.setString(c + 1, row.get(c));
                    }
                    try {
                        ps.executeUpdate();
                        loaded++;
                    } catch (SQLException e) {
                        if (e.getErrorCode() == ER_NO_SUCH_TABLE || e.getErrorCode() == ER_BAD_FIELD) {
                            throw e;
                        }
                        errors.add(String.format("Row %d: %s", r + 1, e.getMessage()));
                    }
                }
            }
            if (errors.isEmpty()) {
                conn.commit();
            } else {
                conn.rollback();
            }
        } catch (SQLException e) {
            result.put("Status", "Fail");
            result.put("Message", e.getMessage());
            result.put("NumberLoadedRows", 0);
            return result;
        }
        result.put("LoadTimeMs", System.currentTimeMillis() - start);
        if (errors.isEmpty()) {
            result.put("Status", "Success");
            result.put("Message", "OK");
            result.put("NumberLoadedRows", loaded);
            result.put("NumberFilteredRows", 0);
        } else {
            errorLogs.put(label, String.join("\n", errors));
            result.put("Status", "Fail");
            result.put("Message", "[DATA_QUALITY_ERROR]too many filtered rows");
            result.put("NumberLoadedRows", 0);
            result.put("NumberFilteredRows", errors.size());
            result.put("ErrorURL", String.format("http://localhost:%d/api/_load_error_log?file=%s", getPort(), label));
        }
        return result;
    }

    private static String insertSql(String table, String columns, int width) {
        StringBuilder sql = new StringBuilder("INSERT INTO `").append(table).append('`');
        if (columns != null) {
            // Column names are split on commas without trimming or parsing, so a header such as
            // "k1, k2" quotes " k2" with its space, and expression columns such as "v1=k1+1"
            // become a bad column name, unlike Doris, which accepts both forms.
            sql.append(" (`").append(String.join("`,`", columns.split(","))).append("`)");
        }
        sql.append(" VALUES (").append(String.join(",", Collections.nCopies(width, "?"))).append(')');
        return sql.toString();
    }

    private static String[] credentials(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return new String[]{null, null};
        }
        String pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return new String[]{pair.substring(0, colon), pair.substring(colon + 1)};
    }

    /**
     * Rows end with \n, fields are split by \t; a field starting with " is enclosed (inner "" is one quote) and
     * may hold tabs and newlines; an unenclosed \N is NULL.
     */
    static List<List<String>> parseRows(String body) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        boolean wasQuoted = false;
        for (int i = 0; i < body.length(); i++) {
            char ch = body.charAt(i);
            if (quoted) {
                if (ch == '"' && i + 1 < body.length() && body.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (ch == '"') {
                    quoted = false;
                } else {
                    field.append(ch);
                }
            } else if (ch == '"' && field.length() == 0) {
                quoted = true;
                wasQuoted = true;
            } else if (ch == '\t' || ch == '\n') {
                row.add(!wasQuoted && NULL_MARK.contentEquals(field) ? null : field.toString());
                field.setLength(0);
                wasQuoted = false;
                if (ch == '\n') {
                    rows.add(row);
                    row = new ArrayList<>();
                }
            } else {
                field.append(ch);
            }
        }
        if (field.length() > 0 || !row.isEmpty()) {
            row.add(!wasQuoted && NULL_MARK.contentEquals(field) ? null : field.toString());
            rows.add(row);
        }
        return rows;
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
