/*
 * Maps the KSQL dialect's column types to DDL names and JDBC codes, supplies default lengths and
 * values for generated DDL, and picks a column type for a module value type or a common Java type.
 * This mapping is coarser than the ClickHouse one: the small integer types share Int, and all
 * floating and decimal Java types become Decimal. Neither mapping ever yields NVarchar, so that
 * constant is reached only by naming it. Only DateTime values get special formatting when written
 * as SQL text.
 */
package kd.fi.v2.fah.drivers.ksql;

import java.sql.Types;
import java.util.Date;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.drivers.common.IDatabaseDataTypeEnum;
import kd.fi.v2.fah.utils.DateValueUtils;

/**
 * Column types of the platform's KSQL dialect.
 */
public enum KSqlDataTypeEnum implements IDatabaseDataTypeEnum {
    Int("INT", Types.INTEGER),
    BigInt("BIGINT", Types.BIGINT),
    Decimal("DECIMAL", Types.DECIMAL),
    Char("CHAR", Types.CHAR),
    Varchar("VARCHAR", Types.VARCHAR),
    NVarchar("NVARCHAR", Types.NVARCHAR),
    DateTime("DATETIME", Types.TIMESTAMP);

    final String ddlDataTypeStr;
    final int jdbcDataType;

    KSqlDataTypeEnum(String ddlDataTypeStr, int jdbcDataType) {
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
     * Varchar and NVarchar default to 255 characters, Decimal to 23,10 and Char to 1. Int, BigInt
     * and DateTime take no length.
     */
    @Override
    public String getDefaultLengthStr() {
        switch (this) {
            case Decimal:
                return "23,10";
            case Char:
                return "1";
            case Varchar:
            case NVarchar:
                return "255";
            default:
                return null;
        }
    }

    /**
     * Decimal defaults to 0 here, not 0.0 as in the ClickHouse mapping, and DateTime has no
     * default.
     */
    @Override
    public String getDefaultValueStr() {
        switch (this) {
            case Int: case BigInt:
                return "0";
            case Decimal:
                return "0";
            case Char: case Varchar: case NVarchar:
                return "' '";
            default:
                return null;
        }
    }

    /**
     * Makes the same choices as the ClickHouse mapping under KSQL names. Int and the id-like types
     * become BigInt, Int32 becomes Int, Bool and Combo become a one-character Char, and the
     * fallback is Varchar.
     */
    public static KSqlDataTypeEnum convertFromDataValueTypeEx(DataValueTypeEnum dataType) {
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
                return BigInt;
            case Int32:
                return Int;
            case Bool:
            case Combo:
                return Char;
            default:
                return Varchar;
        }
    }

    @Override
    public IDatabaseDataTypeEnum convertFromDataValueType(DataValueTypeEnum dataValueType) {
        return convertFromDataValueTypeEx(dataValueType);
    }

    @Override
    public IDatabaseDataTypeEnum convertFromDataValueType(ObjectConverterFactory.CommonDataTypeEnums commonType) {
        if (commonType == null) {
            return null;
        }
        // Byte, Short and Integer all collapse to Int, and Float and Double become Decimal rather
        // than a floating type.
        switch (commonType) {
            case Date:
            case Timestamp:
                return DateTime;
            case Byte:
            case Short:
            case Integer:
                return Int;
            case Long:
                return BigInt;
            case Float:
            case Double:
            case BigDecimal:
            case BigInteger:
                return Decimal;
            case Boolean:
            case Character:
                return Char;
            default:
                return Varchar;
        }
    }

    /**
     * Only DateTime is formatted, as yyyy-MM-dd HH:mm:ss, and the dataType argument is compared
     * rather than this. Other values pass through toString(), and null stays null.
     */
    @Override
    public String convertToSQLString(IDatabaseDataTypeEnum dataType, Object srcValue) {
        if (dataType == DateTime) {
            Date ret = ObjectConverterFactory.getDate(srcValue);
            return ret == null ? null : DateValueUtils.dateToString(ret, "yyyy-MM-dd HH:mm:ss");
        }
        return srcValue == null ? null : srcValue.toString();
    }
}
