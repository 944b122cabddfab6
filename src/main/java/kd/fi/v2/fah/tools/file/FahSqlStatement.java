/*
 * Holds one SQL statement split out of a SQL text file: the route it runs on, its key, type, text,
 * the source line span, whether it comes from a template with its placeholder keys, and two
 * execution flags. Only the full constructor sets defaults for the flags: skipError false and
 * requiredNewTx true. The no-argument constructor leaves requiredNewTx null. Every field stays
 * mutable through plain setters.
 */
package kd.fi.v2.fah.tools.file;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * SQL 语句模型，用于解析SQL文本为 SQL 语句
 *
 */
public class FahSqlStatement implements Serializable {

    /**
     * sql 实例
     */
    private String dbRoute;

    /**
     * sql 语句名称
     */
    private String key;

    /**
     * sql 语句类型
     */
    private FahExecuteSQLTypeEnum type;

    /**
     * sql 语句
     */
    private String sql;

    /**
     * sql 语句对应行索引
     * [startLine, endLine]
     */
    private int[] lineNumber;

    /**
     * 该 sql 是否基于模板 sql
     */
    private boolean isTemplateSQL;

    /**
     * 该 sql 执行报错，是否跳过错误
     */
    private boolean skipError;

    /**
     * 使用事务？
     * true：开启新事务
     * false：加入现有事务
     */
    private Boolean requiredNewTx;

    /**
     * 模板关键占位符列表
     */
    private List<String> templateKeyPlaceHolder;

    public FahSqlStatement() {

    }

    /**
     * Stores the lineNumber array and placeholder list by reference. Later changes to either
     * object made by the caller show through this statement.
     */
    public FahSqlStatement(String dbRoute, int[] lineNumber, String key, FahExecuteSQLTypeEnum type, String sql, boolean isTemplateSQL, List<String> templateKeyPlaceHolder) {
        this.sql = sql;
        this.type = type;
        this.dbRoute = dbRoute;
        this.lineNumber = lineNumber;
        this.key = key;
        this.isTemplateSQL = isTemplateSQL;
        // Boolean.FALSE unboxes into the primitive skipError, so a statement built here never
        // skips errors until setSkipError(true) is called.
        this.skipError = Boolean.FALSE;
        // Defaults to opening a new transaction. Only this constructor sets it, so a bean built
        // with the no-argument constructor keeps it null.
        this.requiredNewTx = Boolean.TRUE;
        this.templateKeyPlaceHolder = templateKeyPlaceHolder;
    }

    @Override
    public String toString() {
        return "FahSqlStatement{" +
                "dbRoute='" + dbRoute + '\'' +
                ", key='" + key + '\'' +
                ", type=" + type +
                ", sql='" + sql + '\'' +
                ", lineNumber=" + Arrays.toString(lineNumber) +
                ", isTemplateSQL=" + isTemplateSQL +
                ", skipError=" + skipError +
                ", requiredNewTx=" + requiredNewTx +
                ", templateKeyPlaceHolder=" + templateKeyPlaceHolder +
                '}';
    }

    public String getDbRoute() {
        return dbRoute;
    }

    public void setDbRoute(String dbRoute) {
        this.dbRoute = dbRoute;
    }

    public FahExecuteSQLTypeEnum getType() {
        return type;
    }

    public void setType(FahExecuteSQLTypeEnum type) {
        this.type = type;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * Returns the stored array itself, expected as [startLine, endLine]. Writing into it changes
     * this statement's recorded span.
     */
    public int[] getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int[] lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isTemplateSQL() {
        return isTemplateSQL;
    }

    public void setTemplateSQL(boolean templateSQL) {
        isTemplateSQL = templateSQL;
    }

    public boolean isSkipError() {
        return skipError;
    }

    public void setSkipError(boolean skipError) {
        this.skipError = skipError;
    }

    /**
     * Boxed, so it can be null when the no-argument constructor was used. Callers that unbox it
     * must handle that case.
     */
    public Boolean getRequiredNewTx() {
        return requiredNewTx;
    }

    public void setRequiredNewTx(Boolean requiredNewTx) {
        this.requiredNewTx = requiredNewTx;
    }

    public List<String> getTemplateKeyPlaceHolder() {
        return templateKeyPlaceHolder;
    }

    public void setTemplateKeyPlaceHolder(List<String> templateKeyPlaceHolder) {
        this.templateKeyPlaceHolder = templateKeyPlaceHolder;
    }
}
