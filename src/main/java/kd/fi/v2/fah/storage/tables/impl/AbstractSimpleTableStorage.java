/*
 * Tracks row and column counts, a row limit and primary-key columns for a table, and leaves the
 * row container and column operations to subclasses through abstract hooks. Row operations check
 * indexes and limits here before calling the matching hook. addRows and flush change the counters
 * according to the hook's boolean result, while removeRow always decrements. Rows added with the
 * cache flag are counted in cachedRowCnt until flush moves that count into rowCnt, and both
 * counters count toward maxRowCnt.
 */
package kd.fi.v2.fah.storage.tables.impl;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Function;

import kd.fi.v2.fah.storage.tables.IDataTableStorage;
import kd.fi.v2.fah.storage.tables.enums.MemTableStorageTypeEnum;

/**
 * 简单表结构数据存储抽象类: 记录列数与行数, 行的新增/缓存/清除通过 __storage_* 钩子交给具体的存储结构.
 * 缓存方式新增的行在 flush 之后才计入行数.
 *
 * @param <STORAGE> 存储结构
 * @param <META>    关联信息(如表的主键索引等等)
 */
public abstract class AbstractSimpleTableStorage<STORAGE, META> implements IDataTableStorage {

    /**
     * Set by the constructor; the column operations are abstract, so keeping it current is up to
     * subclasses.
     */
    protected int columnCnt;

    protected int rowCnt;

    /**
     * 最大行数(小于等于 0 时不限制)
     */
    protected int maxRowCnt;

    /**
     * 主键列的位置
     */
    protected int[] pkColumnIdx;

    /**
     * 已缓存但尚未 flush 的行数
     */
    protected int cachedRowCnt;

    /**
     * Null until a subclass constructor assigns it.
     */
    protected STORAGE storage;

    protected META meta;

    protected AbstractSimpleTableStorage() {
    }

    protected AbstractSimpleTableStorage(int columnCnt) {
        this.columnCnt = columnCnt;
    }

    protected AbstractSimpleTableStorage(int columnCnt, int maxRowCnt) {
        this(columnCnt);
        this.maxRowCnt = maxRowCnt;
    }

    protected AbstractSimpleTableStorage(int columnCnt, int maxRowCnt, int[] pkColumnIdx) {
        this(columnCnt, maxRowCnt);
        this.pkColumnIdx = pkColumnIdx;
    }

    //region 存储结构钩子
    protected abstract boolean __storage_batch_insert_new_row(Collection<? extends Object[]> newRowDatas, boolean addToCache);

    /**
     * diffSize is the comparison of the new row's width with columnCnt: -1 narrower, 0 equal, 1
     * wider.
     */
    protected abstract boolean __storage_set_row(int rowIdx, Object[] newRowData, int diffSize);

    protected abstract boolean __storage_flush();

    protected abstract void __storage_clear();

    protected abstract void __storage_remove_row(int rowIdx);

    protected abstract boolean __storage_clear_cache();

    protected abstract int _addEmptyRow(int rowCnt, boolean increaseRowCnt);
    //endregion

    //region 列操作
    public abstract void clear(int startColumnIdx, int endColumnIdx);

    public abstract int addColumn(Object initValue);

    public abstract int addColumns(int addColumnCnt, Object initValue);

    public abstract Object[] removeColumn(int columnIdx);

    public abstract Object[][] removeColumns(int startColumnIdx, int endColumnIdx);

    public abstract void setColumn(int columnIdx, Object[] values);

    public abstract boolean batchSetColumn(int columnIdx, Function<Integer, Object> valueSupplierFunc);

    public abstract boolean batchCopyColumn(int srcColumnIdx, int targetColumnIdx);
    //endregion

    /**
     * 新增一行
     *
     * @return 是否成功(超出最大行数时失败)
     */
    public boolean add(Object[] rowData) {
        // A null row is refused without calling any hook.
        return rowData != null && addRows(Collections.singletonList(rowData), false);
    }

