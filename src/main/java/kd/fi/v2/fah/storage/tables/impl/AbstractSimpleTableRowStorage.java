/*
 * Row-oriented base for in-memory tables. Each row is a ROW wrapper held in a STORAGE that
 * supports caching, flushing and indexed access, and subclasses decide how a raw Object[] is
 * wrapped and how cells are read and written. The bulk operations here (insert, empty-row padding,
 * and column add, remove, clear and copy) loop over rows and hand per-row work to the abstract
 * hooks. columnCnt and rowCnt bound those loops, so the hooks must keep every row in step with
 * columnCnt. Rows inserted with addToCache stay in the storage cache until __storage_flush runs.
 */
package kd.fi.v2.fah.storage.tables.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.converters.writeback.IConvertorWriteBackRef;
import kd.fi.v2.fah.converters.writeback.TableStorageWritebackRefImpl;
import kd.fi.v2.fah.storage.ICacheableReadWritableMulValue;
import kd.fi.v2.fah.storage.tables.enums.MemTableStorageTypeEnum;
import kd.fi.v2.fah.utils.ArrayUtils;

/**
 * 简单表结构数据存储抽象类（按行存储数据）
 *
 * @param <META> 关联信息（如表的主键索引等等）
 * @param <ROW> 存储结构中的行数据类行
 * @param <STORAGE> 存储结构本身（指向的是当前存储结构的类型）
 */
