// Stand-in for the platform's algo AbstractDataSet: base data set calling the createIterator/createTargetRowMeta/realClose hooks.
package kd.bos.algo.dataset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Field;
import kd.bos.algo.JoinDataSet;
import kd.bos.algo.JoinHint;
import kd.bos.algo.JoinType;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.dataset.join.JoinDataSetBuilder;
import kd.bos.algo.env.jvm.JvmEnvironment;

public abstract class AbstractDataSet implements DataSet {

    protected RowMeta rowMeta;
    private final String name;
    private final JvmEnvironment environment;
    private Iterator<Row> iterator;
    private boolean closed;

    protected AbstractDataSet(String name, JvmEnvironment environment) {
        this.name = name;
        this.environment = environment;
    }

    protected abstract InnerRowIterator createIterator();

    protected abstract RowMeta createTargetRowMeta();

    protected abstract void realClose();

    public String getName() {
        return name;
    }

    protected void checkClosed() {
        if (closed) {
            throw new IllegalStateException("DataSet " + name + " is closed.");
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public RowMeta getRowMeta() {
        if (rowMeta == null) {
            rowMeta = createTargetRowMeta();
        }
        return rowMeta;
    }

    private Iterator<Row> cursor() {
        checkClosed();
        if (iterator == null) {
            iterator = createIterator();
        }
        return iterator;
    }

    @Override
    public boolean hasNext() {
        return cursor().hasNext();
    }

    @Override
    public Row next() {
        return cursor().next();
    }

    /** The data set itself is the cursor: iterating consumes it. */
    @Override
    public Iterator<Row> iterator() {
        return this;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (iterator instanceof AutoCloseable) {
            try {
                ((AutoCloseable) iterator).close();
            } catch (Exception ignored) {
            }
        }
        realClose();
    }

    @Override
    public JoinDataSet join(DataSet right, JoinType type) {
        return join(right, type, new JoinHint());
    }

    @Override
    public JoinDataSet join(DataSet right, JoinType type, JoinHint hint) {
        checkClosed();
        return new JoinDataSetBuilder(this, CachedDataSet.of(right), type, hint);
    }

    /** Rows of this set followed by the rows of the other, laid out by this set's fields. */
    @Override
    public DataSet union(DataSet other) {
        return union(new DataSet[]{other});
    }

    @Override
    public DataSet union(DataSet[] others) {
        RowMeta meta = getRowMeta();
        List<Object[]> rows = CachedDataSet.drain(this, meta.getFieldCount());
        for (DataSet other : others) {
            rows.addAll(CachedDataSet.drain(other, meta.getFieldCount()));
            other.close();
        }
        close();
        return new CachedDataSet(name, meta, rows);
    }

    /** The rows of this set with only the named fields, in that order. */
    @Override
    public DataSet select(String[] fields) {
        RowMeta meta = getRowMeta();
        Field[] selected = new kd.bos.algo.Field[fields.length];
        int[] indexes = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            selected[i] = meta.getField(indexes[i] = meta.getFieldIndex(fields[i]));
        }
        List<Object[]> rows = new ArrayList<>();
        for (Object[] row : CachedDataSet.drain(this, meta.getFieldCount())) {
            Object[] values = new Object[indexes.length];
            for (int i = 0; i < indexes.length; i++) {
                values[i] = row[indexes[i]];
            }
            rows.add(values);
        }
        close();
        return new CachedDataSet(name, new RowMeta(selected), rows);
    }

    @Override
    public DataSet distinct() {
        RowMeta meta = getRowMeta();
        Set<List<Object>> seen = new LinkedHashSet<>();
        for (Object[] row : CachedDataSet.drain(this, meta.getFieldCount())) {
            seen.add(Arrays.asList(row));
        }
        close();
        List<Object[]> rows = new ArrayList<>(seen.size());
        for (List<Object> row : seen) {
            rows.add(row.toArray());
        }
        return new CachedDataSet(name, meta, rows);
    }
}
