/*
 * Row-oriented table backed by a MutableArrayStorage of Object[] rows, reading and writing cells
 * directly in those row arrays. It supplies the row callbacks its parent uses: fitting new rows to
 * the column count, reading and setting cells, refusing in-place widening and rebuilding rows when
 * columns are removed.
 */
package kd.fi.v2.fah.storage.tables.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import kd.fi.v2.fah.storage.impl.MutableArrayStorage;

/**
 * 按行存储的简单内存表, 每行是一个与列数等长的 Object[].
 * 行宽与表的列数不同的新行会按列数截断或补 null.
 */
public class SimpleTableRowStorage extends AbstractSimpleTableRowStorage<Object, Object[], MutableArrayStorage<Object[]>> {

    public SimpleTableRowStorage(int columnCnt) {
        super(columnCnt);
        // The element type Object[] makes the backing array an Object[][].
        this.storage = new MutableArrayStorage<>(Object[].class);
    }

    @Override
    protected Object[] _wrapRowData(Object[] rowData, int diffColumnSize) {
        // A row of the right width is stored as the caller's own array, so later edits to it show
        // in the table. Otherwise it is copied: with 4 columns, a 2-cell row gets two trailing
        // nulls and a 6-cell row keeps its first 4 cells.
        return diffColumnSize == 0 ? rowData : Arrays.copyOf(rowData, this.columnCnt);
    }

    @Override
    protected Collection<Object[]> _wrapRowDatas(Collection<? extends Object[]> rowDatas) {
        // Copies the collection but not the row arrays in it.
        return new ArrayList<>(rowDatas);
    }

    @Override
    protected Object[] getRowDataValue(Object[] row) {
        return row;
    }

    @Override
    protected Object getRowCellValue(Object[] row, int columnIdx) {
        return row[columnIdx];
    }

    @Override
    protected boolean setRowCellValue(Object[] row, int columnIdx, Object value) {
        row[columnIdx] = value;
        return Boolean.TRUE;
    }

    /**
     * 原始数组行的长度固定, 不能原地加宽.
     */
    @Override
    protected boolean appendRowColumn(Object[] rowData, int addColumnCnt, Object initValue, int newColumnSize) {
        // Returning false reports that this row type cannot widen in place.
        return Boolean.FALSE;
    }

    @Override
    protected boolean removeRowColumns(int rowIdx, Object[] rowData, int startColumnIdx, int endColumnIdx,
                                       int newColumnCnt, int removeColumnCnt, int removeType, Object[][] removeResult) {
        // For row [a, b, c, d], start 1, 2 removed and newColumnCnt 2, removeResult[0][r] gets b,
        // removeResult[1][r] gets c, and the new row is [a, d]. removeResult needs removeColumnCnt
        // arrays, each longer than rowIdx.
        Object[] newRow = new Object[newColumnCnt];
        for (int i = 0; i < removeColumnCnt; i++) {
            removeResult[i][rowIdx] = rowData[startColumnIdx + i];
        }
        System.arraycopy(rowData, 0, newRow, 0, startColumnIdx);
        System.arraycopy(rowData, startColumnIdx + removeColumnCnt, newRow, startColumnIdx, newColumnCnt - startColumnIdx);
        // A new shorter array replaces the old row in storage, since an array cannot shrink.
        this.storage.set(rowIdx, newRow);
        return Boolean.TRUE;
    }
}
