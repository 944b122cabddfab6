/*
 * Parses SQL script files into a FahExecuteSQLStatementCollection of FahSqlStatement objects. The
 * three public loaders only open a stream: from the classpath under /resources/scripts/sqls/, from
 * a test resource folder, or from a plain file. Each hands that stream to loadSQLFromInputSteam,
 * which reads it line by line as UTF-8. Lines starting with "--" are checked by parseToken for a
 * directive, and parseString cuts out the directive's value; other non-blank lines are buffered
 * until one ends with ";", and then addSqlSegment classifies the text and adds it. A route set by
 * a directive carries over to later statements, while the key and template flag apply only to the
 * next statement.
 */
package kd.fi.v2.fah.tools.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.utils.ArrayUtils;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * SQL Statement File reader, the directory is resources/scripts/sqls
 * <p>SQL 文件格式模板如下：
 * <p>--$dbRoute: route key</p>
 * <p>--$sqlKey: statement key (or --$sqlTemplate: statement key for template sql)</p>
 * <p>--$sql: single line sql</p>
 * <p>multi line sql, a line ending with ; ends the statement</p>
 */
public class FahSQLFileReader {

    /**
     * The directive markers, matched without regard to case after the leading "--". Each ends with
     * a colon, so "$sql:" never matches a "$sqlKey:" or "$sqlTemplate:" line, and the order of
     * checking does not matter.
     */
    static final String DBRoute_Token_Key = "$dbRoute:";
    static final String SQL_Token_Key = "$sql:";
    static final String SQL_Template_Token_Key = "$sqlTemplate:";
    static final String SQLKey_Token_Key = "$sqlKey:";

    /**
     * load sql from resource file
     *
     * @param filePath resource file path
     * @return FahExecuteSQLStatementCollection
     * @throws IOException
     */
    public static FahExecuteSQLStatementCollection loadSQLFromResourceFile(String filePath) throws IOException {
        // Callers pass only the part of the path below the scripts/sqls folder. A missing resource
        // yields a null stream, which is reported as an invalid path rather than as an
        // IOException.
        InputStream inputStream = FahFileResourceLoader.getResourceAsStream("/resources/scripts/sqls/" + filePath);
        if (inputStream == null) {
            throw new IllegalArgumentException(String.format("File Path: scripts/sqls/%s is invalid!", filePath));
        }
        try {
            return loadSQLFromInputSteam(inputStream, filePath);
        } finally {
            // Runs on both normal return and exception; the reader inside loadSQLFromInputSteam
            // also closes the same stream through its try-with-resources.
            FahFileResourceLoader.safeClose(inputStream);
        }
    }


    public static FahExecuteSQLStatementCollection loadSQLFromTestResourceFile(String fileName) throws IOException {
        // Looks the file up on the class loader under junit_mock_db/sqls/ and parses it from disk
        // through loadSQLFromFile, so the resource must resolve to a real file path.
        File file = new File(FahSQLFileReader.class.getClassLoader().getResource("junit_mock_db/sqls/" + fileName).getPath());
        return loadSQLFromFile(file);
    }


    /**
     * 从字符串（varcharValue）中截取 startPrefix 之后、endPrefix 之前的值（忽略大小写）
     *
     * @param varcharValue 字符串
     * @param startPrefix  截取的值的前缀
     * @param endPrefix    截取的值的结尾
     * @return 截取的值
     */
    protected static String parseString(String varcharValue, String startPrefix, String endPrefix) {
        if (varcharValue == null || varcharValue.length() == 0) {
            return null;
        } else {
            // The search runs on a lower-cased copy, but the substring is cut from the original,
            // so the returned value keeps its case. A null startPrefix starts at 0, and a null or
            // unmatched endPrefix runs to the end. Example: in "--$sqlKey: q1" the prefix
            // "$sqlKey:" is found at index 2, so startPos is 2 + 8 = 10 and the result is " q1".
            String checkSource = varcharValue.toLowerCase(Locale.ROOT);
            int startPos;
            if (startPrefix != null) {
                startPos = checkSource.indexOf(startPrefix.toLowerCase(Locale.ROOT)) + startPrefix.length();
            } else {
                startPos = 0;
            }

            int endPos;
            if (endPrefix == null) {
                endPos = varcharValue.length();
            } else {
                endPos = checkSource.indexOf(endPrefix.toLowerCase(Locale.ROOT), startPos);
                if (endPos < 0) {
                    endPos = varcharValue.length();
                }
            }
            return varcharValue.substring(startPos, endPos);
        }
    }

