package kd.fi.v2.fah.ds.query.impl.common;

import kd.fi.v2.fah.ds.query.IQueryResultDataRow;
import kd.fi.v2.fah.ds.query.IQueryResultMeta;

/**
 * Base of a result row read from a source row through a result meta. get(int) reads the source
 * value directly unless a subclass reads it otherwise.
 *
 * @param <SRC>  source row type
 * @param <META> meta type
 */
public abstract class AbstractQueryResultDataRow<SRC, META extends IQueryResultMeta> implements IQueryResultDataRow<SRC> {

    protected SRC sourceRow;
    protected META meta;

    protected AbstractQueryResultDataRow(SRC sourceRow, META meta) {
        this.sourceRow = sourceRow;
        this.meta = meta;
    }

    /**
     * Raw value of the column in the source row.
     */
    protected abstract Object __directGetColumnValue(int columnIndex);

    @Override
    public Object get(int index) {
        return __directGetColumnValue(index);
    }

    @Override
    public META getMeta() {
        return meta;
    }

    @Override
    public void setSourceRow(SRC sourceRow) {
        this.sourceRow = sourceRow;
    }

    public SRC getSourceRow() {
        return sourceRow;
    }

    @Override
    public boolean isArrayRow() {
        return false;
    }

    @Override
    public Object[] values() {
        int cnt = meta.getFieldCount();
        Object[] result = new Object[cnt];
        for (int i = 0; i < cnt; i++) {
            result[i] = get(i);
        }
        return result;
    }
}
