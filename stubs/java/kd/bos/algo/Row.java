// Stand-in for the platform's algo Row: one row's values by index or by field name, with typed getters.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Date;

public interface Row {

    Object get(int index);

    Object get(String field);

    default String getString(int index) {
        Object v = get(index);
        return v == null ? null : v.toString();
    }

    default String getString(String field) {
        Object v = get(field);
        return v == null ? null : v.toString();
    }

    default Long getLong(int index) {
        return (Long) DataType.LongType.convertValue(get(index));
    }

    default Long getLong(String field) {
        return (Long) DataType.LongType.convertValue(get(field));
    }

    default Integer getInteger(int index) {
        return (Integer) DataType.IntegerType.convertValue(get(index));
    }

    default Integer getInteger(String field) {
        return (Integer) DataType.IntegerType.convertValue(get(field));
    }

    default BigDecimal getBigDecimal(int index) {
        return (BigDecimal) DataType.BigDecimalType.convertValue(get(index));
    }

    default BigDecimal getBigDecimal(String field) {
        return (BigDecimal) DataType.BigDecimalType.convertValue(get(field));
    }

    default Boolean getBoolean(int index) {
        return (Boolean) DataType.BooleanType.convertValue(get(index));
    }

    default Boolean getBoolean(String field) {
        return (Boolean) DataType.BooleanType.convertValue(get(field));
    }

    default Date getDate(int index) {
        return (Date) DataType.DateType.convertValue(get(index));
    }

    default Date getDate(String field) {
        return (Date) DataType.DateType.convertValue(get(field));
    }
}
