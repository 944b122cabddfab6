/*
 * Classifies SQL text by its leading keyword into DML kinds (delete, truncate, update, insert) and
 * DDL-like kinds (create, drop, alter, exec, unknown). checkSQLType normalises the text and tests
 * each constant's prefix in declaration order. parse maps a constant name back to its type.
 */
package kd.fi.v2.fah.tools.file;

import java.util.Locale;

import kd.fi.v2.fah.utils.StringUtils;

public enum FahExecuteSQLTypeEnum {
    /**
     * Declaration order matters: checkSQLType returns the first prefix that matches, and UNKNOWN's
     * empty prefix matches any text, so UNKNOWN must stay last.
     */
    DELETE("delete from ", Boolean.FALSE),
    TRUNCATE("truncate table ", Boolean.FALSE),
    UPDATE("update ", Boolean.FALSE),
    INSERT("insert into ", Boolean.FALSE),

    CREATE("create ", Boolean.TRUE),
    DROP("drop ", Boolean.TRUE),
    ALTER("alter ", Boolean.TRUE),

    EXEC("exec ", Boolean.TRUE),

    UNKNOWN("", Boolean.TRUE);
    //------------------------------------------------------------------------------------------------------------------

    final String sqlPrefix;
    /**
     * True for schema and exec statements and also for UNKNOWN, so unrecognised SQL is grouped
     * with DDL.
     */
    final boolean isDDL;

    FahExecuteSQLTypeEnum(String sqlPrefix, boolean isDDL) {
        this.sqlPrefix = sqlPrefix;
        this.isDDL = isDDL;
    }

    /**
     * 根据名称解析对应的FahExecuteSQLTypeEnum枚举类型
     */
    public static FahExecuteSQLTypeEnum parse(final String code) {
        // Names match regardless of case, so "insert" gives INSERT; an unmatched or null code
        // returns null.
        for (FahExecuteSQLTypeEnum type : values()) {
            if (type.name().equalsIgnoreCase(code)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 根据源SQL的前缀判断所属SQL类型， 无匹配时为UNKNOWN, 空白SQL返回null
     */
    public static FahExecuteSQLTypeEnum checkSQLType(final String sourceSQL) {
        if (StringUtils.isBlank(sourceSQL)) {
            return null;
        }
        // For example, "  INSERT  INTO t" becomes "insert into t", which matches the INSERT
        // prefix. Text such as "delete t" lacks "from" and falls through to UNKNOWN.
        final String _sourceSQL = sourceSQL.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");

        for (FahExecuteSQLTypeEnum type : values()) {
            if (_sourceSQL.startsWith(type.sqlPrefix)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String getSqlPrefix() {
        return sqlPrefix;
    }

    public boolean isDDL() {
        return isDDL;
    }
}
