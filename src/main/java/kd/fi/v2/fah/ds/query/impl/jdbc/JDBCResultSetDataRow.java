/*
 * Presents the current row of a JDBC ResultSet as an algo Row. Column metadata comes from a
 * JDBCResultSetMeta built once from the ResultSet's metadata in the constructor. Values are read
 * live from the ResultSet, so get returns data from whichever row the cursor is on at call time.
 */
package kd.fi.v2.fah.ds.query.impl.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import kd.bos.algo.Row;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.v2.fah.ds.query.impl.common.AbstractQueryResultDataRow;

public class JDBCResultSetDataRow extends AbstractQueryResultDataRow<ResultSet, JDBCResultSetMeta> implements Row {
    private static final Log logger = LogFactory.getLog(JDBCResultSetDataRow.class);
    /**
     * -1 means no row-id column. Nothing in this class assigns it, so getRowId throws unless the
     * value is changed elsewhere.
     */
    protected int rowIdColumnIndex = -1;

    public JDBCResultSetDataRow(ResultSet sourceDataRow) throws SQLException {
        super(sourceDataRow, new JDBCResultSetMeta(sourceDataRow.getMetaData()));
    }

    @Override
    public Object getRowId() {
        if (rowIdColumnIndex >= 0) {
            return get(rowIdColumnIndex);
        }
        throw new IllegalArgumentException("Row ID Column Index is null!");
    }

    @Override
    protected Object __directGetColumnValue(int columnIndex) {
        return null;
    }

    @Override
    public Object get(int index) {
        try {
            // Row indexes are zero-based and JDBC columns are one-based, so get(0) reads column 1.
            return sourceRow.getObject(index + 1);
        } catch (SQLException ex) {
            logger.error(ex.getLocalizedMessage(), ex);
            // The checked SQLException is logged and rethrown as an unchecked KDBizException
            // carrying the original cause.
            throw new KDBizException(ex, new ErrorCode("", "JDBC ResultSet get Error! "));
        }
    }
}
