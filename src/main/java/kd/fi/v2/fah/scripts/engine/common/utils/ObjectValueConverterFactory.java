package kd.fi.v2.fah.scripts.engine.common.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.scripts.engine.common.enums.ast.ASTDateFormatTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.models.calc.CalcNumber;

/**
 * Value conversion, comparison and arithmetic for script values (numbers, text, dates, booleans).
 * Numbers go through CalcNumber, so results are narrowed to the smallest exact type. A null input
 * converts to null; a value that cannot be converted throws IllegalArgumentException.
 */
public class ObjectValueConverterFactory {

    private ObjectValueConverterFactory() {
    }

    /**
     * Applies a sign ("-x" or "+x") to a value. A null value gives null.
     */
    public static Object performSignOperation(Object value, FahScriptOperatorTypeEnum operator) {
        if (value == null) {
            return null;
        }
        CalcNumber number = toCalcNumber(value);
        return operator == FahScriptOperatorTypeEnum.PLUS ? number : CalcNumber.create(number.toBigDecimal().negate());
    }

    /**
     * Applies an arithmetic operator. PLUS joins the texts when one side is text that is not a
     * number. A null operand gives null.
     */
    public static Object performMathOperation(Object left, Object right, FahScriptOperatorTypeEnum operator) {
        if (left == null || right == null) {
            return null;
        }
        if (operator == FahScriptOperatorTypeEnum.PLUS && (isText(left) || isText(right))
                && !(isNumeric(left) && isNumeric(right))) {
            return toString(left) + toString(right);
        }
        return toCalcNumber(left).calc(operator, toCalcNumber(right));
    }

    /**
     * Negative, zero or positive as left is less than, equal to or greater than right. Numbers
     * (and numeric text against a number) compare by value, dates by time, other values of one
     * class naturally, the rest by text; null is less than any value.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compareObjects(Object left, Object right) {
        if (left == right) {
            return 0;
        }
        if (left == null) {
            return -1;
        }
        if (right == null) {
            return 1;
        }
        if (isNumber(left) || isNumber(right)) {
            if (isNumeric(left) && isNumeric(right)) {
                return toCalcNumber(left).compareTo(toCalcNumber(right));
            }
        } else if (left instanceof Date || right instanceof Date) {
            Date l = toDate(left);
            Date r = toDate(right);
            if (l != null && r != null) {
                return l.compareTo(r);
            }
        } else if (left.getClass() == right.getClass() && left instanceof Comparable) {
            return ((Comparable) left).compareTo(right);
        }
        if (left.equals(right)) {
            return 0;
        }
        return toString(left).compareTo(toString(right));
    }

    public static BigDecimal toBigDecimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        return toCalcNumber(value).toBigDecimal();
    }

    public static Integer toInteger(Object value) {
        return value == null ? null : toCalcNumber(value).toInteger();
    }

    public static Long toLong(Object value) {
        return value == null ? null : toCalcNumber(value).toLong();
    }

    /**
     * Dates print as yyyy-MM-dd, or yyyy-MM-dd HH:mm:ss when they carry a time; decimals print
     * without exponent and trailing zeros.
     */
    public static String toString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof CalcNumber) {
            value = ((CalcNumber) value).getValue();
        }
        if (value instanceof BigDecimal) {
            BigDecimal v = ((BigDecimal) value).stripTrailingZeros();
            return v.scale() < 0 ? v.setScale(0).toPlainString() : v.toPlainString();
        }
        if (value instanceof Date) {
            Calendar cal = Calendar.getInstance();
            cal.setTime((Date) value);
            boolean dateOnly = cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0
                    && cal.get(Calendar.SECOND) == 0 && cal.get(Calendar.MILLISECOND) == 0;
            return new SimpleDateFormat(dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        return value.toString();
    }

    /**
     * Text is read with the usual date patterns, then as yyyy.MM.dd; text that fits none gives
     * null.
     */
    public static Date toDate(Object value) {
        Date date = ObjectConverterFactory.getDate(value);
        if (date == null && value instanceof String) {
            try {
                return ASTDateFormatTypeEnum.DateFormat3.parseDateValue(((String) value).trim());
            } catch (ParseException ignored) {
                // not a date
            }
        }
        return date;
    }

    private static CalcNumber toCalcNumber(Object value) {
        return CalcNumber.create(value);
    }

    private static boolean isNumber(Object value) {
        return value instanceof Number || value instanceof CalcNumber;
    }

    private static boolean isText(Object value) {
        return value instanceof String || value instanceof Character;
    }

    private static boolean isNumeric(Object value) {
        if (isNumber(value)) {
            return true;
        }
        if (value instanceof String) {
            try {
                new BigDecimal(((String) value).trim());
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }
}
