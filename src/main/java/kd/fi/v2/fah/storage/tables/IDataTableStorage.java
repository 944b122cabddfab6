/*
 * Contract for an in-memory table addressed by zero-based row and column index, offering per-cell
 * reads and writes, whole-column reads, and row addition, removal and clearing.
 */
package kd.fi.v2.fah.storage.tables;

import kd.fi.v2.fah.storage.tables.enums.MemTableStorageTypeEnum;

/**
 * 表格(行 x 列)数据存储
 */
public interface IDataTableStorage {

    MemTableStorageTypeEnum getTableStorageType();

    int getRowCnt();

    int getColumnCnt();

    <T> T getCellValue(int rowIdx, int columnIdx);

    void setCellValue(int rowIdx, int columnIdx, Object value);

    /**
     * @return 指定列在每一行的值(按行顺序)
     */
    Object[] getColumnValues(int columnIdx);

    boolean add(Object[] rowData);

    boolean removeRow(int rowIdx);

    void clear();
}