    /**
     * Every directive that parseToken can return; the switch in loadSQLFromInputSteam needs a case
     * for each entry here.
     */
    protected static final String[] Support_Token_Key = new String[]{DBRoute_Token_Key, SQL_Token_Key, SQL_Template_Token_Key, SQLKey_Token_Key};

    /**
     * 解析token key
     *
     * @param srcReadLine
     * @return token key
     */
    protected static String parseToken(String srcReadLine) {
        if (StringUtils.isBlank(srcReadLine)) {
            return null;
        }
        // Returns the canonical constant rather than the text from the line, so the caller's
        // switch can compare it by exact string equality even when the file writes the directive
        // in another case.
        String checkSource = srcReadLine.trim().toLowerCase(Locale.ROOT);
        for (String tokenKey : Support_Token_Key) {
            if (checkSource.startsWith(tokenKey.toLowerCase(Locale.ROOT))) {
                return tokenKey;
            }
        }
        return null;
    }

    /**
     * load sql from file path, if lines end with ";", then it is a complete sql and this sql will be add into {@link FahExecuteSQLStatementCollection} after this is end.
     *
     * @param filePath sql file
     * @return FahExecuteSQLStatementCollection
     * @throws IOException
     */
    public static FahExecuteSQLStatementCollection loadSQLFromFile(@NotNull File filePath) throws IOException {
        if (filePath == null) {
            throw new IllegalArgumentException("File Path is null!");
        }
        InputStream inputStream = null;
        try {
            inputStream = Files.newInputStream(filePath.toPath());
            // The absolute path becomes the name shown in parse error messages.
            return loadSQLFromInputSteam(inputStream, filePath.getAbsolutePath());
        } finally {
            FahFileResourceLoader.safeClose(inputStream);
        }
    }

