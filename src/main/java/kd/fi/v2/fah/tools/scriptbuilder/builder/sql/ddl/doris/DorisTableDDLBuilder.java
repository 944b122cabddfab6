/*
 * Generates a Doris CREATE TABLE statement from a DorisTableMetaInfo through one shared builder
 * instance. buildScript validates the config and then asks helper methods for each clause in turn:
 * the column list with key columns moved to the front, the key model clause, the table comment, an
 * AUTO PARTITION clause translated from TOYYYY-style expressions into date_trunc, a hash
 * distribution clause with automatic buckets, and a PROPERTIES block. Column types are mapped by
 * buildDDLDataType, and integer defaults lose any fractional part before they are quoted. Apart
 * from the static instance, the methods here work only on their arguments.
 */
package kd.fi.v2.fah.tools.scriptbuilder.builder.sql.ddl.doris;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.drivers.doris.DorisKeyModelEnum;
import kd.fi.v2.fah.drivers.doris.DorisSettingConstant;
import kd.fi.v2.fah.drivers.doris.DorisTableMetaInfo;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.scriptbuilder.builder.common.AbstractTableDDLBuilder;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * Doris 表DDL构建器
 * 处理特定于 Doris 数据库的表DDL构建逻辑
 */
public class DorisTableDDLBuilder extends AbstractTableDDLBuilder<DorisTableMetaInfo> {

    /**
     * Created once at class load and returned by getInstance for every caller.
     */
    private static final DorisTableDDLBuilder instance = new DorisTableDDLBuilder();

    /**
     * 获取单例实例
     *
     * @return DorisTableDDLBuilder实例
     */
    public static DorisTableDDLBuilder getInstance() {
        return instance;
    }

    /**
     *   当前数据库类型
     */
    @Override
    public DatabaseTypeEnum getDDLDBType(){
        return DatabaseTypeEnum.Doris;
    }

    @Override
    public String getTableTemplate() {
        // buildScript does not read any template and builds the whole statement from the config.
        return null;
    }

