// Stand-in for the platform's algo DataSet: a closeable forward-only cursor of rows with join/union/distinct/select.
package kd.bos.algo;

import java.util.Iterator;

public interface DataSet extends Iterable<Row>, Iterator<Row>, AutoCloseable {

    RowMeta getRowMeta();

    @Override
    boolean hasNext();

    @Override
    Row next();

    @Override
    Iterator<Row> iterator();

    @Override
    void close();

    JoinDataSet join(DataSet right, JoinType type);

    JoinDataSet join(DataSet right, JoinType type, JoinHint hint);

    DataSet union(DataSet other);

    DataSet union(DataSet[] others);

    DataSet distinct();

    DataSet select(String[] fields);
}
