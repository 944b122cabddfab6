/*
 * Static and instance helpers that move batches of rows between FAH DTO collections and database
 * tables over a DBRoute. Writes take the rows buffered in a DTO's inner insert builder and run
 * them as batch INSERTs, as delete-then-insert pairs or as one UPDATE per row; most of them open
 * or join a TX.required transaction and mark it for rollback when the database call throws. Reads
 * run a query into a DataSet, wrap it as an IQueryResultSet with the DTO's value converters, and
 * copy rows into the DTO's ISqlParamBuffer. They do this all at once, in callback batches, or
 * through iterators that hand out a fresh DTO per batch. The other methods read single values, row
 * lists and counts by raw SQL or by entity query, and build CREATE INDEX statements with generated
 * names; no instance fields are used.
 */
package kd.fi.v2.fah.dao.sys;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.util.Collections.singleton;
import static kd.fi.v2.fah.constant.FAHCommonConstant.FAH;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.bos.db.IndexInfo;
import kd.bos.db.SqlBuilder;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.ds.query.IQueryResultDataRow;
import kd.fi.v2.fah.ds.query.IQueryResultSet;
import kd.fi.v2.fah.ds.query.impl.algo.AlgoSetQueryResultMeta;
import kd.fi.v2.fah.ds.query.impl.algo.AlgoSetQueryResultSet;
import kd.fi.v2.fah.ds.query.impl.algo.AlgoSetResultDataRow;
import kd.fi.v2.fah.dto.AbstractBaseDTOCollection;
import kd.fi.v2.fah.meta.SimpleBaseDTOMeta;
import kd.fi.v2.fah.sqlbuilder.IInsertSqlBuilder;
import kd.fi.v2.fah.sqlbuilder.ISqlParamBuffer;
import kd.fi.v2.fah.sqlbuilder.dtoquery.DTOQueryFilterBuilder;
import kd.fi.v2.fah.sqlbuilder.impl.BaseInsertSqlBuilder;
import kd.fi.v2.fah.storage.tables.impl.SimpleTableRowStorage;
import kd.fi.v2.fah.utils.ArrayUtils;
import kd.fi.v2.fah.utils.StringUtils;
import kd.fi.v2.fah.utils.meta.FahEntityMetaHelper;

/**
 * 系统内置批量DAO服务<br>
 * 相比高层的实体处理机制，底层 DAO主要为了提高批量处理能力而实现<br>
 *
 */
public class FahBaseDaoImpl {

    /**
     * Used only to log the exception from a failed batch insert before it is rethrown.
     */
    private static final Log logger = LogFactory.getLog(FahBaseDaoImpl.class);
    /**
     * Prepended to SQL text when a caller turns the KSQL dialect hint on; here it is added to the
     * delete statement of doDeleteAndInsertEx, while inserts pass the flag on to
     * FahDB.executeBatchInsert instead.
     */
    public static final String KSQL_Dialect_Prefix = "/*dialect*/ \n";
    public static final String KSQL_SELECT_Prefix = "SELECT";
    public static final String KSQL_TOP_Prefix = " TOP ";

    /**
     * Algo接口Hint前缀
     */
    private static final String Algo_Query_Prefix = "BaseDaoImpl|";

    /**
     * 批量存储的记录数
     */
    public static final int SaveBatchSize = 5000;
    /**
     * 以单条SQL处理ID列表，最大数量
     */
    public static final int SingleSQL_Max_ID_Cnt = 2000;

    /**
     * Formatted with the table name, the field name and an id placeholder group from
     * QFilterBuilder.buildSQLParamHolder; the new value is the first bound parameter and the ids
     * follow it.
     */
    private static final String Update_Table_Single_Field_By_Id = "update %s set %s=? where fid in %s";

    /**
     * Formatted with the field name first and the table name second; only the fid value is a bound
     * parameter.
     */
    private static final String Get_Table_SingleRow_SingleValue = "Select %s from %s where fid =?";

    /**
     * 创建表索引SQL
     */
    static final String TABLE_INDEX_SQL = "IF NOT EXISTS (SELECT 1 FROM KSQL_INDEXES WHERE KSQL_INDNAME = '%s') CREATE INDEX %s ON %s (%s) ";

    /**
     * 最大索引名字长度
     */
    static final int Max_DB_Name_Length = 28;

    /**
     * 将SqlBuilder中的数据记录插入到指定表中<br>
     *
     * @param srcSqlBuilder primary key and value group, can not be empty
     */
    public static int[] doInsertEx(IInsertSqlBuilder srcSqlBuilder, boolean enableKSQLDialect) {
        // A null builder yields the shared empty array instead of an exception; otherwise the
        // route is taken from the builder itself.
        if (srcSqlBuilder == null) {
            return ArrayUtils.Empty_int_Array;
        }
        return doInsertEx(srcSqlBuilder.getDbRoute(), srcSqlBuilder, enableKSQLDialect);
    }

    /**
     * @param srcSqlBuilder primary key and value group, can not be empty
     */
    public static int[] doInsertEx(IInsertSqlBuilder srcSqlBuilder) {
        // Uses the builder's own route and no dialect hint.
        return doInsertEx(srcSqlBuilder.getDbRoute(), srcSqlBuilder, FALSE);
    }

    /**
     * @param dbRoute       must be not empty
     * @param srcSqlBuilder primary key and value group, can not be empty
     */
    public static int[] doInsertEx(@NotNull DBRoute dbRoute, IInsertSqlBuilder srcSqlBuilder, boolean enableKSQLDialect) {
        // Both the route and the builder must be present; a null route does not fall back to FAH
        // here, it just makes the call return an empty array.
        if (dbRoute == null || srcSqlBuilder == null) {
            return ArrayUtils.Empty_int_Array;
        }
        // The builder is packed before its parameter rows are read; if no rows remain, the method
        // returns an empty array before any transaction is opened.
        srcSqlBuilder.completeAndPack();
        List<Object[]> params = srcSqlBuilder.getSqlParams();
        if (params == null || params.isEmpty()) {
            return ArrayUtils.Empty_int_Array;
        }
        int[] insertResults;
        // TX.required takes part in a surrounding transaction when one exists, so a delete issued
        // earlier in the same transaction, as in doDeleteAndInsertEx, is undone together with a
        // failed insert.
        try (TXHandle tx = TX.required()) {
            try {
                // The returned array is what parseSuccessCntEx later scans, counting only the
                // entries equal to 1.
                insertResults = FahDB.executeBatchInsert(dbRoute, srcSqlBuilder, enableKSQLDialect);
            } catch (Exception ex) {
                // The rollback mark is set before the exception is logged and rethrown, so the
                // transaction is undone when the handle closes while the caller still receives the
                // original exception.
                tx.markRollback();
                logger.error(ex.getLocalizedMessage(), ex);
                throw ex;
            }
        }
        return insertResults;
    }

    /**
     * @param dbRoute must be not empty
     */
    public static int[] doInsertEx(@NotNull DBRoute dbRoute, IInsertSqlBuilder srcSqlBuilder) {
        return doInsertEx(dbRoute, srcSqlBuilder, FALSE);
    }

    /**
     * 执行带事务的批量insert语句
     */
    public static int[] doInsertEx(AbstractBaseDTOCollection dto) {
        // A DTO carries its own insert builder, so both its route and its rows come from
        // getInnerSqlBuilder; a builder with no route ends in the empty-array path of the overload
        // it calls.
        return dto == null ? ArrayUtils.Empty_int_Array : doInsertEx(dto.getInnerSqlBuilder().getDbRoute(), dto.getInnerSqlBuilder());
    }

    /**
     * @param dbRoute          must be not empty
     * @param dto              dto can not be empty
     * @param enableKSQLDialect enable use ksql dialect
     */
    public static int[] doInsertEx(@NotNull DBRoute dbRoute, AbstractBaseDTOCollection dto, boolean enableKSQLDialect) {
        return dto == null ? ArrayUtils.Empty_int_Array : doInsertEx(dbRoute, dto.getInnerSqlBuilder(), enableKSQLDialect);
    }

    /**
     * 执行带事务的批量insert语句
     *
     * @param dbRoute must be not empty
     * @param dto     dto can not be empty
     */
    public static int[] doInsertEx(@NotNull DBRoute dbRoute, AbstractBaseDTOCollection dto) {
        return doInsertEx(dbRoute, dto, FALSE);
    }

    /**
     * DAO以删后写方式初始化表数据
     * @param dbRoute dbRoute can not be empty
     * @param dto dto can not be empty
     * @param enableKSQLDialect enableKSQLDialect, if true, the dialect hint will be added to the sql
     * @param uniqueColumnIndex unique key column index (can not be empty)
     */
    public static int[] doDeleteAndInsertEx(@NotNull DBRoute dbRoute, AbstractBaseDTOCollection dto, boolean enableKSQLDialect, int uniqueColumnIndex) {
        // An empty DTO returns before any SQL is built, so nothing is deleted when there is
        // nothing to insert.
        if (dto == null || dto.getTotalRowCnt() <= 0) {
            return ArrayUtils.Empty_int_Array;
        }
        // Only distinct values are bound, so the delete statement needs one parameter per distinct
        // key; for rows whose unique column holds 1, 1 and 2 the set is {1, 2} and the SQL is
        // built for 2 values.
        Set<Object> uniqueValues = dto.getColumnAllDistinctValues(uniqueColumnIndex);
        // With no key value to delete by, the method also inserts nothing and returns an empty
        // array.
        if (uniqueValues == null || uniqueValues.isEmpty()) {
            return ArrayUtils.Empty_int_Array;
        }
        // The dialect prefix is added to the delete text here, while the insert receives the same
        // flag as an argument.
        String deleteSql = (enableKSQLDialect ? KSQL_Dialect_Prefix : "") +
                dto.buildDeleteByUniqueFieldSQL(uniqueColumnIndex, uniqueValues.size());
        int[] insertResults;
        // Delete and insert share one transaction; the nested doInsertEx joins it through its own
        // TX.required, and an exception from either step marks it for rollback so the old rows
        // come back when the insert fails.
        try (TXHandle tx = TX.required()) {
            try {
                // delete existing data
                FahDB.execute(dbRoute, deleteSql, uniqueValues.toArray());
                // insert data
                insertResults = doInsertEx(dbRoute, dto, enableKSQLDialect);
            } catch (Exception ex) {
                tx.markRollback();
                throw ex;
            }
        }
        return insertResults;
    }

    /**
     * 在删除写场景下，使用唯一的主键列进行优化删除
     * @param dbRoute dbRoute can not be empty
     * @param dto dto can not be empty
     * @param enableKSQLDialect enableKSQLDialect, if true, the dialect hint will be added to the sql
     */
    public static int[] doDeleteAndInsertEx_By1PK(@NotNull DBRoute dbRoute, AbstractBaseDTOCollection dto, boolean enableKSQLDialect) {
        if (dto == null || dto.getTotalRowCnt() <= 0) {
            return ArrayUtils.Empty_int_Array;
        }
        // The DTO must declare exactly one primary key column; a composite or missing key raises
        // IllegalArgumentException rather than picking a column.
        int[] pkIdx = dto.getPKColumn();
        if (pkIdx == null || pkIdx.length != 1) {
            throw new IllegalArgumentException("pkParamCnt must be 1");
        }
        return doDeleteAndInsertEx(dbRoute, dto, enableKSQLDialect, pkIdx[0]);
    }

