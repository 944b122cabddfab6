package kd.fi.v2.fah.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common string helpers of the module: emptiness checks, splitting, joining and small text scans.
 */
public class StringUtils {

    public static final BigDecimal Zero_Decimal = BigDecimal.ZERO;

    private static final Pattern Placeholder_Pattern = Pattern.compile("\\$\\{([^}]+)}");

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isEmpty(Object obj) {
        return obj == null || obj.toString().isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /** Empty after trimming (null counts as empty). */
    public static boolean isEmptyEx(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isEmptyEx(Object obj) {
        return obj == null || isEmptyEx(obj.toString());
    }

    public static boolean isNotEmptyEx(String str) {
        return !isEmptyEx(str);
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0, n = str.length(); i < n; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlank(Object obj) {
        return obj == null || isBlank(obj.toString());
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isNotBlank(Object obj) {
        return !isBlank(obj);
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    /** Text of a value; null stays null. */
    public static String getString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    /** The unit repeated level times (an indentation prefix). */
    public static String buildPrefix(String unit, int level) {
        if (unit == null || level <= 0) {
            return "";
        }
        StringBuilder buf = new StringBuilder(unit.length() * level);
        for (int i = 0; i < level; i++) {
            buf.append(unit);
        }
        return buf.toString();
    }

    /** At most maxLength leading characters of str. */
    public static String getLimitString(String str, int maxLength) {
        if (str == null || str.length() <= maxLength) {
            return str;
        }
        return str.substring(0, Math.max(maxLength, 0));
    }

    public static String join(Object[] values, String splitter) {
        return arrayToString(values, splitter);
    }

    /** Values joined by splitter; a null value gives an empty item, a null array null. */
    public static String arrayToString(Object[] values, String splitter) {
        if (values == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                buf.append(splitter);
            }
            if (values[i] != null) {
                buf.append(values[i]);
            }
        }
        return buf.toString();
    }

    public static String collectionToString(Collection<String> values) {
        return collectionToString(values, ",");
    }

    public static String collectionToString(Collection<String> values, String splitter) {
        if (values == null) {
            return null;
        }
        return arrayToString(values.toArray(), splitter);
    }

    /** Splits on the char keeping empty items; with trim each item is trimmed. */
    public static List<String> fastSplit(String str, char splitter, boolean trim) {
        LinkedList<String> result = new LinkedList<>();
        if (str == null) {
            return result;
        }
        int start = 0;
        for (int i = 0, n = str.length(); i <= n; i++) {
            if (i == n || str.charAt(i) == splitter) {
                String item = str.substring(start, i);
                result.add(trim ? item.trim() : item);
                start = i + 1;
            }
        }
        return result;
    }

    public static LinkedList<String> fastSplit(String str, char splitter) {
        return (LinkedList<String>) fastSplit(str, splitter, false);
    }

    public static String[] fastSplitEX(String str, char splitter) {
        return fastSplit(str, splitter, false).toArray(new String[0]);
    }

    /** Splits on the char; with ignoreEmpty blank items are dropped, the others are trimmed. */
    public static String[] split(String str, boolean ignoreEmpty, char splitter) {
        if (str == null) {
            return new String[0];
        }
        List<String> result = new ArrayList<>();
        for (String item : fastSplit(str, splitter, true)) {
            if (!ignoreEmpty || !item.isEmpty()) {
                result.add(item);
            }
        }
        return result.toArray(new String[0]);
    }

    /** Names of the ${name} placeholders in their first-seen order. */
    public static List<String> extractPlaceholders(String str) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        if (str != null) {
            Matcher matcher = Placeholder_Pattern.matcher(str);
            while (matcher.find()) {
                names.add(matcher.group(1).trim());
            }
        }
        return new ArrayList<>(names);
    }

    /** The given group of the first match of the pattern, or null. */
    public static String extractWithPattern(String str, String pattern, int group) {
        if (str == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(pattern).matcher(str);
        return matcher.find() ? matcher.group(group) : null;
    }

    /** Position of the first unescaped quote at or left of pos, or -1. */
    public static int findWordLeftPos(char[] chars, int pos, char quote, char escape) {
        for (int i = Math.min(pos, chars.length - 1); i >= 0; i--) {
            if (chars[i] == quote && (i == 0 || chars[i - 1] != escape)) {
                return i;
            }
        }
        return -1;
    }

    /** The word that ends at endPos and starts after the nearest unescaped quote left of it. */
    public static String parseWord(char[] chars, int endPos, char quote, char escape) {
        if (endPos < 0 || endPos >= chars.length) {
            return null;
        }
        int left = findWordLeftPos(chars, endPos, quote, escape);
        return new String(chars, left + 1, endPos - left);
    }

    /** The leading integer of a column default such as "0", "'1'" or "0::int"; the text if it has none. */
    public static String getTabColumnLengthIntString(String str) {
        if (str == null) {
            return null;
        }
        String value = str.trim();
        while (value.length() > 1 && (value.charAt(0) == '\'' || value.charAt(0) == '"' || value.charAt(0) == '(')) {
            value = value.substring(1).trim();
        }
        int end = 0;
        if (end < value.length() && (value.charAt(end) == '-' || value.charAt(end) == '+')) {
            end++;
        }
        while (end < value.length() && Character.isDigit(value.charAt(end))) {
            end++;
        }
        return end > 0 && Character.isDigit(value.charAt(end - 1)) ? value.substring(0, end) : str;
    }

    /** Plain decimal text of the value without trailing zeros, e.g. 0.01 gives "0.01". */
    public static String formatDecimal(float value) {
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }

    public static InputStream getInputStream(String str) {
        return new ByteArrayInputStream((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
    }
}
