/*
 * Writes a converted value back into one fixed slot of an Object array that the caller owns, so a
 * converter can replace an element in place. The constructor rejects a null array or a negative
 * index. An index past the array's end is not checked here and only fails when updateReference
 * writes.
 */
package kd.fi.v2.fah.converters.writeback;

import java.util.Arrays;
import java.util.Objects;

/**
 * <h1> 数据转换回写引用实现(基于Object[] </h1>
 * <ul>
 *     <li>基于Object[]</li>
 *     <li>指定需要回写的索引位置</li>
 * </ul>
 */
public class ObjectArrayWritebackRefImpl implements IConvertorWriteBackRef<Object> {

    private Object[] arrayRef;
    private int writeBackIndex;

    public ObjectArrayWritebackRefImpl(Object[] arrayRef, int writeBackIndex) {
        this.writeBackIndex = writeBackIndex;
        if (writeBackIndex < 0) {
            throw new IllegalArgumentException("writeBackIndex must be greater than 0");
        }
        this.arrayRef = arrayRef;
        if (arrayRef == null) {
            throw new IllegalArgumentException("arrayRef cannot be null");
        }
    }

    @Override
    public boolean updateReference(Object oldValueRef, Object newValue) {
        this.arrayRef[this.writeBackIndex] = newValue;
        return Boolean.TRUE;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        ObjectArrayWritebackRefImpl that = (ObjectArrayWritebackRefImpl) o;
        // Objects.equals compares arrays by identity, so two refs are equal only when they wrap
        // the very same array object and the same index.
        return writeBackIndex == that.writeBackIndex && Objects.equals(arrayRef, that.arrayRef);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(arrayRef), writeBackIndex);
    }
}
