package kd.fi.v2.fah.storage;

import java.util.Collection;
import java.util.function.BiFunction;

/**
 * 可缓存的多值读写存储: 按位置读写, 新增的值可以先缓存, flush 之后才成为正式数据
 *
 * @param <V> 存储的值类型
 */
public interface ICacheableReadWritableMulValue<V> {

    int size();

    V get(int index);

    void set(int index, V value);

    void add(V value);

    void addAll(Collection<? extends V> values);

    /**
     * 批量新增(与 addAll 相同, 一次扩容)
     */
    void batchAdd(Collection<? extends V> values);

    /**
     * 删除指定位置的值
     */
    V remove(int index);

    /**
     * 缓存一个新值, flush 之后才写入正式数据
     */
    void cache(V value);

    /**
     * 将缓存的值写入正式数据
     *
     * @return 是否有缓存数据被写入
     */
    boolean flush();

    /**
     * 丢弃尚未 flush 的缓存值
     *
     * @return 是否丢弃了缓存数据
     */
    boolean clearCache();

    /**
     * 清空正式数据与缓存
     */
    void clear();

    /**
     * 按顺序遍历正式数据, visitor 参数为(位置, 值); visitor 返回 false 时停止遍历
     *
     * @return 已遍历的行数
     */
    int _forEachRowEx(BiFunction<Integer, Object, Boolean> visitor);
}
