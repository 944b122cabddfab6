/*
 * Turns a ClickHouse table model into a CREATE TABLE statement. updateExistingScript writes the
 * header, one column per field through buildFieldDDL, then the engine, optional partition, sort
 * key and table comment. buildFieldDDL maps the field's type through buildDDLDataType and wraps
 * nullable types. buildScript is the template-less entry point; it sorts by key fields and names
 * no cluster. One shared, stateless instance serves all callers.
 */
package kd.fi.v2.fah.tools.scriptbuilder.builder.sql.ddl.clickhouse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import kd.fi.v2.fah.drivers.clickhouse.ClickHouseTableMetaInfo;
import kd.fi.v2.fah.drivers.clickhouse.ClickhouseDataTypeEnum;
import kd.fi.v2.fah.drivers.clickhouse.ClickhouseTableEnginesEnum;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.scriptbuilder.builder.common.AbstractTableDDLBuilder;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * Writes ClickHouse CREATE TABLE statements and column definitions from a table model:
 * "CREATE TABLE IF NOT EXISTS t [ON CLUSTER c] (col Type [DEFAULT x] [COMMENT 'y'], ...)
 * ENGINE = MergeTree() [PARTITION BY p] ORDER BY (keys) [COMMENT 'z']".
 */
public class ClickHouseTableDDLBuilder extends AbstractTableDDLBuilder<ClickHouseTableMetaInfo> {

    /**
     * The builder holds no fields, so one instance can be shared.
     */
    private static final ClickHouseTableDDLBuilder instance = new ClickHouseTableDDLBuilder();

    public static ClickHouseTableDDLBuilder getInstance() {
        return instance;
    }

    @Override
    public DatabaseTypeEnum getDDLDBType() {
        return DatabaseTypeEnum.ClickHouse;
    }

    @Override
    public String getTableTemplate() {
        // No template: updateExistingScript writes the whole statement.
        return null;
    }

    /**
     * The statement without cluster, ordered by the model's sorting key or else its key fields.
     */
    @Override
    public String buildScript(ClickHouseTableMetaInfo config, String templateScript) {
        // templateScript is not used; key fields feed the sort key only when the model has no
        // sorting key of its own.
        return updateExistingScript(config, null, DDLTableFieldInfo::isPk);
    }

    /**
     * The CREATE TABLE statement of the model. The sort key is the model's sorting key when set,
     * else the fields needAddSortKeyFunc accepts (in field order), else tuple().
     *
     * @return null when the model has no name or no fields
     */
    public String updateExistingScript(ClickHouseTableMetaInfo config, String cluster, Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc) {
        // No statement can be built without a table name or a column, so null tells the caller
        // nothing was built.
        if (config == null || StringUtils.isBlank(config.getNumber()) || config.getFields() == null || config.getFields().isEmpty()) {
            return null;
        }
        // Table and column names are lowercased with Locale.ROOT, so the names written do not
        // depend on the JVM locale.
        StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(config.getNumber().toLowerCase(Locale.ROOT));
        if (StringUtils.isNotBlank(cluster)) {
            ddl.append(" ON CLUSTER ").append(cluster);
        }
        ddl.append(" (\n");
        List<String> sortKeys = new ArrayList<>();
        boolean first = true;
        for (DDLTableFieldInfo field : config.getFields()) {
            String fieldDDL = buildFieldDDL(field, true, true, true);
            // Fields without a name produce no DDL and are skipped, so they add no comma and
            // cannot join the sort key.
            if (fieldDDL == null) {
                continue;
            }
            if (!first) {
                ddl.append(",\n");
            }
            first = false;
            ddl.append("    ").append(fieldDDL);
            // Tested after the column is written, so sort keys keep field order; a null answer
            // from the function counts as no.
            if (needAddSortKeyFunc != null && Boolean.TRUE.equals(needAddSortKeyFunc.apply(field))) {
                sortKeys.add(field.getNumber().toLowerCase(Locale.ROOT));
            }
        }
        // A model with no engine gets MergeTree.
        ClickhouseTableEnginesEnum engine = config.getEngine() == null ? ClickhouseTableEnginesEnum.MergeTree : config.getEngine();
        ddl.append("\n) ENGINE = ").append(engine.getCode()).append("()");
        if (StringUtils.isNotBlank(config.getPartitionKey())) {
            ddl.append("\nPARTITION BY ").append(config.getPartitionKey());
        }
        // With no sorting key and key fields id and org, the clause is ORDER BY (id, org); with no
        // key fields it is ORDER BY tuple(), an empty sort key; a sorting key set on the model is
        // written as given inside the parentheses.
        String orderBy = StringUtils.isNotBlank(config.getSortingKey()) ? config.getSortingKey()
                : (sortKeys.isEmpty() ? null : String.join(", ", sortKeys));
        ddl.append("\nORDER BY ").append(orderBy == null ? "tuple()" : "(" + orderBy + ")");
        if (StringUtils.isNotBlank(config.getDescription())) {
            // Single quotes in the description are backslash-escaped so the literal stays closed:
            // it's becomes it\'s.
            ddl.append("\nCOMMENT '").append(config.getDescription().replace("'", "\\'")).append('\'');
        }
        return ddl.toString();
    }