    /**
     * 在删除写场景下，使用唯一的主键列进行优化删除
     * @param dto dto can not be empty
     * @param enableKSQLDialect enableKSQLDialect, if true, the dialect hint will be added to the sql
     */
    public static int[] doDeleteAndInsertEx_By1PK(AbstractBaseDTOCollection dto, boolean enableKSQLDialect) {
        // The route comes from the DTO's insert builder.
        return dto == null ? ArrayUtils.Empty_int_Array : doDeleteAndInsertEx_By1PK(dto.getInnerSqlBuilder().getDbRoute(), dto, enableKSQLDialect);
    }

    /**
     * 将SqlBuilder中的数据记录插入到指定表中<br>
     *
     * @param srcSqlBuilder primary key and value group, can not be empty
     */
    public int[] doInsert(IInsertSqlBuilder srcSqlBuilder) {
        // The instance doInsert forms only delegate to the static doInsertEx overloads and share
        // their null and empty handling.
        return doInsertEx(srcSqlBuilder);
    }

    /**
     * @param dto must be not empty
     */
    public int[] doInsert(AbstractBaseDTOCollection dto) {
        return doInsertEx(dto);
    }

    /**
     * @param dbRoute must be not empty
     * @param dto     must be not empty
     */
    public int[] doInsert(@NotNull DBRoute dbRoute, AbstractBaseDTOCollection dto) {
        return doInsertEx(dbRoute, dto);
    }

    /**
     * @param dbRoute           must be not empty
     * @param dto               must be not empty
     * @param enableKSQLDialect enable use ksql dialect
     */
    public int[] doInsert(@NotNull DBRoute dbRoute, AbstractBaseDTOCollection dto, boolean enableKSQLDialect) {
        return doInsertEx(dbRoute, dto, enableKSQLDialect);
    }

    /**
     * 将DTO中的数据记录按主键逐行更新到指定表中<br>
     *
     * @param srcDto The primary key column index is set by default, and only the first column primary key is used<br>
     *               Primary key value is required, otherwise it will not be updated
     */
    public static BitSet doUpdateByPkEx(@NotNull DBRoute dbRoute, AbstractBaseDTOCollection srcDto) {
        // Without a valid primary key column no row can be addressed, so an empty BitSet is
        // returned, the same as for a null or empty DTO.
        if (srcDto == null || srcDto.getTotalRowCnt() <= 0 || !srcDto.hasValidPKColumnIndex()) {
            return new BitSet();
        }
        BaseInsertSqlBuilder insertSqlBuilder = srcDto.getInnerSqlBuilder();
        // Automatic primary key and sequence number handling are switched off on the DTO and its
        // builder before the rows are read; the change stays on the DTO after this call returns.
        srcDto.setAutoPKFunction(FALSE);
        insertSqlBuilder.setNeedAutoUpdateSeqNo(FALSE);
        // Only the first primary key column is used, even when the DTO declares more than one.
        int pkIdx = srcDto.getPKColumn()[0];
        // Route order is the argument, then the builder's route, then FAH.
        DBRoute target_dbRoute = dbRoute != null ? dbRoute : insertSqlBuilder.getDbRoute() != null ? insertSqlBuilder.getDbRoute() : FAH;
        SimpleBaseDTOMeta tableMete = srcDto.getDtoMetaEx();
        List<Object> updateParamBuf = new ArrayList<>(srcDto.getColumnCnt());
        StringBuilder updateColumns = new StringBuilder();
        String updateSqlBuf = "Update " + srcDto.getTableName() + " set ";
        // The WHERE clause is built once from the DTO meta entry at the key index and reused for
        // every row.
        String whereSqlBuf = " Where " + tableMete.get(pkIdx).getDbFieldNum() + "=?";
        // Rows are read straight from the builder's parameter list, so each Object[] follows the
        // column order that tableMete is indexed by.
        List<Object[]> sqlParams = insertSqlBuilder.getSqlParams();
        boolean appendParam = false;
        BitSet updateResult = new BitSet();
        // Starting at -1 makes the first row index 0, so each bit in the result matches a row's
        // position in sqlParams.
        int rowIndex = -1;
        for (Object[] row : sqlParams) {
            rowIndex++;
            for (int i = 0; i < row.length; i++) {
                Object colValueBuf;
                // Columns whose value is null are left out of the SET list, so each row gets its
                // own column list and this path never writes NULL. For a row {101, "A", null, 5}
                // with key index 0 the statement becomes Update T set c1=?, c3=? Where c0=?, bound
                // with "A", 5 and 101.
                if (pkIdx != i && (colValueBuf = row[i]) != null) {
                    updateParamBuf.add(colValueBuf);
                    if (appendParam) {
                        updateColumns.append(", ");
                    } else {
                        appendParam = true;
                    }
                    updateColumns.append(tableMete.get(i).getDbFieldNum()).append("=?");
                }
            }
            // A row holding only a key and nulls produces no statement and keeps its bit clear;
            // both buffers are still empty at this point, so there is nothing to reset.
            if (updateParamBuf.isEmpty()) {
                continue;
            }
            // The key value goes last to match the trailing Where placeholder.
            updateParamBuf.add(row[pkIdx]);
            // Each row runs as its own UPDATE and no transaction is opened in this method; a bit
            // is set only when the database reports at least one affected row, so an unknown key
            // leaves its bit clear.
            if (FahDB.update(target_dbRoute, updateSqlBuf + updateColumns + whereSqlBuf, updateParamBuf.toArray()) > 0) {
                updateResult.set(rowIndex, true);
            }
            // The buffers and the comma flag are reset so the next row builds its SQL from
            // scratch.
            updateParamBuf.clear();
            updateColumns.setLength(0);
            appendParam = false;
        }
        return updateResult;
    }

    /**
     * 将DTO中的数据记录按主键逐行更新到指定表中<br>
     */
    public static BitSet doUpdateByPkEx(@NotNull AbstractBaseDTOCollection srcDto) {

        // srcDto is dereferenced at once, in line with its @NotNull contract; the route falls back
        // to FAH when the builder has none.
        DBRoute dbRoute = srcDto.getInnerSqlBuilder().getDbRoute() != null ? srcDto.getInnerSqlBuilder().getDbRoute() : FAH;

        return doUpdateByPkEx(dbRoute, srcDto);
    }

    /**
     * 将DTO中的数据记录按主键逐行更新到指定表中<br>
     */
    public BitSet doUpdateByPk(AbstractBaseDTOCollection srcDto) {
        // A null route from the builder is passed on and resolved inside doUpdateByPkEx.
        return srcDto == null ? new BitSet() : doUpdateByPkEx(srcDto.getInnerSqlBuilder().getDbRoute(), srcDto);
    }

    /**
     * 更新指定表中指定字段为传入值
     *
     * @param dbRoute   数据库路由名（不可空）
     * @param recPkIds  表记录ID（不可空）
     * @param tableName 表名（不可空）
     * @param fieldName 表字段名（不可空）
     * @param value     更新的目标值
     */
    public static int updateTableFieldValue(DBRoute dbRoute, Collection<Long> recPkIds, String tableName
            , String fieldName, Object value) {
        // Any missing argument or an empty id collection returns 0 before the database is touched.
        if (dbRoute == null || tableName == null || fieldName == null || recPkIds == null || recPkIds.isEmpty()) {
            return 0;
        }
        //解析ID列表为SQL参数
        List<Object> sqlParam = new ArrayList<>(recPkIds.size() + 1);
        // The value must be the first parameter because the SET placeholder comes before the IN
        // list; ids {7, 8} with value X bind X, 7, 8 against set F=? where fid in a group of two
        // placeholders.
        sqlParam.add(value);
        sqlParam.addAll(recPkIds);
        // The update opens or joins a transaction and marks it for rollback before rethrowing a
        // failure; the return value is the affected row count.
        try (TXHandle txHandle = TX.required()) {
            try {
                return FahDB.update(dbRoute, String.format(Update_Table_Single_Field_By_Id,
                        tableName, fieldName, QFilterBuilder.buildSQLParamHolder(recPkIds.size())), sqlParam.toArray());
            } catch (Exception e) {
                txHandle.markRollback();
                throw e;
            }
        }
    }

    /**
     * 更新指定表中指定字段为传入值
     *
     * @param recPkIds  表记录ID（不可空）
     * @param tableName 表名（不可空）
     * @param fieldName 表字段名（不可空）
     * @param value     更新的目标值
     */
    public static int updateTableFieldValue(Collection<Long> recPkIds, String tableName, String fieldName, Object value) {
        return updateTableFieldValue(FAH, recPkIds, tableName, fieldName, value);
    }

    /**
     * 更新指定表中指定字段为传入值
     *
     * @param dbRoute   数据库路由名（不可空）
     * @param recPkId   表记录ID（不可空）
     * @param tableName 表名（不可空）
     * @param fieldName 表字段名（不可空）
     * @param value     更新的目标值
     * @return 是否更新成功
     */
    public static boolean updateTableFieldValue(DBRoute dbRoute, long recPkId, String tableName, String fieldName, Object value) {
        // True when at least one row changed; the single id is wrapped with Collections.singleton
        // and sent through the collection form.
        return updateTableFieldValue(dbRoute, singleton(recPkId), tableName, fieldName, value) > 0;
    }

    /**
     * 更新指定表中指定字段为传入值
     *
     * @param recPkId   表记录ID（不可空）
     * @param tableName 表名（不可空）
     * @param fieldName 表字段名（不可空）
     * @param value     更新的目标值
     * @return 是否更新成功
     */
    public static boolean updateTableFieldValue(long recPkId, String tableName, String fieldName, Object value) {
        return updateTableFieldValue(FAH, singleton(recPkId), tableName, fieldName, value) > 0;
    }

    /**
     * 更新指定表中指定字段为传入值，值数量与字段数量一致<br>
     *
     * @param dbRoute   数据库路由名（不可空）
     * @param recPkIds  存储表记录ID的集合（不可空）
     * @param tableName 表名（不可空）
     * @param fieldName 表字段名数组（不可空）
     * @param values    值的数组（需要与字段一一对应）
     * @return 是否更新成功
     */
    public static boolean updateTableFieldValues(DBRoute dbRoute, Object[] recPkIds, String tableName, String[] fieldName, Object[] values) {
        // A missing route, table, field list or id list returns false without running any SQL.
        if (dbRoute == null || tableName == null || fieldName == null || fieldName.length == 0 || recPkIds == null || recPkIds.length == 0) {
            return FALSE;
        }
        //解析ID列表为SQL参数
        int fieldCnt = fieldName.length;
        // Arrays.copyOf sizes the parameter array to fields plus ids and keeps only the first
        // fieldCnt values, padding with null when values is shorter; the ids are then copied over
        // the tail. Fields a, b with values 1, 2 and ids 10, 11 give 1, 2, 10, 11, while values of
        // just 1 give 1, null, 10, 11.
        final Object[] sqlParam = Arrays.copyOf(values, fieldCnt + recPkIds.length);
        System.arraycopy(recPkIds, 0, sqlParam, fieldCnt, recPkIds.length);
        StringBuilder builder = new StringBuilder("update ");
        // The table name is lowercased with the root locale; field names are appended exactly as
        // given.
        builder.append(tableName.toLowerCase(Locale.ROOT)).append(" set ");
        boolean first = TRUE;
        for (String field : fieldName) {
            if (first) {
                first = FALSE;
            } else {
                builder.append(", ");
            }
            builder.append(' ').append(field).append(" = ?");
        }
        builder.append(" where fid in ").append(QFilterBuilder.buildSQLParamHolder(recPkIds.length));
        // Runs through DB.update directly, with no transaction opened in this method, and reports
        // true when any row changed.
        return DB.update(dbRoute, builder.toString(), sqlParam) > 0;
    }

