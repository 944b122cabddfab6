/*
 * Holds one comparison as plain data: optional prefix, property, operator text and value, plus the
 * flag used when conditions are chained. The value is converted once, in the constructor, through
 * the converter of the given CommonDataTypeEnums. A null type or a null value keeps the value as
 * passed. The QFilter constructor copies only the property, comparison and value and passes no
 * type, so its value is not converted.
 */
package kd.fi.v2.fah.sqlbuilder.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;

/**
 * A single "prefix.property cp value" condition for dynamic SQL, joined to the preceding
 * condition with And (default) or Or. A value is converted to the given data type (each element
 * of a collection or array).
 */
public class SimpleQFilter implements Serializable {

    protected String propertyPrefix;
    protected String property;
    protected String cp;
    protected Object filterValue;
    protected ObjectConverterFactory.CommonDataTypeEnums dataValueType;
    protected boolean useAndJoin = true;

    public SimpleQFilter(String propertyPrefix, String property, String cp, Object value,
                         ObjectConverterFactory.CommonDataTypeEnums dataValueType) {
        this.propertyPrefix = propertyPrefix;
        this.property = property;
        this.cp = cp;
        this.dataValueType = dataValueType;
        this.filterValue = convertValue(value, dataValueType);
    }

    public SimpleQFilter(String property, String cp, Object value, ObjectConverterFactory.CommonDataTypeEnums dataValueType) {
        this(null, property, cp, value, dataValueType);
    }

    /**
     * Takes the root condition of a QFilter (property, comparison and value as given).
     */
    public SimpleQFilter(QFilter filter) {
        this(null, filter.getProperty(), filter.getCP(), filter.getValue(), null);
    }

    /**
     * Collections come back as a new ArrayList in iteration order and Object[] arrays as a new
     * Object[] of the same length, each element converted with a null second argument; any other
     * value is converted directly. For example, a Set of "1" and "2" yields a two-element list
     * holding what the type's converter returns for each. A primitive array such as int[] is not
     * an Object[] and is handed to the converter as one value.
     */
    protected static Object convertValue(Object value, ObjectConverterFactory.CommonDataTypeEnums type) {
        if (value == null || type == null) {
            return value;
        }
        if (value instanceof Collection) {
            List<Object> out = new ArrayList<>(((Collection<?>) value).size());
            for (Object v : (Collection<?>) value) {
                out.add(type.getConverter().convert(v, null));
            }
            return out;
        }
        if (value instanceof Object[]) {
            Object[] src = (Object[]) value;
            Object[] out = new Object[src.length];
            for (int i = 0; i < src.length; i++) {
                out[i] = type.getConverter().convert(src[i], null);
            }
            return out;
        }
        return type.getConverter().convert(value, null);
    }

    public String getPropertyPrefix() {
        return propertyPrefix;
    }

    public String getProperty() {
        return property;
    }

    public String getCp() {
        return cp;
    }

    public Object getFilterValue() {
        return filterValue;
    }

    public ObjectConverterFactory.CommonDataTypeEnums getDataValueType() {
        return dataValueType;
    }

    public boolean isUseAndJoin() {
        return useAndJoin;
    }

    public void setUseAndJoin(boolean useAndJoin) {
        this.useAndJoin = useAndJoin;
    }

    @Override
    public String toString() {
        // A null prefix prints without the dot, so prefix t, property fid, cp = and value 5 give
        // "t.fid = 5", and with no prefix "fid = 5".
        return (propertyPrefix == null ? "" : propertyPrefix + '.') + property + ' ' + cp + ' ' + filterValue;
    }
}
