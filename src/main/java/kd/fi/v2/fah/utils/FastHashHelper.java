/*
 * Builds hash codes over whole rows (object arrays or collections) or over chosen columns of a
 * row, as either an int with multiplier 31 or a long with multiplier Hash_Mod. The long builders
 * map each value through __get_single_object_long_hashCode, so strings, dates and numbers get
 * long-width codes, and nested arrays are flattened first in buildLongTypeHashCodeEx. The append
 * and padding methods continue an existing hash with more values or a repeated default, so a key
 * can be extended or padded to a fixed length. The getHashCode methods keep a seed of 0 and so
 * cannot tell leading nulls apart. The seed-1 builders can.
 */
package kd.fi.v2.fah.utils;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kd.fi.bd.util.DebugTrace;
import kd.fi.v2.fah.models.common.impl.IntSizeBitSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快速构造hashCode辅助类. 默认情况下使用long型hash码.
 */
public class FastHashHelper {

    /**
     * Multiplier for every long-typed builder. Products overflow and wrap modulo 2^64, which is
     * accepted as part of the hash.
     */
    private static final long Hash_Mod = 909090909090909091L;
    private static final int JAVA_Hash_Mod = 31;
    private static final Logger logger = LoggerFactory.getLogger(FastHashHelper.class);
    public static final boolean Use_Old_Java_Hash_Method = true; // 标记是否使用旧的Java hashcode计算方式

    /**
     * 使用旧的java hash code计算方式(初始值为0), 这个方式无法区分nulls列!! 不建议使用
     *
     * @param src
     * @return
     */
    public static long getHashCode(Collection src) {
        // Seed 0 means a leading null adds nothing. For example, {null, x} and {x} both give x's
        // hashCode, because 31*0+0 stays 0.
        long hashCode = old_error_javaHashCode(src);
        if (DebugTrace.enable()) {
            // Logging only runs when DebugTrace.enable() returns true, so the result is the same
            // either way.
            logger.info("FastHashHelper.getHashCode: hashCode: {}, src: {}", hashCode, src);
        }
        return hashCode;
    }

    /**
     * 使用旧的java hash code计算方式(初始值为0), 这个方式无法区分nulls列!! 不建议使用
     *
     * @param src
     * @return
     */
    public static long getHashCode(Object[] src) {
        // A null array returns 0 from the helper before any hashing is done.
        long hashCode = old_error_javaHashCode(src, null);
        if (DebugTrace.enable()) {
            logger.info("FastHashHelper.getHashCode: hashCode: {}, src: {}",
                hashCode, src == null ? null : Arrays.asList(src));
        }
        return hashCode;
    }

    /**
     * 获取数组中部分元素的hash code. 该方式无法区分nulls列!! 不建议使用
     *
     * @param src
     * @param useColumnPos
     * @return
     */
    public static long getHashCode(Object[] src, int[] useColumnPos) {
        // Every position must index src. The old helper has no range check, so an out-of-range
        // position throws ArrayIndexOutOfBoundsException.
        long hashCode = old_error_javaHashCode(src, useColumnPos);
        if (DebugTrace.enable()) {
            logger.info("FastHashHelper.getHashCode: hashCode: {}, src: {}, useColumnPos={}",
                hashCode, ArrayUtils.asList(src), ArrayUtils.asList(ArrayUtils.convertIntegerArray(useColumnPos)));
        }
        return hashCode;
    }

    public static int getIntHashCode(Object[] src) {
        // An empty position list falls through to Arrays.hashCode over the whole array.
        return getIntHashCode(src, Collections.EMPTY_LIST);
    }

    /**
     * 获取指定列的java返回的hash code, 该方式解决了nulls列无法区分的问题
     *
     * 索引值超出src长度时忽略
     *
     * @param src
     * @param useColumnPos
     * @return
     */
    public static int getIntHashCode(Object[] src, int[] useColumnPos) {
        // A null position array hashes the whole row through Arrays.hashCode, and a null src there
        // yields 0. An empty position array instead returns the seed 1.
        if (useColumnPos != null) {
            if (src == null) {
                return 0;
            }

            int _length = src.length;
            // Seed 1 makes the count of nulls matter. For example, {"a", null} over positions
            // {0,1} gives 31*1+97=128, then 31*128+0=3968, while {"a"} alone gives 128.
            int result = 1;
            Object element;
            for (final int pos : useColumnPos) {
                // Out-of-range positions are skipped silently, so the remaining positions still
                // hash in the order given.
                if ((pos >= 0) && (pos < _length)) {
                    result = JAVA_Hash_Mod * result + ((element = src[pos]) == null ? 0 : element.hashCode());
                }
            }
            return result;
        } else {
            return Arrays.hashCode(src);
        }
    }

