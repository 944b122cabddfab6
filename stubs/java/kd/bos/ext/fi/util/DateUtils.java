// Stand-in for the finance extension's DateUtils: formats a date with a pattern.
package kd.bos.ext.fi.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String formatString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }
}