    /**
     * 更新指定表中指定字段为传入值，值数量与字段数量一致
     *
     * @param recPkIds  存储表记录ID的集合（不可空）
     * @param tableName 表名（不可空）
     * @param fieldName 表字段名数组（不可空）
     * @param values    值的数组（需要与字段一一对应）
     * @return 是否更新成功
     */
    public static boolean updateTableFieldValues(Object[] recPkIds, String tableName, String[] fieldName, Object[] values) {
        return updateTableFieldValues(FAH, recPkIds, tableName, fieldName, values);
    }

    /**
     * 更新指定表中指定字段为传入值，值数量与字段数量一致
     *
     * @param recPkId   表记录ID（不可空）
     * @param tableName 表名（不可空）
     * @param fieldName 多个表字段名数组（不可空）
     * @param values    多个值的数组（需要与字段一一对应）
     * @return 是否更新成功
     */
    public static boolean updateTableFieldValues(Object recPkId, String tableName, String[] fieldName, Object[] values) {
        return updateTableFieldValues(FAH, new Object[]{recPkId}, tableName, fieldName, values);
    }

    /**
     * 更新指定表中指定字段为传入值，值数量与字段数量一致
     *
     * @param dbRoute   实例
     * @param recPkIds  存储表记录ID的集合（不可空）
     * @param tableName 表名（不可空）
     * @param fieldName 表字段名数组（不可空）
     * @param values    值的数组（需要与字段一一对应）
     * @return 是否更新成功
     */
    public static boolean updateTableFieldValues(DBRoute dbRoute, Collection<Object> recPkIds, String tableName, String[] fieldName, Object[] values) {
        // The collection is turned into an array and handled by the array overload.
        return updateTableFieldValues(dbRoute, recPkIds.toArray(), tableName, fieldName, values);
    }

    /**
     * 更新指定表中指定字段为传入值，值数量与字段数量一致
     *
     * @param recPkIds  存储表记录ID的集合（不可空）
     * @param tableName 表名（不可空）
     * @param fieldName 表字段名数组（不可空）
     * @param values    值的数组（需要与字段一一对应）
     * @return 是否更新成功
     */
    public static boolean updateTableFieldValues(Collection<Object> recPkIds, String tableName, String[] fieldName, Object[] values) {
        return updateTableFieldValues(FAH, recPkIds.toArray(), tableName, fieldName, values);
    }


    /**
     * 执行批量更新，获取结果BitSet中成功更新的TRUE的记录数量
     *
     * @param dbResult
     * @return
     */
    public static int parseSuccessCntEx(BitSet dbResult) {
        // Counts the set bits, which doUpdateByPkEx sets once for each row the database reported
        // as changed.
        return dbResult != null ? dbResult.cardinality() : 0;
    }

    /**
     * 获取批量插入的执行结果的成功插入的记录数量（统计结果为1表示成功插入记录）
     *
     * @param dbResult
     * @return
     */
    public static int parseSuccessCntEx(int[] dbResult) {
        if (dbResult == null) {
            return 0;
        }
        int result = 0;
        for (int i = 0; i < dbResult.length; i++) {
            // Only entries exactly equal to 1 count; for [1, 0, 1, 3] the result is 2.
            if (dbResult[i] == 1) {
                result++;
            }
        }
        return result;
    }

    /**
     * 获取批量插入的执行结果的成功插入的记录数量（统计结果为1表示成功插入记录）
     *
     * @param dbResult
     * @return
     */
    public int parseSuccessCnt(int[] dbResult) {
        return parseSuccessCntEx(dbResult);
    }

    /**
     * 执行批量更新，获取结果BitSet中成功更新的TRUE的记录数量
     *
     * @param dbResult
     * @return
     */
    public int parseSuccessCnt(BitSet dbResult) {
        return parseSuccessCntEx(dbResult);
    }

    /**
     * 加载数据到DTO中，并直接返回该对象<br>
     *
     * @param dtoFilterBuilder
     * @param <T>
     * @return
     */
    public static <T extends AbstractBaseDTOCollection> T loadDTODataByDtoFilter(DTOQueryFilterBuilder dtoFilterBuilder) {
        if (dtoFilterBuilder == null) {
            return null;
        }
        // Unchecked cast: T must match the DTO the filter builder was created with, or a
        // ClassCastException surfaces where the caller stores the result.
        T srcDTO = (T) dtoFilterBuilder.getSrcDTO();
        // Rows are loaded into that same DTO and the loaded count is dropped, so an empty result
        // still returns the DTO rather than null.
        loadDTODataBySqlBuilder(srcDTO, dtoFilterBuilder.getSqlBuilder());
        return srcDTO;
    }

    /**
     * 加载数据到DTO中，并按照批量方式进行回调
     *
     * @param dtoSupplier    仅构建DTO
     * @param batchSize      批量回调的数据量
     * @return
     */
    public static <T extends AbstractBaseDTOCollection> int loadDTODataByDtoFilter(Supplier<T> dtoSupplier, DTOQueryFilterBuilder dtoFilterBuilder,
                                                                                   int batchSize, BiFunction<Integer, T, Boolean> dataConsumerFunc) {
        if (dtoFilterBuilder == null) {
            return 0;
        }
        return loadDTODataBySqlBuilder(dtoSupplier, dtoFilterBuilder.getSqlBuilder(), batchSize, dataConsumerFunc);
    }

    /**
     * 根据主键加载数据到DTO中，并直接返回该对象，无数据时返回null<br>
     */
    public static <T extends AbstractBaseDTOCollection> T loadDTODataByPKs(Class<T> srcDTOClassType, Collection pkIds) {
        if (srcDTOClassType == null || pkIds == null || pkIds.isEmpty()) {
            return null;
        }
        // A fresh instance is created from the class; it is returned only when at least one row
        // was loaded, otherwise null.
        T dto = DTOQueryFilterBuilder.createDTONewInstance(srcDTOClassType);
        int loadCnt = loadDTODataByPKs(dto, pkIds);
        return loadCnt <= 0 ? null : dto;
    }

    /**
     * 加载数据到DTO中，并直接返回该对象<br>
     */
    public static <T extends AbstractBaseDTOCollection> T loadDTODataByPK(Class<T> srcDTOClassType, long pkId) {
        return loadDTODataByPKs(srcDTOClassType, singleton(pkId));
    }

    /**
     * 根据主键加载数据到DTO中<br>
     */
    public static <T extends AbstractBaseDTOCollection> int loadDTODataByPKs(T outputDTO, Collection pkIds) {
        if (outputDTO == null || pkIds == null || pkIds.isEmpty()) {
            return 0;
        }
        // The DTO builds its own by-PK query from the ids, so the key column and table come from
        // the DTO's metadata.
        return loadDTODataBySqlBuilder(outputDTO, outputDTO.buildLoadByPKSqlBuilder(pkIds).getSqlBuilder());
    }

    /**
     * 加载数据到DTO中，并直接返回该对象<br>
     */
    public static <T extends AbstractBaseDTOCollection> T loadDTODataByPK(T outputDTO, long pkId) {
        return loadDTODataByPKs(outputDTO, singleton(pkId)) > 0 ? outputDTO : null;
    }


    /**
     * 加载数据到DTO中<br>
     */
    public static <T extends AbstractBaseDTOCollection> int loadDTODataBySqlBuilder(T outputDTO, DTOQueryFilterBuilder sqlBuilder) {
        return loadDTODataBySqlBuilder(outputDTO, sqlBuilder.getSqlBuilder());
    }

    /**
     * 加载数据到DTO中<br>
     */
    public static <T extends AbstractBaseDTOCollection> int loadDTODataBySqlBuilder(T outputDTO, SqlBuilder sqlBuilder) {
        // The supplier always hands back the same DTO and batching is off, so every row lands in
        // outputDTO and the return value is the row count.
        return loadDTODataBySqlBuilder(() -> outputDTO, sqlBuilder, 0, null);
    }

    /**
     * 加载数据到DTO中，支持通过流结构进行分发处理<br>
     * 同时支持大数据批量处理，注意各批次之间数据隔离<br>
     * 批量的状态需要自行开发者加以管理，如果在回调方法中返回false，则可中断扫描后续的批量处理<br>
     *
     * @param srcDTOSupplier   提供加载数据的DTO对象
     * @param sqlBuilder       查询构建器
     * @param batchSize        流批量处理的批量，<=0不启用批量处理机制
     * @param dataConsumerFunc 流批量处理回调方法: Integer: 当前批次编号, T:加载满数据的DTO，<br>
     *                         如果在回调方法中返回false（不需要继续处理），则可中断扫描后续的批量处理<br>
     * @return
     */
    public static <T extends AbstractBaseDTOCollection> int loadDTODataBySqlBuilder(Supplier<T> srcDTOSupplier,
                                                                                    SqlBuilder sqlBuilder,
                                                                                    int batchSize,
                                                                                    BiFunction<Integer, T, Boolean> dataConsumerFunc) {
        if (srcDTOSupplier == null || sqlBuilder == null) {
            return 0;
        }
        // This first DTO only supplies the route, the class name for the query key and the value
        // converters; fetchQueryResultIntoDTO calls the supplier again for the DTO that actually
        // receives rows.
        T outputDTO = srcDTOSupplier.get();
        if (outputDTO == null) {
            return 0;
        }
        // The DataSet stays open for the whole fetch, every batch callback included, and is closed
        // when fetchQueryResultIntoDTO returns or throws.
        try (DataSet dataSet = DB.queryDataSet("FAH|loadDTODataBySqlBuilder|" + outputDTO.getClass().getSimpleName(),
                outputDTO.getInnerSqlBuilder().getDbRoute(), sqlBuilder)) {
            return fetchQueryResultIntoDTO(new AlgoSetQueryResultSet(dataSet, outputDTO.getFieldValueConvertors()),
                    srcDTOSupplier, batchSize, dataConsumerFunc);
        }
    }

