package kd.fi.v2.fah.ds.query.impl.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kd.fi.v2.fah.ds.query.IQueryResultMeta;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.fi.v2.fah.ds.query.impl.common.FahRawDataToDataSetWrapper;

/**
 * Reads a JDBC ResultSet completely into an algo DataSet: column layout from JDBCResultSetMeta,
 * each row's values read through a JDBCResultSetDataRow. The ResultSet can be closed afterwards.
 */
public class JDBCResultSetToAlgoDataSet extends FahRawDataToDataSetWrapper {

    public JDBCResultSetToAlgoDataSet(String algoKey, ResultSet resultSet) {
        super(algoKey, new ArrayList<>(), (IQueryResultMeta) null);
        try {
            JDBCResultSetDataRow row = new JDBCResultSetDataRow(resultSet);
            this.rowMeta = row.getMeta();
            List<Object[]> rows = this.srcDataList;
            while (resultSet.next()) {
                rows.add(row.values());
            }
        } catch (SQLException ex) {
            throw new KDBizException(ex, new ErrorCode("", "JDBC ResultSet to DataSet Error! "));
        }
    }
}
