/*
 * Collects the column layout and the parameter rows for one parameterised insert into a single
 * table. Columns are registered first; their order fixes both the column list of the statement and
 * the cell order of every row. Rows are then appended directly or through the SqlParamBuffer
 * cursor, which starts each row from the column defaults. completeAndPack, or reading the
 * parameters through getSqlParams, fills generated keys and sequence numbers. With a storage, rows
 * is a StorageRowView: reads copy cells out of the storage, and writes must go through setCell to
 * reach it.
 */
package kd.fi.v2.fah.sqlbuilder.impl;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Function;

import kd.bos.db.DBRoute;
import kd.fi.v2.fah.sqlbuilder.IAddSqlColumn;
import kd.fi.v2.fah.sqlbuilder.IInsertSqlBuilder;
import kd.fi.v2.fah.sqlbuilder.ISqlParamBuffer;
import kd.fi.v2.fah.sqlbuilder.qfilters.FahQFilterBuilder;
import kd.fi.v2.fah.storage.tables.IDataTableStorage;

/**
 * Insert statement builder that also holds the parameter rows: columns are laid out in the order
 * they are added (key, sequence and data columns), each row is an Object[] in that order. Rows are
 * either kept in the builder or, when built over an IDataTableStorage, read from and written to
 * that storage. Empty key cells are filled by the id generator and sequence cells with the
 * one-based row position when the rows are packed or read for execution.
 *
 * @param <BATCH_ID> type of the batch id the builder was created with
 */
public class BaseInsertSqlBuilder<BATCH_ID> implements IInsertSqlBuilder, IAddSqlColumn, Serializable {

    protected BATCH_ID batchId;
    protected String tableName;
    protected DBRoute dbRoute;

    protected final List<String> columnNames = new ArrayList<>();
    protected final List<Object> columnDefaults = new ArrayList<>();
    /**
     * Position of the key column, -1 while none is registered, which turns key filling off; a
     * second key column moves it to the later one.
     */
    protected int pkColumnIndex = -1;
    protected int seqColumnIndex = -1;

    /**
     * Returns the given number of new ids; null turns key generation off.
     */
    protected transient Function<Integer, Long[]> idGeneratorFunction;
    /**
     * When false, autoFillColumns leaves sequence cells as they are.
     */
    protected boolean needAutoUpdateSeqNo = true;

    protected transient IDataTableStorage srcStorage;
    /**
     * In storage mode the arrays this list returns are copies, so cells must be written through
     * setCell, not into them.
     */
    protected List<Object[]> rows = new ArrayList<>();

    /**
     * -1 before the first moveToNextParamRow and after clearing.
     */
    protected int currentRowIndex = -1;
    /**
     * True while the current row has not been written since it was started.
     */
    protected boolean currentRowUnchanged;

    /**
     * Transient, so it is null after deserialisation; getSqlParamBuffer recreates it.
     */
    protected transient SqlParamBuffer sqlParamBuffer = new SqlParamBuffer();

    public BaseInsertSqlBuilder(BATCH_ID batchId, String tableName) {
        this.batchId = batchId;
        this.tableName = tableName;
    }

    public BaseInsertSqlBuilder(BATCH_ID batchId, String tableName, IDataTableStorage srcStorage) {
        this(batchId, tableName);
        this.srcStorage = srcStorage;
        if (srcStorage != null) {
            this.rows = new StorageRowView(srcStorage);
        }
    }

    // ------------------------------------------------------------------ columns

    @Override
    public void addPKColumn(String columnName) {
        // Taken before the column is appended, so it equals the new column's position.
        pkColumnIndex = columnNames.size();
        addColumn(columnName, null);
    }

    @Override
    public void addSequenceColumn(String columnName) {
        seqColumnIndex = columnNames.size();
        // Sequence cells hold 0 until autoFillColumns numbers them.
        addColumn(columnName, 0);
    }

    @Override
    public void addSingleColumn(ColumnGrpType grpType, String columnName, ColumnUsageType usageType, Object defaultValue) {
        if (grpType == ColumnGrpType.PKColumn) {
            addPKColumn(columnName);
        } else if (grpType == ColumnGrpType.SequenceColumn) {
            addSequenceColumn(columnName);
        } else {
            addColumn(columnName, defaultValue);
        }
    }

