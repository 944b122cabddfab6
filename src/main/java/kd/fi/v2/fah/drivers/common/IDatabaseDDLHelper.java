/*
 * Declares the per-database-type DDL contract for inspecting, creating, altering, optimizing and
 * clearing tables, fields, comments and sort keys. Most operations take a DBRoute and an optional
 * schema and leave SQL generation to implementations. The default methods only fill in arguments
 * and delegate: the database name is resolved from the route, a temp-table flag becomes a field
 * filter, and a single column becomes a one-item list. buildDefaultValueStr is a shared static
 * helper that quotes default values for character column types.
 */
package kd.fi.v2.fah.drivers.common;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.models.table.DDLTableInfo;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * TAB_META must extend DDLTableInfo and is the table model passed to create, modify and DDL-build
 * calls. COL_META has no bound and is only the element type returned by getTableColumnMetaInfo.
 */
@SuppressWarnings("all")
public interface IDatabaseDDLHelper<TAB_META extends DDLTableInfo, COL_META> {


    /**
     * Passed to modifyTableComment to say whether the comment is added, dropped or renamed.
     */
    enum DDLActionTypeEnum {
        /**
         * 新增
         */
        ADD,
        /**
         * 删除
         */
        DROP,
        /**
         * 重命名
         */
        RENAME;
    }

    /**
     * 数据库类型
     */
    DatabaseTypeEnum getDatabaseType();

    /**
     * 获取表元数据
     *
     * @param dbRoute
     * @param tableName
     * @param withFields 是否加载字段信息
     */
    TAB_META getTableMetaInfo(DBRoute dbRoute, String tableName, boolean withFields);

    /**
     * 获取表字段元数据
     *
     * @param dbRoute
     * @param tableName
     */
    List<COL_META> getTableColumnMetaInfo(DBRoute dbRoute, String tableName);

    /**
     * 获取表字段列表
     *
     * @param dbRoute
     * @param tableName
     * @param checkedColumns 待查字段列表
     */
    List<String> getTableColumnNames(@NotNull DBRoute dbRoute, @NotNull String tableName, List<String> checkedColumns);

    /**
     * 判断数据表是否存在
     *
     * @param dbRoute
     * @param tableName
     * @param databaseName 数据库名
     */
    boolean isTableExist(DBRoute dbRoute, String tableName, String databaseName);

    /**
     * 判断数据表是否存在
     *
     * @param dbRoute
     * @param tableName
     */
    default boolean isTableExist(DBRoute dbRoute, String tableName) {
        // The database name comes from FahDB for this route, so callers that only know the route
        // reach the three-argument overload, which each implementation defines.
        String databaseName = FahDB.getDatabaseName(dbRoute);
        return isTableExist(dbRoute, tableName, databaseName);
    }

    /**
     * 删除表
     *
     * @param dbRoute
     * @param tableName
     * @param schema
     */
    boolean dropTable(DBRoute dbRoute, String tableName, String schema);

    /**
     * 清空表
     *
     * @param dbRoute
     * @param tableName
     * @param schema
     */
    boolean truncateTable(DBRoute dbRoute, String tableName, String schema);

    /**
     * 重命名表
     *
     * @param dbRoute
     * @param sourceTableName
     * @param targetTableName
     * @param schema
     */
    boolean renameTable(DBRoute dbRoute, String sourceTableName, String targetTableName, String schema);

    /**
     * 交换两个表的定义
     *
     * @param dbRoute
     * @param sourceTableName
     * @param targetTableName
     * @param schema
     */
    boolean exchangeTable(DBRoute dbRoute, String sourceTableName, String targetTableName, String schema) throws SQLException;

    /**
     * 创建表
     *
     * @param dbRoute
     * @param defTable
     * @param schema
     * @param isTempTable 是否创建为临时表
     */
    default boolean createTable(DBRoute dbRoute,
                                @NotNull TAB_META defTable,
                                String schema,
                                boolean isTempTable) {
        // The filter ignores its field and gives one answer for every field: false for each field
        // when isTempTable is true, true for each when it is false. Success is judged only by the
        // string-returning overload giving a non-null script.
        return createTable(dbRoute, defTable, schema, f -> !isTempTable) != null;
    }

