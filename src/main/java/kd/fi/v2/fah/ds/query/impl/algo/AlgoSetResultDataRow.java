package kd.fi.v2.fah.ds.query.impl.algo;

import kd.bos.algo.Row;
import kd.fi.v2.fah.ds.query.impl.common.AbstractQueryResultDataRow;

/**
 * An algo Row read through an AlgoSetQueryResultMeta: each value is converted by its field's
 * DataType.
 */
public class AlgoSetResultDataRow extends AbstractQueryResultDataRow<Row, AlgoSetQueryResultMeta> {

    public AlgoSetResultDataRow(Row sourceRow, AlgoSetQueryResultMeta meta) {
        super(sourceRow, meta);
    }

    @Override
    protected Object __directGetColumnValue(int columnIndex) {
        return sourceRow.get(columnIndex);
    }

    @Override
    public Object get(int index) {
        return meta.__getRowValue(index, sourceRow);
    }

    /**
     * No row id column is known for an algo row.
     */
    @Override
    public Object getRowId() {
        throw new IllegalArgumentException("Row ID Column Index is null!");
    }
}
