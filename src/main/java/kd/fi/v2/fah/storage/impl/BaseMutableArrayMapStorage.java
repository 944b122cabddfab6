/*
 * Concrete keyed array storage whose key comes from the given function or, when none is given,
 * from the value's own IDataItemKey key.
 */
package kd.fi.v2.fah.storage.impl;

import java.util.function.Function;

import kd.fi.v2.fah.storage.IDataItemKey;

/**
 * 带键值索引的可变数组存储. 未指定键值函数时, 值须实现 IDataItemKey, 以 getItemKey 作为键值.
 *
 * @param <K> 键值类型
 * @param <V> 值类型
 */
public class BaseMutableArrayMapStorage<K, V> extends AbstractMutableArrayMapStorage<K, V> {

    private static final long serialVersionUID = 1L;

    public BaseMutableArrayMapStorage() {
        super(null);
    }

    public BaseMutableArrayMapStorage(Function<V, K> keyFunc) {
        super(keyFunc);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected K getKey(V value) {
        if (value == null) {
            return null;
        }
        // Without a key function, a non-null value that does not implement IDataItemKey fails with
        // ClassCastException here.
        return keyFunc != null ? keyFunc.apply(value) : ((IDataItemKey<K>) value).getItemKey();
    }
}
