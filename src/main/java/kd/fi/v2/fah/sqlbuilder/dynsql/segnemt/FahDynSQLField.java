/*
 * Renders one column of a dynamic query block as SQL text. buildColumnExpression layers the pieces
 * in a fixed order: owner prefix, function call, display format, then null replacement.
 * getSqlSegment adds the sort direction and alias, and toString returns that same text. Equality
 * adds owner prefix, function name and sort direction to the base segment's equality, while the
 * hash leaves out sort direction, so equal fields still share a hash.
 */
package kd.fi.v2.fah.sqlbuilder.dynsql.segnemt;

import java.util.Objects;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * A column of a query block: "prefix.column" (optionally inside a function call or a display
 * format, replaced by a default when null), followed by " Desc" for a descending sort field and by
 * its output alias.
 */
public class FahDynSQLField extends AbstractBaseDynSQLSegment<String> {

    protected String ownerPrefix;
    protected boolean aggregateField;
    protected boolean autoConvertNullValue;
    /**
     * This is the replacement that buildColumnExpression writes through toSqlLiteral when
     * autoConvertNullValue is set.
     */
    protected Object defaultValue;
    protected DataValueTypeEnum dataValueType;
    protected String fieldFuncName;
    /**
     * A format holding "%s" where the column goes, e.g. "TO_CHAR(%s,'9999')".
     */
    protected String fieldDisplayFormat;
    protected Boolean sortDesc;

    public FahDynSQLField(String ownerPrefix, String column, String outputAlias) {
        super(column, outputAlias);
        this.ownerPrefix = ownerPrefix;
    }

    /**
     * The column expression without alias and sort direction.
     */
    public String buildColumnExpression() {
        String expr = StringUtils.isNotBlank(ownerPrefix) ? ownerPrefix + '.' + queryContent : queryContent;
        if (StringUtils.isNotBlank(fieldFuncName)) {
            expr = fieldFuncName + '(' + expr + ')';
        }
        if (StringUtils.isNotBlank(fieldDisplayFormat)) {
            // A format without %s replaces the built expression entirely, so the column no longer
            // appears.
            expr = fieldDisplayFormat.contains("%s") ? String.format(fieldDisplayFormat, expr) : fieldDisplayFormat;
        }
        // For example, prefix t, column famount, function SUM and default 0 give "case when
        // SUM(t.famount) is null then 0 else SUM(t.famount) end", with the expression written
        // twice.
        if (autoConvertNullValue) {
            expr = String.format("case when %s is null then %s else %s end", expr, toSqlLiteral(defaultValue), expr);
        }
        return expr;
    }

    /**
     * Numbers are written bare, booleans as 1 or 0, and null as the keyword null. Anything else
     * becomes quoted text with embedded quotes doubled, so it's becomes 'it''s'.
     */
    static String toSqlLiteral(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return '\'' + value.toString().replace("'", "''") + '\'';
    }

    @Override
    public String getSqlSegment(int level) {
        StringBuilder sb = new StringBuilder(buildColumnExpression());
        // Only an explicit TRUE adds Desc; both null and FALSE leave the default ascending order.
        if (Boolean.TRUE.equals(sortDesc)) {
            sb.append(" Desc");
        }
        if (StringUtils.isNotBlank(outputAlias)) {
            sb.append(' ').append(outputAlias);
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Default value, display format and null handling are not compared, so two fields that
        // differ only in those count as equal.
        return super.equals(o) && o instanceof FahDynSQLField
                && Objects.equals(ownerPrefix, ((FahDynSQLField) o).ownerPrefix)
                && Objects.equals(fieldFuncName, ((FahDynSQLField) o).fieldFuncName)
                && Objects.equals(sortDesc, ((FahDynSQLField) o).sortDesc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), ownerPrefix, fieldFuncName);
    }

    @Override
    public String toString() {
        return getSqlSegment(0);
    }

    public String getOwnerPrefix() {
        return ownerPrefix;
    }

    public boolean isAggregateField() {
        return aggregateField;
    }

    public void setAggregateField(boolean aggregateField) {
        this.aggregateField = aggregateField;
    }

    public boolean isAutoConvertNullValue() {
        return autoConvertNullValue;
    }

    public void setAutoConvertNullValue(boolean autoConvertNullValue) {
        this.autoConvertNullValue = autoConvertNullValue;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public DataValueTypeEnum getDataValueType() {
        return dataValueType;
    }

    public void setDataValueType(DataValueTypeEnum dataValueType) {
        this.dataValueType = dataValueType;
    }

    public String getFieldFuncName() {
        return fieldFuncName;
    }

    public void setFieldFuncName(String fieldFuncName) {
        this.fieldFuncName = fieldFuncName;
    }

    public String getFieldDisplayFormat() {
        return fieldDisplayFormat;
    }

    public void setFieldDisplayFormat(String fieldDisplayFormat) {
        this.fieldDisplayFormat = fieldDisplayFormat;
    }

    public Boolean getSortDesc() {
        return sortDesc;
    }

    public void setSortDesc(Boolean sortDesc) {
        this.sortDesc = sortDesc;
    }
}