    /**
     * 获取数据批量迭代器，可按照指定的批量读取量，产生数据批量迭代访问<br>
     *
     * @param srcDTOSupplier     仅用于创建DTO结构，
     *                           请注意：生成数据批次过程自动初始化的主键，请检查setAutoPKFunction函数设置以避免产生新的ID，重复写入到同一个存储区域
     * @param sqlBuilder         可能产生超大量数据集的SQL构建器
     * @param requiredBatchSize  批量读取的数据量
     * @return
     */
    public static <T extends AbstractBaseDTOCollection> Iterator<T> loadDTOBatchIterator(Supplier<T> srcDTOSupplier,
                                                                                         SqlBuilder sqlBuilder,
                                                                                         int requiredBatchSize) {
        // A null supplier or builder gives an empty iterator, but a supplier that returns null
        // throws IllegalArgumentException.
        if (srcDTOSupplier == null || sqlBuilder == null) {
            return Collections.emptyIterator();
        }

        T outputDTO = srcDTOSupplier.get();
        if (outputDTO == null) {
            throw new IllegalArgumentException("Output DTO Supplier cannot be null!");
        }
        // This DataSet is not in a try-with-resources block because the returned iterator keeps
        // reading from it after this method returns; it is closed here when it has no rows, and by
        // the iterator once its last row has been read.
        DataSet srcDataSet = DB.queryDataSet("FAH|loadDTODataBySqlBuilder|" + outputDTO.getClass().getSimpleName(),
                outputDTO.getInnerSqlBuilder().getDbRoute(), sqlBuilder);
        if (srcDataSet == null || !srcDataSet.hasNext()) {
            if (srcDataSet != null) {
                srcDataSet.close();
            }
            return Collections.emptyIterator();
        }
        AlgoSetQueryResultSet dataSet = new AlgoSetQueryResultSet(srcDataSet, outputDTO.getFieldValueConvertors());
        // The column count comes from the result metadata and stays fixed for all batches.
        int columnCnt = dataSet._getRowMeta().getFieldCount();
        return new Iterator<T>() {
            // eof is recomputed after every row read, so hasNext turns false as soon as the last
            // row has gone into a batch.
            boolean eof = !dataSet.hasNext();

            @Override
            public boolean hasNext() {
                return !eof && dataSet.hasNext();
            }

            // Returns a batch DTO while rows remain and throws NoSuchElementException afterwards.
            @Override
            public T next() {
                if (hasNext()) {
                    return fetchFromDataSet();
                } else {
                    throw new NoSuchElementException("No more data!");
                }
            }

            // Each call builds a fresh DTO and fills it with up to requiredBatchSize rows; with 12
            // rows and a batch size of 5 the iterator yields DTOs of 5, 5 and 2 rows. A batch size
            // of 0 or less stops after one row, because 1 >= requiredBatchSize already holds.
            protected T fetchFromDataSet() {
                T srcDTO = srcDTOSupplier.get();
                srcDTO.setAutoPKFunction(Boolean.FALSE);
                if (srcDTO == null) {
                    throw new IllegalArgumentException("Output DTO Supplier cannot be null!");
                }
                final ISqlParamBuffer sqlParamBuffer = srcDTO.getInnerSqlBuilder().getSqlParamBuffer();
                int batchRecCnt = 0;
                while (dataSet.hasNext()) {
                    // moveToNextParamRow opens a new parameter row before the values are written
                    // into it.
                    sqlParamBuffer.moveToNextParamRow();
                    fetchQueryResultRowIntoDTO(dataSet.next(), sqlParamBuffer, columnCnt);
                    batchRecCnt++;
                    eof = !dataSet.hasNext();
                    if (batchRecCnt >= requiredBatchSize || eof) {
                        break;
                    }
                }
                if (eof) {
                    srcDataSet.close();
                }
                return srcDTO;
            }
        };
    }


    public static <T extends AbstractBaseDTOCollection> int fetchQueryResultIntoDTO(IQueryResultSet dataSet, Supplier<T> srcDTOSupplier) {
        return fetchQueryResultIntoDTO(dataSet, srcDTOSupplier, -1, null);
    }

    /**
     * 获取结果数据集的迭代器，以最大批次进行数据获取，每个批次使用新创建的DTO
     * @param dataSet 数据集
     * @param srcDTOSupplier 数据DTO
     * @param maxFetchSize 允许的最大批次大小
     * @return
     * @param <T>
     */
    public static <T extends AbstractBaseDTOCollection> Iterator<T> getQueryResultIntoDTOIterator(IQueryResultSet dataSet,
                                                                                                  Supplier<T> srcDTOSupplier,
                                                                                                  int maxFetchSize,
                                                                                                  Function<Object[], Object[]> rowConvertor) {
        if (dataSet == null || srcDTOSupplier == null) {
            return Collections.emptyIterator();
        }
        return new Iterator<T>() {
            boolean eof = !dataSet.hasNext();
            final int columnCnt = dataSet._getRowMeta().getFieldCount();
            // A maxFetchSize of 0 or less removes the size limit, so the first next call drains
            // the whole result set into one DTO.
            final boolean isSupportBatch = maxFetchSize > 0;
            @Override
            public boolean hasNext() {
                return !eof && dataSet.hasNext();
            }

            @Override
            public T next() {
                // Every call gets a new DTO from the supplier with automatic keys off, so batches
                // never share a parameter buffer.
                T srcDTO = srcDTOSupplier.get();
                srcDTO.setAutoPKFunction(Boolean.FALSE);
                final ISqlParamBuffer sqlParamBuffer = srcDTO.getInnerSqlBuilder().getSqlParamBuffer();
                int batchRecCnt = 0;
                Object[] rowBuf;
                while (hasNext()) {
                    sqlParamBuffer.moveToNextParamRow();
                    rowBuf = fetchQueryResultRow(dataSet.next(), columnCnt);
                    // rowConvertor runs on every row and its returned array is what goes into the
                    // buffer; the three-argument overload passes the identity function.
                    rowBuf = rowConvertor.apply(rowBuf);
                    sqlParamBuffer.directBatchSetValue(rowBuf);
                    batchRecCnt++;
                    if (isSupportBatch && batchRecCnt >= maxFetchSize) {
                        break;
                    }
                }
                // When no row was read, next returns null and sets eof instead of throwing, so a
                // caller that calls next without hasNext must check for null.
                if (batchRecCnt > 0) {
                    return srcDTO;
                }
                eof = Boolean.TRUE;
                return null;
            }
        };
    }


    /**
     * 获取结果数据集的迭代器，以最大批次进行数据获取，每个批次使用新创建的DTO
     * @param dataSet 数据集
     * @param srcDTOSupplier 数据DTO
     * @param maxFetchSize 允许的最大批次大小
     * @return
     * @param <T>
     */
    public static <T extends AbstractBaseDTOCollection> Iterator<T> getQueryResultIntoDTOIterator(IQueryResultSet dataSet,
                                                                                                  Supplier<T> srcDTOSupplier,
                                                                                                  int maxFetchSize) {
        // Delegates with an identity convertor, so rows are stored as read.
        return getQueryResultIntoDTOIterator(dataSet, srcDTOSupplier, maxFetchSize, row -> row);
    }

    /**
     * 获取结果数据集的迭代器，以分组的方式获取
     * @param dataSet 数据集，获取的数据必须按照分组键进行了排序
     * @param srcDTOSupplier 数据DTO DTO对象
     * @param maxFetchSize 允许的最大批次大小
     * @param grpKeyValueIndex 分组的字段索引 -1：不分组，按照指定的批量进行分批
     * @param rowConvertor
     * @return
     * @param <T>
     */
    public static <T extends AbstractBaseDTOCollection> Iterator<PairTuple<T, T>> getQueryResultIntoDTOIterator_Ex(IQueryResultSet dataSet,
                                                                                                  Supplier<T> srcDTOSupplier,
                                                                                                  int maxFetchSize,
                                                                                                  int grpKeyValueIndex,
                                                                                                  Function<Object[], Object[]> rowConvertor) {
        if (dataSet == null || srcDTOSupplier == null) {
            return Collections.emptyIterator();
        }
        return new Iterator<PairTuple<T, T>>() {
            boolean eof = !dataSet.hasNext();
            final int columnCnt = dataSet._getRowMeta().getFieldCount();
            final boolean isSupportBatch = maxFetchSize > 0;
            // Grouping is on when grpKeyValueIndex is 0 or more; the source rows must then arrive
            // sorted by that column, because a group counts as finished the first time a different
            // key value is seen.
            final boolean enableDynamicGrouping = grpKeyValueIndex >= 0;
            // lastGrpKey holds the key of the group being gathered and is null until the first
            // grouped row arrives; curGrpKey is the key of the row being added.
            Object lastGrpKey = null, curGrpKey;
            // _dynBatchBuffer gathers finished groups that make up the current batch,
            // _lastGrpBuffer gathers rows of the group still open, and _remainBuffer carries the
            // row that ended a batch into the next call.
            final List<Object[]> _dynBatchBuffer = enableDynamicGrouping ? new LinkedList<>() : null;
            final List<Object[]> _lastGrpBuffer = enableDynamicGrouping ? new LinkedList<>() : null;
            Object[] _remainBuffer = null;
            @Override
            public boolean hasNext() {
                // A carried-over row counts as pending data even after the DataSet itself is
                // exhausted.
                return _remainBuffer != null || (!eof && dataSet.hasNext());
            }

            @Override
            public PairTuple<T, T> next() {
                // Each call starts a fresh DTO; with grouping on, rows wait in the buffers above
                // and reach the DTO only in buildGroupingResult.
                T srcDTO = srcDTOSupplier.get();
                srcDTO.setAutoPKFunction(Boolean.FALSE);
                ISqlParamBuffer sqlParamBuffer = srcDTO.getInnerSqlBuilder().getSqlParamBuffer();
                int batchRecCnt = 0;
                // The carried row is placed first so the batch starts with it; it is not counted
                // in batchRecCnt.
                if (_remainBuffer != null) {
                    addNewRow(_remainBuffer, sqlParamBuffer);
                    _remainBuffer = null;
                }
                while (hasNext()) {
                    batchRecCnt++;
                    Object[] rowBuf = fetchQueryResultRow(dataSet.next(), columnCnt);
                    // The row is converted before its group key is read, so grpKeyValueIndex
                    // refers to a column of the converted row.
                    rowBuf = rowConvertor.apply(rowBuf);

                    boolean switchNewGroup = addNewRow(rowBuf, sqlParamBuffer);
                    // 达到批量上限时结束本批，启用动态分组时需等到分组切换
                    if (isSupportBatch && batchRecCnt >= maxFetchSize && (!enableDynamicGrouping || switchNewGroup)) {
                        if (enableDynamicGrouping) {
                            _lastGrpBuffer.remove(rowBuf);
                            if (_dynBatchBuffer.isEmpty()) {
                                _dynBatchBuffer.addAll(_lastGrpBuffer);
                                _lastGrpBuffer.clear();
                            }
                            _remainBuffer = rowBuf;
                        }
                        break;
                    }
                }
                // The pair's key is the batch DTO; its value stays null unless buildGroupingResult
                // splits the open group into a second DTO.
                if (batchRecCnt > 0 || (enableDynamicGrouping && !_lastGrpBuffer.isEmpty())) {
                    return buildGroupingResult(new PairTuple<>(srcDTO, null), sqlParamBuffer);
                }
                // With nothing read or carried over, next returns null and marks eof rather than
                // throwing.
                eof = Boolean.TRUE;
                return null;
            }

            /**
             * 进行数据分组处理
             * @param newRow 新生成的记录行
             * @param sqlParamBuffer
             * @return true: 需要分组
             */
            protected boolean addNewRow(Object[] newRow, ISqlParamBuffer sqlParamBuffer) {
                // Without grouping a row goes straight into the DTO buffer and always reports a
                // group switch. With grouping, a row with the open group's key is queued in
                // _lastGrpBuffer; a new key closes that group, moving it into _dynBatchBuffer
                // while that buffer holds fewer than maxFetchSize rows, then opens the new group
                // with the row if one more row still fits. With maxFetchSize 4, keys A, A, A then
                // B move the three A rows into the batch and open B.
                boolean result;
                if (!enableDynamicGrouping) {
                    sqlParamBuffer.moveToNextParamRow();
                    sqlParamBuffer.directBatchSetValue(newRow);
                    result = Boolean.TRUE;
                } else {
                    curGrpKey = newRow[grpKeyValueIndex];
                    // Objects.deepEquals also compares array-valued keys element by element.
                    if (lastGrpKey == null || Objects.deepEquals(lastGrpKey, curGrpKey)) {
                        if (lastGrpKey == null) {
                            lastGrpKey = curGrpKey;
                        }
                        _lastGrpBuffer.add(newRow);
                        result = Boolean.FALSE;
                    } else {
                        // 动态分类核心处理逻辑：切换到新的分组
                        if (_dynBatchBuffer.size() < maxFetchSize) {
                            _dynBatchBuffer.addAll(_lastGrpBuffer);
                            _lastGrpBuffer.clear();
                        }
                        if (_dynBatchBuffer.size() + 1 <= maxFetchSize) {
                            _lastGrpBuffer.add(newRow);
                        }
                        lastGrpKey = curGrpKey;
                        // 表示切换到了新的分组
                        result = Boolean.TRUE;
                    }
                }
                return result;
            }

            // If no group has finished yet, the open group becomes the batch. Finished groups are
            // copied into the batch DTO; an open group larger than half of maxFetchSize goes into
            // a second DTO set as the pair's value, otherwise it is appended to the batch DTO.
            // With maxFetchSize 10, an open group of 6 rows is split off while one of 5 is
            // appended.
            private PairTuple<T, T> buildGroupingResult(PairTuple<T, T> result, ISqlParamBuffer sqlParamBuffer) {
                if (!enableDynamicGrouping) {
                    return result;
                }

                if (_dynBatchBuffer.isEmpty()) {
                    _dynBatchBuffer.addAll(_lastGrpBuffer);
                    _lastGrpBuffer.clear();
                }
                transferToDto(_dynBatchBuffer, sqlParamBuffer);
                if (!_lastGrpBuffer.isEmpty()) {
                    // 如果右侧的分区超过了最大批次的一半，则考虑启用分段处理
                    if (_lastGrpBuffer.size() > maxFetchSize / 2) {
                        T newBatchDTO = srcDTOSupplier.get();
                        newBatchDTO.setAutoPKFunction(Boolean.FALSE);
                        ISqlParamBuffer newSqlParamBuffer = newBatchDTO.getInnerSqlBuilder().getSqlParamBuffer();
                        transferToDto(_lastGrpBuffer, newSqlParamBuffer);
                        result.setValue(newBatchDTO);
                    } else {
                        transferToDto(_lastGrpBuffer, sqlParamBuffer);
                    }
                }
                return result;
            }

            // Each buffered row gets its own parameter row, and the list is cleared afterwards so
            // it is ready for the next batch.
            private void transferToDto(List<Object[]> batchBuffer, ISqlParamBuffer sqlParamBuffer) {
                batchBuffer.forEach(row -> {
                    sqlParamBuffer.moveToNextParamRow();
                    sqlParamBuffer.directBatchSetValue(row);
                });
                batchBuffer.clear();
            }
        };
    }