    /**
     * 创建表，返回相关SQL资源脚本串
     *
     * @param dbRoute
     * @param defTable
     * @param schema
     * @param pruningFilter 字段裁剪过滤器
     */
    String createTable(DBRoute dbRoute,
                       @NotNull TAB_META defTable,
                       String schema,
                       Function<DDLTableFieldInfo, Boolean> pruningFilter);

    /**
     * 生成DDL脚本
     *
     * @param defTable
     * @param schema
     * @param pruningFilter
     */
    String buildCreateTableDDL(@NotNull TAB_META defTable,
                               String schema,
                               Function<DDLTableFieldInfo, Boolean> pruningFilter);

    /**
     * 添加数据表字段脚本
     *
     * @param schema
     * @param tableFields 表字段集
     * @param tableName   数据表名
     */
    List<String> buildAddTableFieldDDL(String schema, @NotNull Collection<DDLTableFieldInfo> tableFields, String tableName);

    /**
     * 修改物理表字段
     *
     * @param dbRoute
     * @param tempTable 临时表结构，用于提供字段信息
     * @param schema    数据库名称
     */
    DatabaseDDLExecuteResult modifyTableFields(DBRoute dbRoute, @NotNull TAB_META tempTable, @NotNull Function<DDLTableFieldInfo, Boolean> pruningFilter, String schema);

    /**
     * 检查并执行DDL操作，更新数据表结构
     *
     * @param dbRoute
     * @param tableMetaInfo
     * @param tableFieldFilter
     * @param schema
     * @param isIgnoreTableCheck 是否忽略表已存在的检查，直接根据tableMetaInfo更新物理表结构
     */
    DatabaseDDLExecuteResult createOrUpdateTable(DBRoute dbRoute,
                                                 @NotNull TAB_META tableMetaInfo,
                                                 @NotNull Function<DDLTableFieldInfo, Boolean> tableFieldFilter,
                                                 String schema,
                                                 boolean isIgnoreTableCheck);


    /**
     * 批量新增字段
     *
     * @param dbRoute
     * @param tableName          数据表名
     * @param tableFields        表字段集
     * @param schema
     */
    boolean addTableColumns(DBRoute dbRoute, String tableName, Collection<DDLTableFieldInfo> tableFields, String schema);

    /**
     * 添加字段
     *
     * @param dbRoute
     * @param tableName          数据表名
     * @param tableField         表字段
     * @param schema
     */
    default boolean addTableColumn(DBRoute dbRoute, String tableName, DDLTableFieldInfo tableField, String schema) {
        // Wraps the field in a one-item list so the batch method is the only place that adds
        // columns.
        return addTableColumns(dbRoute, tableName, Collections.singletonList(tableField), schema);
    }

    /**
     * 删除字段
     *
     * @param dbRoute
     * @param tableName 数据表名
     * @param field     表字段
     * @param schema
     */
    boolean dropTableColumn(DBRoute dbRoute, String tableName, String field, String schema);

    /**
     * 重命名字段
     *
     * @param dbRoute
     * @param tableName        数据表名
     * @param field            表字段
     * @param currentFieldName 新字段
     * @param schema
     */
    boolean renameTableColumn(DBRoute dbRoute, String tableName, String field, String currentFieldName, String schema);

    /**
     * 修改表注释
     *
     * @param actionTypeEnum
     * @param dbRoute
     * @param tableName
     * @param description
     * @param schema
     */
    boolean modifyTableComment(DDLActionTypeEnum actionTypeEnum, DBRoute dbRoute, String tableName, String description, String schema);

    /**
     * 修改表注释
     *
     * @param actionTypeEnum
     * @param dbRoute
     * @param tableName
     * @param description
     */
    default boolean modifyTableComment(DDLActionTypeEnum actionTypeEnum, DBRoute dbRoute, String tableName, String description) {
        // Passes a null schema, so the implementation's handling of a missing schema applies.
        return modifyTableComment(actionTypeEnum, dbRoute, tableName, description, null);
    }

