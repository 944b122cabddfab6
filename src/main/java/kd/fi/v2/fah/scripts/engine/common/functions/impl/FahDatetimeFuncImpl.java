/*
 * Evaluates date and time functions for the script engine: the current time, reading one calendar
 * field, shifting a date by an amount of a named unit, and the difference between two dates in a
 * named unit. invokeFunction normalises the name and routes it to a protected helper. Each helper
 * first checks the argument count and converts arguments through ObjectValueConverterFactory, then
 * works on a Calendar in the JVM's default time zone and locale. The class keeps no mutable state,
 * so the one shared instance serves every caller.
 */
package kd.fi.v2.fah.scripts.engine.common.functions.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.script.ScriptException;

import kd.fi.v2.fah.scripts.engine.common.exception.FahScriptException;
import kd.fi.v2.fah.scripts.engine.common.functions.IFahFunctionManager;
import kd.fi.v2.fah.scripts.engine.common.utils.ObjectValueConverterFactory;

public class FahDatetimeFuncImpl implements IFahFunctionManager {

    /**
     * Sole instance handed out by getInstance; the private constructor keeps any other instance
     * from being created.
     */
    private static final FahDatetimeFuncImpl INSTANCE = new FahDatetimeFuncImpl();

    /**
     * Fixed unit lengths used by dateDiff. A day is always 24 hours here, so differences count
     * elapsed 24-hour spans, not calendar date boundaries.
     */
    private static final long DAY_MILLIS = 86_400_000L;
    private static final long HOUR_MILLIS = 3_600_000L;
    private static final long MINUTE_MILLIS = 60_000L;
    private static final long SECOND_MILLIS = 1_000L;


    public static FahDatetimeFuncImpl getInstance() {
        return INSTANCE;
    }

    private FahDatetimeFuncImpl() {}

    @Override
    public Object invokeFunction(String functionName, Object... parameters) throws ScriptException, NoSuchMethodException {
        // A null or blank name fails here, outside the try block, so it surfaces as a plain
        // IllegalArgumentException rather than being wrapped.
        if (functionName == null || functionName.trim().isEmpty()) {
            throw new IllegalArgumentException("Function Name cannot be null!");
        }

        // Lowercasing with Locale.ROOT and trimming makes matching ignore case and surrounding
        // spaces, so " GetYear " reaches the getyear branch.
        String lowerFunctionName = functionName.toLowerCase(Locale.ROOT).trim();
        try {
            switch (lowerFunctionName) {
                case "sysdate":
                    return getSysDate();
                case "getyear":
                    return getDateTimeValue(parameters, Calendar.YEAR );
                case "getmonth":
                    // Calendar.MONTH is zero-based; the month number is one more (March gives 3).
                    return getDateTimeValue(parameters, Calendar.MONTH) + 1;
                case "getday":
                    return getDateTimeValue(parameters, Calendar.DAY_OF_MONTH);
                case "getweek":
                    // Week numbering follows the default locale's first day of week and minimal
                    // days in the first week, so the same date can yield different numbers on
                    // differently configured JVMs.
                    return getDateTimeValue(parameters, Calendar.WEEK_OF_YEAR);
                case "gethour":
                    return getDateTimeValue(parameters, Calendar.HOUR_OF_DAY);
                case "getminute":
                    return getDateTimeValue(parameters, Calendar.MINUTE);
                case "getsecond":
                    return getDateTimeValue(parameters, Calendar.SECOND);
                case "dateadd":
                    return dateAdd(parameters);
                case "datediff":
                    return dateDiff(parameters);
                default:
                    // The generic handler below catches this exception, so callers receive it
                    // wrapped in FahScriptException with the original as its cause.
                    throw new NoSuchMethodException("Not Support Function: " + functionName);
            }
        } catch (ScriptException e) {
            throw e;
        }catch (Exception e) {
            throw new FahScriptException("Error on Execute Function: '" + functionName +"'! error: " + e.getMessage(), e);
        }
    }

    /**
     * 获取系统的当前时间
     * @return Date 类型 当前日期时间
     */
    protected Date getSysDate() {
        // The clock is read anew on each call, and no arguments are examined, so any extra
        // arguments are ignored.
        return new Date(System.currentTimeMillis());
    }

    /**
     * 通过字段类型获取对应的日期字段数量 {@link java.util.Calendar }
     * @param args 日期对象
     * @param field 字段类型: 日期类型参考 {@link java.util.Calendar }
     * @return  Integer 类型 日期字段值
     */
    protected Integer getDateTimeValue(Object[] args, int field) throws FahScriptException {
        // Only args[0] is used; further arguments pass the count check and are ignored.
        validateArguments(args, 1, "getDateTimeValue");

        // 获取日期对象
        Date dateValue = ObjectValueConverterFactory.toDate(args[0]);
        // A null from the converter means the first argument could not be read as a date.
        if (dateValue == null) {
            throw new IllegalArgumentException(
                String.format("Invalid Date Value:%s, getFieldType=%s", args[0], field)
            );
        }
        // A fresh Calendar per call keeps the shared instance free of state. It uses the default
        // time zone, so hour and day values depend on the JVM setting.
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateValue);