    public static int getIntHashCode(Object[] src, Collection<? extends Number> useColumnPos) {
        // Unlike the int[] overload, an empty collection is treated like null and hashes the whole
        // array.
        if ((useColumnPos != null) && !useColumnPos.isEmpty()) {
            if (src == null) {
                return 0;
            }

            int _length = src.length;
            int result = 1;
            Object element;
            int posVal;
            for (final Number pos : useColumnPos) {
                // Null entries in the position collection are skipped, and so are positions
                // outside src.
                if ((pos != null) && (((posVal = pos.intValue()) >= 0) && (posVal < _length))) {
                    result = JAVA_Hash_Mod * result + ((element = src[pos.intValue()]) == null ? 0 : element.hashCode());
                }
            }
            return result;
        } else {
            return Arrays.hashCode(src);
        }
    }

    public static int getIntHashCodeEx(Object[] src, BitSet useColumnPos) {
        if (useColumnPos != null) {
            if (src == null) {
                return 0;
            }

            // Set bits are collected in ascending order because each bit found is inserted at the
            // head while scanning downwards.
            List<Integer> posList = new LinkedList();

            // The scan starts at src.length, so a bit set exactly there is collected too and is
            // then dropped by the range check in getIntHashCode. For example, bits {1,3} with
            // length 4 give 3, then 1, which yields the list [1,3].
            int pos = src.length;
            while ((pos = useColumnPos.previousSetBit(pos)) >= 0) {
                // The post-decrement moves the next search below the bit just found, so the loop
                // ends once previousSetBit returns -1.
                posList.add(0, pos--);
            }
            return getIntHashCode(src, posList);
        } else {
            return Arrays.hashCode(src);
        }
    }

    /**
     * Uses the same downward collection loop as the BitSet overload, relying on
     * IntSizeBitSet.previousSetBit to walk the set positions.
     */
    public static int getIntHashCodeEx(Object[] src, IntSizeBitSet useColumnPos) {
        if (useColumnPos != null) {
            if (src == null) {
                return 0;
            }

            List<Integer> posList = new LinkedList();

            int pos = src.length;
            while ((pos = useColumnPos.previousSetBit(pos)) >= 0) {
                posList.add(0, pos--);
            }
            return getIntHashCode(src, posList);
        } else {
            return Arrays.hashCode(src);
        }
    }

    /**
     * 按旧java方法构造hashcode
     *
     * @param src
     * @param useColumnPos
     * @return
     */
    @Deprecated
    protected static long old_error_javaHashCode(Object[] src, int[] useColumnPos) {
        if (src == null) {
            return 0;
        }
        // Seed 0 is what makes this variant blind to leading nulls. The seed-1 builders below
        // differ only in that.
        long result = 0;
        if (useColumnPos != null) {

            for (int pos : useColumnPos) {
                result = _old_calc_long_hash_code(result, JAVA_Hash_Mod, src[pos]);
            }
        } else {
            for (Object element : src) {
                result = _old_calc_long_hash_code(result, JAVA_Hash_Mod, element);
            }
        }
        return result;
    }

    @Deprecated
    protected static long old_error_javaHashCode(Collection src) {
        if (src == null || src.isEmpty()) {
            return 0;
        }

        long result = 0;
        for (Object element : src) {
            result = _old_calc_long_hash_code(result, JAVA_Hash_Mod, element);
        }
        return result;
    }

    protected static long _old_calc_long_hash_code(long pre_hash, long hash_mod, Object element) {
        // The multiplication stays in long, so unlike Java's int hash it does not wrap at 32 bits,
        // although element hashCode values are still ints.
        return hash_mod * pre_hash + (element == null ? 0 : element.hashCode());
    }

