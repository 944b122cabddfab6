/*
 * Writes a converted value back into one cell of an IDataTableStorage, at a row and column fixed
 * at construction. The old value passed to updateReference is ignored: the cell is overwritten and
 * success is always reported. A null storage or a negative row or column is rejected up front. No
 * upper bound is checked here.
 */
package kd.fi.v2.fah.converters.writeback;

import java.util.Arrays;
import java.util.Objects;

import kd.fi.v2.fah.storage.tables.IDataTableStorage;

/**
 * <h1> 数据转换回写引用实现(基于IDataTableStorage表格存储器</h1>
 * <ul>
 *     <li>基于IDataTableStorage表格存储器</li>
 *     <li>指定需要回写坐标位置</li>
 * </ul>
 *
 * @apiNote 并不完全是引用，此处丢弃oldValueRef
 */
public class TableStorageWritebackRefImpl implements IConvertorWriteBackRef<Object> {

    private IDataTableStorage storageRef;
    private int[] writeBackIndex;

    public TableStorageWritebackRefImpl(IDataTableStorage storageRef, int writeBackRowIndex, int writeBackColIndex) {
        this.storageRef = storageRef;
        if (storageRef == null) {
            throw new IllegalArgumentException("storageRef cannot be null");
        }
        if (writeBackRowIndex < 0) {
            throw new IllegalArgumentException("writeBackRowIndex must be greater than 0");
        }
        if (writeBackColIndex < 0) {
            throw new IllegalArgumentException("writeBackColIndex must be greater than 0");
        }
        // The coordinates are held as a two-element array, with the row at index 0 and the column
        // at index 1. For that reason equals uses deepEquals and hashCode uses Arrays.hashCode,
        // which compare the contents rather than the array identity.
        this.writeBackIndex = new int[]{writeBackRowIndex, writeBackColIndex};
    }

    @Override
    public boolean updateReference(Object oldValueRef, Object newValue) {
        this.storageRef.setCellValue(this.writeBackIndex[0], this.writeBackIndex[1], newValue);
        return Boolean.TRUE;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        TableStorageWritebackRefImpl that = (TableStorageWritebackRefImpl) o;
        return Objects.equals(this.storageRef, that.storageRef) && Objects.deepEquals(this.writeBackIndex, that.writeBackIndex);
    }

    @Override
    public int hashCode() {
        return Objects.hash(storageRef, Arrays.hashCode(writeBackIndex));
    }
}
