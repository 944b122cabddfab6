/*
 * Holds committed values in an array exactly as long as the value count, reallocated on every size
 * change, plus a list of values staged by cache until flush appends them in one reallocation. The
 * runtime element type of that array is tracked in valueType and widened toward a common
 * superclass as values of other classes arrive, so writes never hit ArrayStoreException.
 * Subclasses follow the data through two hooks: onValueChanged for each slot written and
 * onValuesRebuilt when positions shift or the data is replaced or cleared.
 */
package kd.fi.v2.fah.storage.impl;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;

import kd.fi.v2.fah.storage.ICacheableReadWritableMulValue;

/**
 * 可变数组存储: 正式数据保存在一个与数据个数等长的数组中(values 中没有空位),
 * 每次修改数量时重新分配数组; 需要大量新增时先 cache 再一次 flush 以减少数组复制.
 * <p>
 * 数组的元素类型: 构造时指定, 否则取第一个写入值的类型(后续写入其他类型时放宽到共同父类),
 * 因此 getValues 返回的数组可以直接强转为元素类型的数组.
 *
 * @param <V> 值类型
 */
public class MutableArrayStorage<V> implements ICacheableReadWritableMulValue<V>, Iterable<V>, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until given to a constructor or taken from the first non-null value or from the array
     * passed to setValues.
     */
    protected Class<?> valueType;


    /**
     * Null before the first write and after clear; removing the last value leaves a zero-length
     * array instead.
     */
    protected V[] values;

    /**
     * Staged values are not counted by size, get or iteration until flush.
     */
    protected List<V> cachedValues;

    public MutableArrayStorage() {
    }

    public MutableArrayStorage(Class<V> valueType) {
        this.valueType = valueType;
    }

    public MutableArrayStorage(V[] values, Class<V> valueType) {
        this.valueType = valueType;
        if (values != null && values.length > 0) {
            this.batchAdd(Arrays.asList(values));
        }
    }

    /**
     * @return 正式数据(长度即数据个数), 未写入过数据时为 null
     */
    public V[] getValues() {
        return values;
    }

    /**
     * 用给定的值替换全部正式数据(供反序列化使用)
     */
    public void setValues(V[] newValues) {
        // The array is dropped and the rebuild hook fired before re-adding, so a subclass index is
        // rebuilt from the new data only.
        this.values = null;
        onValuesRebuilt();
        if (newValues != null && newValues.length > 0) {
            if (valueType == null) {
                // An already known valueType is kept and then widened by batchAdd if the new
                // values need it.
                valueType = newValues.getClass().getComponentType();
            }
            batchAdd(Arrays.asList(newValues));
        }
    }

    @Override
    public int size() {
        return values == null ? 0 : values.length;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public V get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
        }
        return values[index];
    }

    @Override
    public void set(int index, V value) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
        }
        // If the array cannot hold the value's class, the type is widened and the array copied: an
        // Integer array receiving a Long becomes a Number array.
        if (value != null && !values.getClass().getComponentType().isInstance(value)) {
            widenValueType(value.getClass());
            values = copyValues(values, values.length);
        }
        values[index] = value;
        onValueChanged(index, value);
    }

    @Override
    public void add(V value) {
        // Each single add copies the whole array; many additions are cheaper through cache and one
        // flush.
        batchAdd(java.util.Collections.singletonList(value));
    }

    @Override
    public void addAll(Collection<? extends V> newValues) {
        batchAdd(newValues);
    }

    @Override
    public void batchAdd(Collection<? extends V> newValues) {
        if (newValues == null || newValues.isEmpty()) {
            return;
        }
        // All classes are widened before allocating, so a single new array of the final type
        // suffices.
        for (V v : newValues) {
            if (v != null) {
                widenValueType(v.getClass());
            }
        }
        int oldSize = size();
        V[] newArray = copyValues(values, oldSize + newValues.size());
        int idx = oldSize;
        for (V v : newValues) {
            newArray[idx++] = v;
        }
        values = newArray;
        // Hooks run only after the new array is in place, so a subclass reading the array sees
        // every new value.
        for (int i = oldSize; i < newArray.length; i++) {
            onValueChanged(i, newArray[i]);
        }
    }

    /**
     * 删除指定位置的值
     */
    public V remove(int index) {
        V old = get(index);
        // Copies the parts before and after the removed slot: [a, b, c] without index 1 becomes
        // [a, c].
        V[] newArray = copyValues(null, values.length - 1);
        System.arraycopy(values, 0, newArray, 0, index);
        System.arraycopy(values, index + 1, newArray, index, values.length - index - 1);
        values = newArray;
        onValuesRebuilt();
        return old;
    }

    @Override
    public void cache(V value) {
        if (cachedValues == null) {
            cachedValues = new ArrayList<>(8);
        }
        cachedValues.add(value);
    }

    @Override
    public boolean flush() {
        if (cachedValues == null || cachedValues.isEmpty()) {
            return false;
        }
        List<V> buf = cachedValues;
        // The cache is emptied before appending, and its values go to the end in the order they
        // were cached.
        cachedValues = null;
        batchAdd(buf);
        return true;
    }

    @Override
    public boolean clearCache() {
        boolean hasCache = cachedValues != null && !cachedValues.isEmpty();
        cachedValues = null;
        return hasCache;
    }

    @Override
    public void clear() {
        values = null;
        cachedValues = null;
        onValuesRebuilt();
    }

    @Override
    public int _forEachRowEx(BiFunction<Integer, Object, Boolean> visitor) {
        int cnt = 0;
        // Works on a local reference, so an array reallocated by the visitor (add, remove) is not
        // seen by this walk.
        V[] buf = values;
        if (buf == null || visitor == null) {
            return 0;
        }
        for (int i = 0; i < buf.length; i++) {
            // The row on which the visitor returns false is counted: stopping at index 2 returns
            // 3. A null result keeps the walk going.
            cnt++;
            if (Boolean.FALSE.equals(visitor.apply(i, buf[i]))) {
                break;
            }
        }
        return cnt;
    }

    @Override
    public Iterator<V> iterator() {
        // The iterator comes from Arrays.asList, so its remove throws
        // UnsupportedOperationException.
        return values == null ? Collections.<V>emptyIterator() : Arrays.asList(values).iterator();
    }

    /**
     * 值写入正式数据后的回调(子类用于维护索引)
     */
    protected void onValueChanged(int index, V value) {
    }

    /**
     * 正式数据位置整体变化后的回调(子类用于重建索引)
     */
    protected void onValuesRebuilt() {
    }

    protected void widenValueType(Class<?> newType) {
        if (valueType == null) {
            valueType = newType;
            return;
        }
        Class<?> type = valueType;
        // Climbs the superclass chain until the new class fits: Integer then Long gives Number,
        // Integer then String gives Object. An interface type has no superclass and falls to
        // Object.
        while (!type.isAssignableFrom(newType)) {
            type = type.getSuperclass() == null ? Object.class : type.getSuperclass();
        }
        valueType = type;
    }

    @SuppressWarnings("unchecked")
    protected V[] copyValues(V[] src, int newLength) {
        // Object is used when no type is known yet, for example when every value so far was null.
        V[] result = (V[]) Array.newInstance(valueType == null ? Object.class : valueType, newLength);
        if (src != null) {
            // Copies at most newLength values, so a shorter target truncates and a longer one is
            // padded with nulls.
            System.arraycopy(src, 0, result, 0, Math.min(src.length, newLength));
        }
        return result;
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
