package kd.fi.v2.fah.ds.query;

import kd.bos.algo.RowMeta;

/**
 * Forward-only query result whose rows are IQueryResultDataRow.
 */
public interface IQueryResultSet extends AutoCloseable {

    RowMeta _getRowMeta();

    boolean hasNext();

    IQueryResultDataRow next();

    @Override
    void close();
}
