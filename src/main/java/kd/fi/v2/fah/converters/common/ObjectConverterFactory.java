/*
 * Each CommonDataTypeEnums constant pairs a target class with a conversion function, and its
 * constructor wraps that function in a Converter that guards against null input, null results and
 * runtime exceptions. The package-private helpers toBigDecimal, toBoolean and toDate do the
 * parsing. The numeric constants all parse through toBigDecimal and then narrow, and Timestamp
 * builds on toDate. The generic convert picks a constant by the boxed target class, while each
 * typed getter calls one fixed constant's converter directly. The only static state is the
 * immutable list of date patterns.
 */
package kd.fi.v2.fah.converters.common;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;

import com.google.common.primitives.Primitives;

/**
 * Converts loosely typed values (text, numbers, dates read from the database or settings) to the
 * common Java types. A null, blank or unconvertible value gives the default value.
 */
public class ObjectConverterFactory {

    /**
     * The common target types, each with its converter.
     */
    public enum CommonDataTypeEnums {
        BigDecimal(java.math.BigDecimal.class, ObjectConverterFactory::toBigDecimal),
        /**
         * toBigInteger drops any fraction, so "12.9" becomes 12 rather than falling back to the
         * default.
         */
        BigInteger(java.math.BigInteger.class, v -> {
            java.math.BigDecimal d = toBigDecimal(v);
            return d == null ? null : d.toBigInteger();
        }),
        Boolean(java.lang.Boolean.class, ObjectConverterFactory::toBoolean),
        /**
         * byteValueExact throws ArithmeticException on a fraction or on a value outside -128..127,
         * such as "300" or "1.5", and the wrapper turns that into the default.
         */
        Byte(java.lang.Byte.class, v -> {
            java.math.BigDecimal d = toBigDecimal(v);
            return d == null ? null : d.byteValueExact();
        }),
        /**
         * Any value that is not a Character gives the first character of its text, so the number
         * 42 gives '4'; empty text gives null and so the default.
         */
        Character(java.lang.Character.class, v -> {
            if (v instanceof java.lang.Character) {
                return v;
            }
            java.lang.String s = v.toString();
            return s.isEmpty() ? null : s.charAt(0);
        }),
        Date(java.util.Date.class, ObjectConverterFactory::toDate),
        /**
         * Goes through BigDecimal first, so text such as "1e3" gives 1000.0; digits beyond double
         * precision are rounded away.
         */
        Double(java.lang.Double.class, v -> {
            java.math.BigDecimal d = toBigDecimal(v);
            return d == null ? null : d.doubleValue();
        }),
        Float(java.lang.Float.class, v -> {
            java.math.BigDecimal d = toBigDecimal(v);
            return d == null ? null : d.floatValue();
        }),
        /**
         * intValueExact accepts a zero fraction but rejects any other fraction or overflow: "7.0"
         * gives 7, while "7.5" and "3000000000" give the default.
         */
        Integer(java.lang.Integer.class, v -> {
            java.math.BigDecimal d = toBigDecimal(v);
            return d == null ? null : d.intValueExact();
        }),
        Long(java.lang.Long.class, v -> {
            java.math.BigDecimal d = toBigDecimal(v);
            return d == null ? null : d.longValueExact();
        }),
        ObjectType(Object.class, v -> v),
        Short(java.lang.Short.class, v -> {
            java.math.BigDecimal d = toBigDecimal(v);
            return d == null ? null : d.shortValueExact();
        }),
        /**
         * Uses plain toString, so any non-null input converts and the default is used only for
         * null input.
         */
        String(java.lang.String.class, Object::toString),
        /**
         * Keeps the parsed date's milliseconds; text that matches none of the date patterns gives
         * the default.
         */
        Timestamp(java.sql.Timestamp.class, v -> {
            java.util.Date d = toDate(v);
            return d == null ? null : new java.sql.Timestamp(d.getTime());
        });

        private final Class<?> classType;
        private final Converter converter;

        /**
         * The wrapper is built once per constant. Catching RuntimeException means a
         * NumberFormatException from new BigDecimal or an ArithmeticException from the exact
         * narrowings returns the default instead of propagating.
         */
        CommonDataTypeEnums(Class<?> classType, java.util.function.Function<Object, Object> func) {
            this.classType = classType;
            this.converter = (src, defaultValue) -> {
                if (src == null) {
                    return defaultValue;
                }
                try {
                    Object result = func.apply(src);
                    return result == null ? defaultValue : result;
                } catch (RuntimeException ex) {
                    return defaultValue;
                }
            };
        }

        public Converter getConverter() {
            return converter;
        }

        /** The Java class of the converted values. */
        public Class<?> getClassType() {
            return classType;
        }
    }

    /**
     * Patterns are tried in this order. Only a pattern of the same length as the text is
     * attempted, except the millisecond pattern, which also takes any text longer than 19
     * characters.
     */
    private static final String[] Date_Patterns = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMdd"};

