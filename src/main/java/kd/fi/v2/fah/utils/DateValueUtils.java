package kd.fi.v2.fah.utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date constants and date arithmetic used for default values and merge modes.
 */
public class DateValueUtils {

    /** The earliest date the module stores, used as the default of empty date columns. */
    public static final String FirstDate_Str = "1900-01-01 00:00:00";
    public static final Date FirstDate;
    public static final Timestamp FirstDate_TimeStamp;

    static {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        FirstDate = calendar.getTime();
        FirstDate_TimeStamp = new Timestamp(FirstDate.getTime());
    }

    public static String dateToString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * The first or last day of the date's month; with truncateTime the time of day is cleared,
     * otherwise it is kept.
     */
    public static Date getFirstOrLastDayOfMonth(Date date, boolean firstDay, boolean truncateTime) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, firstDay ? 1 : calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date result = calendar.getTime();
        return truncateTime ? truncateDateTime(result) : result;
    }

    /** The date at 00:00:00.000 of the same day. */
    public static Date truncateDateTime(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