        // DAY_OF_WEEK and DAY_OF_YEAR are accepted here although invokeFunction never passes them;
        // any other field constant is rejected.
        switch (field) {
            case Calendar.YEAR:
            case Calendar.MONTH:
            case Calendar.WEEK_OF_YEAR:
            case Calendar.DAY_OF_MONTH:
            case Calendar.DAY_OF_WEEK:
            case Calendar.DAY_OF_YEAR:
            case Calendar.HOUR_OF_DAY:
            case Calendar.MINUTE:
            case Calendar.SECOND:
                return cal.get(field);
            default:
                throw new FahScriptException("Unsupported calendar field: " + field);
        }

    }

    /**
     * 日期偏移
     * @param args 日期、偏移量、偏移字段类型
     * @return 偏移后的日期
     */
    protected Date dateAdd(Object[] args) throws FahScriptException {
        // Expects a date, a signed integer amount and a unit name; a negative amount moves the
        // date backwards.
        validateArguments(args, 3, "dateAdd");

        // 获取日期对象
        Date dateValue = ObjectValueConverterFactory.toDate(args[0]);
        if (dateValue == null) {
            throw new IllegalArgumentException(
                "Invalid Date Value:" + args[0]
            );
        }

        // 获取偏移量
        Integer addVal = ObjectValueConverterFactory.toInteger(args[1]);
        if (addVal == null) {
            throw new IllegalArgumentException(
                "Invalid Add Integer Value:" + args[1]
            );
        }
        // 获取偏移的字段类型
        String field = ObjectValueConverterFactory.toString(args[2]);
        if (field == null) {
            throw new IllegalArgumentException(
                "Invalid Add Field Type:" + args[2]
            );
        }
        // Unit names are matched ignoring case and surrounding spaces, so " Month" selects the
        // month branch.
        field = field.toLowerCase(Locale.ROOT).trim();

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateValue);
        switch (field) {
            case "year":
                cal.add(Calendar.YEAR, addVal);
                break;
            case "month":
                // Calendar.add keeps the day inside the target month, so Jan 31 plus 1 month gives
                // the last day of February.
                cal.add(Calendar.MONTH, addVal);
                break;
            case "day":
                cal.add(Calendar.DAY_OF_MONTH, addVal);
                break;
            case "hour":
                // add carries into larger fields, so 23:00 plus 2 hours gives 01:00 of the next
                // day.
                cal.add(Calendar.HOUR, addVal);
                break;
            case "minute":
                cal.add(Calendar.MINUTE, addVal);
                break;
            case "second":
                cal.add(Calendar.SECOND, addVal);
                break;
            case "millisecond":
                cal.add(Calendar.MILLISECOND, addVal);
                break;
            default:
                throw new FahScriptException("Unsupported dateAdd field: " + field);
        }
        // Returns a new Date. The input Date keeps its value because only the Calendar was
        // shifted.
        return cal.getTime();
    }

    /**
     * 比较两个日期的偏移量
     * @param args 日期1、日期2、比较字段类型
     * @return 日期2减日期1的差值
     * @throws FahScriptException 不支持的字段类型
     */
    protected Long dateDiff(Object[] args) throws FahScriptException {
        // Argument order matters: the result is date2 minus date1, which is negative when the
        // second date is earlier.
        validateArguments(args, 3, "dateDiff");

        // 获取日期对象1
        Date dateValue1 = ObjectValueConverterFactory.toDate(args[0]);
        if (dateValue1 == null) {
            throw new IllegalArgumentException(
                "Invalid Date Value-1:" + args[0]
            );
        }

        // 获取日期对象2
        Date dateValue2 = ObjectValueConverterFactory.toDate(args[1]);
        if (dateValue2 == null) {
            throw new IllegalArgumentException(
                "Invalid Date Value-2:" + args[1]
            );
        }
        // 获取偏移的字段类型
        String field = ObjectValueConverterFactory.toString(args[2]);
        if (field == null) {
            throw new IllegalArgumentException(
                "Invalid Add Field Type:" + args[2]
            );
        }
        field = field.toLowerCase(Locale.ROOT).trim();

        // Working on raw epoch milliseconds makes the difference independent of time zone and
        // calendar fields.
        long diffMs = dateValue2.getTime() - dateValue1.getTime();
        // Integer division truncates toward zero, so a 36-hour gap gives 1 for day and a -36-hour
        // gap gives -1. Year and month are rejected here although dateAdd accepts them.
        switch (field) {
            case "day":
                return diffMs / DAY_MILLIS;
            case "hour":
                return diffMs / HOUR_MILLIS;
            case "minute":
                return diffMs / MINUTE_MILLIS;
            case "second":
                return diffMs / SECOND_MILLIS;
            case "millisecond":
                return diffMs;
            default:
                throw new FahScriptException("Unsupported dateDiff field: " + field);
        }
    }

    /**
     * Only a lower bound is checked. A null array is reported as zero arguments in the message.
     */
    protected void validateArguments(Object[] args, int expectedCount, String functionName) {
        if (args == null || args.length < expectedCount) {
            throw new IllegalArgumentException(
                String.format("Function '%s' required at least %d parameters，But actual %d parameters",
                    functionName, expectedCount, args == null ? 0 : args.length)
                );
        }
    }
}
