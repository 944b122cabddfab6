/*
 * Maps Doris column types to this code's value types, common converter types and JDBC codes, in
 * both directions. parse reads DDL type text, including a Nullable(...) wrapper and parameterised
 * forms, into a constant. The convertFrom methods pick a Doris type from a value type, a common
 * type or a JDBC code. getDefaultLengthStr and getDefaultValueStr supply DDL fragments.
 * convertToSQLString renders values as text, with dates formatted as yyyy-MM-dd HH:mm:ss.
 */
package kd.fi.v2.fah.drivers.doris;

import java.util.Date;
import java.util.Locale;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.drivers.common.IDatabaseDataTypeEnum;
import kd.fi.v2.fah.exception.FahNotSupportedException;
import kd.fi.v2.fah.utils.DateValueUtils;

/**
 * Doris 数据类型枚举
 */
public enum DorisDataTypeEnum implements IDatabaseDataTypeEnum {

    /**
     * Inside this enum, the bare names Boolean, Float, Double and Date in expressions and switch
     * labels refer to these constants, not to the JDK classes.
     */
    Boolean(true, "BOOLEAN", DataValueTypeEnum.Bool, ObjectConverterFactory.CommonDataTypeEnums.Boolean),

    /**
     * TinyInt and SmallInt share the Int value type, so getJdbcDataType gives them the same code
     * as Int and BigInt.
     */
    TinyInt(true, "TINYINT", DataValueTypeEnum.Int, ObjectConverterFactory.CommonDataTypeEnums.Byte),
    SmallInt(true, "SMALLINT", DataValueTypeEnum.Int, ObjectConverterFactory.CommonDataTypeEnums.Short),

    Int(true, "INT", DataValueTypeEnum.Int, ObjectConverterFactory.CommonDataTypeEnums.Integer),
    BigInt(true, "BIGINT", DataValueTypeEnum.Int, ObjectConverterFactory.CommonDataTypeEnums.Long),

    Float(true, "FLOAT", DataValueTypeEnum.Decimal, ObjectConverterFactory.CommonDataTypeEnums.Float),
    Double(true, "DOUBLE", DataValueTypeEnum.Decimal, ObjectConverterFactory.CommonDataTypeEnums.Double),
    Decimal(true, "DECIMAL", DataValueTypeEnum.Decimal, ObjectConverterFactory.CommonDataTypeEnums.BigDecimal),

    /**
     * Char maps to Character, yet the Boolean common type and the Bool value type are also
     * converted to Char.
     */
    Char(true, "CHAR", DataValueTypeEnum.String, ObjectConverterFactory.CommonDataTypeEnums.Character),
    Varchar(true, "VARCHAR", DataValueTypeEnum.String, ObjectConverterFactory.CommonDataTypeEnums.String),
    Strings(true, "STRING", DataValueTypeEnum.String, ObjectConverterFactory.CommonDataTypeEnums.String),

    /**
     * DateTime and Date share both the value type and the common type; only the DDL keyword
     * differs.
     */
    DateTime(true, "DATETIME", DataValueTypeEnum.Date, ObjectConverterFactory.CommonDataTypeEnums.Date),
    Date(true, "DATE", DataValueTypeEnum.Date, ObjectConverterFactory.CommonDataTypeEnums.Date),

    ;

    /**
     * This is true for every constant declared here.
     */
    final boolean isCaseInSensitive;
    final String ddlDataTypeStr;
    /** 该类型对应的'数据存储值类型' */
    final DataValueTypeEnum mapDataValueType;
    /** 该类型对应的'通用数据类型' */
    final ObjectConverterFactory.CommonDataTypeEnums mapCommonDataType;

    DorisDataTypeEnum(boolean isCaseInSensitive, String ddlDataTypeStr, DataValueTypeEnum mapDataValueType, ObjectConverterFactory.CommonDataTypeEnums mapCommonDataType) {
        this.isCaseInSensitive = isCaseInSensitive;
        this.ddlDataTypeStr = ddlDataTypeStr;
        this.mapDataValueType = mapDataValueType;
        this.mapCommonDataType = mapCommonDataType;
    }