    protected void addColumn(String columnName, Object defaultValue) {
        columnNames.add(columnName);
        columnDefaults.add(defaultValue);
    }

    public void cleanColumns() {
        columnNames.clear();
        columnDefaults.clear();
        pkColumnIndex = -1;
        seqColumnIndex = -1;
    }

    public int getTotalColumnCnt() {
        return columnNames.size();
    }

    @Override
    public Collection<String> getSqlColumnNames() {
        return new ArrayList<>(columnNames);
    }

    @Override
    public String getSqlTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public DBRoute getDbRoute() {
        return dbRoute;
    }

    public void setDbRoute(DBRoute dbRoute) {
        this.dbRoute = dbRoute;
    }

    public BATCH_ID getBatchId() {
        return batchId;
    }

    public void setIdGeneratorFunction(Function<Integer, Long[]> idGeneratorFunction) {
        this.idGeneratorFunction = idGeneratorFunction;
    }

    public void setNeedAutoUpdateSeqNo(boolean needAutoUpdateSeqNo) {
        this.needAutoUpdateSeqNo = needAutoUpdateSeqNo;
    }

    // ------------------------------------------------------------------ statement

    public StringBuilder buildSqlStatement() {
        return buildSqlStatement(false);
    }

    @Override
    public StringBuilder buildSqlStatement(boolean enableKSQLDialect) {
        // An empty layout gives no column list and no placeholders, so it is rejected.
        if (columnNames.isEmpty()) {
            throw new IllegalArgumentException("SQL Column cannot be null");
        }
        StringBuilder sql = new StringBuilder();
        if (enableKSQLDialect) {
            sql.append("/*dialect*/ \n");
        }
        // For columns fid, fseq, fname this yields "insert into t (fid,fseq,fname) values "
        // followed by the placeholder group for three columns; one statement serves every row.
        return sql.append("insert into ").append(tableName)
                .append(" (").append(String.join(",", columnNames)).append(") values ")
                .append(FahQFilterBuilder.buildSQLParamHolder(columnNames.size()));
    }

    // ------------------------------------------------------------------ rows

    public Object[] getNewRowWithDefaultValue() {
        // A fresh array per call, so rows started from it share no cells.
        return columnDefaults.toArray();
    }

    /**
     * Appends the row array itself (a copy only when it is shorter than the column list); with
     * copyConstantValues its empty cells take the column defaults.
     *
     * @return index of the added row
     */
    public int directAddRows(Object[] newRow, boolean copyConstantValues) {
        // A longer array keeps its extra cells; a shorter one is padded with nulls, so {5} becomes
        // {5, null, null} for three columns.
        Object[] row = newRow.length >= columnNames.size() ? newRow : Arrays.copyOf(newRow, columnNames.size());
        if (copyConstantValues) {
            for (int i = 0; i < columnDefaults.size(); i++) {
                if (row[i] == null) {
                    row[i] = columnDefaults.get(i);
                }
            }
        }
        rows.add(row);
        return rows.size() - 1;
    }

    public int getRowCnt() {
        return rows.size();
    }

    public int getSqlParamRowCnt() {
        return rows.size();
    }

    public void setCurrentRow(int rowIndex) {
        this.currentRowIndex = rowIndex;
        // Marks the row as touched, so completeAndPack will not drop it.
        this.currentRowUnchanged = false;
    }

    public ISqlParamBuffer getSqlParamBuffer() {
        if (sqlParamBuffer == null) {
            sqlParamBuffer = new SqlParamBuffer();
        }
        return sqlParamBuffer;
    }

    public IDataTableStorage __getSqlParmaTableStorage() {
        return srcStorage;
    }

    public void clearSqlParamData() {
        rows.clear();
        currentRowIndex = -1;
        currentRowUnchanged = false;
    }

    @Override
    public void completeAndPack() {
        // An opened but never written row is dropped only when it is the last one; with rows 0 to
        // 4 and row 4 unchanged, rows 0 to 3 remain and the cursor moves to 3.
        if (currentRowUnchanged && currentRowIndex >= 0 && currentRowIndex == rows.size() - 1) {
            rows.remove(currentRowIndex);
            currentRowIndex--;
            currentRowUnchanged = false;
        }
        autoFillColumns();
    }

