// Stand-in for the platform's algo DataType: column value types, mapped from JDBC types, converting values.
package kd.bos.algo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.Date;

public class DataType implements Serializable {

    public static final DataType StringType = new DataType("String", Types.VARCHAR);
    public static final DataType IntegerType = new DataType("Integer", Types.INTEGER);
    public static final DataType LongType = new DataType("Long", Types.BIGINT);
    public static final DataType BigDecimalType = new DataType("BigDecimal", Types.DECIMAL);
    public static final DataType DoubleType = new DataType("Double", Types.DOUBLE);
    public static final DataType BooleanType = new DataType("Boolean", Types.BOOLEAN);
    public static final DataType DateType = new DataType("Date", Types.DATE);
    public static final DataType TimestampType = new DataType("Timestamp", Types.TIMESTAMP);
    public static final DataType BinaryType = new DataType("Binary", Types.VARBINARY);
    public static final DataType AnyType = new DataType("Any", Types.OTHER);

    private final String name;
    private final int sqlType;

    protected DataType(String name, int sqlType) {
        this.name = name;
        this.sqlType = sqlType;
    }

    public String getName() {
        return name;
    }

    public int getSqlType() {
        return sqlType;
    }

    public static DataType fromSqlType(int sqlType) {
        switch (sqlType) {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
            case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB:
                return StringType;
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
                return IntegerType;
            case Types.BIGINT:
                return LongType;
            case Types.DECIMAL: case Types.NUMERIC:
                return BigDecimalType;
            case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
                return DoubleType;
            case Types.BIT: case Types.BOOLEAN:
                return BooleanType;
            case Types.DATE:
                return DateType;
            case Types.TIME: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: case Types.TIME_WITH_TIMEZONE:
                return TimestampType;
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
                return BinaryType;
            default:
                return AnyType;
        }
    }

    public static DataType fromSqlType(Integer sqlType) {
        return sqlType == null ? AnyType : fromSqlType(sqlType.intValue());
    }

    /** Converts a raw value to this type's Java representation; null stays null. */
    public Object convertValue(Object value) {
        if (value == null) {
            return null;
        }
        if (this == StringType) {
            return value instanceof String ? value : String.valueOf(value);
        }
        if (this == IntegerType) {
            return value instanceof Integer ? value : toNumber(value).intValue();
        }
        if (this == LongType) {
            return value instanceof Long ? value : toNumber(value).longValue();
        }
        if (this == DoubleType) {
            return value instanceof Double ? value : toNumber(value).doubleValue();
        }
        if (this == BigDecimalType) {
            return value instanceof BigDecimal ? value : new BigDecimal(value.toString().trim());
        }
        if (this == BooleanType) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                return ((Number) value).intValue() != 0;
            }
            String s = value.toString().trim();
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        }
        if ((this == DateType || this == TimestampType) && value instanceof java.time.LocalDateTime) {
            return java.sql.Timestamp.valueOf((java.time.LocalDateTime) value);
        }
        if ((this == DateType || this == TimestampType) && value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        return value;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return new BigDecimal(value.toString().trim());
    }

    /**
     * Keeps the constants unique after Java deserialization.
     */
    private Object readResolve() {
        for (DataType type : new DataType[]{StringType, IntegerType, LongType, BigDecimalType, DoubleType, BooleanType,
                DateType, TimestampType, BinaryType, AnyType}) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return name;
    }
}
