// Stand-in for the base-data module's IDataValueUtil: reads a value as Boolean ("true"/"1"/"yes" true; null stays null).
package kd.fi.bd.util.data;

public interface IDataValueUtil {

    static Boolean getBoolean(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = value.toString().trim();
        return "true".equalsIgnoreCase(text) || "1".equals(text) || "yes".equalsIgnoreCase(text);
    }
}
