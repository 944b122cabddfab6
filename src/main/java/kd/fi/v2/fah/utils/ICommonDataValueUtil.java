package kd.fi.v2.fah.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import com.google.common.primitives.Primitives;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;

/**
 * Value helpers shared by the data layers: number arithmetic, key checks, enumeration of
 * single/multi values and a reflective deep comparison of two object graphs.
 */
public interface ICommonDataValueUtil {

    /**
     * One compared field: the field, the expected and actual values and whether they matched.
     */
    class FourTuple<A, B, C, D> {
        public final A item1;
        public final B item2;
        public final C item3;
        public final D item4;

        public FourTuple(A item1, B item2, C item3, D item4) {
            this.item1 = item1;
            this.item2 = item2;
            this.item3 = item3;
            this.item4 = item4;
        }
    }

    /**
     * The path of a compared field, e.g. "rules[0].name".
     */
    class CompareFieldInfo {
        private final String fieldName;
        private final String path;

        public CompareFieldInfo(String fieldName, String path) {
            this.fieldName = fieldName;
            this.path = path;
        }

        public String getFieldName() {
            return fieldName;
        }

        @Override
        public String toString() {
            return path;
        }
    }

    static boolean isEquals(String a, String b) {
        return Objects.equals(a, b);
    }

    static boolean isEquals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** The value as a long; null or an empty text gives 0. */
    static long getLong(Object value) {
        return ObjectConverterFactory.getLong(value, 0L);
    }

    static Date getDate(Object value) {
        return ObjectConverterFactory.getDate(value);
    }