    /**
     * 批量新增行
     *
     * @param addToCache 是否只缓存(flush 之后才成为正式数据)
     * @return 是否成功(空集合或超出最大行数时失败)
     */
    public boolean addRows(Collection<? extends Object[]> rowDatas, boolean addToCache) {
        if (rowDatas == null || rowDatas.isEmpty()) {
            return false;
        }
        int newCnt = rowDatas.size();
        // The whole batch is rejected when it would pass the limit: with maxRowCnt 100, 90
        // committed and 5 cached rows, adding 6 fails since 101 > 100.
        if (maxRowCnt > 0 && rowCnt + cachedRowCnt + newCnt > maxRowCnt) {
            return false;
        }
        if (!__storage_batch_insert_new_row(rowDatas, addToCache)) {
            return false;
        }
        // Counters change only after the hook reports success.
        if (addToCache) {
            cachedRowCnt += newCnt;
        } else {
            rowCnt += newCnt;
        }
        return true;
    }

    /**
     * 新增空行
     *
     * @return 新增后的行数
     */
    public int addEmptyRow(int cnt) {
        return _addEmptyRow(cnt, true);
    }

    /**
     * 替换一行数据
     */
    public boolean setRow(int rowIdx, Object[] rowData) {
        // Only committed rows are addressable; cached rows have no index until flush.
        if (rowIdx < 0 || rowIdx >= rowCnt || rowData == null) {
            return false;
        }
        return __storage_set_row(rowIdx, rowData, Integer.compare(rowData.length, columnCnt));
    }

    /**
     * 删除一行
     *
     * @return 是否成功(行号越界时失败)
     */
    public boolean removeRow(int rowIdx) {
        if (rowIdx < 0 || rowIdx >= rowCnt) {
            return false;
        }
        // The counter is decremented unconditionally after the hook, since the hook returns no
        // result.
        __storage_remove_row(rowIdx);
        rowCnt--;
        return true;
    }

    /**
     * 将缓存的行写入正式数据
     */
    public boolean flush() {
        boolean flushed = __storage_flush();
        if (flushed) {
            // cachedRowCnt is reset whether or not anything was flushed, so a failed flush does
            // not leave a stale cached count.
            rowCnt += cachedRowCnt;
        }
        cachedRowCnt = 0;
        return flushed;
    }

    public boolean clearCache() {
        // The counter is reset before the hook runs, whatever the hook returns.
        cachedRowCnt = 0;
        return __storage_clear_cache();
    }

    /**
     * 清除全部行(列数不变)
     */
    public void clear() {
        __storage_clear();
        rowCnt = 0;
        cachedRowCnt = 0;
    }

    /**
     * 逐行读取指定列的值
     *
     * @param selectColumnIdx 要读取的列
     * @param reuseRowBuffer  为 true 时每行返回同一个数组(调用方须在取下一行前用完), 否则每行一个新数组
     */
    public Iterator<Object[]> getSelectColumnValues(final int[] selectColumnIdx, final boolean reuseRowBuffer) {
        // The row count is taken once, so rows added after the iterator is created are not
        // visited.
        final int rows = this.rowCnt;
        return new Iterator<Object[]>() {
            int rowIdx = 0;
            Object[] buf = new Object[selectColumnIdx.length];

            @Override
            public boolean hasNext() {
                return rowIdx < rows;
            }

            @Override
            public Object[] next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // With reuse on, every call returns the same array: [a, b] from row 0 is
                // overwritten by row 1's values on the next call, so callers that keep rows must
                // copy them.
                Object[] row = reuseRowBuffer ? buf : new Object[selectColumnIdx.length];
                for (int i = 0; i < selectColumnIdx.length; i++) {
                    row[i] = getCellValue(rowIdx, selectColumnIdx[i]);
                }
                rowIdx++;
                return row;
            }
        };
    }

    @Override
    public int getRowCnt() {
        return rowCnt;
    }

    @Override
    public int getColumnCnt() {
        return columnCnt;
    }

    public int getMaxRowCnt() {
        return maxRowCnt;
    }

    public int[] getPkColumnIdx() {
        return pkColumnIdx;
    }

    public META getMeta() {
        return meta;
    }

    public void setMeta(META meta) {
        this.meta = meta;
    }

    public abstract MemTableStorageTypeEnum getTableStorageType();
}
