// Stand-in for the platform's in-memory data sets: rows held as Object[] in a list (query results, join/union output).
package kd.bos.algo.dataset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.algo.AlgoConfig;
import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.env.jvm.JvmEnvironment;

public class CachedDataSet extends AbstractDataSet {
    private final RowMeta meta;
    private final List<Object[]> rows;

    public CachedDataSet(String name, RowMeta meta, List<Object[]> rows) {
        super(name, new JvmEnvironment(new AlgoConfig(name)));
        this.meta = meta;
        this.rows = rows;
    }

    /** The given set when it already is an AbstractDataSet, else its rows copied into a CachedDataSet. */
    public static AbstractDataSet of(DataSet dataSet) {
        if (dataSet instanceof AbstractDataSet) {
            return (AbstractDataSet) dataSet;
        }
        RowMeta meta = dataSet.getRowMeta();
        return new CachedDataSet("cached", meta, drain(dataSet, meta.getFieldCount()));
    }

    /** Reads the remaining rows of a data set into arrays. */
    public static List<Object[]> drain(DataSet dataSet, int width) {
        List<Object[]> out = new ArrayList<>();
        while (dataSet.hasNext()) {
            Row row = dataSet.next();
            if (row == null) {
                continue;
            }
            Object[] values = new Object[width];
            for (int i = 0; i < width; i++) {
                values[i] = row.get(i);
            }
            out.add(values);
        }
        return out;
    }

    public List<Object[]> getRows() {
        return rows;
    }

    @Override
    protected InnerRowIterator createIterator() {
        final Iterator<Object[]> it = rows.iterator();
        return new InnerRowIterator() {
            @Override
            protected boolean _hasNext() {
                return it.hasNext();
            }

            @Override
            protected Row _next() {
                return new SettableArrayRow(meta, it.next());
            }
        };
    }

    @Override
    protected RowMeta createTargetRowMeta() {
        return meta;
    }

    @Override
    protected void realClose() {
    }
}
