/*
 * Maps ClickHouse column types to their DDL names and JDBC type codes, and supplies default
 * lengths and default values for generated DDL. The static parse method turns a type string read
 * from the database into a constant. The two convertFromDataValueType methods pick a column type
 * for a module value type or for a common Java type. The instance methods do not depend on the
 * constant they are called on, so any constant can serve as the dialect's entry point.
 * convertToSQLString formats date types as text and passes other values through toString.
 */
package kd.fi.v2.fah.drivers.clickhouse;

import java.sql.Types;
import java.util.Date;
import java.util.Locale;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.drivers.common.IDatabaseDataTypeEnum;
import kd.fi.v2.fah.exception.FahNotSupportedException;
import kd.fi.v2.fah.utils.DateValueUtils;

/**
 * ClickHouse column types.
 */
public enum ClickhouseDataTypeEnum implements IDatabaseDataTypeEnum {
    Int8("Int8", Types.TINYINT),
    Int16("Int16", Types.SMALLINT),
    Int32("Int32", Types.INTEGER),
    Int64("Int64", Types.BIGINT),
    /**
     * UInt8 shares TINYINT with Int8, so the JDBC code alone cannot tell the two apart.
     */
    UInt8("UInt8", Types.TINYINT),
    Float32("Float32", Types.FLOAT),
    Float64("Float64", Types.DOUBLE),
    Decimal("Decimal", Types.DECIMAL),
    /**
     * Named Strings on the Java side, but its DDL text is String.
     */
    Strings("String", Types.VARCHAR),
    FixedString("FixedString", Types.CHAR),
    Date("Date", Types.DATE),
    DateTime("DateTime", Types.TIMESTAMP),
    Bool("Bool", Types.BOOLEAN);

    final String ddlDataTypeStr;
    final int jdbcDataType;

    ClickhouseDataTypeEnum(String ddlDataTypeStr, int jdbcDataType) {
        this.ddlDataTypeStr = ddlDataTypeStr;
        this.jdbcDataType = jdbcDataType;
    }

    @Override
    public String getDDLDataTypeStr() {
        return ddlDataTypeStr;
    }

    @Override
    public int getJdbcDataType() {
        return jdbcDataType;
    }

    /**
     * Decimal defaults to precision 23 and scale 10, and FixedString to one character. A null
     * result means the type is written without a length.
     */
    @Override
    public String getDefaultLengthStr() {
        switch (this) {
            case Decimal:
                return "23,10";
            case FixedString:
                return "1";
            default:
                return null;
        }
    }

    /**
     * Integer types default to 0, floating and decimal types to 0.0, and string types to a quoted
     * single space. Date, DateTime and Bool return null, meaning no default value.
     */
    @Override
    public String getDefaultValueStr() {
        switch (this) {
            case Int8: case Int16: case Int32: case Int64: case UInt8:
                return "0";
            case Float32: case Float64: case Decimal:
                return "0.0";
            case Strings: case FixedString:
                return "' '";
            default:
                return null;
        }
    }

    /**
     * Type of a column type text such as "Nullable(Decimal(23, 10))", "LowCardinality(String)" or
     * "DateTime64(3)".
     */
    public static ClickhouseDataTypeEnum parse(String typeCode) {
        if (typeCode == null) {
            return null;
        }
        // Wrappers are peeled in a fixed order, LowCardinality first and then Nullable, each by
        // cutting between the prefix and the last closing parenthesis. For example,
        // Nullable(Decimal(23, 10)) becomes Decimal(23, 10), and LowCardinality(Nullable(String))
        // becomes String.
        String code = typeCode.trim();
        for (String wrapper : new String[]{"lowcardinality(", "nullable("}) {
            if (code.toLowerCase(Locale.ROOT).startsWith(wrapper)) {
                code = code.substring(wrapper.length(), code.lastIndexOf(')')).trim();
            }
        }
        // Type parameters are dropped next, so Decimal(23, 10) becomes Decimal and DateTime64(3)
        // becomes DateTime64.
        if (code.contains("(")) {
            code = code.substring(0, code.indexOf('('));
        }
        // Matching ignores case. Width variants fold into one constant (Decimal32 to Decimal128
        // into Decimal, Date32 into Date, DateTime64 into DateTime), and any other name throws
        // FahNotSupportedException.
        switch (code.toLowerCase(Locale.ROOT)) {
            case "int8": return Int8;
            case "int16": return Int16;
            case "int32": return Int32;
            case "int64": return Int64;
            case "uint8": return UInt8;
            case "float32": return Float32;
            case "float64": return Float64;
            case "decimal": case "decimal32": case "decimal64": case "decimal128": return Decimal;
            case "string": return Strings;
            case "fixedstring": return FixedString;
            case "date": case "date32": return Date;
            case "datetime": case "datetime64": return DateTime;
            case "bool": case "boolean": return Bool;
            default:
                throw new FahNotSupportedException("Unknown ClickHouse Data Type String: " + typeCode);
        }
    }

    /**
     * Dates become DateTime rather than Date. Int and the id-like value types (base, assist and
     * accounting dimension properties) become Int64. Bool and Combo become FixedString, which
     * takes the default length of 1. Anything unlisted becomes Strings, and null gives null.
     */
    public static ClickhouseDataTypeEnum convertFromDataValueTypeEx(DataValueTypeEnum dataType) {
        if (dataType == null) {
            return null;
        }
        switch (dataType) {
            case Date:
                return DateTime;
            case Decimal:
            case Amount:
                return Decimal;
            case Int:
            case BaseProp:
            case AssistProp:
            case Kingdee_AcctAssistDim:
                return Int64;
            case Int32:
                return Int32;
            case Bool:
            case Combo:
                return FixedString;
            default:
                return Strings;
        }
    }

    /**
     * Delegates to the static mapping; the constant it is called on plays no part.
     */
    @Override
    public IDatabaseDataTypeEnum convertFromDataValueType(DataValueTypeEnum dataValueType) {
        return convertFromDataValueTypeEx(dataValueType);
    }

    @Override
    public IDatabaseDataTypeEnum convertFromDataValueType(ObjectConverterFactory.CommonDataTypeEnums commonType) {
        // Each Java integer and floating width maps to the ClickHouse type of the same width.
        // BigDecimal and BigInteger both map to Decimal, Boolean and Character map to FixedString,
        // and unlisted types become Strings.
        if (commonType == null) {
            return null;
        }
        switch (commonType) {
            case Date:
            case Timestamp:
                return DateTime;
            case Byte:
                return Int8;
            case Short:
                return Int16;
            case Integer:
                return Int32;
            case Long:
                return Int64;
            case Float:
                return Float32;
            case Double:
                return Float64;
            case BigDecimal:
            case BigInteger:
                return Decimal;
            case Boolean:
            case Character:
                return FixedString;
            default:
                return Strings;
        }
    }

    @Override
    public String convertToSQLString(IDatabaseDataTypeEnum dataType, Object srcValue) {
        // Compares the dataType argument, not this. The input is first converted with
        // ObjectConverterFactory.getDate, and a null from that conversion yields null. Date values
        // then render as yyyy-MM-dd and DateTime values as yyyy-MM-dd HH:mm:ss.
        if (dataType == Date || dataType == DateTime) {
            Date ret = ObjectConverterFactory.getDate(srcValue);
            return ret == null ? null : DateValueUtils.dateToString(ret, dataType == Date ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
        }
        // Every other type yields the value's toString() text unchanged, and null yields null.
        return srcValue == null ? null : srcValue.toString();
    }
}
