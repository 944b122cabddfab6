/*
 * Wraps an access-ordered LinkedHashMap in Collections.synchronizedMap and delegates every
 * overridden method to it. The map drops the least recently used entry whenever an insertion
 * pushes it past maxSize. entrySet and values return copies. AbstractMap's own keySet,
 * containsValue, equals and hashCode iterate entrySet, so they also work on a fresh snapshot each
 * time.
 */
package kd.fi.v2.fah.cache.common.impl;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * 线程安全的 LRU 缓存: 最多保留 maxSize 项, 超出时淘汰最久未访问的项(读取也算访问).
 * 每个操作(含 computeIfAbsent 的计算)都在同一把锁内完成.
 *
 * @param <K> 键类型
 * @param <V> 值类型
 */
public class FahLRUCacheStorageImpl<K, V> extends AbstractMap<K, V> {

    public static final int Default_Max_Size = 1024;

    private final int maxSize;

    private final Map<K, V> storage;

    public FahLRUCacheStorageImpl() {
        this(Default_Max_Size);
    }

    public FahLRUCacheStorageImpl(int maxSize) {
        // A maxSize below 1 becomes 1, so new FahLRUCacheStorageImpl(0) holds one entry.
        this.maxSize = Math.max(1, maxSize);
        // The third argument true turns on access order, so a get moves the entry to the newest
        // end. Because even reads change the structure, every call has to take the lock. Initial
        // capacity is capped at 64 so a large maxSize does not preallocate.
        this.storage = Collections.synchronizedMap(new LinkedHashMap<K, V>(Math.min(this.maxSize, 64), 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each insertion. With maxSize 2, putting a third key evicts
                // whichever of the first two was read or written least recently.
                return size() > FahLRUCacheStorageImpl.this.maxSize;
            }
        });
    }

    public int getMaxSize() {
        return maxSize;
    }

    @Override
    public V get(Object key) {
        return storage.get(key);
    }

    @Override
    public V getOrDefault(Object key, V defaultValue) {
        return storage.getOrDefault(key, defaultValue);
    }

    @Override
    public boolean containsKey(Object key) {
        return storage.containsKey(key);
    }

    @Override
    public V put(K key, V value) {
        return storage.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        storage.putAll(m);
    }

    @Override
    public V putIfAbsent(K key, V value) {
        return storage.putIfAbsent(key, value);
    }

    @Override
    public V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction) {
        // The mapping function runs while the map lock is held, so a slow function holds up every
        // other caller. A new value may evict the eldest entry.
        return storage.computeIfAbsent(key, mappingFunction);
    }

    @Override
    public V compute(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        return storage.compute(key, remappingFunction);
    }

    @Override
    public V remove(Object key) {
        return storage.remove(key);
    }

    @Override
    public int size() {
        return storage.size();
    }

    @Override
    public void clear() {
        storage.clear();
    }

    /**
     * 快照: 遍历不受并发修改影响, 对快照的修改不影响缓存
     */
    @Override
    public Set<Entry<K, V>> entrySet() {
        // The synchronized wrapper uses itself as the lock, so copying under it keeps every other
        // operation out until the copy is done.
        synchronized (storage) {
            Map<K, V> copy = new LinkedHashMap<>(storage);
            return copy.entrySet();
        }
    }

    @Override
    public Collection<V> values() {
        // This is a list built from the snapshot, not a live view.
        return entrySet().stream().map(Entry::getValue).collect(java.util.stream.Collectors.toList());
    }
}