    public boolean isCaseInSensitive() {
        return isCaseInSensitive;
    }

    @Override
    public String getDDLDataTypeStr() {
        return ddlDataTypeStr;
    }

    /**
     * 获取该类型对应的JDBC类型值code
     *
     * @return
     */
    @Override
    public int getJdbcDataType() {
        // The code comes from the value type, not from the constant itself. Float, Double and
        // Decimal therefore all report the Decimal value type's code.
        return mapDataValueType.getJDBCTypeCode().getVendorTypeNumber();
    }

    public DataValueTypeEnum getMapDataValueType() {
        return mapDataValueType;
    }

    public ObjectConverterFactory.CommonDataTypeEnums getMapCommonDataType() {
        return mapCommonDataType;
    }

    /**
     * 根据传入的类型字符串获得对应的类型枚举。
     *
     * @param typeCode 字段类型值Code
     * @return 类型枚举
     */
    public static DorisDataTypeEnum parse(String typeCode) {
        // Null input returns null, but unknown non-null text throws instead.
        if (typeCode == null) {
            return null;
        }

        // 针对一些修饰符，进行处理
        if (typeCode.toLowerCase(Locale.ROOT).startsWith("nullable(")) {
            // 对于 Nullable(XXX) 格式的，取出里面的关键字
            typeCode = typeCode.substring(typeCode.toLowerCase(Locale.ROOT).indexOf("nullable(") + 9, typeCode.lastIndexOf(')'));
        }
        // 针对一些类型，去除括号里面的内容
        if (typeCode.contains("(")) {
            // 对于 XXX(YY,ZZ) 格式的，取出显示类型的关键字
            typeCode = typeCode.substring(0, typeCode.indexOf('('));
        }
        // "Nullable(Decimal(23,10))" becomes "Decimal(23,10)", then "Decimal", then "DECIMAL".
        // Any parentheses and their contents are removed. Uppercasing with
        // Locale.ROOT lets aliases such as bool, integer, number and text match.
        switch (typeCode.toUpperCase(Locale.ROOT)) {
            case "BOOLEAN":
            case "BOOL":
                return Boolean;

            case "TINYINT":
                return TinyInt;
            case "SMALLINT":
                return SmallInt;

            case "INT":
            case "INTEGER":
                return Int;
            case "BIGINT":
                return BigInt;

            case "FLOAT":
                return Float;
            case "DOUBLE":
                return Double;
            case "DECIMAL":
            case "NUMBER":
                return Decimal;

            case "CHAR":
                return Char;
            case "VARCHAR":
                return Varchar;
            case "STRING":
            case "TEXT":
                return Strings;

            case "DATETIME":
                return DateTime;
            case "DATE":
                return Date;

            default:
                // The message shows the text after the wrapper and parameters were stripped.
                throw new FahNotSupportedException("Unknown Doris Data Type String: " + typeCode);
        }
    }

    @Override
    public String getDefaultLengthStr() {
        // Decimal returns precision and scale with their brackets, while Char and Varchar return a
        // bare length. Every other type returns null.
        switch (this) {
            case Decimal:
                return "(23,10)";
            case Char:
                return "1";
            case Varchar:
                return "255";
            default:
                return null;
        }
    }

    @Override
    public String getDefaultValueStr() {
        // String types get a quoted blank, while numeric types and Char get unquoted literals.
        // Boolean, DateTime and Date return null.
        switch (this) {
            case Decimal:
            case Float:
            case Double:
                return "0.0";
            case Char:
                return "0";
            case Varchar:
            case Strings:
                return "' '";
            case TinyInt:
            case SmallInt:
            case Int:
            case BigInt:
                return "0";
            default:
                return null;
        }
    }

    /**
     * Bool, Combo and the drop-down list type become Char, and ID-like types become BigInt. Int
     * widens to BigInt while Int32 stays Int. Every other non-null value type falls back to
     * Varchar, so only null input yields null.
     */
    public static DorisDataTypeEnum convertFromDataValueTypeEx(DataValueTypeEnum dataType) {
        if (dataType == null) {
            return null;
        }
        switch (dataType) {
            case Bool:
                return Char;
            case Combo:
                return Char;
            case Date:
                return DateTime;
            case Decimal:
            case Amount:
                return Decimal;
            case Int:
                return BigInt;
            case Int32:
                return Int;
            case Kingdee_AcctAssistDim:
            case BaseProp:
            case AssistProp:
                return BigInt;
            case Kingdee_BillDropDownList:
                return Char;
            default:
                return Varchar;
        }
    }