    /**
     * 获取查询结果到DTO，并进行处理<br>
     * 以固定批次的方式进行批量回调，逻辑仍然逐行进行扫描，但是流程中将以固定批次产生回调函数<br>
     */
    public static <T extends AbstractBaseDTOCollection> int fetchQueryResultIntoDTO(IQueryResultSet dataSet,
                                                                                    Supplier<T> srcDTOSupplier,
                                                                                    int batchSize,
                                                                                    BiFunction<Integer, T, Boolean> dataConsumerFunc) {
        int fetchCnt = 0;
        // A null result set returns 0, while a null supplier throws, because rows cannot be stored
        // without a DTO.
        if (dataSet == null) {
            return fetchCnt;
        }
        if (srcDTOSupplier == null) {
            throw new IllegalArgumentException("Output DTO Supplier cannot be null!");
        }
        // Without batching, every row goes into this single DTO.
        T srcDTO = srcDTOSupplier.get();
        ISqlParamBuffer sqlParamBuffer = srcDTO.getInnerSqlBuilder().getSqlParamBuffer();
        int columnCnt = dataSet._getRowMeta().getFieldCount();
        // Batching needs both a positive size and a callback; otherwise rows are only stored and
        // counted, and the callback is never invoked.
        boolean isSupportBatch = batchSize > 0 && dataConsumerFunc != null;
        int batchRecCnt = 0, totalBatch = 0;
        while (dataSet.hasNext()) {
            sqlParamBuffer.moveToNextParamRow();
            fetchQueryResultRowIntoDTO(dataSet.next(), sqlParamBuffer, columnCnt);
            fetchCnt++;
            batchRecCnt++;

            if (!isSupportBatch) {
                continue;
            }
            // 未达到分批阈值且数据集仍有数据时继续读取
            if (batchRecCnt < batchSize && dataSet.hasNext()) {
                continue;
            }
            //-------------------------以下进行批量回调-----------------------------------------------------------

            if (!dataConsumerFunc.apply(totalBatch, srcDTO)) {
                // A false from the callback stops reading; rows of this batch are already counted
                // in fetchCnt, while unread rows are not.
                break;
            }

            // 数据集未读取完毕
            if (dataSet.hasNext()) {
                // A new DTO is requested only when more rows remain, so the supplier is not called
                // for an empty trailing batch. With batchSize 3 and 7 rows the callback runs with
                // batch numbers 0, 1 and 2 holding 3, 3 and 1 rows, and 7 is returned.
                srcDTO = srcDTOSupplier.get();
                // 获取新的SqlBuffer
                sqlParamBuffer = srcDTO.getInnerSqlBuilder().getSqlParamBuffer();
            }
            // 清理批量记录计数
            batchRecCnt = 0;
            // 批次数累加
            totalBatch++;
        }
        // fetchCnt counts every row read, including those of a batch whose callback ended the
        // scan.
        return fetchCnt;
    }

    /**
     * Writes one result row into the buffer's current parameter row, so callers move the buffer to
     * a new row first. An array-backed row is set in one call, any other row is read column by
     * column up to columnCnt, and a null row or buffer is ignored.
     */
    public static void fetchQueryResultRowIntoDTO(@NotNull IQueryResultDataRow row,
                                                  @NotNull ISqlParamBuffer sqlParamBuffer,
                                                  int columnCnt) {
        if (row == null || sqlParamBuffer == null) {
            return;
        }

        if (row.isArrayRow()) {
            sqlParamBuffer.directBatchSetValue(row.values());
            return;
        }
        for (int i = 0; i < columnCnt; i++) {
            sqlParamBuffer.directSetValue(i, row.get(i));
        }
    }

    /**
     * Returns a row as an Object[]: the result of values() for array-backed rows, otherwise a new
     * array filled by column index. A null row or a column count of 0 or less gives null.
     */
    public static Object[] fetchQueryResultRow(IQueryResultDataRow row, int columnCnt) {
        if (row == null || columnCnt <= 0) {
            return null;
        }

        if (row.isArrayRow()) {
            return row.values();
        }
        Object[] output = new Object[columnCnt];
        for (int i = 0; i < columnCnt; i++) {
            output[i] = row.get(i);
        }
        return output;
    }

    /**
     * Copies the first columnCnt values of a row into a caller-owned buffer, which must hold at
     * least columnCnt slots; null arguments make it do nothing.
     */
    public static void fetchQueryResult(@NotNull IQueryResultDataRow row, @NotNull Object[] outputBuffer,
                                        int columnCnt) {
        if (row == null || outputBuffer == null) {
            return;
        }
        if (row.isArrayRow()) {
            System.arraycopy(row.values(), 0, outputBuffer, 0, columnCnt);
            return;
        }
        for (int i = 0; i < columnCnt; i++) {
            outputBuffer[i] = row.get(i);
        }
    }

