/*
 * Converts JDBC ResultSetMetaData into algo Field descriptors once at construction and answers all
 * lookups from that snapshot. Each column yields a Field with its column name, its label as alias,
 * a DataType mapped from its SQL type, and a nullability flag. A map keyed by upper-cased name and
 * alias gives case-insensitive lookup of zero-based indexes. Any failure while reading metadata is
 * logged and rethrown as KDBizException.
 */
package kd.fi.v2.fah.ds.query.impl.jdbc;

import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.ds.query.IQueryResultMeta;

public class JDBCResultSetMeta implements IQueryResultMeta {
    private static final Log logger = LogFactory.getLog(JDBCResultSetToAlgoDataSet.class);
    protected ResultSetMetaData sourceRowMeta;

    private final Map<String, Integer> _fieldIndexMap;
    private final Field[] _fields;

    public JDBCResultSetMeta(@NotNull ResultSetMetaData datasetRowMeta) {
        sourceRowMeta = datasetRowMeta;
        // Declared outside the try so the error message can name the most recently built Field.
        // That is the column before the failing one, or null if the first column fails.
        Field fieldBuf = null;
        try {
            int columnCnt = sourceRowMeta.getColumnCount();
            _fieldIndexMap = new HashMap<>(columnCnt);
            _fields = new Field[columnCnt];
            // JDBC columns run from 1, so column 1 is stored at _fields[0] and indexed as 0.
            for (int colIdx = 1; colIdx <= columnCnt; colIdx++) {
                // isNullable returns 0 for no nulls, 1 for nullable and 2 for unknown, so ">= 1"
                // treats unknown nullability as nullable.
                fieldBuf = new Field(sourceRowMeta.getColumnName(colIdx), sourceRowMeta.getColumnLabel(colIdx), getSqlType(sourceRowMeta, colIdx), sourceRowMeta.isNullable(colIdx) >= 1);
                _fields[colIdx - 1] = fieldBuf;
                // Alias and name share one key space. For a duplicate key across columns, the
                // later column wins: two columns both named ID map "ID" to the second column's
                // index.
                if (fieldBuf.getAlias() != null) {
                    _fieldIndexMap.put(fieldBuf.getAlias().toUpperCase(Locale.ROOT), colIdx - 1);
                }
                if (fieldBuf.getName() != null) {
                    _fieldIndexMap.put(fieldBuf.getName().toUpperCase(Locale.ROOT), colIdx - 1);
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getLocalizedMessage(), ex);
            throw new KDBizException(ex, new ErrorCode("", "JDBC JDBCResultSetMeta init Error! (Error Field=" + fieldBuf + ")"));
        }
    }

    /**
     * Any exception while reading or mapping the SQL type falls back to StringType, so one
     * unmapped column type does not abort construction.
     */
    protected static DataType getSqlType(ResultSetMetaData sourceRowMeta, int colIdx) {
        try {
            return DataType.fromSqlType(sourceRowMeta.getColumnType(colIdx));
        } catch (Exception ex) {
            return DataType.StringType;
        }
    }

    @Override
    public int getFieldCount() {
        return _fields.length;
    }

    /**
     * Returns the internal array itself, so changes made by a caller alter this meta.
     */
    @Override
    public Field[] getFields() {
        return _fields;
    }

    @Override
    public Field getField(int index) {
        // An out-of-range index yields null rather than an exception.
        return ((index < 0) || (index >= getFieldCount())) ? null : _fields[index];
    }

    @Override
    public Field getField(String nameOrAlias) {
        return getField(getDataRowFieldIndex(nameOrAlias));
    }

    /**
     * throwException is not used, so an unknown name always yields -1. Upper-casing with
     * Locale.ROOT makes "amount" match "AMOUNT" regardless of the default locale.
     */
    @Override
    public int getFieldIndex(String nameOrAlias, boolean throwException) {
        return nameOrAlias == null ? -1 : _fieldIndexMap.getOrDefault(nameOrAlias.toUpperCase(Locale.ROOT), -1);
    }

    @Override
    public int getDataRowFieldIndex(String nameOrAlias) {
        // The TRUE flag has no effect, so getField(String) returns null for an unknown name via
        // index -1.
        return getFieldIndex(nameOrAlias, Boolean.TRUE);
    }
}