public abstract class AbstractSimpleTableRowStorage<META,ROW,STORAGE extends ICacheableReadWritableMulValue<ROW>>
        extends AbstractSimpleTableStorage<STORAGE,META>{

    public AbstractSimpleTableRowStorage(int columnCnt, int maxRowCnt, int[] pkColumnIdx) {
        super(columnCnt, maxRowCnt, pkColumnIdx);
    }

    public AbstractSimpleTableRowStorage(int columnCnt, int maxRowCnt) {
        super(columnCnt, maxRowCnt);
    }

    public AbstractSimpleTableRowStorage(int columnCnt) {
        super(columnCnt);
    }

    public AbstractSimpleTableRowStorage() {}

    @Override
    public MemTableStorageTypeEnum getTableStorageType() {
        return MemTableStorageTypeEnum.Row_Raw_Table;
    }




    /**
     * Adapts the typed visitor to the storage's untyped _forEachRowEx. The index is passed first
     * and each stored element is cast to ROW.
     */
    protected int __storage_forEach_row(BiFunction<Integer, ROW, Boolean> valueConsumer) {
        return this.storage._forEachRowEx((BiFunction<Integer, Object, Boolean>) (row, idx) -> valueConsumer.apply(row, (ROW) idx));
    }


    /**
     * 封装新数据为目标存储的格式数据（必须实现）
     * @param rowData 行数据
     * @param diffColumnSize 新数据列数与当前列数的比较结果（-1、0、1）
     * @return 返回新的行数据封装对象
     */
    protected abstract ROW _wrapRowData(Object[] rowData, int diffColumnSize);

    /**
     * 将数据行批次封装好
     * @param rowDatas 行数据集合
     * @return 封装后的行数据集合
     */
    protected abstract Collection<ROW> _wrapRowDatas(Collection<? extends Object[]> rowDatas);

    protected abstract Object[] getRowDataValue(ROW row);
    protected abstract Object getRowCellValue(ROW row, int columnIdx);
    protected abstract boolean setRowCellValue(ROW row, int columnIdx, Object value);

    public IConvertorWriteBackRef<?> createWriteBackRef(int rowIndex, int colIdx) {
        return new TableStorageWritebackRefImpl(this, rowIndex, colIdx);
    }

    /**
     * 新增列继续初始化, 主要是在新增的时候
     * @param rowData 行数据
     * @param addColumnCnt 新增的列数
     * @return 是否成功
     */
    protected abstract boolean appendRowColumn(ROW rowData, int addColumnCnt, Object initValue, int newColumnSize);

    /**
     * 删除指定列的数据
     * @param rowData 行数据
     * @param startColumnIdx 初始列索引
     * @param endColumnIdx 结尾列索引（包含）
     */
    protected abstract boolean removeRowColumns(int rowIdx, ROW rowData, int startColumnIdx, int endColumnIdx, int newColumnCnt, int removeColumnCnt, int removeType, Object[][] removeResult);

    /**
     * 批量新增行数据，列数与当前列数不一致时逐行设置
     */
    @Override
    protected boolean __storage_batch_insert_new_row(@NotNull Collection<? extends Object[]> newRowDatas, boolean addToCache) {
        // The collection must not be empty: the first row's length stands for every row, and an
        // empty collection throws NoSuchElementException from iterator().next(). A table with no
        // columns yet adopts that width. Otherwise diffSize is -1, 0 or 1; for example, 5-value
        // rows going into a 4-column table give 1, which _wrapRowData receives for each row.
        int newRecCnt = newRowDatas.size(),  diffSize;
        int newRowColumnCnt = newRowDatas.iterator().next().length;
        if(this.columnCnt <= 0) {
            this.columnCnt = newRowColumnCnt;
            diffSize = 0;
        } else {
            diffSize = Integer.compare(newRowColumnCnt, this.columnCnt);
        }

        //使用缓存的方式进行新增
        if(addToCache) {
            for(Object[] row : newRowDatas) {
                this.storage.cache(_wrapRowData(row, diffSize));
            }
        } else {
            //使用普通模式进行新增
            if(diffSize != 0) {
                //如果有单个列数量不一致的情况，那么只能挨个设置了
                int rowIdx = rowCnt;
                // Pads the storage with empty rows first so set() has slots from the old rowCnt
                // onward, then overwrites each slot in order. Passing false leaves rowCnt
                // unchanged here.
                this._addEmptyRow(newRecCnt, Boolean.FALSE);
                for(Object[] row : newRowDatas) {
                    this.__storage_set_row(rowIdx ++, row, diffSize);
                }
            } else {
                //直接使用batchAdd方法
                this.storage.batchAdd(_wrapRowDatas(newRowDatas));
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Replaces the whole row object at rowIdx with a newly wrapped one instead of editing its
     * cells in place.
     */
    @Override
    protected boolean __storage_set_row(int rowIdx, Object[] newRowData, int diffSize) {
        this.storage.set(rowIdx , _wrapRowData(newRowData, diffSize));
        return Boolean.TRUE;
    }



    @Override
    protected boolean __storage_flush() {
        return this.storage.flush();
    }



    @Override
    protected void __storage_clear() {
        this.storage.clear();
    }

    @Override
    protected void __storage_remove_row(int rowIdx) {
        this.storage.remove(rowIdx);
    }

    @Override
    protected boolean __storage_clear_cache() {
        return this.storage.clearCache();
    }

    /**
     * Does nothing while columnCnt is 0 or less, since a blank row then has no width. A request
     * for several rows goes through a single addAll. Either way it returns the current row count,
     * which stays the same when increaseRowCnt is false.
     */
    @Override
    protected int _addEmptyRow(int rowCnt, boolean increaseRowCnt) {
        if(columnCnt > 0) {
            if(rowCnt > 1) {
                List<ROW> _valBuf = new ArrayList<>(rowCnt);
                for(int i = 0; i < rowCnt; i++) {
                    _valBuf.add(_wrapRowData(new Object[this.columnCnt], 0));
                }
                this.storage.addAll(_valBuf);
            } else {
                this.storage.add(_wrapRowData(new Object[this.columnCnt], 0));
            }
            if(increaseRowCnt) {
                this.rowCnt += rowCnt;
            }
        }
        return this.getRowCnt();
    }

    /**
     * 将指定列范围内所有行的单元格清空
     * @param startColumnIdx 清除单元格的起始列坐标
     * @param endColumnIdx 清除单元格的结束列坐标
     */
    @Override
    public void clear(int startColumnIdx, int endColumnIdx){
        // Clamps the range to 0..columnCnt-1, so with 4 columns clear(-2, 9) nulls columns 0 to 3
        // in every row. The check uses the raw indexes, so a reversed range such as clear(3, 1)
        // changes nothing.
        int start = Math.max(startColumnIdx, 0), end = Math.min(Math.max(endColumnIdx, 0), this.columnCnt - 1);
        if(endColumnIdx >= startColumnIdx) {
            for(int rowIdx = 0; rowIdx < this.rowCnt; rowIdx ++) {
                for(int i = start; i <= end; i++) {
                    this.setCellValue(rowIdx, i, null);
                }
            }
        }
    }

    @Override
    public int addColumn(Object initValue){
        return addColumns(1, initValue);
    }

    /**
     * 为每一行增加新列并设置初始值
     * @param addColumnCnt 新增的列数
     * @param initValue 初始值
     */
    @Override
    public int addColumns(int addColumnCnt, Object initValue) {
        // A non-positive count returns -1 and leaves the table untouched.
        if(addColumnCnt <= 0) {
            return -1;
        }
        int newColumnSize = this.columnCnt + addColumnCnt;
        // Each row is widened by its own appendRowColumn with the same initial value and target
        // size, and columnCnt is updated once after all rows are done.
        __storage_forEach_row((idx, row) ->
                appendRowColumn(row, addColumnCnt, initValue, newColumnSize)
        );
        this.columnCnt = newColumnSize;
        return newColumnSize;
    }

    @Override
    public Object[] removeColumn(int columnIdx) {
        // Removes a one-column range and returns that column's values, one per row.
        Object[][] resultBuf = this.removeColumns(columnIdx, columnIdx);
        return resultBuf == null || resultBuf.length == 0 ? ArrayUtils.Empty_Object_Array : resultBuf[0];
    }


    /**
     * 删除指定范围的列（包含结束列），返回被删除的列数据
     * @param startColumnIdx 起始列索引
     * @param endColumnIdx 结束列索引
     */
    @Override
    public Object[][] removeColumns(int startColumnIdx, int endColumnIdx){
        if(endColumnIdx < 0) {
            return ArrayUtils.Empty_2Dim_Array;
        }
        // The range end is capped at the last column, so removing 2..10 from a 5-column table
        // removes 3 columns (2, 3 and 4).
        int removeColumnCnt = Math.min(endColumnIdx + 1, this.columnCnt) - startColumnIdx, newColumnCnt;
        Object[][] removedResult;
        if(rowCnt <= 0) {
            removedResult = ArrayUtils.Empty_2Dim_Array;
        } else {
            // The result is column-major: removedResult[c][r] holds the old value of the c-th
            // removed column in row r, filled in by removeRowColumns.
            removedResult = new Object[removeColumnCnt][rowCnt];
            newColumnCnt = this.columnCnt - removeColumnCnt;
            //设置删除类型
            //0表示需要删除第一列开始的逻辑
            //2表示不需要复制数组只需要进行容量缩减
            //1表示需要间隔复制，也就是同时调用System.arraycopy()两次
            int removeType = endColumnIdx >= this.columnCnt - 1 ? 2 : (startColumnIdx > 0 ? 1 : 0);
            // removeType tells the hook how to shrink each row: 2 when the range reaches the last
            // column, 1 when it lies in the middle, and 0 when it starts at column 0.
            __storage_forEach_row((idx, row) ->
                    removeRowColumns(idx, row, startColumnIdx, endColumnIdx, newColumnCnt, removeColumnCnt, removeType, removedResult)
            );
        }


        // columnCnt shrinks even when there are no rows, so the recorded width stays in step with
        // what a later insert compares against.
        this.columnCnt -= removeColumnCnt;
        return removedResult;
    }

    /**
     * 根据索引获取对应的列数据
     * @param startColumnIdx 起始列索引
     * @param columnCnt 获取的列数
     */
    protected Object[][] getColumnValues(int startColumnIdx, int columnCnt) {
        // The parameter columnCnt is the number of columns to read, not the table's width. The
        // block is read through getSelectColumnValues, one row per iterator item, and transposed
        // into result[column][row].
        Object[][] result = new Object[columnCnt][rowCnt];
        int[] selectColumnIdx = new int[columnCnt];
        for(int i = 0; i < columnCnt; i++) {
            selectColumnIdx[i] = startColumnIdx + i;
        }
        Iterator<Object[]> delColumnIterator = this.getSelectColumnValues(selectColumnIdx, true);
        int rowIdx = 0;
        while(delColumnIterator.hasNext()) {
            Object[] removedBuf = delColumnIterator.next();
            for(int delColIdx = 0; delColIdx < columnCnt; delColIdx ++) {
                result[delColIdx][rowIdx] = removedBuf[delColIdx];
            }
            rowIdx ++;
        }
        return result;
    }

    @Override
    public <T> T getCellValue(final int rowIdx, final int columnIdx) {
        // Fetches the row object and lets the subclass read the cell. The cast to T is unchecked,
        // so a wrong type surfaces as a ClassCastException at the caller.
        return (T) this.getRowCellValue(this.storage.get(rowIdx), columnIdx);
    }

    @Override
    public void setCellValue(final int rowIdx, final int columnIdx, Object value) {
        this.setRowCellValue(this.storage.get(rowIdx) ,columnIdx, value);
    }

    /**
     * 将数据按照列对应的顺序进行设置，如果超出了数据大小限制就直接忽略
     * @param columnIdx 要赋值的列
     * @param values 赋值的值序列
     */
    @Override
    public void setColumn(int columnIdx, Object[] values) {
        // values needs at least rowCnt entries: a shorter array throws
        // ArrayIndexOutOfBoundsException inside the lambda, and extra entries are ignored.
        this.batchSetColumn(columnIdx, rowIdx -> values[rowIdx]);
    }

    @Override
    public boolean batchSetColumn(int columnIdx, Function<Integer, Object> valueSupplierFunc) {
        // Returns false without writing when the table has no rows, the storage is null or the
        // column is out of range. A null supplier writes null into every row.
        if(this.rowCnt <= 0 || this.storage == null || columnIdx < 0 || columnIdx >= this.columnCnt) {
            return Boolean.FALSE;
        }
        if(valueSupplierFunc == null) {
            valueSupplierFunc = rowIdx -> null;
        }

        for(int rowIdx = 0; rowIdx < this.rowCnt; rowIdx ++) {
            this.setRowCellValue(this.storage.get(rowIdx), columnIdx, valueSupplierFunc.apply(rowIdx));
        }
        return Boolean.TRUE;
    }

    /**
     * 将源列的数据逐行复制到目标列
     * @param srcColumnIdx 源列
     * @param targetColumnIdx 目标列
     */
    @Override
    public boolean batchCopyColumn(int srcColumnIdx, int targetColumnIdx) {
        // Works only within existing columns: an out-of-range index or an empty table returns
        // false and nothing is written.
        if(this.rowCnt <= 0 || this.storage == null || srcColumnIdx < 0 || srcColumnIdx >= this.columnCnt || targetColumnIdx < 0 || targetColumnIdx >= this.columnCnt) {
            return Boolean.FALSE;
        }
        for(int rowIdx = 0; rowIdx < this.rowCnt; rowIdx ++) {
            ROW row = this.storage.get(rowIdx);
            this.setRowCellValue(this.storage.get(rowIdx), targetColumnIdx, this.getRowCellValue(row, srcColumnIdx));
        }
        return Boolean.TRUE;
    }

    @Override
    public Object[] getColumnValues(int columnIdx) {
        // An out-of-range column gives the shared empty array rather than null. Otherwise it
        // returns one value per row, in row order.
        if(columnIdx < 0 || columnIdx >= this.columnCnt) {
            return ArrayUtils.Empty_Object_Array;
        }
        Object[] result = new Object[rowCnt];
        for(int i = 0; i < rowCnt; i++){
            result[i] = this.getRowCellValue(this.storage.get(i), columnIdx);
        }
        return result;
    }


}