    /**
     * 启用结果集的迭代遍历，遍历结束后自动关闭结果集<br>
     *
     * @param dataSet              数据集合
     * @param reUseOutputBuffer    true: 返回重复使用的数据数组
     * @param rowConvertFunc       数据行转换函数（可空）
     * @return
     */
    public static Iterator<Object[]> buildQueryResultIterator(@NotNull IQueryResultSet dataSet, boolean reUseOutputBuffer,
                                                              Function<Object[], Object[]> rowConvertFunc) {

        if (dataSet == null) {
            return Collections.emptyIterator();
        }
        return new Iterator<Object[]>() {
            final IQueryResultSet _dataSet = dataSet;
            final int columnCnt = dataSet._getRowMeta().getFieldCount();
            final boolean needConvert = rowConvertFunc != null;
            boolean eof = dataSet == null;
            int currentRowIndex = 0;
            // With reUseOutputBuffer one array is refilled on every next call, so a caller keeping
            // rows must copy them before the next call; otherwise each row gets its own array.
            Object[] _currentRowBuf = reUseOutputBuffer ? new Object[columnCnt] : null;

            @Override
            public boolean hasNext() {
                // 已经结束
                if (eof || !_dataSet.hasNext()) {
                    // 如果还未彻底关闭则执行
                    if (!eof) {
                        // The result set is closed the first time hasNext finds no more rows, and
                        // eof then keeps it from being closed again.
                        close();
                    }
                    return false;
                }
                return true;
            }

            @Override
            public Object[] next() {
                if (hasNext()) {
                    if (!reUseOutputBuffer) {
                        _currentRowBuf = new Object[columnCnt];
                    }
                    fetchQueryResult(dataSet.next(), _currentRowBuf, columnCnt);
                    currentRowIndex++;

                    // The convertor receives the filled buffer and its return value is handed out;
                    // with a reused buffer, a convertor that returns its input hands out the
                    // shared array.
                    return needConvert ? rowConvertFunc.apply(_currentRowBuf) : _currentRowBuf;
                }
                // After the last row, next returns null rather than throwing.
                return null;
            }

            protected void close() {
                try {
                    // eof is set before closing, so hasNext answers false from then on even though
                    // an exception from close is discarded.
                    eof = Boolean.TRUE;
                    _dataSet.close();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * 启用DataSet的迭代遍历，并将数据加载到指定的DTO行对象中<br>
     *
     * @param dataSet    数据集合
     * @param srcDTO     数据加载目标数据DTO
     * @return
     */
    public static <T extends AbstractBaseDTOCollection> Iterator<T> getDTOFetchQueryResultIterator(
            IQueryResultSet dataSet, T srcDTO) {
        // A null result set is accepted and yields an iterator with no elements, while a null DTO
        // is rejected.
        if (srcDTO == null) {
            throw new IllegalArgumentException("Output DTO cannot be null!");
        }
        return new Iterator<T>() {
            final IQueryResultSet _dataSet = dataSet;
            boolean eof = dataSet == null;
            // Every next call returns this same DTO object, refilled each time rather than
            // replaced.
            final T _srcDTO = srcDTO;
            final ISqlParamBuffer sqlParamBuffer = srcDTO.getInnerSqlBuilder().getSqlParamBuffer();
            // The column count comes from the DTO's builder rather than the result metadata, so
            // the DTO's columns decide how many values are read from non-array rows.
            final int columnCnt = srcDTO.getInnerSqlBuilder().getTotalColumnCnt();

            int currentRowIndex = 0;

            @Override
            public boolean hasNext() {
                // 已经结束
                if (eof) {
                    return false;
                }
                if (_dataSet.hasNext()) {
                    return true;
                }
                close();
                eof = true;
                return false;
            }

            @Override
            public T next() {
                if (hasNext()) {
                    // moveToNextParamRow is not called here, unlike the other loaders, so each row
                    // is written into the buffer's current parameter row.
                    fetchQueryResultRowIntoDTO(dataSet.next(), sqlParamBuffer, columnCnt);
                    currentRowIndex++;
                    // 一批次只装载一行数据
                    if (eof = !dataSet.hasNext()) {
                        // The set is closed right after its last row is read, and hasNext then
                        // returns false through eof without touching it.
                        close();
                    }
                    return _srcDTO;
                }
                // Calling next after the end throws IndexOutOfBoundsException rather than
                // NoSuchElementException.
                throw new IndexOutOfBoundsException();
            }

            protected void close() {
                try {
                    _dataSet.close();
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * 加载单条数据到DTO中，并直接返回该对象<br>
     */
    public static <T extends AbstractBaseDTOCollection> T loadSingleDTODataByPK(Class<T> srcDTOClassType, Long pkId) {
        // Same as loadDTODataByPKs with a single key; returns null when no row matches.
        return loadDTODataByPKs(srcDTOClassType, singleton(pkId));
    }

    /**
     * 根据主键删除表中数据记录<br>
     *
     * @return
     */
    public static <T extends AbstractBaseDTOCollection> boolean deleteDTODataByPK(Class<T> srcDTOClassType, List pkIds) {
        // A missing class or empty id list returns false; otherwise a new DTO instance supplies
        // the table, route and delete SQL.
        if (srcDTOClassType == null || pkIds == null || pkIds.isEmpty()) {
            return FALSE;
        }
        T dto = DTOQueryFilterBuilder.createDTONewInstance(srcDTOClassType);
        return deleteDTODataByPK(dto, pkIds);
    }

    /**
     * The DTO's delete SQL is built for pkIds.size() parameters and the ids are bound in list
     * order, with no transaction opened here; the boolean is whatever FahDB.execute returns.
     */
    public static <T extends AbstractBaseDTOCollection> boolean deleteDTODataByPK(T srcDTO, List pkIds) {
        if (srcDTO == null || pkIds == null || pkIds.isEmpty()) {
            return FALSE;
        }
        return FahDB.execute(srcDTO.getInnerSqlBuilder().getDbRoute(), srcDTO.buildDeleteSql(pkIds.size()), pkIds.toArray());
    }

    /**
     * 获取给定表中指定单行单个字段值
     *
     * @param dbRoute 数据库路由名
     * @param classType      字段类
     * @param defaultValue   默认值
     * @param sql            自定义SQL
     * @param params         参数
     * @param <T>            常用类
     * @return 字段值
     */
    public static <T> T getTableSingleRowValue(DBRoute dbRoute, Class<T> classType, T defaultValue, String sql, Object[] params) {
        // Only the first column of the first row is read and further rows are ignored; with no row
        // the defaultValue is returned, otherwise the value is converted with defaultValue passed
        // to the converter.
        try (DataSet ds = FahDB.queryDataSet("FahBaseDaoImpl|getTableSingleRowValue", dbRoute, sql, params)) {
            //状态为自定义默认值
            return ds != null && ds.hasNext() ? ObjectConverterFactory.convert(ds.next().get(0), classType, defaultValue) : defaultValue;
        }
    }

    /**
     * 获取给定表中指定单行单个字段值
     *
     * @param dbRoute 数据库路由名
     * @param classType      字段类
     * @param sql            自定义SQL
     * @param params         参数
     * @param <T>            常用类
     * @return 字段值
     */
    public static <T> T getTableSingleRowValue(DBRoute dbRoute, Class<T> classType, String sql, Object[] params) {
        //默认返回值，返回null
        return getTableSingleRowValue(dbRoute, classType, null, sql, params);
    }

    /**
     * 获取给定表中指定单行字段值
     *
     * @param dbRoute 数据库路由名
     * @param classType      字段类
     * @param defaultValue   默认值
     * @param tableName      表名
     * @param fieldName      字段名
     * @param recPk          主键
     * @param <T>            常用类
     * @return 字段值
     */
    public static <T> T getTableSingleRowValue(DBRoute dbRoute, Class<T> classType, T defaultValue, String tableName, String fieldName, Object recPk) {
        // The table and field names are formatted into the SQL text and only recPk is bound; the
        // row is found by its fid column.
        try (DataSet ds = FahDB.queryDataSet("FahBaseDaoImpl|getTableSingleRowValue", dbRoute, String.format(Get_Table_SingleRow_SingleValue, fieldName, tableName), new Object[]{recPk})) {
            return ds.hasNext() ? ObjectConverterFactory.convert(ds.next().get(0), classType, defaultValue) : defaultValue;
        }
    }

    /**
     * 获取给定表中指定单行字段值
     *
     * @param dbRoute 数据库路由名
     * @param tableName      表名
     * @param fieldName      字段名
     * @param recPk          主键
     * @param fetchFunc          行读取
     * @param <T>            常用类
     * @return 字段值
     */
    public static <T> T getTableSingleRowValue(DBRoute dbRoute, String tableName, String fieldName, Object recPk, Function<Row, T> fetchFunc) {
        // The caller's function reads the whole first row rather than only the selected column;
        // null is returned when no row matches.
        try (DataSet ds = FahDB.queryDataSet("FahBaseDaoImpl|getTableSingleRowValue", dbRoute, String.format(Get_Table_SingleRow_SingleValue, fieldName, tableName), new Object[]{recPk})) {
            return ds.hasNext() ? fetchFunc.apply(ds.next()) : null;
        }
    }

    /**
     * 获取给定表中指定单行字段值
     *
     * @param classType      字段类
     * @param tableName      表名
     * @param fieldName      字段名
     * @param recPk          主键
     * @param <T>            常用类
     * @return               字段值
     */
    public static <T> T getTableSingleRowValue(Class<T> classType, String tableName, String fieldName, Object recPk) {
        // Queries the FAH route and converts with no default, so a missing row gives null.
        try (DataSet ds = FahDB.queryDataSet("FahBaseDaoImpl|getTableSingleRowValue", FAH, String.format(Get_Table_SingleRow_SingleValue, fieldName, tableName), new Object[]{recPk})) {
            return ds.hasNext() ? ObjectConverterFactory.convert(ds.next().get(0), classType, null) : null;
        }
    }

    /**
     * 获取给定SQL查询中返回的单行多个字段值
     *
     * @param dbRoute 数据库路由名
     * @param sql            自定义SQL
     * @param params         参数
     * @return              多个字段值
     */
    public static Object[] getTableSingleRowValue(DBRoute dbRoute, String sql, Object[] params) {
        try (DataSet ds = FahDB.queryDataSet("FahBaseDaoImpl|getTableSingleRowValue", dbRoute, sql, params)) {
            // The array is sized from the result metadata, so with no row the caller still gets
            // one null slot per selected column.
            AlgoSetQueryResultMeta rowMeta = new AlgoSetQueryResultMeta(ds.getRowMeta());
            int columnCnt = rowMeta.getFieldCount();
            Object[] result = new Object[columnCnt];
            //状态为自定义默认值
            if (ds.hasNext()) {
                //AlgoSetResultDataRow
                fetchQueryResult(new AlgoSetResultDataRow(ds.next(), rowMeta), result, columnCnt);
            }
            return result;
        }
    }

    /**
     * 获取给定SQL查询中返回的单行数据
     *
     * @param dbRoute 数据库路由名
     * @param sql            自定义SQL
     * @param params         参数
     * @param rowFetchFunc 行转换函数
     * @return              行转换结果
     */
    public static <T> T getTableSingleRowValue(DBRoute dbRoute, String sql, Object[] params, Function<Row, T> rowFetchFunc) {
        try (DataSet ds = FahDB.queryDataSet("FahBaseDaoImpl|getTableSingleRowValue", dbRoute, sql, params)) {
            return ds.hasNext() ? rowFetchFunc.apply(ds.next()) : null;
        }
    }

    /**
     * 获取给定SQL查询
     *
     * @param sql            自定义SQL
     * @param params         参数
     * @param rowFetchFunc 行转换函数
     * @return              行转换结果
     */
    public static <T> T getTableSingleRowValue(String sql, Object[] params, Function<Row, T> rowFetchFunc) {
        try (DataSet ds = FahDB.queryDataSet("FahBaseDaoImpl|getTableSingleRowValue", FAH, sql, params)) {
            return ds.hasNext() ? rowFetchFunc.apply(ds.next()) : null;
        }
    }

    /**
     * 获取给定SQL查询返回的全部数据行
     * @param dbRoute 数据库路由名
     * @param sql 自定义SQL
     * @param params 筛查参数
     * @return 结果集数据
     */
    public static LinkedList<Object[]> getTableRowValues(DBRoute dbRoute, String sql, Object[] params) {
        // Every row is copied into a new array by column index, so the whole result is held in
        // memory in query order.
        try (DataSet ds = FahDB.queryDataSet("FahBaseDaoImpl|getTableSingleRowValue", dbRoute, sql, params)) {
            AlgoSetQueryResultMeta rowMeta = new AlgoSetQueryResultMeta(ds.getRowMeta());
            int columnCnt = rowMeta.getFieldCount();
            // 返回结果原始缓冲区
            LinkedList<Object[]> result = new LinkedList<>();
            Row srcRow;
            Object[] resultRowBuf;
            while (ds.hasNext()) {
                srcRow = ds.next();
                resultRowBuf = new Object[columnCnt];
                for (int i = 0; i < columnCnt; i++) {
                    resultRowBuf[i] = srcRow.get(i);
                }
                result.add(resultRowBuf);
            }
            return result;
        }
    }

    /**
     * 获取给定SQL查询返回的数据，并按照给定构建函数构建结果
     * @param dbRoute 数据库路由名
     * @param sql 自定义SQL
     * @param params 筛查参数
     * @param rowFetchFunc 行转换函数（生成结果）
     * @param limit 最大记录数
     * @param offset 最大偏移量（offset之前的记录不加载）
     * @return 结果集数据
     */
    public static <T> LinkedList<T> getTableRowValues(DBRoute dbRoute, String sql, Object[] params, BiFunction<Integer, Row, T> rowFetchFunc, int limit, int offset) {
        // A negative limit disables the limit and an offset of 0 or less disables skipping; the
        // shorter overloads pass -1 for whichever is not given.
        boolean enableLimit = limit >= 0, enableOffset = offset > 0;
        LinkedList<T> result = new LinkedList<>();
        try (DataSet ds = FahDB.queryDataSet("FahBaseDaoImpl|getTableSingleRowValue", dbRoute, sql, params)) {
            AlgoSetQueryResultMeta rowMeta = new AlgoSetQueryResultMeta(ds.getRowMeta());
            int columnCnt = rowMeta.getFieldCount();
            T rowBuf;
            int rowIdx = 0;
            while (ds.hasNext()) {
                // rowIdx counts every row read, skipped ones included, starting at 1, and the
                // offset check below compares against it.
                rowIdx++;
                if (enableOffset && rowIdx <= offset) {
                    // 跳过偏移量之前的记录
                    ds.next();
                    continue;
                }
                // The function receives the column count rather than a row index, plus the Row; a
                // null result drops that row without ending the scan.
                if ((rowBuf = rowFetchFunc.apply(columnCnt, ds.next())) == null) {
                    continue;
                }
                result.add(rowBuf);
                if (enableLimit && result.size() >= limit) {
                    return result;
                }
            }
            return result;
        }
    }

    /**
     * 获取给定SQL查询返回的数据，并按照给定构建函数构建结果
     * @param dbRoute 数据库路由名
     * @param sql 自定义SQL
     * @param params 筛查参数
     * @param rowFetchFunc 行转换函数（生成结果）
     * @param limit 最大记录数
     * @return 结果集数据
     */
    public static <T> LinkedList<T> getTableRowValues(DBRoute dbRoute, String sql, Object[] params, BiFunction<Integer, Row, T> rowFetchFunc, int limit) {
        return getTableRowValues(dbRoute, sql, params, rowFetchFunc, limit, -1);
    }

    /**
     * 获取给定SQL查询返回的数据，并按照给定构建函数构建结果
     * @param dbRoute 数据库路由名
     * @param sql 自定义SQL
     * @param params 筛查参数
     * @param rowFetchFunc 行转换函数（生成结果）
     * @return 结果集数据
     */
    public static <T> LinkedList<T> getTableRowValues(DBRoute dbRoute, String sql, Object[] params, BiFunction<Integer, Row, T> rowFetchFunc) {
        return getTableRowValues(dbRoute, sql, params, rowFetchFunc, -1, -1);
    }

    /**
     * 获取给定SQL筛选下的行数
     * @param dbRoute 数据库路由名
     * @param sql 自定义SQL
     * @param params 筛查参数
     * @return 记录数
     * @deprecated 建议采用全新版本 getTableRowCnt(DBRoute dbRoute, SqlBuilder dbSqlBuilder)
     */
    @Deprecated
    public static int getTableRowCnt(DBRoute dbRoute, String sql, Object[] params) {
        // Reads the first column of the first row as an int, with 0 when there is no row, so the
        // SQL must compute the count itself.
        try (DataSet ds = FahDB.queryDataSet("FahBaseDaoImpl|getRowCnt", dbRoute, sql, params)) {
            return ds.hasNext() ? ObjectConverterFactory.getInteger(ds.next().get(0), 0) : 0;
        }
    }

    /**
     * 获取给定SQL筛选下的行数
     * @param sql 自定义SQL
     * @param params 筛查参数
     * @return 记录数
     * @deprecated 建议采用全新版本 getTableRowCnt(DBRoute dbRoute, SqlBuilder dbSqlBuilder)
     */
    @Deprecated
    public static int getTableRowCnt(String sql, Object[] params) {
        return getTableRowCnt(FAH, sql, params);
    }

    /**
     * 获取给定SQL筛选下的行数
     * @param sql 自定义SQL
     * @return 筛选下的行数
     * @deprecated 建议采用全新版本 getTableRowCnt(DBRoute dbRoute, SqlBuilder dbSqlBuilder)
     */
    @Deprecated
    public static int getTableRowCnt(String sql) {
        return getTableRowCnt(FAH, sql, null);
    }

    /**
     * 获取给定SQL查询的第一个ID
     * @param dbRoute 数据库路由名
     * @param sql 自定义SQL
     * @param params 筛查参数
     * @return 记录ID
     */
    public static long getTableRowFirstID(DBRoute dbRoute, String sql, Object[] params) {
        // Reads the first column of the first row as a long, with -1 when there is no row and -1
        // as the conversion default.
        try (DataSet ds = FahDB.queryDataSet("FahBaseDaoImpl|getRowCnt", dbRoute, sql, params)) {
            if (ds != null && ds.hasNext()) {
                Row row = ds.next();
                return ObjectConverterFactory.getLong(row.get(0), -1L);
            }
            return -1L;
        }
    }

    /**
     * 获取给定SQL查询的第一个ID
     * @param sql 自定义SQL
     * @param params 筛查参数
     * @return 记录ID
     */
    public static long getTableRowFirstID(String sql, Object[] params) {
        return getTableRowFirstID(FAH, sql, params);
    }

    /**
     * 获取给定SQL筛选下数据是否存在
     *
     * @param dbRoute 数据库路由名
     * @param dbSqlBuilder   自定义SQLBuilder
     * @return true 存在 false 不存在
     */
    public static boolean getTableExistData(DBRoute dbRoute, @NotNull SqlBuilder dbSqlBuilder) {
        if (dbSqlBuilder == null) {
            return FALSE;
        }
        try (DataSet ds = DB.queryDataSet("FahBaseDaoImpl|getExistData", dbRoute, dbSqlBuilder)) {
            // True as soon as the query yields any row; only the first row is looked at.
            return ds.hasNext();
        }
    }

    /**
     * 获取给定SQL筛选下的行数
     * @param dbRoute 数据库路由名
     * @param dbSqlBuilder   自定义SQLBuilder
     * @return 筛选下的行数
     */
    public static int getTableRowCnt(DBRoute dbRoute, @NotNull SqlBuilder dbSqlBuilder) {
        if (dbSqlBuilder == null) {
            return 0;
        }
        try (DataSet ds = DB.queryDataSet("FahBaseDaoImpl|getRowCnt", dbRoute, dbSqlBuilder);) {
            return ds.hasNext() ? ObjectConverterFactory.getInteger(ds.next().get(0), 0) : 0;
        }
    }

    /**
     * 获取给定SQL筛选下的行数
     * @param dbSqlBuilder   自定义SQLBuilder
     * @return 筛选下的行数
     */
    public static int getTableRowCnt(@NotNull SqlBuilder dbSqlBuilder) {
        if (dbSqlBuilder == null) {
            return 0;
        }
        return getTableRowCnt(FAH, dbSqlBuilder);
    }

    /**
     * 以批量回调的形式，提供批量获取信息数据的功能，优化上层对数据库批量数据操作的平滑性，减少内存开销<br>
     *
     * @param entityName     主键实体名
     * @param selector       数据筛选器
     * @param idList         待加载的主键ID
     * @param procFunc       数据行处理方法： 返回false：剩余的数据行将被排除（停止后续批量执行）
     * @param reuseRowCache  复用批量Array存储
     * @param orderBy        排序描述
     * @param top            最大记录数，<=0表示全量记录
     * @return
     */
    public int queryDataSetWithPk(String entityName, String selector, Collection<Object> idList, BiFunction<Integer, Object[], Boolean> procFunc, boolean reuseRowCache, String orderBy, int top) {
        // The primary key filter is built from the entity's metadata; when the helper returns
        // null, nothing is queried and 0 is returned.
        QFilter pkFilter = FahEntityMetaHelper.buildPKFilter(entityName, idList);
        if (pkFilter != null) {
            return queryDataSetEx(entityName, selector, pkFilter.toArray(), procFunc, reuseRowCache, orderBy, top);
        }
        return 0;
    }

    /**
     * 以批量回调的形式，提供批量获取信息数据的功能，优化上层对数据库批量数据操作的平滑性，减少内存开销<br>
     *
     * @param entityName     主键实体名
     * @param selector       数据筛选器
     * @param idList         待加载的主键ID
     * @param procFunc       数据行处理方法： 返回false：剩余的数据行将被排除（停止后续批量执行）
     * @param orderBy        排序描述
     * @param top            最大记录数，<=0表示全量记录
     * @return
     */
    public int queryDataSetWithPk(String entityName, String selector, Collection<Object> idList, BiFunction<Integer, Row, Boolean> procFunc, String orderBy, int top) {
        QFilter pkFilter = FahEntityMetaHelper.buildPKFilter(entityName, idList);
        if (pkFilter != null) {
            return queryDataSetEx(entityName, selector, pkFilter.toArray(), procFunc, orderBy, top);
        }
        return 0;
    }

    /**
     * 以批量回调的形式，提供批量获取信息数据的功能，优化上层对数据库批量数据操作的平滑性，减少内存开销<br>
     *
     * @param entityName     主键实体名
     * @param selectProperties       数据存储选择信息
     * @param filters        存储过程查询参数
     * @param procFunc       数据行处理方法： 返回false：剩余的数据行将被排除（停止后续批量执行）
     * @param reuseRowCache  复用批量Array存储
     * @param orderBy        排序描述
     * @param top            最大记录数，<=0表示全量记录
     * @return
     */
    public int queryDataSetEx(String entityName,
                                 String selectProperties,
                                 QFilter[] filters,
                                 BiFunction<Integer, Object[], Boolean> procFunc,
                                 boolean reuseRowCache,
                                 String orderBy,
                                 int top) {
        if (entityName == null || selectProperties == null || procFunc == null) {
            return 0;
        }
        // The query key is the class prefix plus the entity name; orderBy and top are passed
        // straight to QueryServiceHelper.
        try (DataSet ds = QueryServiceHelper.queryDataSet(Algo_Query_Prefix + entityName, entityName, selectProperties, filters, orderBy, top)) {
            return _process_DataSet(ds, reuseRowCache, procFunc);
        }
    }

    /**
     * 以批量回调的形式，提供批量获取信息数据的功能，优化上层对数据库批量数据操作的平滑性，减少内存开销<br>
     * 注意: 返回的数据统一用原始Object[]结构，需要自己进一步进行数据转换<br>
     *
     * @param dataSet
     * @param reuseRowCache
     * @param rowConvertFunc 数据类型转换函数
     * @param procFunc
     * @return 返回实际的数据量
     */
    protected static <T> int _process_DataSet(DataSet dataSet,
                                              boolean reuseRowCache,
                                              BiFunction<DataType[], Row, Object[]> rowConvertFunc,
                                              BiFunction<Integer, Object[], Boolean> procFunc) {
        if (dataSet == null || procFunc == null) {
            return 0;
        }

        // Column types are read once from the metadata and used to convert every value of every
        // row.
        DataType[] fieldDataType = getFieldDataType(dataSet.getRowMeta());
        int length = fieldDataType.length;
        boolean needConvertRow = rowConvertFunc != null;
        //可复用的存储行
        Object[] rowBuf = new Object[length];
        int rowIndex = 0;
        int totalFetchRowCnt = 0;
        Row row;
        while (dataSet.hasNext()) {
            row = dataSet.next();
            if (needConvertRow) {
                // A convertor takes over completely: its array is passed on and reuseRowCache is
                // not consulted.
                rowBuf = rowConvertFunc.apply(fieldDataType, row);
            } else {
                if (!reuseRowCache) {
                    rowBuf = new Object[length];
                }
                fetchRowData(row, fieldDataType, rowBuf);
            }
            // procFunc gets a 0-based row index; the row on which it returns false is not counted,
            // so the result is the number of rows the callback accepted.
            if (!procFunc.apply(rowIndex++, rowBuf)) {
                break;
            }
            totalFetchRowCnt++;
        }
        return totalFetchRowCnt;
    }

    /**
     * 以批量回调的形式，提供批量获取信息数据的功能，优化上层对数据库批量数据操作的平滑性，减少内存开销<br>
     * 注意: 返回的数据统一用原始Object[]结构，需要自己进一步进行数据转换<br>
     *
     * @param dataSet
     * @param reuseRowCache
     * @param procFunc
     * @return 返回实际的数据量
     */
    protected static <T> int _process_DataSet(DataSet dataSet, boolean reuseRowCache, BiFunction<Integer, Object[], Boolean> procFunc) {
        return _process_DataSet(dataSet, reuseRowCache, null, procFunc);
    }

    /**
     * 获取Algo结果集中字段数据类型映射表
     *
     * @param rowMeta
     * @return
     */
    protected static DataType[] getFieldDataType(RowMeta rowMeta) {
        int length = rowMeta.getFieldCount();
        DataType[] fieldDataType = new DataType[length];
        Field[] fields = rowMeta.getFields();
        for (int i = 0; i < length; i++) {
            fieldDataType[i] = fields[i].getDataType();
        }
        return fieldDataType;
    }

    /**
     * Converts each value through its column's DataType into rowBuf, which needs at least as many
     * slots as there are types, and returns that same buffer.
     */
    protected static Object[] fetchRowData(Row row, DataType[] fieldDataType, Object[] rowBuf) {
        for (int i = 0; i < fieldDataType.length; i++) {
            rowBuf[i] = fieldDataType[i].convertValue(row.get(i));
        }
        return rowBuf;
    }

    /**
     * 以批量回调的形式，提供批量获取信息数据的功能，优化上层对数据库批量数据操作的平滑性，减少内存开销<br>
     *
     * @param entityName     主键实体名
     * @param selectProperties       数据存储选择信息
     * @param filters        存储过程查询参数
     * @param procFunc       数据处理方法
     * @param reuseRowCache  复用批量Array存储
     * @return
     */
    public int queryDataSetEx(String entityName, String selectProperties, QFilter[] filters, BiFunction<Integer, Object[], Boolean> procFunc, boolean reuseRowCache) {
        // No ordering and top -1, which the parameter notes describe as all records.
        return queryDataSetEx(entityName, selectProperties, filters, procFunc, reuseRowCache, null, -1);
    }

    /**
     * 以批量回调的形式，提供批量获取信息数据的功能，优化上层对数据库批量数据操作的平滑性，减少内存开销<br>
     *
     * @param entityName     主键实体名
     * @param selectProperties       数据存储选择信息
     * @param filters        存储过程查询参数
     * @param procFunc       数据行处理方法
     * @return
     */
    public int queryDataSetEx(String entityName, String selectProperties, QFilter[] filters, BiFunction<Integer, Object[], Boolean> procFunc) {
        // Defaults to reusing one row array, so rows handed to procFunc must be copied if kept.
        return queryDataSetEx(entityName, selectProperties, filters, procFunc, true, null, -1);
    }

    /**
     * 以批量回调的形式，提供批量获取信息数据的功能，优化上层对数据库批量数据操作的平滑性，减少内存开销<br>
     *
     * @param entityName     主键实体名
     * @param selectProperties       数据存储选择信息
     * @param filters        存储过程查询参数
     * @param procFunc       数据行处理方法： 返回true表示继续获取下条数据
     * @param orderBy        排序描述
     * @param top            最大记录数，<=0表示全量记录
     * @return
     */
    public int queryDataSetEx(String entityName, String selectProperties, QFilter[] filters, BiFunction<Integer, Row, Boolean> procFunc, String orderBy, int top) {
        if (entityName == null || selectProperties == null || procFunc == null) {
            return 0;
        }
        int rowIndex, totalFetchRowCnt = 0;
        Row row;
        try (DataSet ds = QueryServiceHelper.queryDataSet(Algo_Query_Prefix + entityName, entityName, selectProperties, filters, orderBy, top)) {
            if (ds == null) {
                return 0;
            }
            rowIndex = 0;
            while (ds.hasNext()) {
                row = ds.next();
                // Unlike the Object[] variant, this count includes the row on which procFunc
                // returned false: stopping on the third row returns 3 here and 2 there.
                totalFetchRowCnt++;
                if (!procFunc.apply(rowIndex++, row)) {
                    break;
                }
            }
        }
        return totalFetchRowCnt;
    }

    /**
     * Asks for at most one row and stops after it; reuseRowCache is false so the returned array is
     * not shared, and null means no row matched.
     */
    public Object[] querySingle(String entityName, String selectProperties, QFilter[] filters, String orderBy) {
        Object[][] result = new Object[1][];
        queryDataSetEx(entityName, selectProperties, filters, (index, row) -> {
            result[0] = row;
            return Boolean.FALSE;
        }, Boolean.FALSE, orderBy, 1);
        return result[0];
    }

    public Object[] querySingle(String entityName, String selectProperties, QFilter[] filters) {
        return querySingle(entityName, selectProperties, filters, null);
    }

    /**
     * Same single-row query, returning only the first selected value, or null when no row matched.
     */
    public Object querySingleValue(String entityName, String selectProperties, QFilter[] filters, String orderBy) {
        Object[] result = new Object[1];
        queryDataSetEx(entityName, selectProperties, filters, (index, row) -> {
            result[0] = row[0];
            return Boolean.FALSE;
        }, Boolean.FALSE, orderBy, 1);
        return result[0];
    }

    public Object querySingleValue(String entityName, String selectProperties, QFilter[] filters) {
        return querySingleValue(entityName, selectProperties, filters, null);
    }

    /**
     * 主单据子分录数据信息获取<br>
     *
     * @param mainEntityName
     * @param entityIds
     * @param entry          分录名称（可空，则按照主单据单据单次处理即可）
     * @param entryIds       分录主键列表
     * @param selectProperties
     * @param procFunc
     * @param reuseRowCache
     * @param orderBy        分录排序字段选择
     * @param top            分录最大加载数
     * @return
     */
    public int queryEntryDataFromSelector(String mainEntityName,
                                          Collection<Long> entityIds,
                                          String entry,
                                          Collection<Long> entryIds,
                                          String selectProperties,
                                          BiFunction<Integer, Object[], Boolean> procFunc,
                                          boolean reuseRowCache,
                                          String orderBy,
                                          int top) {
        // The filters come from the entity's metadata and the given ids; an empty list means there
        // is nothing to query, and 0 is returned.
        List<QFilter> filters = FahEntityMetaHelper.buildEntryPKQueryFilter(mainEntityName, entityIds, entry, entryIds);
        if (filters.isEmpty()) {
            return 0;
        }
        return queryDataSetEx(mainEntityName, selectProperties, filters.toArray(new QFilter[0]), procFunc, reuseRowCache, orderBy, top);
    }

    /**
     * 主单据子分录数据信息获取<br>
     *
     * @param mainEntityName
     * @param entityIds
     * @param entry          分录名称（可空，则按照主单据单据单次处理即可）
     * @param entryIds       分录主键列表
     * @param selectProperties
     * @param procFunc
     * @param orderBy        分录排序字段选择
     * @param top            分录最大加载数
     * @return
     */
    public int queryEntryDataFromSelector(String mainEntityName,
                                          Collection<Long> entityIds,
                                          String entry,
                                          Collection<Long> entryIds,
                                          String selectProperties,
                                          BiFunction<Integer, Row, Boolean> procFunc,
                                          String orderBy,
                                          int top) {
        List<QFilter> filters = FahEntityMetaHelper.buildEntryPKQueryFilter(mainEntityName, entityIds, entry, entryIds);
        if (filters.isEmpty()) {
            return 0;
        }
        return queryDataSetEx(mainEntityName, selectProperties, filters.toArray(new QFilter[0]), procFunc, orderBy, top);
    }


    /**
     * 主单据子分录数据信息获取<br>
     *
     * @param mainEntityName
     * @param entityIds
     * @param entry          分录名称（可空，则按照主单据单据单次处理即可）
     * @param entryIds       分录主键列表
     * @param selectProperties
     * @param procFunc
     * @return
     */
    public int queryEntryDataFromSelector(String mainEntityName,
                                          Collection<Long> entityIds,
                                          String entry,
                                          Collection<Long> entryIds,
                                          String selectProperties,
                                          BiFunction<Integer, Object[], Boolean> procFunc) {
        // Defaults to a reused row array, no ordering and top -1.
        return queryEntryDataFromSelector(mainEntityName, entityIds, entry, entryIds, selectProperties, procFunc, TRUE, null, -1);
    }


    /**
     * Runs raw SQL and stores every row in a SimpleTableRowStorage sized by the result's column
     * count. A null route or SQL, or a query with no rows, returns null rather than an empty
     * table.
     */
    public static SimpleTableRowStorage queryData(String algoKey, DBRoute dbRoute, String sql, Object[] sqlParams, BiFunction<DataType[], Row, Object[]> rowConvertFunc) {
        if (dbRoute == null || sql == null) {
            return null;
        }
        try (DataSet dataSet = FahDB.queryDataSet(algoKey, dbRoute, sql, sqlParams)) {
            if (!dataSet.hasNext()) {
                return null;
            }
            SimpleTableRowStorage resultTable = new SimpleTableRowStorage(dataSet.getRowMeta().getFieldCount());
            // Row arrays are not reused, so each stored row is its own array unless a convertor
            // supplies them; the callback returns the result of add, so a false from add ends the
            // scan.
            _process_DataSet(dataSet, FALSE, rowConvertFunc, (rowIdx, rowBuf) -> resultTable.add(rowBuf));
            return resultTable;
        }
    }

    public static SimpleTableRowStorage queryData(String algoKey, DBRoute dbRoute, String sql, Object[] sqlParams) {
        return queryData(algoKey, dbRoute, sql, sqlParams, null);
    }

    /**
     * 创建表索引
     *
     * @param dbRoute
     * @param tableName
     * @param indexName
     * @param indexColumns
     * @return
     */
    public static boolean createTableIndex(DBRoute dbRoute, String tableName, String indexName, List<String> indexColumns) {
        if (tableName == null || indexName == null || indexColumns == null || indexColumns.isEmpty()) {
            return Boolean.FALSE;
        }
        // Index name, table and columns are uppercased with the root locale, and the index name
        // fills both the KSQL_INDEXES existence check and the CREATE INDEX, so an index that
        // already has this name makes the statement do nothing. Table t_abc, index idx_abc and
        // columns fa, fb give a check for IDX_ABC and CREATE INDEX IDX_ABC ON T_ABC over FA and
        // FB.
        indexName = indexName.toUpperCase(Locale.ROOT);
        String createIndexDDL = String.format(TABLE_INDEX_SQL, indexName, indexName, tableName.toUpperCase(Locale.ROOT),
                StringUtils.collectionToString(indexColumns, ",").toUpperCase(Locale.ROOT));
        // Returns whatever FahDB.execute reports for the DDL.
        return FahDB.execute(dbRoute, createIndexDDL);
    }

    /**
     * 尝试自动生成表索引名称，返回空则表示自动选择名称失败<br>
     *
     * @param dbRoute
     * @param tableName 需要创建索引的表名
     * @return
     */
    public static String createTableIndexName(DBRoute dbRoute, String tableName) {
        if (dbRoute == null || StringUtils.isBlank(tableName)) {
            return null;
        }
        tableName = tableName.toUpperCase(Locale.ROOT).trim();
        // A leading T_ is dropped before the name is built, so T_FAH_RULE gives the base
        // IDX_FAH_RULE.
        String tableShortName = tableName.startsWith("T_") ? tableName.substring(2) : tableName;
        // Existing names come from the database's index metadata for this table; with none, the
        // base name cut to Max_DB_Name_Length is returned without further checks.
        List<IndexInfo> indexes = DB.getIndexInfo(dbRoute, tableName);
        if (indexes == null || indexes.isEmpty()) {
            String indexName = "IDX_" + tableShortName;
            return indexName.substring(0, Math.min(Max_DB_Name_Length, indexName.length()));
        }

        // Names are uppercased so that comparing them with the generated uppercase candidates
        // ignores case.
        Set<String> existIndexNames = new HashSet<>(indexes.size());
        for (IndexInfo index : indexes) {
            existIndexNames.add(index.getIndexName().toUpperCase(Locale.ROOT));
        }
        int seq = 1;
        String indexName, seqStr;
        // The plain base name is tried first, then the base with suffixes 2 to 100; if
        // IDX_FAH_RULE exists, IDX_FAH_RULE2 is tried next. For suffixed names the base is
        // shortened before the digits are appended when it is too long.
        do {
            if (seq == 1) {
                indexName = "IDX_" + tableShortName;
                indexName = indexName.substring(0, Math.min(Max_DB_Name_Length, indexName.length()));
            } else {
                seqStr = String.valueOf(seq);
                indexName = "IDX_" + tableShortName;
                if (indexName.length() > Max_DB_Name_Length - seqStr.length()) {
                    indexName = indexName.substring(0, Max_DB_Name_Length - seqStr.length());
                }
                indexName += seqStr;
            }
            if (!existIndexNames.contains(indexName)) {
                return indexName;
            }
        } while ((++seq) <= 100);

        // All 100 candidates are taken, so null tells the caller that no name was chosen.
        return null;
    }
}
