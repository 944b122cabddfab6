/*
 * Keeps values in the inherited array and adds a lazily built HashMap from each value's normalized
 * key to its array position. Lookups build the map from the current array on first use. Writes
 * keep it current through onValueChanged, while removal, clear and setValues drop it through
 * onValuesRebuilt so the next lookup rebuilds it. batchAdd splits incoming values into in-place
 * replacements for keys already stored and appends for new keys, collapsing duplicate keys within
 * one batch.
 */
package kd.fi.v2.fah.storage.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * 带键值索引的可变数组存储: 值按加入顺序保存在数组中, 同时按键值(由 keyFunc 从值中取得)建立位置索引.
 * 加入已存在键值的值时, 在原位置替换旧值. 字符串键值可以在构造时指定为大小写不敏感.
 *
 * @param <K> 键值类型
 * @param <V> 值类型
 */
public abstract class AbstractMutableArrayMapStorage<K, V> extends MutableArrayStorage<V> {

    private static final long serialVersionUID = 1L;

    /**
     * Being transient, the key function is not serialized with the storage.
     */
    protected transient Function<V, K> keyFunc;

    protected boolean caseSensitive = true;

    /**
     * Null means "not built yet"; getKeyIndexMap builds it on demand, so code that reads it should
     * go through that method.
     */
    protected transient Map<Object, Integer> keyIndexMap;

    /**
     * Leaves valueType unset, so the array element type follows the first value written.
     */
    protected AbstractMutableArrayMapStorage(Function<V, K> keyFunc) {
        this.keyFunc = keyFunc;
    }

    protected AbstractMutableArrayMapStorage(V[] values, Class<V> valueType, boolean caseSensitive, Function<V, K> keyFunc) {
        super(valueType);
        this.keyFunc = keyFunc;
        // Must be set before batchAdd below, because toIndexKey reads it while the initial values
        // are indexed.
        this.caseSensitive = caseSensitive;
        if (values != null && values.length > 0) {
            this.batchAdd(java.util.Arrays.asList(values));
        }
    }

    /**
     * 取值的键值
     */
    protected K getKey(V value) {
        // A null value gets a null key, which the HashMap accepts as an ordinary key.
        return value == null ? null : keyFunc.apply(value);
    }

    protected Object toIndexKey(Object key) {
        // With case-insensitive keys, "ABC" and "abc" both index under "abc"; keys that are not
        // strings are used unchanged.
        if (!caseSensitive && key instanceof String) {
            return ((String) key).toLowerCase(Locale.ROOT);
        }
        return key;
    }

    protected Map<Object, Integer> getKeyIndexMap() {
        if (keyIndexMap == null) {
            // Capacity is at least 16 or twice the current size. If two stored values share a key,
            // the later position overwrites the earlier, so the index points at the last one.
            keyIndexMap = new HashMap<>(Math.max(16, size() * 2));
            for (int i = 0; i < size(); i++) {
                keyIndexMap.put(toIndexKey(getKey(values[i])), i);
            }
        }
        return keyIndexMap;
    }

    /**
     * @return 键值所在位置, 不存在时返回 -1
     */
    public int getIndex(K key) {
        Integer idx = getKeyIndexMap().get(toIndexKey(key));
        return idx == null ? -1 : idx;
    }

    public boolean containsKey(K key) {
        return getIndex(key) >= 0;
    }

    /**
     * @return 键值对应的值, 不存在时返回 null
     */
    public V get(K key) {
        int idx = getIndex(key);
        return idx < 0 ? null : values[idx];
    }

    /**
     * 删除键值对应的值
     *
     * @return 被删除的值, 不存在时返回 null
     */
    public V removeByKey(K key) {
        int idx = getIndex(key);
        return idx < 0 ? null : remove(idx);
    }

    /**
     * 新增值; 键值已存在的在原位置替换
     */
    @Override
    public void batchAdd(Collection<? extends V> newValues) {
        if (newValues == null || newValues.isEmpty()) {
            return;
        }
        List<V> appendValues = new ArrayList<>(newValues.size());
        Map<Object, Integer> pendingKeys = new HashMap<>(newValues.size() * 2);
        for (V v : newValues) {
            Object indexKey = toIndexKey(getKey(v));
            int idx = getKeyIndexMap().getOrDefault(indexKey, -1);
            // A key already stored is replaced at its old position; set then moves the key mapping
            // to the new value.
            if (idx >= 0) {
                set(idx, v);
            } else if (pendingKeys.containsKey(indexKey)) {
                appendValues.set(pendingKeys.get(indexKey), v);
            } else {
                pendingKeys.put(indexKey, appendValues.size());
                appendValues.add(v);
            }
        }
        // The parent appends the new values and calls onValueChanged for each new slot, which
        // registers their keys.
        super.batchAdd(appendValues);
    }

    @Override
    public void set(int index, V value) {
        // Resolves to the index-based get, so a bad index throws before the key map is touched.
        V old = get(index);
        if (keyIndexMap != null) {
            // Drops the old value's key only if the map exists; onValueChanged in the parent's set
            // then adds the new value's key.
            keyIndexMap.remove(toIndexKey(getKey(old)));
        }
        super.set(index, value);
    }

    @Override
    protected void onValueChanged(int index, V value) {
        // If the map was not built yet, this first builds it from the array that already holds the
        // value, then records the position again.
        getKeyIndexMap().put(toIndexKey(getKey(value)), index);
    }

    @Override
    protected void onValuesRebuilt() {
        // Positions after a removed slot shift down by one, so the whole index is discarded
        // instead of patched.
        keyIndexMap = null;
    }
}