    /**
     * 计算long型hash code(初始值为1, 系数为Hash_Mod)
     *
     * @param src
     * @return
     */
    public static long buildLongTypeHashCode(final Object[] src) {
        return buildLongTypeHashCode(src, (int[]) null);
    }

    public static long buildLongTypeHashCodeEx(Object[] src, int[] useColumnPos) {
        if (src == null) {
            return 0;
        }
        long result = 1;
        // A null position array stands for all columns in their natural order.
        int[] calc_column_pos = useColumnPos;
        if (calc_column_pos == null ) {
            calc_column_pos = new int[src.length];
            for (int pos = 0; pos < src.length; pos++) {
                calc_column_pos[pos] = pos;
            }
        }
        Object valBuf;
        Object[] bufArray;
        long arrayHash;
        for (int pos : calc_column_pos) {
            // Array-valued columns, including primitive arrays, are read element by element
            // through reflection. Their contents decide the hash, not the array's identity
            // hashCode.
            if ((valBuf = src[pos]) != null && valBuf.getClass().isArray()) {
                // 数组类型的列值先展开计算其自身的hash code
                int arrayLength = Array.getLength(valBuf);
                bufArray = new Object[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    bufArray[i] = Array.get(valBuf, i);
                }
                // The nested array is hashed recursively over all of its elements. That long
                // result is boxed and then treated as a Number, so it feeds in as its own value.
                arrayHash = buildLongTypeHashCodeEx(bufArray, null);
                result = __calc_long_hash_code(result, Hash_Mod, arrayHash);
            } else {
                result = __calc_long_hash_code(result, Hash_Mod, valBuf);
            }
        }
        return result;
    }

    public static long buildLongTypeHashCodeEx(Object[] src) {
        return buildLongTypeHashCodeEx(src, null);
    }

    /**
     * 计算指定列的long型hash code(初始值为1, 系数为Hash_Mod)
     *
     * @param src
     * @param useColumnPos
     * @return
     */
    public static long buildLongTypeHashCode(Object[] src, int[] useColumnPos) {
        if (src == null) {
            return 0;
        }
        long result = 1;
        if (useColumnPos != null) {
            for (int pos : useColumnPos) {
                result = __calc_long_hash_code(result, Hash_Mod, src[pos]);
            }
        } else {
            for (Object element : src) {
                result = __calc_long_hash_code(result, Hash_Mod, element);
            }
        }
        return result;
    }

    public static long buildLongTypeHashCode(Object[] src, int useColumnCnt) {
        // A count of 0 gives 0, the same as null input. A negative count means all columns are
        // used.
        if (src == null || useColumnCnt == 0) {
            return 0;
        }
        if (useColumnCnt < 0) {
            return buildLongTypeHashCode(src);
        }
        long result = 1;
        // The count is clamped to the array length. For example, a count of 5 on 3 values hashes 3
        // columns, and the padding callers add the rest.
        for (int i = 0; i < Math.min(useColumnCnt, src.length); i++) {
            result = __calc_long_hash_code(result, Hash_Mod, src[i]);
        }
        return result;
    }

    public static int buildIntTypeHashCode(Object[] src, int useColumnCnt) {
        if (src == null || useColumnCnt == 0) {
            return 0;
        }
        // A negative count uses the int path over all columns with seed 1, matching the
        // count-limited loop below.
        if (useColumnCnt < 0) {
            return getIntHashCode(src);
        }
        int result = 1;
        Object element;
        for (int i = 0; i < Math.min(useColumnCnt, src.length); i++) {
            result = JAVA_Hash_Mod * result + ((element = src[i]) == null ? 0 : element.hashCode());
        }
        return result;
    }

    /**
     * Each missing column counts as defaultValue, hashed once and folded in additional_CalcLength
     * times. A length of 0 or less leaves the hash unchanged.
     */
    protected static long appendHashCode(long srcHashCode, final int additional_CalcLength, Object defaultValue) {
        if (additional_CalcLength > 0) {
            long defaultValueHash = __get_single_object_long_hashCode(defaultValue);
            long result = srcHashCode;
            for (int i = 0; i < additional_CalcLength; i++) {
                result = Hash_Mod * result + defaultValueHash;
            }
            return result;
        } else {
            return srcHashCode;
        }
    }