    /**
     * Sum of two numbers: integral values add as the first value's type (Long unless both are
     * Integer), anything else as BigDecimal rounded with the given context (none when null).
     */
    static Number addNumbers(Number a, Number b, MathContext mathContext) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        if (isIntegral(a) && isIntegral(b)) {
            if (a instanceof Integer && b instanceof Integer) {
                long sum = a.longValue() + b.longValue();
                return sum == (int) sum ? (Number) Integer.valueOf((int) sum) : Long.valueOf(sum);
            }
            return Math.addExact(a.longValue(), b.longValue());
        }
        BigDecimal sum = toBigDecimal(a).add(toBigDecimal(b));
        return mathContext == null ? sum : sum.round(mathContext);
    }

    static boolean isIntegral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    static BigDecimal toBigDecimal(Number n) {
        if (n instanceof BigDecimal) {
            return (BigDecimal) n;
        }
        if (n instanceof BigInteger) {
            return new BigDecimal((BigInteger) n);
        }
        return isIntegral(n) ? BigDecimal.valueOf(n.longValue()) : new BigDecimal(n.toString());
    }

    /** A usable row key: not null, not a zero number and not blank text. */
    static boolean isValidDataRowKey(Object key) {
        if (key == null) {
            return false;
        }
        if (key instanceof BigDecimal) {
            return ((BigDecimal) key).signum() != 0;
        }
        if (key instanceof Number) {
            return ((Number) key).doubleValue() != 0;
        }
        if (key instanceof CharSequence) {
            return !StringUtils.isBlank(key.toString());
        }
        return true;
    }

    /**
     * Calls the consumer with (index, item) for each item of an array, Iterable or Iterator, or
     * once with index 0 for a single value; null calls nothing.
     */
    static void enumerateObject(Object value, BiConsumer<Integer, Object> consumer) {
        if (value == null) {
            return;
        }
        int index = 0;
        if (value.getClass().isArray()) {
            for (int n = Array.getLength(value); index < n; index++) {
                consumer.accept(index, Array.get(value, index));
            }
        } else if (value instanceof Iterable || value instanceof Iterator) {
            Iterator<?> it = value instanceof Iterable ? ((Iterable<?>) value).iterator() : (Iterator<?>) value;
            while (it.hasNext()) {
                consumer.accept(index++, it.next());
            }
        } else {
            consumer.accept(0, value);
        }
    }

    static List<Object> enumerateObjectToList(Object value) {
        List<Object> result = new ArrayList<>();
        enumerateObject(value, (index, item) -> result.add(item));
        return result;
    }

    /**
     * The module's value type of an entity property, judged from its Java type: no type gives
     * String, a DynamicObject BaseProp, a single character String (not the Bool of
     * DataValueTypeEnum.convertToDataValueTypeEnum); other types go through their common data
     * type to convertToDataValueTypeEnum, and a type with none is String.
     */
    static DataValueTypeEnum getDataType_New(IDataEntityProperty property) {
        Class<?> type = property == null ? null : property.getPropertyType();
        if (type == null || type == Character.class || type == char.class) {
            return DataValueTypeEnum.String;
        }
        if (DynamicObject.class.isAssignableFrom(type)) {
            return DataValueTypeEnum.BaseProp;
        }
        Class<?> boxed = Primitives.wrap(type);
        for (ObjectConverterFactory.CommonDataTypeEnums commonType : ObjectConverterFactory.CommonDataTypeEnums.values()) {
            if (commonType != ObjectConverterFactory.CommonDataTypeEnums.ObjectType
                    && commonType.getClassType().isAssignableFrom(boxed)) {
                return DataValueTypeEnum.convertToDataValueTypeEnum(commonType);
            }
        }
        return DataValueTypeEnum.String;
    }

    /**
     * Compares two object graphs field by field. Values (text, numbers, dates, enums) compare by
     * value, arrays/lists in order, sets and maps by content, other objects by their fields
     * (transient and static ones left out when skipTransient). For each object pair
     * visitedCheck answers whether it was compared already (which stops cycles); every compared
     * field goes to fieldConsumer as (field, expected, actual, equal); each difference is also
     * added to errorMsgList.
     */
    static <T> boolean deepEqualsWithConsumer(T source, T target, boolean skipTransient,
                                              BiFunction<Object, Object, Boolean> visitedCheck,
                                              Consumer<FourTuple<CompareFieldInfo, Object, Object, Boolean>> fieldConsumer,
                                              List<PairTuple<String, List<Object>>> errorMsgList) {
        return DeepCompare.compare(source, target, "", skipTransient, visitedCheck, fieldConsumer, errorMsgList);
    }

    /** The comparison steps of deepEqualsWithConsumer. */
    final class DeepCompare {

        private DeepCompare() {
        }

        static boolean isValueType(Class<?> cls) {
            return cls.isPrimitive() || cls.isEnum() || Number.class.isAssignableFrom(cls) || CharSequence.class.isAssignableFrom(cls)
                    || Date.class.isAssignableFrom(cls) || cls == Boolean.class || cls == Character.class || cls == Class.class
                    || cls.getName().startsWith("java.") || cls.getName().startsWith("javax.");
        }

        static boolean compare(Object src, Object tgt, String path, boolean skipTransient,
                               BiFunction<Object, Object, Boolean> visitedCheck,
                               Consumer<FourTuple<CompareFieldInfo, Object, Object, Boolean>> fieldConsumer,
                               List<PairTuple<String, List<Object>>> errorMsgList) {
            if (src == tgt) {
                return true;
            }
            if (src == null || tgt == null || src.getClass() != tgt.getClass()) {
                return error(errorMsgList, path + ": null or type differs", src, tgt);
            }
            Class<?> cls = src.getClass();
            if (src instanceof BigDecimal) {
                return ((BigDecimal) src).compareTo((BigDecimal) tgt) == 0 || error(errorMsgList, path + ": value differs", src, tgt);
            }
            if (cls.isArray()) {
                int n = Array.getLength(src);
                if (n != Array.getLength(tgt)) {
                    return error(errorMsgList, path + ": array length differs", src, tgt);
                }
                boolean result = true;
                for (int i = 0; i < n; i++) {
                    result &= compare(Array.get(src, i), Array.get(tgt, i), path + "[" + i + "]", skipTransient, visitedCheck, fieldConsumer, errorMsgList);
                }
                return result;
            }
            if (src instanceof Map) {
                Map<?, ?> srcMap = (Map<?, ?>) src;
                Map<?, ?> tgtMap = (Map<?, ?>) tgt;
                if (srcMap.size() != tgtMap.size() || !srcMap.keySet().equals(tgtMap.keySet())) {
                    return error(errorMsgList, path + ": map keys differ", srcMap.keySet(), tgtMap.keySet());
                }
                boolean result = true;
                for (Map.Entry<?, ?> entry : srcMap.entrySet()) {
                    result &= compare(entry.getValue(), tgtMap.get(entry.getKey()), path + "[" + entry.getKey() + "]", skipTransient, visitedCheck, fieldConsumer, errorMsgList);
                }
                return result;
            }
            if (src instanceof java.util.Set) {
                return src.equals(tgt) || error(errorMsgList, path + ": set differs", src, tgt);
            }
            if (src instanceof Collection) {
                return compare(((Collection<?>) src).toArray(), ((Collection<?>) tgt).toArray(), path, skipTransient, visitedCheck, fieldConsumer, errorMsgList);
            }
            if (isValueType(cls)) {
                return src.equals(tgt) || error(errorMsgList, path + ": value differs", src, tgt);
            }
            if (visitedCheck != null && Boolean.TRUE.equals(visitedCheck.apply(src, tgt))) {
                return true;
            }
            boolean result = true;
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || field.isSynthetic() || (skipTransient && Modifier.isTransient(mod))) {
                        continue;
                    }
                    Object srcValue;
                    Object tgtValue;
                    try {
                        field.setAccessible(true);
                        srcValue = field.get(src);
                        tgtValue = field.get(tgt);
                    } catch (ReflectiveOperationException | RuntimeException ex) {
                        continue;
                    }
                    String fieldPath = path.isEmpty() ? field.getName() : path + "." + field.getName();
                    boolean equal = compare(srcValue, tgtValue, fieldPath, skipTransient, visitedCheck, fieldConsumer, errorMsgList);
                    if (fieldConsumer != null) {
                        fieldConsumer.accept(new FourTuple<>(new CompareFieldInfo(field.getName(), fieldPath), srcValue, tgtValue, equal));
                    }
                    result &= equal;
                }
            }
            return result;
        }

        static boolean error(List<PairTuple<String, List<Object>>> errorMsgList, String msg, Object src, Object tgt) {
            if (errorMsgList != null) {
                errorMsgList.add(new PairTuple<>(msg, Arrays.asList(src, tgt)));
            }
            return false;
        }
    }
}
