package kd.fi.v2.fah.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Array constants and conversions between primitive arrays, boxed arrays and lists.
 */
public class ArrayUtils {

    public static final int[] Empty_int_Array = new int[0];
    public static final Object[] Empty_Object_Array = new Object[0];
    public static final Object[][] Empty_2Dim_Array = new Object[0][];

    /** A list view of the array; null gives an empty list. */
    public static <T> List<T> asList(T[] values) {
        return values == null ? Collections.emptyList() : Arrays.asList(values);
    }

    /** Element-wise equality of two string arrays (two nulls are equal). */
    public static boolean compareArrayValue(String[] a, String[] b) {
        return Arrays.equals(a, b);
    }

    /** The list as an int array; null items become nullValue. */
    public static int[] convertIntArray(List<Integer> values, int nullValue) {
        if (values == null || values.isEmpty()) {
            return Empty_int_Array;
        }
        int[] result = new int[values.size()];
        int i = 0;
        for (Integer value : values) {
            result[i++] = value == null ? nullValue : value;
        }
        return result;
    }

    public static Integer[] convertIntegerArray(int[] values) {
        if (values == null) {
            return null;
        }
        Integer[] result = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    public static Long[] convertLongArray(long[] values) {
        if (values == null) {
            return null;
        }
        Long[] result = new Long[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    public static String deepToString(int[] values) {
        return Arrays.toString(values);
    }
}