    /**
     * Continues a hash built by the seed-1 long builders, so appending values one batch at a time
     * equals hashing them all at once.
     */
    public static long appendLongHashCode(long oldHashCode, Object[] newValues, int[] useColumnPos) {
        if (newValues == null) {
            return oldHashCode;
        }
        long result = oldHashCode;
        if (useColumnPos != null) {
            for (int pos : useColumnPos) {
                result = __calc_long_hash_code(result, Hash_Mod, newValues[pos]);
            }
        } else {
            for (Object element : newValues) {
                result = __calc_long_hash_code(result, Hash_Mod, element);
            }
        }
        return result;
    }

    /**
     * The int counterpart continues a 31-multiplier hash. A null newValues array returns
     * oldHashCode unchanged.
     */
    public static int appendIntHashCode(int oldHashCode, Object[] newValues, int[] useColumnPos) {
        if (newValues == null) {
            return oldHashCode;
        }
        int result = oldHashCode;
        if (useColumnPos != null) {
            for (int pos : useColumnPos) {
                result = __calc_int_hash_code(result, JAVA_Hash_Mod, newValues[pos]);
            }
        } else {
            for (Object element : newValues) {
                result = __calc_int_hash_code(result, JAVA_Hash_Mod, element);
            }
        }
        return result;
    }

    protected static int appendHashCode(int srcHashCode, final int additional_CalcLength, Object defaultValue) {
        if (additional_CalcLength > 0) {
            int defaultValueHash = defaultValue == null ? 0 : defaultValue.hashCode();
            int result = srcHashCode;
            for (int i = 0; i < additional_CalcLength; i++) {
                result = JAVA_Hash_Mod * result + defaultValueHash;
            }
            return result;
        } else {
            return srcHashCode;
        }
    }

    public static long buildLongTypeHashCode(Object[] src, int[] useColumnPos, int requiredKeyLength, Object defaultValue) {
        // A required length of 0 or less turns off truncation and padding.
        if (requiredKeyLength <= 0) {
            return buildLongTypeHashCode(src, useColumnPos);
        } else {
            int srcLength = src == null ? 0 : src.length;
            long result;
            if (useColumnPos == null) {
                // Hashes at most requiredKeyLength leading columns, then pads any shortfall. For
                // example, 2 values with a required length of 4 hash both values plus 2 defaults.
                // A null src hashes to 0 and is then padded fully.
                result = buildLongTypeHashCode(src, requiredKeyLength);
                result = appendHashCode(result, requiredKeyLength - srcLength, defaultValue);
            } else if (requiredKeyLength <= useColumnPos.length) {
                // When there are enough positions, the key is cut to the first requiredKeyLength
                // positions and nothing is padded.
                result = buildLongTypeHashCode(src, Arrays.copyOf(useColumnPos, requiredKeyLength));
            } else {
                result = buildLongTypeHashCode(src, useColumnPos);
                // Padding is measured against the smaller of the position count and the source
                // length, so with 3 positions, 2 values and a required length of 5, three defaults
                // are appended.
                result = appendHashCode(result, requiredKeyLength - Math.min(useColumnPos.length, srcLength), defaultValue);
            }
            return result;
        }
    }

    public static int getIntHashCode(Object[] src, int[] useColumnPos, int requiredKeyLength, Object defaultValue) {
        if (requiredKeyLength <= 0) {
            // Same branching as the long version, but out-of-range positions are skipped by
            // getIntHashCode instead of failing.
            return getIntHashCode(src, useColumnPos);
        } else {
            int srcLength = src == null ? 0 : src.length;
            int result;
            if (useColumnPos == null) {
                result = buildIntTypeHashCode(src, requiredKeyLength);
                result = appendHashCode(result, requiredKeyLength - srcLength, defaultValue);

            } else if (requiredKeyLength <= useColumnPos.length) {
                result = getIntHashCode(src, Arrays.copyOf(useColumnPos, requiredKeyLength));
            } else {

                result = getIntHashCode(src, useColumnPos);
                result = appendHashCode(result, requiredKeyLength - Math.min(useColumnPos.length, srcLength), defaultValue);
            }
            return result;
        }
    }