    @Override
    public DorisDataTypeEnum convertFromDataValueType(DataValueTypeEnum dataType) {
        // Delegates to the static version, so the constant it is called on has no effect.
        return convertFromDataValueTypeEx(dataType);
    }

    @Override
    public IDatabaseDataTypeEnum convertFromDataValueType(ObjectConverterFactory.CommonDataTypeEnums commonType) {
        // Unlike the value-type overload, an unmatched common type returns null instead of
        // Varchar.
        if (commonType == null) {
            return null;
        }
        switch (commonType) {
            case Boolean:
                return Char;
            case Timestamp:
                return DateTime;
            case Date:
                return DateTime;
            case Byte:
                return TinyInt;
            case Short:
                return SmallInt;
            case Integer:
                return Int;
            case Long:
                return BigInt;
            case Float:
                return Float;
            case Double:
                return Double;
            case BigDecimal:
            case BigInteger:
                return Decimal;
            case Character:
                return Char;
            case String:
                return Varchar;
            case ObjectType:
                return Varchar;
            default:
                return null;
        }
    }

    public DorisDataTypeEnum parseFromDDLDataTypeStr(String ddlDataTypeStr) {
        return DorisDataTypeEnum.parse(ddlDataTypeStr);
    }

    public static DorisDataTypeEnum convertFromJdbcDataType(int jdbcDataType) {
        // The cases use java.sql.Types values, and every unlisted code falls back to Varchar, so
        // the result is never null.
        switch (jdbcDataType) {
            case -6: // TINYINT
                return TinyInt;
            case -5: // BIGINT
                return BigInt;
            case 1: // CHAR
                return Char;
            case 2: // NUMERIC
            case 3: // DECIMAL
                return Decimal;
            case 4: // INTEGER
                return Int;
            case 5: // SMALLINT
                return SmallInt;
            case 6: // FLOAT
            case 7: // REAL
                return Float;
            case 8: // DOUBLE
                return Double;
            case 16: // BOOLEAN
                return Boolean;
            case 91: // DATE
                return Date;
            case 93: // TIMESTAMP
                return DateTime;
            default: // VARCHAR, NULL, OTHER and OBJECT
                return Varchar;
        }
    }

    @Override
    public String convertToSQLString(IDatabaseDataTypeEnum dataType, Object srcValue) {
        // The target type is found by parsing the other enum's DDL keyword. That keyword must be
        // one parse accepts, or FahNotSupportedException is thrown.
        DorisDataTypeEnum dataTypeEnum = this.parseFromDDLDataTypeStr(dataType.getDDLDataTypeStr());
        if (dataTypeEnum != null) {
            switch (dataTypeEnum) {
                case DateTime:
                case Date:
                    Date ret = ObjectConverterFactory.getDate(srcValue);
                    // Date columns also get a time part, because both cases share the full
                    // date-time pattern.
                    return ret == null ? null : DateValueUtils.dateToString(ret, "yyyy-MM-dd HH:mm:ss");
                default:
                    break;
            }
        }
        // Non-date values, or a date whose conversion gave null, are rendered with toString
        // exactly as they are; a null value stays null.
        return srcValue == null ? null : srcValue.toString();
    }

    @Override
    public String convertToSQLString(ObjectConverterFactory.CommonDataTypeEnums commonDataType, Object srcValue) {
        // Does the same date handling as the overload above, keyed on the common type, where
        // Timestamp is treated like Date.
        if (commonDataType != null) {
            switch (commonDataType) {
                case Timestamp:
                case Date:
                    Date ret = ObjectConverterFactory.getDate(srcValue);
                    return ret == null ? null : DateValueUtils.dateToString(ret, "yyyy-MM-dd HH:mm:ss");
                default:
                    break;
            }
        }
        return srcValue == null ? null : srcValue.toString();
    }

}
