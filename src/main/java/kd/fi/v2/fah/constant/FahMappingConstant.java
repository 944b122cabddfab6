package kd.fi.v2.fah.constant;

import java.util.Calendar;
import java.util.Date;

import kd.fi.v2.fah.utils.DateValueUtils;

/**
 * Constants of the mapping and dispatch settings: the default validity range of a rule
 * (effective from 1900-01-01, expiring 2999-12-31).
 */
public class FahMappingConstant {

    public static final Date effectDate = DateValueUtils.FirstDate;
    public static final Date expireDate = date(2999, Calendar.DECEMBER, 31);

    private static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
}