    /**
     * Booleans map to 1 or 0 and dates to epoch milliseconds; everything else is parsed from
     * trimmed text, so " 12.50 " gives 12.50 and "abc" throws.
     */
    static BigDecimal toBigDecimal(Object src) {
        if (src instanceof BigDecimal) {
            return (BigDecimal) src;
        }
        if (src instanceof BigInteger) {
            return new BigDecimal((BigInteger) src);
        }
        if (src instanceof Boolean) {
            return (Boolean) src ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        if (src instanceof Date) {
            return BigDecimal.valueOf(((Date) src).getTime());
        }
        String text = src.toString().trim();
        return text.isEmpty() ? null : new BigDecimal(text);
    }

    /**
     * Numbers count as true when non-zero, so 0.5 is true. Text is trimmed and lower-cased in the
     * root locale, which keeps the match independent of the server's locale; an unrecognised word
     * such as "maybe" gives null.
     */
    static Boolean toBoolean(Object src) {
        if (src instanceof Boolean) {
            return (Boolean) src;
        }
        if (src instanceof Number) {
            return ((Number) src).doubleValue() != 0;
        }
        switch (src.toString().trim().toLowerCase(Locale.ROOT)) {
            case "true":
            case "1":
            case "y":
            case "yes":
                return Boolean.TRUE;
            case "false":
            case "0":
            case "n":
            case "no":
                return Boolean.FALSE;
            default:
                return null;
        }
    }

    /**
     * Local dates and times are read in the JVM's default time zone, with a LocalDate taken at
     * midnight; numbers are taken as epoch milliseconds.
     */
    static Date toDate(Object src) {
        if (src instanceof Date) {
            return (Date) src;
        }
        if (src instanceof LocalDateTime) {
            return Date.from(((LocalDateTime) src).atZone(ZoneId.systemDefault()).toInstant());
        }
        if (src instanceof LocalDate) {
            return Date.from(((LocalDate) src).atStartOfDay(ZoneId.systemDefault()).toInstant());
        }
        if (src instanceof Number) {
            return new Date(((Number) src).longValue());
        }
        String text = src.toString().trim();
        for (String pattern : Date_Patterns) {
            // A 10-character text skips every other pattern and is tried with yyyy-MM-dd and then
            // yyyy/MM/dd. A 21-character text is tried only against the .SSS pattern.
            if (text.length() != pattern.length() && !(pattern.endsWith(".SSS") && text.length() > 19)) {
                continue;
            }
            try {
                // Each attempt creates its own formatter, so no SimpleDateFormat, which is not
                // thread-safe, is shared between calls.
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                // Non-lenient parsing rejects an out-of-range field, such as month 13, instead of
                // rolling it into the next year.
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * A primitive target is boxed before the lookup, so convert("5", int.class, 0) gives 5. A
     * target with no matching constant, such as a List, throws ClassCastException instead of
     * returning the default; this is the one failure that escapes.
     */
    @SuppressWarnings("unchecked")
    public static <T> T convert(Object src, Class<T> classType, T defaultValue) {
        if (src == null) {
            return defaultValue;
        }
        if (classType.isInstance(src)) {
            return (T) src;
        }
        // The common type of the (boxed) target class; an Object target is met by isInstance above.
        Class<T> boxedType = Primitives.wrap(classType);
        for (CommonDataTypeEnums type : CommonDataTypeEnums.values()) {
            if (type.getClassType() == boxedType) {
                return (T) type.getConverter().convert(src, defaultValue);
            }
        }
        throw new ClassCastException("Can not convert " + src.getClass().getName() + " to " + classType.getName());
    }

    /**
     * The default is null, so a failed conversion returns null.
     */
    public static <T> T convert(Object src, Class<T> classType) {
        return convert(src, classType, null);
    }

    public static String getString(Object src) {
        return getString(src, null);
    }

    public static String getString(Object src, String defaultValue) {
        return src == null ? defaultValue : src.toString();
    }

    /**
     * The converter substitutes the boxed non-null default for every failure, so the result is
     * never null and unboxing cannot throw; the same holds for the int, long and double getters
     * below.
     */
    public static boolean getBoolean(Object src, boolean defaultValue) {
        return (Boolean) CommonDataTypeEnums.Boolean.getConverter().convert(src, defaultValue);
    }

    /**
     * Null input, non-numeric text, fractions and values outside the byte range all give null.
     */
    public static Byte getByte(Object src) {
        return (Byte) CommonDataTypeEnums.Byte.getConverter().convert(src, null);
    }

    public static Integer getInteger(Object src) {
        return (Integer) CommonDataTypeEnums.Integer.getConverter().convert(src, null);
    }

    public static int getInteger(Object src, int defaultValue) {
        return (Integer) CommonDataTypeEnums.Integer.getConverter().convert(src, defaultValue);
    }

    public static Long getLong(Object src) {
        return (Long) CommonDataTypeEnums.Long.getConverter().convert(src, null);
    }

    public static long getLong(Object src, long defaultValue) {
        return (Long) CommonDataTypeEnums.Long.getConverter().convert(src, defaultValue);
    }

    public static double getDouble(Object src, double defaultValue) {
        return (Double) CommonDataTypeEnums.Double.getConverter().convert(src, defaultValue);
    }

    public static BigDecimal getBigDecimal(Object src) {
        return (BigDecimal) CommonDataTypeEnums.BigDecimal.getConverter().convert(src, null);
    }

    public static Date getDate(Object src) {
        return (Date) CommonDataTypeEnums.Date.getConverter().convert(src, null);
    }
}