    @Override
    public String buildFieldDDL(DDLTableFieldInfo config, boolean withDefaultValue, boolean withNullable, boolean withComment) {
        if (config == null || StringUtils.isBlank(config.getNumber())) {
            return null;
        }
        String dataType = buildDDLDataType(config.getDataTypeStr(), config.getLengthStr());
        if (withNullable && config.isNullable()) {
            // Wraps the mapped type T as Nullable(T), and only when withNullable is set and the
            // field is nullable.
            dataType = "Nullable(" + dataType + ")";
        }
        StringBuilder buf = new StringBuilder(config.getNumber().toLowerCase(Locale.ROOT)).append(' ').append(dataType);
        if (withDefaultValue && StringUtils.isNotEmpty(config.getDefaultValue())) {
            // The default is written verbatim, so a string default must already carry its own
            // quotes.
            buf.append(" DEFAULT ").append(config.getDefaultValue());
        }
        if (withComment && StringUtils.isNotBlank(config.getDescription())) {
            buf.append(" COMMENT '").append(config.getDescription().replace("'", "\\'")).append('\'');
        }
        return buf.toString();
    }

    /**
     * ClickHouse type text for a type name of any dialect: "varchar" gives String, ("decimal",
     * "18,2") gives Decimal(18,2), "bigint" gives Int64, "datetime" gives DateTime.
     */
    @Override
    public String buildDDLDataType(String dataType, String length) {
        if (StringUtils.isEmpty(dataType)) {
            return null;
        }
        if (length != null) {
            // Parentheses are stripped, so "(18,2)" and "18,2" give the same precision text.
            length = length.replace("(", "").replace(")", "").trim();
        }
        switch (dataType.toLowerCase(Locale.ROOT)) {
            case "varchar": case "nvarchar": case "text": case "string": case "clob":
                return ClickhouseDataTypeEnum.Strings.getDDLDataTypeStr();
            case "char": case "nchar": case "fixedstring":
                // A blank length gives FixedString(1).
                return "FixedString(" + (StringUtils.isBlank(length) ? "1" : length) + ")";
            case "bigint": case "long": case "int64":
                return ClickhouseDataTypeEnum.Int64.getDDLDataTypeStr();
            case "int": case "integer": case "int32":
                return ClickhouseDataTypeEnum.Int32.getDDLDataTypeStr();
            case "smallint": case "int16":
                return ClickhouseDataTypeEnum.Int16.getDDLDataTypeStr();
            case "tinyint": case "int8":
                return ClickhouseDataTypeEnum.Int8.getDDLDataTypeStr();
            case "decimal": case "numeric": case "number":
                // Without a length, the Decimal precision comes from the enum's default length.
                return "Decimal(" + (StringUtils.isBlank(length) ? ClickhouseDataTypeEnum.Decimal.getDefaultLengthStr() : length) + ")";
            case "float": case "float32":
                return ClickhouseDataTypeEnum.Float32.getDDLDataTypeStr();
            case "double": case "float64":
                return ClickhouseDataTypeEnum.Float64.getDDLDataTypeStr();
            case "date":
                return ClickhouseDataTypeEnum.Date.getDDLDataTypeStr();
            case "datetime": case "timestamp":
                return ClickhouseDataTypeEnum.DateTime.getDDLDataTypeStr();
            case "bool": case "boolean":
                return ClickhouseDataTypeEnum.Bool.getDDLDataTypeStr();
            default:
                // Unknown names pass through in their original case, for example "UUID" stays
                // UUID, so native ClickHouse types can be used directly.
                return dataType;
        }
    }
}