    @Override
    public String buildScript(DorisTableMetaInfo config, String templateScript) {
        // Null is returned instead of an exception when the config, its field list or its table
        // number is missing, so callers must check for null before running the script.
        if (config == null) {
            return null;
        }
        if (config.getFields() == null || config.getFields().isEmpty()) {
            return null;
        }
        if (StringUtils.isBlank(config.getNumber())) {
            return null;
        }

        String tableName = config.getNumber();

        // 构建字段DDL（会根据key columns重新排序字段，Doris 要求key columns必须在前）
        String fieldDDL = buildFieldDDLString(config);

        // 构建键模型语句（根据不同的KEY模型类型）
        String keyModelClause = "";
        DorisKeyModelEnum keyModel = config.getKeyModel();
        // A key clause is emitted only when a key model and at least one key column are both
        // present; it is the model's keyword followed by the joined key column names in
        // parentheses.
        if (keyModel != null && config.getKeyColumns() != null && !config.getKeyColumns().isEmpty()) {
            String keyColumns = StringUtils.collectionToString(config.getKeyColumns());
            keyModelClause = keyModel.getKeyword() + "(" + keyColumns + ")";
        }

        // 构建表注释
        String tableComment = "";
        if (StringUtils.isNotBlank(config.getDescription())) {
            // The description is wrapped in double quotes exactly as given.
            tableComment = "COMMENT \"" + config.getDescription() + "\"";
        }

        // 构建分区配置
        String partitionClause = buildPartitionClause(config.getPartitionExpression());

        // 构建分布配置（使用 hashColumn，如果 hashColumn 为空则使用 keyColumns 的第一个字段）
        String distributedClause = buildDistributedClause(config);

        // 构建表属性
        String propertiesClause = buildPropertiesClause(config.getProperties());

        // 组装完整的DDL
        StringBuilder ddl = new StringBuilder();
        // IF NOT EXISTS lets the statement run against an existing table without error;
        // ENGINE=OLAP is always written.
        ddl.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (\n");
        ddl.append(fieldDDL).append("\n");
        ddl.append(")\n");
        ddl.append("ENGINE=OLAP\n");

        // 添加键模型语句（如果存在）
        if (StringUtils.isNotBlank(keyModelClause)) {
            ddl.append(keyModelClause).append("\n");
        }

        // 添加表注释（如果存在）
        if (StringUtils.isNotBlank(tableComment)) {
            ddl.append(tableComment).append("\n");
        }

        // 添加分区配置（如果存在）
        if (StringUtils.isNotBlank(partitionClause)) {
            ddl.append(partitionClause).append("\n");
        }

        // The distribution and properties clauses are always present, even when no hash column,
        // key column or property is configured, and the statement always ends with a semicolon.
        ddl.append(distributedClause).append("\n");
        ddl.append(propertiesClause).append(";");

        return ddl.toString();
    }



    /**
     * 构建字段DDL部分
     * Doris 要求：key columns 必须放在所有 value columns 之前
     *
     * @param config 表配置信息
     * @return 字段DDL字符串
     */
    protected String buildFieldDDLString(DorisTableMetaInfo config) {
        // Key columns are matched to fields ignoring case, using the Locale.ROOT lowercase of each
        // name. Key fields follow the order of keyColumns, not the order of fields: fields [id,
        // name, fdate] with keyColumns [FDATE, ID] produce the columns fdate, id, name.
        List<DDLTableFieldInfo> fields = config.getFields();
        List<String> keyColumns = config.getKeyColumns();

        // 重新排序字段：key columns 在前，value columns 在后
        List<DDLTableFieldInfo> keyFields = new ArrayList<>(keyColumns != null ? keyColumns.size() : 0);
        List<DDLTableFieldInfo> nonKeyFields = new ArrayList<>(fields.size());

        if (keyColumns != null && !keyColumns.isEmpty()) {
            // 创建key columns的字段名集合（转换为小写以便比较）
            Set<String> keyColumnSet = new LinkedHashSet<>(keyColumns.size());
            for (String kc : keyColumns) {
                keyColumnSet.add(kc.toLowerCase(Locale.ROOT));
            }

            // 创建字段映射（字段名 -> 字段信息）
            Map<String, DDLTableFieldInfo> fieldMap = new LinkedHashMap<>(fields.size());
            for (DDLTableFieldInfo field : fields) {
                // If two fields share a name ignoring case, the later one replaces the earlier in
                // this map, so only the later one can be picked as a key field.
                fieldMap.put(field.getNumber().toLowerCase(Locale.ROOT), field);
            }

            // 按 keyColumns 的顺序添加 key fields（Doris 要求 key columns 在前）
            for (String kc : keyColumns) {
                DDLTableFieldInfo keyField = fieldMap.get(kc.toLowerCase(Locale.ROOT));
                // A key column with no field of that name adds no column here.
                if (keyField != null) {
                    keyFields.add(keyField);
                }
            }

            // 添加非key字段（保持原有顺序）
            for (DDLTableFieldInfo field : fields) {
                // Non-key fields keep their original relative order.
                if (!keyColumnSet.contains(field.getNumber().toLowerCase(Locale.ROOT))) {
                    nonKeyFields.add(field);
                }
            }
        } else {
            // 如果没有 keyColumns，使用原始顺序
            nonKeyFields.addAll(fields);
        }

        // 构建字段DDL：先 key fields，后 non-key fields
        StringBuilder fieldDDLBuf = new StringBuilder();
        // first makes ",\n" appear only between emitted columns, and every column line starts with
        // a tab. Fields whose DDL comes back null or empty are skipped without leaving a stray
        // separator.
        boolean first = true;

        // 先添加 key fields
        for (DDLTableFieldInfo field : keyFields) {
            String buf = buildFieldDDL(field);
            if (StringUtils.isEmpty(buf)) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                fieldDDLBuf.append(",\n");
            }
            fieldDDLBuf.append('\t').append(buf);
        }

        // 后添加 non-key fields
        for (DDLTableFieldInfo field : nonKeyFields) {
            String buf = buildFieldDDL(field);
            if (StringUtils.isEmpty(buf)) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                fieldDDLBuf.append(",\n");
            }
            fieldDDLBuf.append('\t').append(buf);
        }

