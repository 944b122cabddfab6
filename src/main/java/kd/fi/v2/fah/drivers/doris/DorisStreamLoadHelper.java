/*
 * Loads rows into a Doris table through the HTTP Stream Load API. batchInsert drains a row
 * iterator into a CsvBuffer, which renders each row as tab-separated, newline-terminated UTF-8
 * text and quotes awkward values, then sends the whole buffer with doStreamLoad one or more times.
 * Each send gets a fresh label from generateLabel, and parseResult turns the JSON reply into a
 * StreamLoadResult. The predicates on that result decide whether batchInsert returns, backs off
 * and retries, or throws. One pooled HttpClient per helper instance is shared by every send and by
 * fetchErrorLog, and it stays open until close is called.
 */
package kd.fi.v2.fah.drivers.doris;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class DorisStreamLoadHelper {

    private static final Log logger = LogFactory.getLog(DorisStreamLoadHelper.class);

    // CSV 分隔符配置
    private static final byte[] COL_SEP     = "\t".getBytes(StandardCharsets.UTF_8);
    private static final byte[] ROW_SEP     = "\n".getBytes(StandardCharsets.UTF_8);
    /**
     * Written in place of a Java null field; appendRow quotes any real value whose text equals
     * this marker, so a null and that text stay distinguishable in the CSV.
     */
    private static final byte[] NULL_BYTES  = "\\N".getBytes(StandardCharsets.UTF_8);

    // HTTP 连接超时（单位：毫秒）
    private static final int STREAM_LOAD_CONNECT_TIMEOUT_MS = 10000;
    // 服务端 StreamLoad timeout 之上的缓冲时间（秒）
    private static final int STREAM_LOAD_SOCKET_TIMEOUT_BUFFER_SECONDS = 30;
    // 从连接池获取连接的超时
    private static final int STREAM_LOAD_CONNECTION_REQUEST_TIMEOUT_MS = 5000;
    // 默认 StreamLoad 服务端超时时间（秒）
    private static final int STREAM_LOAD_DEFAULT_TIMEOUT_SECONDS = 600;

    // Publish Timeout 时的等待时间
    private static final int PUBLISH_TIMEOUT_WAIT_MS = 5000;

    // 获取 error log 的独立超时（小于业务超时）
    private static final int ERROR_LOG_CONNECT_TIMEOUT_MS = 5000;
    private static final int ERROR_LOG_SOCKET_TIMEOUT_MS  = 10000;
    // error log 是辅助信息，不值得花太多时间
    private static final int ERROR_LOG_CONNECTION_REQUEST_TIMEOUT_MS = 3000;

    // BUSY 错误重试配置
    private static final int BUSY_RETRY_MAX_ATTEMPTS = 3; // 最多尝试 3 次（含首次）
    /**
     * The wait before retry n is this base times n: 10000 ms after attempt 1 and 20000 ms after
     * attempt 2, while the last attempt never sleeps.
     */
    private static final long BUSY_RETRY_INTERVAL_BASE_MS = 10000; // 退避基数，按尝试次数递增

    // ==================== 实例级别的连接信息（非 static） ====================
    private final String feHost;
    private final int httpPort;
    private final String db;
    private final String user;
    private final String password;
    private final String labelPrefix;
    private final CloseableHttpClient httpClient;
    /**
     * Feeds the sequence part of every label; it is atomic so concurrent loads on one helper never
     * draw the same number.
     */
    private final AtomicLong sequence = new AtomicLong(0);

    // 连接池上限
    private static final int DORIS_MAX_CONNECTION_CNT = 200;
    private static final int DORIS_MAX_PER_ROUTE      = 200;

    /**
     * Builds the pooled client once; the credentials provider answers auth challenges for any host
     * and port, and doStreamLoad and fetchErrorLog also send a Basic header up front.
     */
    public DorisStreamLoadHelper(String feHost, int httpPort, String db, String user, String password, String labelPrefix) {
        this.feHost = feHost;
        this.httpPort = httpPort;
        this.db = db;
        this.user = user;
        this.password = password;
        this.labelPrefix = labelPrefix;

        CredentialsProvider credsProvider = new BasicCredentialsProvider();
        credsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, password));
        // The per-route cap equals the total, so requests to a single host:port may use the whole
        // pool of 200 connections.
        PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager();
        connManager.setMaxTotal(DORIS_MAX_CONNECTION_CNT);
        connManager.setDefaultMaxPerRoute(DORIS_MAX_PER_ROUTE);
        this.httpClient = HttpClients.custom()
                .setConnectionManager(connManager)
                .setDefaultCredentialsProvider(credsProvider)
                .build();
    }


    // ==================== 公开 API ====================

    /**
     * 批量插入数据到指定表（使用 Stream Load 导入）
     *
     * <ul>
     *   <li>仅对 BUSY/过载类错误进行有限次数的退避重试</li>
     *   <li>其它失败直接抛出异常</li>
     * </ul>
     *
     * @param table      目标表名
     * @param columns    字段名数组（对应 Doris 表的列名，按顺序排列）
     * @param paramsList 数据迭代器，每个 Object[] 对应一行，顺序与 columns 一致
     * @return 成功导入的行数，失败时抛 RuntimeException
     */
    public int batchInsert(String table, String[] columns, Iterator<Object[]> paramsList) {
        // A null or empty iterator returns 0 without any HTTP call.
        if (paramsList == null || !paramsList.hasNext()) return 0;
        // The whole batch is buffered in memory before sending, so every retry replays the same
        // bytes even though the iterator can only be drained once.
        CsvBuffer csvBuffer = new CsvBuffer();
        Iterator<Object[]> it = paramsList;
        while (it.hasNext()) {
            Object[] row = it.next();
            csvBuffer.appendRow(row);
        }
        // With null or empty columns no header string is built, and doStreamLoad then leaves out
        // the columns header.
        String columnsHeader = (columns != null && columns.length > 0) ? String.join(",", columns) : null;
        StreamLoadResult result = null;
        // 表级有限重试：仅对 BUSY/过载类错误生效
        for (int attempt = 1; attempt <= BUSY_RETRY_MAX_ATTEMPTS; attempt++) {
            // Each attempt gets a new label inside doStreamLoad, so a retry is a separate load and
            // does not resend an earlier label.
            result = doStreamLoad(table, csvBuffer, columnsHeader, STREAM_LOAD_DEFAULT_TIMEOUT_SECONDS);
            if (result.isSuccess()) {
                logger.info("StreamLoad success: table={}, rows={}, loadTime={}ms, label={}",
                        table, result.numberLoadedRows, result.loadTimeMs, result.label);
                return (int) result.numberLoadedRows;
            }
            // Publish Timeout counts as accepted: after a fixed 5000 ms pause the loaded-row count
            // from this reply is returned, with no retry and no exception.
            if (result.needsCheckFinalStatus()) {
                // 处理 "Publish Timeout"（不需要重试）
                logger.warn("StreamLoad Publish Timeout: table={}, label={}, txnId={}",
                        table, result.label, result.txnId);
                try {
                    Thread.sleep(PUBLISH_TIMEOUT_WAIT_MS);
                } catch (InterruptedException ie) {
                    // Restores the interrupt flag so callers can still see it, and the method
                    // still returns normally.
                    Thread.currentThread().interrupt();
                }
                return (int) result.numberLoadedRows;
            }
            // BUSY 相关的错误，进行退避重试
            if (result.isBusyOrOverloaded()) {
                long waitMs = BUSY_RETRY_INTERVAL_BASE_MS * attempt;
                logger.warn("StreamLoad busy/overloaded (attempt {}/{}): table={}, status={}, msg={}, label={}. Retrying in {}ms...",
                        attempt, BUSY_RETRY_MAX_ATTEMPTS, table, result.status, result.message, result.label, waitMs);
                // On the third busy reply the loop exits without sleeping and falls through to the
                // failure path.
                if (attempt >= BUSY_RETRY_MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Thread.sleep(waitMs);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    // An interrupt during backoff abandons further retries and reports the last
                    // busy result as the failure.
                    break;
                }
                continue;
            }
            // 其它错误：直接失败
            break;
        }
        if (result == null) {
            String msg = String.format("StreamLoad failed: table=%s, no result returned after retries", table);
            logger.error(msg);
            throw new RuntimeException(msg);
        }
        // Reached for any reply that is neither success nor Publish Timeout: a non-busy failure on
        // the first try, busy on every attempt, or an interrupted backoff.
        String errorMsg = String.format("StreamLoad failed: table=%s, status=%s, msg=%s, label=%s, errorURL=%s",
                table, result.status, result.message, result.label, result.errorURL);
        logger.error(errorMsg);
        // 仅在最终失败时获取错误详情
        if (result.errorURL != null && !result.errorURL.isEmpty()) {
            // The error log is fetched once, only after the final failure, and its text goes only
            // to the log; the thrown exception carries the short summary.
            String errorDetail = fetchErrorLog(result.errorURL);
            logger.error("StreamLoad errorURL detail for label={}: \n{}", result.label, errorDetail);
        }
        throw new RuntimeException(errorMsg);
    }

    // ==================== 内部方法 ====================

    /**
     * 执行一次 Stream Load 请求，异常时返回 status 为 Fail 的结果
     */
    protected StreamLoadResult doStreamLoad(String table, CsvBuffer csvBuffer, String columns, int timeoutSeconds) {
        // The label is created before the try so that the failure result can still report it.
        String label = generateLabel();
        String url = String.format("http://%s:%d/api/%s/%s/_stream_load", feHost, httpPort, db, table);
        try {
            // The socket timeout is the server-side timeout plus a 30 s buffer; with the default
            // 600 s that is (600 + 30) * 1000 = 630000 ms, so the client keeps waiting past the
            // timeout it sends in the header.
            HttpPut httpPut = new HttpPut(url);
            // socketTimeout = 服务端超时 + 缓冲时间
            RequestConfig requestConfig = RequestConfig.custom()
                    .setConnectTimeout(STREAM_LOAD_CONNECT_TIMEOUT_MS)
                    .setSocketTimeout((timeoutSeconds + STREAM_LOAD_SOCKET_TIMEOUT_BUFFER_SECONDS) * 1000)
                    .setConnectionRequestTimeout(STREAM_LOAD_CONNECTION_REQUEST_TIMEOUT_MS)
                    .build();
            httpPut.setConfig(requestConfig);

            String basicAuth = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
            httpPut.setHeader("Authorization", "Basic " + basicAuth);
            httpPut.setHeader("label", label);
            httpPut.setHeader("format", "csv");
            // These header values are the two-character backslash sequences, not the control
            // characters themselves, and they describe the COL_SEP and ROW_SEP bytes that
            // CsvBuffer writes.
            httpPut.setHeader("column_separator", "\\t");
            httpPut.setHeader("row_delimiter",    "\\n");
            // 使用请求级的 timeout
            httpPut.setHeader("timeout", String.valueOf(timeoutSeconds));
            httpPut.setHeader("Content-Type", "text/plain; charset=utf-8");
            httpPut.setHeader("Expect", "100-continue");
            // enclose and trim_double_quotes go with CsvBuffer's quoting of values that contain a
            // tab, newline, carriage return or double quote.
            httpPut.setHeader("enclose", "\"");
            httpPut.setHeader("trim_double_quotes", "true");
            httpPut.setHeader("strict_mode", "false");
            httpPut.setHeader("max_filter_ratio", "0");

            if (columns != null && !columns.isEmpty()) {
                httpPut.setHeader("columns", columns);
            }

            InputStream inputStream = csvBuffer.toInputStream();
            // The declared length is the buffer's byte count, which matches the stream because
            // both are read from the same buffer contents.
            httpPut.setEntity(new InputStreamEntity(inputStream, csvBuffer.getByteLength()));

            HttpResponse response = httpClient.execute(httpPut);
            int httpStatus = response.getStatusLine().getStatusCode();
            // A non-2xx HTTP status does not throw here; it is stored, and the JSON Status in the
            // body decides the outcome.
            String responseBody = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            EntityUtils.consume(response.getEntity());

            return parseResult(label, httpStatus, responseBody);
        } catch (Exception e) {
            // Any exception, such as a connect failure, timeout or I/O error, becomes a Fail
            // result with httpStatus 0 instead of propagating. isBusyOrOverloaded still treats it
            // as retryable when the message contains a listed keyword such as connection refused.
            logger.error("StreamLoad request failed: url={}, label={}, error={}", url, label, e.getMessage());
            StreamLoadResult failResult = new StreamLoadResult();
            failResult.label = label;
            failResult.status = "Fail";
            failResult.message = "HTTP request failed: " + e.getMessage();
            return failResult;
        }
    }

    /**
     * Missing numeric keys read as 0 through getLongValue and missing strings as null. A body that
     * is not a JSON object becomes ParseError, which fails at once unless the HTTP status is 503
     * or the body text contains a busy keyword.
     */
    private StreamLoadResult parseResult(String label, int httpStatus, String responseBody) {
        StreamLoadResult result = new StreamLoadResult();
        result.label = label;
        result.httpStatus = httpStatus;
        try {
            JSONObject json = JSON.parseObject(responseBody);
            result.status           = json.getString("Status");
            result.message          = json.getString("Message");
            result.txnId            = json.getLongValue("TxnId");
            result.numberTotalRows  = json.getLongValue("NumberTotalRows");
            result.numberLoadedRows = json.getLongValue("NumberLoadedRows");
            result.numberFilteredRows = json.getLongValue("NumberFilteredRows");
            result.loadTimeMs       = json.getLongValue("LoadTimeMs");
            result.errorURL         = json.getString("ErrorURL");
        } catch (Exception e) {
            result.status  = "ParseError";
            result.message = "Failed to parse response: " + responseBody;
        }
        return result;
    }

    /**
     * Any character other than ASCII letters and digits, hyphen, underscore, colon or a Unicode
     * letter is replaced in labels.
     */
    private static final Pattern LABEL_ILLEGAL_CHAR_PATTERN = Pattern.compile("[^\\-_A-Za-z0-9:\\p{L}]");

    /**
     * 生成标签：{labelPrefix}_{日期}_{序号}_{随机串}，非法字符替换为下划线，最长 128 位
     */
    private String generateLabel() {
        String date = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        // seq 取 8 位循环 % 1亿 (00000000~99999999)
        String seq = String.format("%08d", sequence.incrementAndGet() % 100_000_000L);
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        String label = String.format("%s_%s_%s_%s", labelPrefix, date, seq, uid);
        // Cleaning runs after assembly, so spaces or dots in the prefix turn into underscores;
        // with a long prefix the 128-character cut can remove the random tail.
        label = LABEL_ILLEGAL_CHAR_PATTERN.matcher(label).replaceAll("_");
        if (label.length() > 128) {
            label = label.substring(0, 128);
        }
        return label;
    }

    /**
     * 关闭该 Helper 的 HttpClient（释放连接池）。
     * 调用方应在不再使用时手动调用。
     */
    public void close() {
        // Exceptions on close are logged and swallowed, so close never throws; any later load
        // through this helper fails inside doStreamLoad and is returned as a Fail result.
        try {
            if (httpClient != null) {
                httpClient.close();
            }
        } catch (Exception e) {
            logger.warn("Failed to close HttpClient: " + e.getMessage());
        }
    }

    /**
     * 用更短的独立超时获取 errorURL 内容，失败不影响主流程
     */
    private String fetchErrorLog(String errorURL) {
        if (errorURL == null || errorURL.isEmpty()) {
            return "(errorURL is empty)";
        }
        // Uses the same pooled client with shorter limits (5 s connect, 10 s read, 3 s pool wait).
        // Every failure returns a bracketed message string instead of throwing, so the caller's
        // own exception is never replaced.
        try {
            HttpGet httpGet = new HttpGet(errorURL);
            RequestConfig requestConfig = RequestConfig.custom()
                    .setConnectTimeout(ERROR_LOG_CONNECT_TIMEOUT_MS)
                    .setSocketTimeout(ERROR_LOG_SOCKET_TIMEOUT_MS)
                    .setConnectionRequestTimeout(ERROR_LOG_CONNECTION_REQUEST_TIMEOUT_MS)
                    .build();
            httpGet.setConfig(requestConfig);
            String basicAuth = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
            httpGet.setHeader("Authorization", "Basic " + basicAuth);
            HttpResponse response = httpClient.execute(httpGet);
            String body = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            EntityUtils.consume(response.getEntity());
            return body;
        } catch (Exception e) {
            return "(Failed to fetch errorURL: " + e.getMessage() + ")";
        }
    }

    // ==================== CSV 缓冲区 ====================

    /**
     * CSV 格式缓冲区，通过 appendRow 逐行追加数据，
     * 再通过 toInputStream 转换为 HTTP 请求体。
     */
    public static class CsvBuffer {

        // 缓存 Formatter 实例
        private static final DateTimeFormatter LOCAL_DATE_FMT     = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        private static final DateTimeFormatter LOCAL_DATETIME_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        // SimpleDateFormat 不是线程安全的，ThreadLocal 保证每个线程独享一份实例
        private static final ThreadLocal<SimpleDateFormat> DATETIME_FORMAT =
                ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT =
                ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

        // 预编译正则，避免每个字段都重新编译
        private static final Pattern NEED_QUOTE_PATTERN = Pattern.compile("[\\t\\n\\r\"]");

        /**
         * Holds the whole request body in memory, and its size is reported as an int byte count
         * for the content length.
         */
        private final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        private int rowCount = 0;

        /**
         * Fields are joined by tabs and each row ends with a newline. A null row is skipped
         * entirely, while a null field writes the null marker. A value is wrapped in double
         * quotes, with inner quotes doubled, when it contains a tab, newline, carriage return or
         * quote, or when it equals the marker text: the text a"b is written as "a""b".
         */
        public void appendRow(Object[] row) {
            if (row == null) {
                return;
            }
            try {
                for (int i = 0; i < row.length; i++) {
                    if (i > 0) {
                        bos.write(COL_SEP);
                    }
                    if (row[i] == null) {
                        bos.write(NULL_BYTES);
                    } else {
                        String valueStr = convertToDorisValue(row[i]);
                        if ("\\N".equals(valueStr) || NEED_QUOTE_PATTERN.matcher(valueStr).find()) {
                            valueStr = "\"" + valueStr.replace("\"", "\"\"") + "\"";
                        }
                        bos.write(valueStr.getBytes(StandardCharsets.UTF_8));
                    }
                }
                bos.write(ROW_SEP);
                rowCount++;
            } catch (Exception e) {
                // The stream write declares IOException, so failures are rethrown unchecked; bytes
                // already written for this row stay in the buffer.
                throw new RuntimeException("Failed to build CSV row", e);
            }
        }

        /**
         * Order matters: Timestamp and java.sql.Date are subclasses of java.util.Date, so they are
         * checked first. A Timestamp loses its fractional seconds, a java.sql.Date gives only the
         * date, and any other Date gives date and time in the JVM default zone. BigDecimal avoids
         * exponent form (1E+3 becomes 1000), booleans become 1 or 0, byte arrays become Base64,
         * and anything else uses toString.
         */
        static String convertToDorisValue(Object value) {
            if (value instanceof java.sql.Timestamp) {
                return DATETIME_FORMAT.get().format((java.sql.Timestamp) value);
            } else if (value instanceof java.sql.Date) {
                return DATE_FORMAT.get().format((java.sql.Date) value);
            } else if (value instanceof java.util.Date) {
                return DATETIME_FORMAT.get().format((java.util.Date) value);
            } else if (value instanceof LocalDateTime) {
                return ((LocalDateTime) value).format(LOCAL_DATETIME_FMT);
            } else if (value instanceof LocalDate) {
                return ((LocalDate) value).format(LOCAL_DATE_FMT);
            } else if (value instanceof BigDecimal) {
                return ((BigDecimal) value).toPlainString();
            } else if (value instanceof Boolean) {
                return ((Boolean) value) ? "1" : "0";
            } else if (value instanceof byte[]) {
                return java.util.Base64.getEncoder().encodeToString((byte[]) value);
            }
            return value.toString();
        }

        public InputStream toInputStream() {
            // Returns a copy of the current bytes, so later appends do not change a stream that
            // was already handed out.
            return new ByteArrayInputStream(bos.toByteArray());
        }

        public int getByteLength() {
            return bos.size();
        }

        public int getRowCount() {
            return rowCount;
        }

        /**
         * Clears the bytes and the count so one buffer can be reused for another batch.
         */
        public void reset() {
            bos.reset();
            rowCount = 0;
        }
    }

    // ==================== 结果对象 ====================

    public static class StreamLoadResult {
        /**
         * Public fields filled by parseResult or by the exception path in doStreamLoad; httpStatus
         * stays 0 when no reply arrived.
         */
        public String label;
        public int    httpStatus;
        public String status;
        public String message;
        public long   txnId;
        public long   numberTotalRows;
        public long   numberLoadedRows;
        public long   numberFilteredRows;
        public long   loadTimeMs;
        public String errorURL;

        /**
         * Status strings are compared exactly and case-sensitively against the JSON Status value.
         */
        public boolean isSuccess()            { return "Success".equals(status); }
        public boolean needsCheckFinalStatus() { return "Publish Timeout".equals(status); }

        public boolean isRetryable() {
            // 网络超时、连接失败 → 重试
            // 注意：isBusyOrOverloaded 的判断独立于 isRetryable，在 batchInsert 中单独处理
            return "Fail".equals(status)
                    || "Timeout".equals(status)
                    || "Internal Error".equals(status);
        }

        /**
         * 识别是否是 BE 繁忙/过载（如 too many tablet versions）导致的失败
         */
        public boolean isBusyOrOverloaded() {
            // HTTP 503 Service Unavailable（BE BUSY）
            if (httpStatus == 503) return true;
            // Status 为 Timeout 或 Internal Error 时直接视为繁忙
            if (!"Timeout".equals(status) && !"Internal Error".equals(status)) {
                // 只要 Message 包含下面关键字，也认为是重试级错误
                if (message != null) {
                    // The keyword match ignores case, so a Message of Connection refused matches.
                    String lowerMsg = message.toLowerCase();
                    return lowerMsg.contains("too many tablet versions")
                            || lowerMsg.contains("be is too busy")
                            || lowerMsg.contains("tablet writer write failed")
                            || lowerMsg.contains("too many segments")
                            || lowerMsg.contains("reached timeout")
                            || lowerMsg.contains("connection refused")
                            || lowerMsg.contains("connection timed out")
                            || lowerMsg.contains("connect timed out");
                }
                // A status other than Timeout or Internal Error with a null message is never
                // treated as busy, unless the HTTP status was 503.
                return false;
            }
            // A Timeout or Internal Error status counts as busy whatever the message says.
            return true;
        }
    }
}
