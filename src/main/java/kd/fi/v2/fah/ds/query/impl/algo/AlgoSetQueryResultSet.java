package kd.fi.v2.fah.ds.query.impl.algo;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.fi.v2.fah.converters.common.Converter;
import kd.fi.v2.fah.ds.query.IQueryResultDataRow;
import kd.fi.v2.fah.ds.query.IQueryResultMeta;
import kd.fi.v2.fah.ds.query.IQueryResultSet;
import kd.fi.v2.fah.ds.query.impl.common.AbstractQueryResultDataRow;

/**
 * An algo DataSet read as IQueryResultSet. Each column value is passed through the converter at
 * its position (when there is one), so values arrive in the types the receiving DTO expects. The
 * returned rows are array rows over a fresh Object[].
 */
public class AlgoSetQueryResultSet implements IQueryResultSet {

    protected final DataSet dataSet;
    protected final Converter[] valueConvertors;
    protected final AlgoSetQueryResultMeta meta;

    public AlgoSetQueryResultSet(DataSet dataSet, Converter[] valueConvertors) {
        this.dataSet = dataSet;
        this.valueConvertors = valueConvertors;
        this.meta = new AlgoSetQueryResultMeta(dataSet.getRowMeta());
    }

    @Override
    public RowMeta _getRowMeta() {
        return meta.getSourceRowMeta();
    }

    @Override
    public boolean hasNext() {
        return dataSet.hasNext();
    }

    @Override
    public IQueryResultDataRow next() {
        Row row = dataSet.next();
        int cnt = meta.getFieldCount();
        Object[] values = new Object[cnt];
        for (int i = 0; i < cnt; i++) {
            Object value = row.get(i);
            if (valueConvertors != null && i < valueConvertors.length && valueConvertors[i] != null) {
                value = valueConvertors[i].convert(value, null);
            }
            values[i] = value;
        }
        return new ArrayDataRow(values, meta);
    }

    @Override
    public void close() {
        dataSet.close();
    }

    /**
     * A result row held in an Object[].
     */
    public static class ArrayDataRow extends AbstractQueryResultDataRow<Object[], IQueryResultMeta> {

        public ArrayDataRow(Object[] values, IQueryResultMeta meta) {
            super(values, meta);
        }

        @Override
        protected Object __directGetColumnValue(int columnIndex) {
            return sourceRow[columnIndex];
        }

        @Override
        public boolean isArrayRow() {
            return true;
        }

        @Override
        public Object[] values() {
            return sourceRow;
        }

        @Override
        public Object getRowId() {
            throw new IllegalArgumentException("Row ID Column Index is null!");
        }
    }
}