    /**
     * @param fileInputStream sql inputstream
     * @return FahExecuteSQLStatementCollection
     * @throws IOException
     */
    public static FahExecuteSQLStatementCollection loadSQLFromInputSteam(@NotNull InputStream fileInputStream, String filePath) throws IOException {
        if (fileInputStream == null) {
            throw new IllegalArgumentException(String.format("File:%s: InputStream is null!", filePath));
        }

        FahExecuteSQLStatementCollection result = new FahExecuteSQLStatementCollection();
        // The route starts at the default FAH route key. Unlike the statement key and template
        // flag, it is never reset between statements, so one $dbRoute line applies to every later
        // statement until the next such line.
        String dbRouteKey = FAHCommonConstant.FAH.getRouteKey();
        String sqlStatementKey = null;
        boolean isTemplateSql = Boolean.FALSE;

        boolean inMultiLine = Boolean.FALSE;
        int[] lineNumber = new int[]{0, 0}; // [0]: sql statement first row (multiLine, if not multiLine, these 2 points to same row). [1]: current row
        String tokenKey;

        StringBuilder currentSqlStatement = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"))) {
            for (String readLine; (readLine = br.readLine()) != null; ) {
                lineNumber[1]++;
                if (!inMultiLine) {
                    lineNumber[0]++;
                }
                readLine = readLine.trim();
                // Blank lines and lines starting with // or # are dropped even in the middle of a
                // multi-line statement.
                if (readLine.length() == 0 || readLine.startsWith("//") || readLine.startsWith("#")) {
                    continue;
                }
                // A "--" line that is not a known directive is discarded, so ordinary SQL line
                // comments never reach the statement text.
                if (readLine.startsWith("--")) {
                    // parse token key.
                    tokenKey = parseToken(readLine.substring(2));
                    if (tokenKey == null) {
                        continue;
                    }

                    // The value is everything after the directive on the same line. For example,
                    // "--$dbRoute: FI" gives "FI" after trimming, and the route case stores it as
                    // "fi".
                    String buf = parseString(readLine, tokenKey, null);
                    if (buf != null) {
                        buf = buf.trim();
                    }

                    switch (tokenKey) {
                        case DBRoute_Token_Key: {
                            dbRouteKey = buf;
                            if (buf == null || StringUtils.isBlank(buf)) {
                                throw new RuntimeException(String.format("[%s] Found line:%s, dbRouteKey is null! %s", filePath, ArrayUtils.deepToString(lineNumber), readLine));
                            } else {
                                dbRouteKey = dbRouteKey.toLowerCase(Locale.ROOT);
                            }
                            continue;
                        }
                        case SQL_Template_Token_Key: {
                            // Marks the next statement as a template, so addSqlSegment collects
                            // its placeholders for the executor to substitute later.
                            isTemplateSql = Boolean.TRUE;
                            sqlStatementKey = buf;
                            continue;
                        }
                        case SQLKey_Token_Key: {
                            sqlStatementKey = buf;
                            continue;
                        }
                        // Inline SQL gets a trailing ";" if it lacks one, so it falls through to
                        // the end-of-statement check below and is emitted at once, after any lines
                        // already buffered. An empty $sql: line is ignored.
                        case SQL_Token_Key: {
                            if (buf != null && !StringUtils.isBlank(buf)) {
                                readLine = buf;
                                if (!readLine.endsWith(";")) {
                                    readLine = readLine + ";";
                                }
                                break; // any line end with ';' will stop the multi line loop.
                            } else {
                                continue;
                            }
                        }
                        default:
                            // Reached only if Support_Token_Key gains a directive that has no case
                            // here.
                            throw new RuntimeException(String.format("[%s] Found line:%s, unsupported tokenKey:%s! %s", filePath, ArrayUtils.deepToString(lineNumber), tokenKey, readLine));
                    }
                }
                // Only a line ending in ";" closes a statement. The ";" stays in the stored SQL
                // text, and earlier buffered lines are joined with "\n".
                if (readLine.endsWith(";")) {
                    addSqlSegment(currentSqlStatement, readLine, dbRouteKey, lineNumber, sqlStatementKey, isTemplateSql, result);

                    // reset variables and prepare for reading the next sql statement.
                    sqlStatementKey = null;
                    isTemplateSql = Boolean.FALSE;
                    currentSqlStatement.setLength(0);
                    int newStartPos = lineNumber[1];
                    // new array, the previous one is kept by the added statement
                    lineNumber = new int[]{newStartPos, newStartPos};
                    inMultiLine = Boolean.FALSE;
                } else {
                    currentSqlStatement.append(readLine).append("\n");
                    inMultiLine = Boolean.TRUE;
                }
            }
        }
        // Buffered lines each end in "\n", which the trim in addSqlSegment removes.
        if (currentSqlStatement.length() > 0) {
            // If there's remaining SQL without semicolon at the end
            addSqlSegment(currentSqlStatement, null, dbRouteKey, lineNumber, sqlStatementKey, isTemplateSql, result);
        }
        // rebuild_index runs once, after the whole input has been read, and its return value is
        // what the caller receives.
        return result.rebuild_index();
    }

    protected static boolean addSqlSegment(StringBuilder currentSqlStatement, String readLine, String dbRouteKey, int[] lineNumber,
                                           String sqlStatementKey, boolean isTemplateSql, FahExecuteSQLStatementCollection result) {
        if (readLine != null) {
            currentSqlStatement.append(readLine);
        }
        String sql = currentSqlStatement.toString().trim();
        // check sql type.
        FahExecuteSQLTypeEnum sqlType;
        // Text that checkSQLType does not recognise throws with the statement's line range, which
        // aborts the whole file.
        if ((sqlType = FahExecuteSQLTypeEnum.checkSQLType(sql)) == null) {
            throw new IllegalArgumentException(String.format("Found line:%s, sql is not valid! (dbRouteKey=%s, sqlStatementKey=%s, currentSqlStatement=%s, readLine=%s)"
                    , ArrayUtils.deepToString(lineNumber), dbRouteKey, sqlStatementKey, sql, readLine));
        }

        List<String> paramList;
        // Placeholders are extracted only for template statements; plain statements carry a null
        // list.
        if (isTemplateSql) {
            paramList = StringUtils.extractPlaceholders(sql);
        } else {
            paramList = null;
        }

        FahSqlStatement sqlSegment = new FahSqlStatement(dbRouteKey, lineNumber, sqlStatementKey, sqlType, sql, isTemplateSql, paramList);
        // Returns whatever the collection's add reports; loadSQLFromInputSteam ignores this value.
        return result.add(sqlSegment);
    }

}