    /**
     * Fills empty key cells from the id generator and, when enabled, sequence cells with the row
     * position (1, 2, ...).
     */
    protected void autoFillColumns() {
        if (pkColumnIndex >= 0 && idGeneratorFunction != null) {
            List<Integer> emptyRows = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) {
                Object pk = rows.get(i)[pkColumnIndex];
                // Only null or numeric zero counts as empty; any other key is kept.
                if (pk == null || (pk instanceof Number && ((Number) pk).longValue() == 0L)) {
                    emptyRows.add(i);
                }
            }
            if (!emptyRows.isEmpty()) {
                // One call asks for all missing ids; the generator must return at least that many,
                // handed to the empty-key rows from top to bottom, or the loop fails with an index
                // error.
                Long[] ids = idGeneratorFunction.apply(emptyRows.size());
                for (int i = 0; i < emptyRows.size(); i++) {
                    setCell(emptyRows.get(i), pkColumnIndex, ids[i]);
                }
            }
        }
        if (seqColumnIndex >= 0 && needAutoUpdateSeqNo) {
            // Overwrites the cells in current list order, so three rows get 1, 2, 3 even if set by
            // hand before.
            for (int i = 0; i < rows.size(); i++) {
                setCell(i, seqColumnIndex, i + 1);
            }
        }
    }

    protected void setCell(int rowIndex, int columnIndex, Object value) {
        // Needed because in storage mode rows.get returns a copy, and a write into it would be
        // lost.
        if (srcStorage != null) {
            srcStorage.setCellValue(rowIndex, columnIndex, value);
        } else {
            rows.get(rowIndex)[columnIndex] = value;
        }
    }

    @Override
    public List<Object[]> getSqlParams() {
        return __getSqlParams(true);
    }

    /**
     * @param needAutoUpdate fill generated keys and sequence numbers first
     */
    public List<Object[]> __getSqlParams(boolean needAutoUpdate) {
        if (needAutoUpdate) {
            autoFillColumns();
        }
        // The live list is returned; every read with filling renumbers sequences and fills keys
        // still empty, but keeps keys already set.
        return rows;
    }

    /**
     * The parameter rows in consecutive chunks of at most batchSize rows.
     */
    public Iterator<List<Object[]>> getSqlParams(int batchSize) {
        final List<Object[]> all = getSqlParams();
        // A batch size of zero or less gives one chunk holding all rows; the max keeps the step
        // above zero for an empty list.
        final int size = batchSize <= 0 ? Math.max(all.size(), 1) : batchSize;
        return new Iterator<List<Object[]>>() {
            int from = 0;

            @Override
            public boolean hasNext() {
                return from < all.size();
            }

            @Override
            public List<Object[]> next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int to = Math.min(all.size(), from + size);
                // Chunks are subList views of the shared list, so structural changes to rows
                // during iteration invalidate them; 5 rows with batch size 2 give rows 0-1, 2-3
                // and 4.
                List<Object[]> chunk = all.subList(from, to);
                from = to;
                return chunk;
            }
        };
    }

    public boolean __batchSetColumn(int columnIdx, Function<Integer, Object> valueSupplierFunc) {
        // An index outside the layout or no supplier returns false with nothing changed; the
        // supplier receives each row index.
        if (columnIdx < 0 || columnIdx >= columnNames.size() || valueSupplierFunc == null) {
            return false;
        }
        for (int i = 0; i < rows.size(); i++) {
            setCell(i, columnIdx, valueSupplierFunc.apply(i));
        }
        return true;
    }

    public boolean batchCopyColumn(int srcColumnIdx, int targetColumnIdx) {
        int cnt = columnNames.size();
        if (srcColumnIdx < 0 || srcColumnIdx >= cnt || targetColumnIdx < 0 || targetColumnIdx >= cnt) {
            return false;
        }
        for (int i = 0; i < rows.size(); i++) {
            setCell(i, targetColumnIdx, rows.get(i)[srcColumnIdx]);
        }
        return true;
    }

    public <T> List<T> getColumnAllValues(int columnPos) {
        List<T> result = new ArrayList<>(rows.size());
        for (Object[] row : rows) {
            // The cast is unchecked and columnPos is not checked against the layout, so errors
            // surface where the caller uses the values.
            result.add((T) row[columnPos]);
        }
        return result;
    }

    public <T> Set<T> getColumnAllDistinctValues(int columnPos) {
        // Keeps first-seen order, so values 3, 1, 3 give {3, 1}.
        return new LinkedHashSet<>(this.<T>getColumnAllValues(columnPos));
    }

    /**
     * Rows of a table storage seen as arrays; each get copies the cells of one row, and rows added,
     * removed or cleared here are added to, removed from or cleared in the storage.
     */
    protected static class StorageRowView extends AbstractList<Object[]> implements Serializable {
        private final IDataTableStorage storage;

        StorageRowView(IDataTableStorage storage) {
            this.storage = storage;
        }

        @Override
        public Object[] get(int index) {
            // The row width comes from the storage's column count, not from the builder's column
            // list.
            Object[] row = new Object[storage.getColumnCnt()];
            for (int i = 0; i < row.length; i++) {
                row[i] = storage.getCellValue(index, i);
            }
            return row;
        }

        @Override
        public int size() {
            return storage.getRowCnt();
        }

        @Override
        public boolean add(Object[] row) {
            return storage.add(row);
        }

        @Override
        public Object[] remove(int index) {
            // Copied before removal so the removed values can still be returned.
            Object[] row = get(index);
            storage.removeRow(index);
            return row;
        }

        @Override
        public void clear() {
            storage.clear();
        }
    }

    /**
     * Cursor over the builder's rows.
     */
    protected class SqlParamBuffer implements ISqlParamBuffer, Serializable {

        @Override
        public int moveToNextParamRow() {
            rows.add(getNewRowWithDefaultValue());
            currentRowIndex = rows.size() - 1;
            // Flagged unchanged until written, so completeAndPack can drop a row that was opened
            // but never filled.
            currentRowUnchanged = true;
            return currentRowIndex;
        }

        @Override
        public int getCurrentRowIndex() {
            return currentRowIndex;
        }

        @Override
        public Object[] getCurrentRow() {
            return currentRowIndex >= 0 && currentRowIndex < rows.size() ? rows.get(currentRowIndex) : null;
        }

        @Override
        public <T> T directGetValue(int columnIndex) {
            Object[] row = getCurrentRow();
            return row == null || columnIndex < 0 || columnIndex >= row.length ? null : (T) row[columnIndex];
        }

        @Override
        public <T> T directSetValue(int columnIndex, T value) {
            T old = directGetValue(columnIndex);
            // Requires a current row; at -1 the write fails.
            setCell(currentRowIndex, columnIndex, value);
            currentRowUnchanged = false;
            return old;
        }

        @Override
        public void directBatchSetValue(Object[] values) {
            if (values == null) {
                return;
            }
            // Copies at most one value per column, or all values when no columns are registered;
            // five values for three columns set cells 0 to 2.
            int n = Math.min(values.length, columnNames.isEmpty() ? values.length : columnNames.size());
            if (srcStorage != null) {
                for (int i = 0; i < n; i++) {
                    srcStorage.setCellValue(currentRowIndex, i, values[i]);
                }
            } else {
                System.arraycopy(values, 0, rows.get(currentRowIndex), 0, n);
            }
            currentRowUnchanged = false;
        }

        @Override
        public boolean hasUnchangedCacheRow() {
            return currentRowUnchanged;
        }

        @Override
        public void clearDataChangeFlag() {
            // The current row counts as unchanged again, so completeAndPack drops it if it is
            // still the last row.
            currentRowUnchanged = true;
        }

        @Override
        public boolean isColumnBufferHashData(int columnIndex) {
            return getCurrentRow() != null && directGetValue(columnIndex) != null;
        }

        @Override
        public void resetRowData() {
            // Every cell, key and sequence included, returns to its column default, and the row
            // counts as unchanged.
            Object[] defaults = getNewRowWithDefaultValue();
            for (int i = 0; i < defaults.length; i++) {
                setCell(currentRowIndex, i, defaults[i]);
            }
            currentRowUnchanged = true;
        }

        @Override
        public void clear() {
            // In storage mode this clears the storage itself.
            clearSqlParamData();
        }
    }
}
