// Stand-in for the platform's dataentity StringUtils: emptiness check and join.
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String join(Object[] values, String separator) {
        if (values == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            if (values[i] != null) {
                buf.append(values[i]);
            }
        }
        return buf.toString();
    }
}
