/*
 * Date helpers: day arithmetic, the first and last instant of a day, the long text format, and
 * the formats accepted for a date pattern.
 */
package kd.fi.ai.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.fi.v2.fah.utils.DateValueUtils;

public class DateUtil {
	private static final String[] DATE_SEPARATORS = { "-", "/", "." };

	public static Date addDay(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/**
	 * Midnight at the start of the date's day.
	 */
	public static Date getCurrentDayStart(Date date) {
		return DateValueUtils.truncateDateTime(date);
	}

	/**
	 * The last millisecond of the date's day.
	 */
	public static Date getCurrentDayEnd(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(getCurrentDayStart(date));
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MILLISECOND, -1);
		return c.getTime();
	}

	/**
	 * A new yyyy-MM-dd HH:mm:ss format (formats are not thread-safe, so none is shared).
	 */
	public static SimpleDateFormat getLongFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Strict formats for the pattern as given and for the same pattern written with each other
	 * date separator (-, / or .); yyyy-MM-dd also gives yyyy/MM/dd and yyyy.MM.dd.
	 */
	public static List<SimpleDateFormat> getAllPatternFormat(String pattern) {
		Set<String> patterns = new LinkedHashSet<>();
		patterns.add(pattern);
		for (String from : DATE_SEPARATORS) {
			if (pattern.contains(from)) {
				for (String to : DATE_SEPARATORS) {
					patterns.add(pattern.replace(from, to));
				}
			}
		}
		List<SimpleDateFormat> formats = new ArrayList<>(patterns.size());
		for (String p : patterns) {
			SimpleDateFormat sdf = new SimpleDateFormat(p);
			sdf.setLenient(false);
			formats.add(sdf);
		}
		return formats;
	}
}
