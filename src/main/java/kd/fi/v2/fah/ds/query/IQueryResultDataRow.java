package kd.fi.v2.fah.ds.query;

import kd.bos.algo.Row;

/**
 * One row of a query result, readable by position or by field name through its meta.
 *
 * @param <SRC> the source the values are read from (an algo Row, a JDBC ResultSet, an Object[])
 */
public interface IQueryResultDataRow<SRC> extends Row {

    IQueryResultMeta getMeta();

    /**
     * Points this row at another source row (lets one wrapper serve a whole iteration).
     */
    void setSourceRow(SRC sourceRow);

    /**
     * @return true when the values are held in an Object[] that values() returns as is
     */
    boolean isArrayRow();

    /**
     * The row's values in field order.
     */
    Object[] values();

    /**
     * Value of the row id column.
     */
    Object getRowId();

    @Override
    default Object get(String field) {
        IQueryResultMeta meta = getMeta();
        int index = meta == null ? -1 : meta.getDataRowFieldIndex(field);
        if (index < 0) {
            throw new IllegalArgumentException("Field not found: " + field);
        }
        return get(index);
    }
}