    /**
     * 优化数据表
     *
     * @param dbRoute
     * @param tableName
     * @param schema
     * @param optimizeOption
     * @param noDropLocalTemp
     * @param noOptimizeSysTable
     */
    boolean optimizeTable(@NotNull DBRoute dbRoute, @NotNull String tableName, String schema, String optimizeOption, boolean noDropLocalTemp, boolean noOptimizeSysTable);

    /**
     * 修改表的排序键
     *
     * @param dbRoute
     * @param tableName
     */
    boolean modifySortKeys(DBRoute dbRoute, String tableName, String sortKeyFieldList, String schema);

    /**
     * 获取select的表连接提示信息
     */
    default String getSelect_Join_Hint() {
        // The empty default adds nothing when spliced into a SELECT; only implementations that
        // override it add join hints.
        return "";
    }

    /**
     * 数据删除
     *
     * @param dbRoute    DB存储伪路由
     * @param tableName  表名
     * @param datas      数据键集合
     * @param datakey    数据键字段名
     * @param datakeyDbt datakey字段数据类型名
     */
    boolean delete(@NotNull DBRoute dbRoute, @NotNull String tableName, List<Long> datas, @NotNull String datakey, @NotNull String datakeyDbt);

    /**
     * 循环删除
     *
     * @param dbRoute    DB存储伪路由
     * @param tableName  表名
     * @param sqlColumns 查询键字段集
     * @param datas      数据键集合
     * @param datakey    主键字段名
     * @param datakeyDbt 主键字段数据类型名
     */
    boolean delete_loop(@NotNull DBRoute dbRoute, @NotNull String tableName, @NotNull List<String> sqlColumns, List<Long> datas, @NotNull String datakey, @NotNull String datakeyDbt);

    /**
     * 构建默认值串
     *
     * @param dbType
     * @param field
     */
    static String buildDefaultValueStr(String dbType, String field) {
        // With no type given, the field is returned unchanged, including null.
        if (StringUtils.isBlank(dbType)) {
            return field;
        }

        // Locale.ROOT makes the match independent of the default locale, so "VARCHAR2" and "Text"
        // hit the same cases as their lowercase forms.
        switch (dbType.toLowerCase(Locale.ROOT)) {
            case "char":
            case "varchar":
            case "nvarchar":
            case "varchar2":
            case "longtext":
            case "text":
                // 字符类型的默认值需要用单引号包裹
                if (StringUtils.isBlank(field)) {
                    // A missing or blank default for a character column becomes a quoted single
                    // space, so the column never gets an empty literal.
                    field = "' '";
                } else {
                    // The trimmed copy is only used for the checks; quotes are added to the
                    // original, untrimmed value, so " ab" becomes "' ab'".
                    String buf = field.trim();
                    // A lone quote both starts and ends with a quote and would pass through as an
                    // unbalanced literal, so it is replaced by the single-space literal.
                    if ("'".equals(buf)) {
                        field = "' '";
                    } else {
                        // Only a missing quote is added on each side: "abc" becomes "'abc'",
                        // "'abc" becomes "'abc'", and "'abc'" is left as it is.
                        if (!buf.startsWith("'")) {
                            field = "'" + field;
                        }
                        if (!buf.endsWith("'")) {
                            field = field + "'";
                        }
                    }
                }
                break;
        }
        // Types not listed, such as int or decimal, fall out of the switch and keep the value as
        // given, so "0" stays 0 without quotes.
        return field;
    }

    /**
     * 获取DDL脚本模板目录
     */
    String getDDLTemplatePath();

    /**
     * 设置DDL脚本模板目录
     *
     * @param templatePath
     */
    void setDDLTemplatePath(String templatePath);


    /**
     * 尝试获取指定表的DDL模板
     *
     * @param tableName
     * @param isFirst
     */
    String tryGetTableDDLTemplate(String tableName, boolean isFirst);

    /**
     * 尝试获取指定表的DDL模板
     *
     * @param tableName
     */
    default String tryGetTableDDLTemplate(String tableName) {
        // The one-argument form always asks with isFirst set to true.
        return tryGetTableDDLTemplate(tableName, Boolean.TRUE);
    }
}