        return fieldDDLBuf.toString();
    }

    @Override
    public String buildFieldDDL(DDLTableFieldInfo config, boolean withDefaultValue, boolean withNullable,
            boolean withComment) {
        // A null config or a blank field number yields null, which buildFieldDDLString treats as a
        // column to skip.
        if (config == null || StringUtils.isBlank(config.getNumber())) {
            return null;
        }

        StringBuilder buf = new StringBuilder();

        // 字段名及数据类型
        String ddlDataType = buildDDLDataType(config.getDataTypeStr(), config.getLengthStr());
        // The optional parts below are added only when their flag is set, always in the order
        // NULL/NOT NULL, DEFAULT, COMMENT.
        buf.append(config.getNumber()).append(' ').append(ddlDataType);

        // 空值约束
        if (withNullable) {
            buf.append(' ').append(config.isNullable() ? "NULL" : "NOT NULL");
        }

        // 默认值
        if (withDefaultValue && StringUtils.isNotEmpty(config.getDefaultValue())) {
            // The default is trimmed according to the mapped type, not the raw type, and is always
            // double-quoted once: a BIGINT field with default "1.50" is written DEFAULT "1", and a
            // default given as the literal ' ' is written DEFAULT " ".
            String defaultVal = buildCleanDefaultValue(config, ddlDataType);
            buf.append(" DEFAULT \"").append(defaultVal).append("\"");
        }

        // 注释
        if (withComment && StringUtils.isNotBlank(config.getDescription())) {
            buf.append(" COMMENT \"").append(config.getDescription()).append("\"");
        }

        return buf.toString();
    }



    /**
     * 构建数据类型
     *
     * @param dataType 数据类型
     * @param length   长度修饰符
     * @return SQL数据类型字符串
     */
    @Override
    public String buildDDLDataType(String dataType, String length) {
        // An empty type name maps to null.
        if (StringUtils.isEmpty(dataType)) {
            return null;
        }

        // 处理长度修饰符中的括号
        if (length != null) {
            // Parentheses are stripped from the length, so "(18,2)" and "18,2" both produce
            // DECIMAL(18,2); the type name itself is matched in lowercase.
            length = length.replace("(", "").replace(")", "");
        }

        switch (dataType.toLowerCase(Locale.ROOT)) {
            case "byte":
            case "ubyte":
                //目前仅按照字符串存储
                return String.format("CHAR(%s)", 1);
            case "integer":
            case "int":
            case "int4":
            case "uint32":
                return "INT";

            case "smallint":
            case "int2":
                return "SMALLINT";
            case "tinyint":
                return "TINYINT";
            case "long":
            case "bigint":
            case "int8":
            case "uint64":
                return "BIGINT";
            case "boolean":
            case "bool":
                return "BOOLEAN";

            case "float":
                return "FLOAT";
            case "double":
                return "DOUBLE";
            case "decimal":
            case "numeric":
            case "real":
                // decimal, numeric and real take the length text verbatim as precision and scale;
                // without a length they default to DECIMAL(23,10).
                if (StringUtils.isNotBlank(length)) {
                    return String.format("DECIMAL(%s)", length);
                } else {
                    return "DECIMAL(23,10)";
                }

            case "char":
                if (StringUtils.isNotBlank(length)) {
                    return String.format("CHAR(%s)", length);
                } else {
                    return "CHAR(1)"; // 默认长度为1
                }

            // bpchar maps to VARCHAR rather than CHAR, keeping the given length or using 255.
            case "bpchar":
                if (StringUtils.isNotBlank(length)) {
                    return String.format("VARCHAR(%s)", length);
                } else {
                    return "VARCHAR(255)"; // 默认长度为255
                }

            case "character":
            case "varchar":
            case "nvarchar":
            case "character varying":

                if (StringUtils.isNotBlank(length)) {
                    // The length must convert to an Integer: "(100)" becomes "100" and gives
                    // VARCHAR(100), while a blank length or a null conversion result falls through
                    // to VARCHAR(255).
                    Integer valLength = ObjectConverterFactory.getInteger(length);
                    if (valLength != null) {
                        return String.format("VARCHAR(%s)", valLength);
                    }
                }

                return "VARCHAR(255)"; // 默认长度为255
            case "string":
            case "text":
                return "STRING";

            case "datetime":
            case "timestamp":
                return  "DATETIME";

            case "date":
                return "DATE";

            default:
                // 其他类型直接转为大写
                return dataType.toUpperCase(Locale.ROOT);
        }
    }

    /**
     * 构建清理后的默认值
     * 对于 INT 类型的字段，如果默认值包含 "."，需要去掉 "." 及其之后的部分
     *
     * @param config 字段配置信息
     * @param ddlDataType 数据类型
     * @return 清理后的默认值
     */
    public String buildCleanDefaultValue(DDLTableFieldInfo config, String ddlDataType) {
        String defaultVal = config.getDefaultValue();
        // Null or blank defaults are returned unchanged.
        if (StringUtils.isBlank(defaultVal)) {
            return defaultVal;
        }

        // A default given as a quoted literal loses its quotes, as buildFieldDDL quotes it.
        if (defaultVal.length() > 1 && defaultVal.startsWith("'") && defaultVal.endsWith("'")) {
            defaultVal = defaultVal.substring(1, defaultVal.length() - 1);
        }

        // 如果是 INT 类型（INT, BIGINT, TINYINT, SMALLINT 等），且默认值包含 "."，去掉 "." 及其之后的部分
        if (isIntegerType(ddlDataType) && defaultVal.contains(".")) {
            int dotIndex = defaultVal.indexOf('.');
            defaultVal = defaultVal.substring(0, dotIndex);
        }

        return defaultVal;
    }

    /**
     * 判断是否为整数类型
     *
     * @param ddlDataType 数据类型
     * @return true 如果是整数类型，否则返回 false
     */
    private boolean isIntegerType(String ddlDataType) {
        if (StringUtils.isBlank(ddlDataType)) {
            return false;
        }
        // The comparison uses the uppercased name, so it matches exactly the four integer type
        // names that buildDDLDataType produces; DECIMAL and the other types keep their fractional
        // part.
        switch (ddlDataType.toUpperCase(Locale.ROOT)) {
            case "INT":
            case "BIGINT":
            case "TINYINT":
            case "SMALLINT":
                return true;
            default:
                return false;
        }
    }

    /**
     * 构建分区配置子句
     * Doris 使用 AUTO PARTITION BY RANGE 自动分区语法
     *
     * @param partitionExpression 分区表达式，如：TOYYYYMM(fdate)
     * @return 分区配置子句字符串，如果分区表达式为空则返回空字符串
     */
    protected String buildPartitionClause(String partitionExpression) {
        // A blank expression gives an empty string, which buildScript treats as having no
        // partition clause.
        if (StringUtils.isBlank(partitionExpression)) {
            return "";
        }
        // 转换为 Doris 支持的 date_trunc 格式
        String converted = convertPartitionExpression(partitionExpression);
        // "TOYYYYMM(fdate)" produces AUTO PARTITION BY RANGE (date_trunc(fdate, 'month')) (),
        // where the trailing parentheses list no partitions.
        return "AUTO PARTITION BY RANGE (" + converted + ") ()";
    }

    /**
     * 转换分区表达式为 Doris 支持的格式
     * <p>
     * 支持的转换：
     * - TOYYYYMMDD(field) -> date_trunc(field, 'day')
     * - TOYYYYMM(field) -> date_trunc(field, 'month')
     * - TOYYYY(field) -> date_trunc(field, 'year')
     *
     * @param expression 原始分区表达式
     * @return 转换后的分区表达式
     */
    protected String convertPartitionExpression(String expression) {
        if (StringUtils.isBlank(expression)) {
            return expression;
        }

        String trimmed = expression.trim();
        // The prefix tests run on a lowercased copy, so "toyyyymm(" and "TOYYYYMM(" both match,
        // while the field is taken from the trimmed original so its case is kept. Each prefix
        // includes the opening parenthesis, so "toyyyymmdd(" never satisfies the "toyyyymm(" test.
        String lowerExpr = trimmed.toLowerCase(Locale.ROOT);

        // TOYYYYMMDD(field) -> date_trunc(field, 'day')
        if (lowerExpr.startsWith("toyyyymmdd(")) {
            String field = extractFieldFromFunction(trimmed);
            return "date_trunc(" + field + ", 'day')";
        }

        // TOYYYYMM(field) -> date_trunc(field, 'month')
        if (lowerExpr.startsWith("toyyyymm(")) {
            String field = extractFieldFromFunction(trimmed);
            return "date_trunc(" + field + ", 'month')";
        }

        // TOYYYY(field) -> date_trunc(field, 'year')
        if (lowerExpr.startsWith("toyyyy(")) {
            String field = extractFieldFromFunction(trimmed);
            return "date_trunc(" + field + ", 'year')";
        }

        // 如果没有匹配到转换规则，直接返回原始表达式
        return trimmed;
    }

    /**
     * 从函数调用中提取字段名
     * 例如：从 "TOYYYYMM(fdate)" 中提取 "fdate"
     *
     * @param funcCall 函数调用字符串
     * @return 字段名
     */
    private String extractFieldFromFunction(String funcCall) {
        // Taking the first "(" and the last ")" keeps nested calls intact: "TOYYYY(to_date(d))"
        // yields "to_date(d)".
        int start = funcCall.indexOf('(');
        int end = funcCall.lastIndexOf(')');
        // Without a well-formed pair of parentheses, the whole call text is returned and ends up
        // inside date_trunc unchanged.
        if (start >= 0 && end > start) {
            return funcCall.substring(start + 1, end).trim();
        }
        // 如果无法提取，返回原字符串
        return funcCall;
    }

    /**
     * 构建分布配置子句
     * Doris 使用 DISTRIBUTED BY HASH 进行数据分布，分桶数使用 BUCKETS AUTO 自动确定
     *
     * @param hashColumn 分桶字段名，如果为空则使用空字段列表
     * @return 分布配置子句字符串
     */
    protected String buildDistributedClause(String hashColumn) {
        // A blank hash column produces an empty HASH() list.
        if (StringUtils.isNotBlank(hashColumn)) {
            // 使用指定字段作为分桶字段
            return "DISTRIBUTED BY HASH(" + hashColumn + ") BUCKETS AUTO";
        } else {
            // HASH() - 空字段列表，表示不指定分桶字段
            return "DISTRIBUTED BY HASH() BUCKETS AUTO";
        }
    }


    /**
     * 构建分布配置子句（从配置对象）
     * 优先使用 hashColumn，如果 hashColumn 为空则使用 keyColumns 的第一个字段
     *
     * @param config 表配置信息
     * @return 分布配置子句字符串
     */
    protected String buildDistributedClause(DorisTableMetaInfo config) {
        // 优先使用 hashColumn，如果 hashColumn 为空则使用 keyColumns 的第一个字段
        String hashCol = config.getHashColumn();
        // The configured hash column is preferred, then the first key column, otherwise none; a
        // blank hashColumn with keyColumns [fdate, id] gives DISTRIBUTED BY HASH(fdate) BUCKETS
        // AUTO.
        if (StringUtils.isBlank(hashCol) &&
            config.getKeyColumns() != null &&
            !config.getKeyColumns().isEmpty()) {
            hashCol = config.getKeyColumns().get(0);
        }
        return buildDistributedClause(hashCol);
    }

    /**
     * 构建表属性配置子句
     * <p>
     * 使用 DorisSettingConstant 的方法来格式化属性内容
     *
     * @param properties 表属性配置Map
     * @return 表属性配置子句字符串
     */
    protected String buildPropertiesClause(LinkedHashMap<String, String> properties) {
        // 使用 DorisSettingConstant 的方法来格式化属性内容
        String content = DorisSettingConstant.formatPropertiesContent(properties);
        // Whatever text DorisSettingConstant produces from the map, an empty map included, is
        // placed on its own lines inside PROPERTIES ( ).
        return "PROPERTIES (\n" + content + "\n)";
    }

    /**
     * 构建删除表的DDL语句
     *
     * @param tableName 表名
     * @return 删除表DDL语句
     */
    public String buildDropTableDDL(String tableName) {
        // The table name is inserted as given with no quoting, and IF EXISTS means dropping a
        // table that does not exist is not an error.
        return String.format("DROP TABLE IF EXISTS %s;", tableName);
    }
}