    /**
     * 计算集合的long型hash code(初始值为1, 系数为Hash_Mod)
     *
     * @param src
     * @return
     */
    public static long buildLongTypeHashCode(Collection src) {
        // Uses the same seed and per-value mapping as the array builders, so a list and an array
        // with equal elements give equal hashes.
        if (src == null) {
            return 0;
        }
        long result = 1;
        for (Object element : src) {
            result = __calc_long_hash_code(result, Hash_Mod, element);
        }
        return result;
    }

    private static long __calc_long_hash_code(long pre_hash, long hash_mod, Object element) {
        return hash_mod * pre_hash + __get_single_object_long_hashCode(element);
    }

    private static int __calc_int_hash_code(int pre_hash, int hash_mod, Object element) {
        return hash_mod * pre_hash + (element == null ? 0 : element.hashCode());
    }

    private static long __get_single_object_long_hashCode(Object element) {
        long codeBuf;
        if (element == null) {
            codeBuf = 0;
        } else if (element instanceof String) {
            // Strings use their own long char hash so they spread across 64 bits instead of the
            // 32-bit String.hashCode.
            codeBuf = getStringLongHashCode((String) element);
        } else if (element instanceof Date) {
            codeBuf = ((Date) element).getTime();
        } else if (element instanceof Number) {
            // Numbers hash by longValue, so Integer 5 and Long 5 collide by design, and a Double
            // of 2.9 hashes like 2 because the fraction is truncated.
            codeBuf = ((Number) element).longValue();
        } else {
            codeBuf = element.hashCode();
        }
        return codeBuf;
    }

    /**
     * 计算long类型的数组的hash code
     *
     * @param src
     * @return
     */
    public static long buildLongTypeArrayHashCode(Long[] src, int[] useColumnPos) {
        if (src == null) {
            return 0;
        }
        long result = 1;
        if (useColumnPos != null) {
            for (int pos : useColumnPos) {
                // Positions are used as given and are not range-checked.
                result = result * Hash_Mod + src[pos];
            }
        } else {
            for (Long element : src) {
                result = result * Hash_Mod + element;
            }
        }
        return result;
    }

    public static long buildLongTypeArrayHashCode(long[] src, int[] useColumnPos) {
        if (src == null) {
            return 0;
        }
        long result = 1;
        if (useColumnPos != null) {
            for (int pos : useColumnPos) {
                result = result * Hash_Mod + src[pos];
            }
        } else {
            for (long element : src) {
                result = result * Hash_Mod + element;
            }
        }
        return result;
    }

    public static long getStringLongHashCode(String src) {
        return src == null ? 0 : __getStringLongHashCode(src);
    }

    /**
     * Seed 0 with multiplier Hash_Mod. For example, "ab" gives 97, then 97*Hash_Mod+98, wrapping
     * on overflow.
     */
    private static long __getStringLongHashCode(String src) {
        long result = 0;
        char[] value = src.toCharArray();
        for (int i = 0; i < value.length; i++) {
            result = Hash_Mod * result + value[i];
        }
        return result;
    }

    /**
     * 在原键值基础上增加扩展字段hash值计算
     *
     * @param originalHash
     * @param calcFieldNames
     * @param extendFieldValue
     */
    public static long calcExtendedFieldHash(long originalHash, Collection<?> calcFieldNames, Map extendFieldValue) {
        // With nothing to add, the original hash is returned unchanged.
        if (extendFieldValue == null || calcFieldNames == null || calcFieldNames.isEmpty()) {
            return originalHash;
        }
        long result = originalHash;
        for (Object fieldName : calcFieldNames) {
            // Values are folded in the iteration order of calcFieldNames. A missing key reads as
            // null and contributes 0.
            result = __calc_long_hash_code(result, Hash_Mod, extendFieldValue.get(fieldName));
        }
        return result;
    }

    public static long getDateLongHashCode(Date src) {
        // Matches the Date branch of the per-value mapping, so it can be used to precompute one
        // column's contribution.
        return src == null ? 0 : src.getTime();
    }

    public static long getNumberLongHashCode(Number src) {
        // Matches the Number branch, so a null number contributes 0, the same as a null column.
        return src == null ? 0 : src.longValue();
    }
}
