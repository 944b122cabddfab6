/*
 * Carries out DDL and metadata work for Doris tables reached through a DBRoute. Metadata reads
 * query information_schema through _doQuery, which adapts each result row and passes it to a
 * QueryResultHandler that builds the typed result. Schema changes are built by the shared
 * DorisTableDDLBuilder, or assembled as SQL strings, and run with FahDB.executeDialectStatement.
 * createOrUpdateTable chains the existence check, creation or template DDL, and modifyTableFields,
 * which compares existing columns with the wanted ones and adds only the missing ones. The class
 * keeps no mutable state, so the single shared instance can serve every caller.
 */
package kd.fi.v2.fah.drivers.doris;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.converters.common.ObjectConverterFactory;
import kd.fi.v2.fah.drivers.common.AbstractDatabaseDDLHelper;
import kd.fi.v2.fah.drivers.common.DatabaseDDLExecuteResult;
import kd.fi.v2.fah.drivers.common.IDatabaseDDLHelper;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.ds.query.IQueryResultDataRow;
import kd.fi.v2.fah.ds.query.impl.algo.AlgoSetQueryResultMeta;
import kd.fi.v2.fah.ds.query.impl.algo.AlgoSetResultDataRow;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.scriptbuilder.builder.sql.ddl.doris.DorisTableDDLBuilder;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * DorisDDLHelper 类用于帮助构建和处理 Doris 数据库的 DDL（数据定义语言）操作。
 * 它实现了 IDatabaseDDLHelper 接口，提供获取表信息、创建表、删除表、修改表字段等功能。
 */
public class DorisDDLHelper extends AbstractDatabaseDDLHelper<DorisTableMetaInfo, DDLTableFieldInfo> {
    /**
     * Shared logger, used for the database-name fallback warning and the sort-key notice.
     */
    private static final Log logger = LogFactory.getLog(DorisDDLHelper.class);
    /**
     * Single builder that produces the create-table, field and drop-table DDL for every method
     * here.
     */
    private static final DorisTableDDLBuilder dorisDDLBuilder = DorisTableDDLBuilder.getInstance();
    /**
     * Shared instance handed out by getInstance.
     */
    private static final DorisDDLHelper instance = new DorisDDLHelper();

    private static final String Query_Doris_TableMeta = "SELECT table_name, table_comment FROM information_schema.tables WHERE table_schema = ? AND table_name = ?";

    /**
     * The selected column order is fixed: _fetchColumnMetaInfo reads name, position, type,
     * nullability, default and comment by index 0 to 5, and column_key at index 6 is not read
     * there.
     */
    private static final String Query_Doris_TableColumnInfo = "SELECT column_name, ordinal_position, column_type, is_nullable, column_default, column_comment, column_key FROM information_schema.columns WHERE table_schema = ? AND table_name = ? ORDER BY ordinal_position";

    private static final String Query_Doris_TableColumnName = "SELECT column_name FROM information_schema.columns WHERE table_schema = ? AND table_name = ? ORDER BY ordinal_position";

    private static final String Query_Doris_TableExist = "SELECT COUNT(1) FROM information_schema.tables WHERE table_schema = '%s' AND table_name = '%s'";

    public static DorisDDLHelper getInstance() {
        return instance;
    }

    @Override
    public DatabaseTypeEnum getDatabaseType() {
        return DatabaseTypeEnum.Doris;
    }

    /**
     * Resolves the schema name that every information_schema query filters on. The Doris-specific
     * name wins when DorisJDBCDBImpl gives one, and the BOS database name is the fallback.
     */
    protected static String _getDatabaseName(DBRoute dbRoute) {
        String dorisDbName = DorisJDBCDBImpl.getDorisDBName(dbRoute);
        if (dorisDbName != null) {
            return dorisDbName;
        }
        try {
            return DB.getDatabaseName(dbRoute);
        } catch (Exception e) {
            // 如果获取失败，返回空字符串
            logger.warn("Failed to get database name from BOS DB for route: " + dbRoute.getRouteKey());
            // A failed lookup is logged and returns an empty string rather than an exception, so
            // callers still run their queries.
            return "";
        }
    }

    /**
     * Runs a metadata query and feeds each non-null row to the handler with a running index, then
     * returns the handler's result. A null sql returns null without touching the handler.
     */
    protected static <T> T _doQuery(DBRoute dbRoute, String methodName, String sql, Object[] sqlParams,
            @NotNull QueryResultHandler<T> resultHandler) {
        if (sql == null) {
            return null;
        }
        // Adds the dialect marker only when it is absent, so a caller that already added it does
        // not get the prefix twice.
        if (!sql.contains("/*dialect*/ \n")) {
            sql = "/*dialect*/ \n" + sql;
        }
        // The tag passed as the first argument carries the calling method's name.
        // try-with-resources closes the DataSet even when a handler throws.
        try (DataSet dataSet = FahDB.queryDataSet("fi|Fah|DorisDDLHelper|" + methodName, dbRoute, sql, sqlParams)) {
            AlgoSetQueryResultMeta dataSetMeta = new AlgoSetQueryResultMeta(dataSet.getRowMeta());
            // The first non-null row fixes the mode. Mode 1 means the rows already implement
            // IQueryResultDataRow and each is cast directly. Mode 2 wraps rows in one
            // AlgoSetResultDataRow, which is then reused for later rows through setSourceRow.
            // Because of that reuse, a handler must copy values out during processRow and not keep
            // the row object.
            int check = 0;
            int rowIndex = 0;
            IQueryResultDataRow processRow = null;
            while (dataSet.hasNext()) {
                Row srcRow;
                if ((srcRow = dataSet.next()) == null) {
                    // Null rows are skipped before rowIndex is advanced, so indexes count only the
                    // rows the handler sees.
                    continue;
                }
                switch (check) {
                    case 0: {
                        if (IQueryResultDataRow.class.isAssignableFrom(srcRow.getClass())) {
                            processRow = (IQueryResultDataRow)srcRow;
                            check = 1;
                        } else {
                            processRow = new AlgoSetResultDataRow(srcRow, dataSetMeta);
                            check = 2;
                        }
                        break;
                    }
                    case 1: {
                        processRow = (IQueryResultDataRow)srcRow;
                        break;
                    }
                    case 2: {
                        if (processRow == null) {
                            processRow = new AlgoSetResultDataRow(srcRow, dataSetMeta);
                        } else {
                            processRow.setSourceRow(srcRow);
                        }
                        break;
                    }
                }
                resultHandler.processRow(rowIndex++, processRow);
            }
        }
        return resultHandler.getResult();
    }

    @Override
    public DorisTableMetaInfo getTableMetaInfo(DBRoute dbRoute, String tableName, boolean withColumnInfo) {
        if (tableName == null) {
            return null;
        }
        String databaseName = _getDatabaseName(dbRoute);
        QueryResultHandler<DorisTableMetaInfo> resultHandler = new QueryResultHandler<DorisTableMetaInfo>() {
            private DorisTableMetaInfo result = null;

            @Override
            public void processRow(int rowIndex, IQueryResultDataRow processRow) {
                // Each row replaces the previous result, so if several rows came back the last one
                // would win. The schema and name filters normally allow at most one.
                this.result = new DorisTableMetaInfo();
                this.result.setDatabase(databaseName);
                // The table name fills both number and name, and table_comment becomes the
                // description.
                this.result.setNumber(processRow.getString(0));
                this.result.setName(processRow.getString(0));
                this.result.setDescription(processRow.getString(1));
            }

            @Override
            public DorisTableMetaInfo getResult() {
                return this.result;
            }
        };
        DorisTableMetaInfo result = _doQuery(dbRoute, "getTableMetaInfo", Query_Doris_TableMeta,
            new String[] {databaseName, tableName}, resultHandler);
        if (result != null && withColumnInfo) {
            List<DDLTableFieldInfo> columns = getTableColumnMetaInfo(dbRoute, tableName);
            if (columns != null) {
                result.setFields(columns);
                // Key columns are looked up only once column info has loaded, with the same
                // resolved database name.
                List<String> keyColumns = _extractKeyColumns(dbRoute, tableName, databaseName);
                if (keyColumns != null && !keyColumns.isEmpty()) {
                    result.setKeyColumns(keyColumns);
                    // The first key column by ordinal position becomes the hash column. The key
                    // model defaults to DUPLICATE only when nothing set it earlier.
                    result.setHashColumn(keyColumns.get(0));
                    if (result.getKeyModel() == null) {
                        result.setKeyModel(DorisKeyModelEnum.DUPLICATE);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public List<DDLTableFieldInfo> getTableColumnMetaInfo(DBRoute dbRoute, String tableName) {
        String databaseName = _getDatabaseName(dbRoute);
        QueryResultHandler<List<DDLTableFieldInfo>> resultHandler = new QueryResultHandler<List<DDLTableFieldInfo>>() {
            private final List<DDLTableFieldInfo> result = new LinkedList<>();

            @Override
            public void processRow(int rowIndex, IQueryResultDataRow processRow) {
                result.add(_fetchColumnMetaInfo(processRow));
            }

            @Override
            public List<DDLTableFieldInfo> getResult() {
                return result;
            }
        };
        return _doQuery(dbRoute, "getTableColumnMetaInfo", Query_Doris_TableColumnInfo,
            new String[] {databaseName, tableName}, resultHandler);
    }

    /**
     * Maps one information_schema.columns row to a field. Number and name both take the column
     * name, and the ordinal position goes to seqNo with 0 passed as the fallback.
     */
    protected static DDLTableFieldInfo _fetchColumnMetaInfo(IQueryResultDataRow srcDataRow) {
        DDLTableFieldInfo column = new DDLTableFieldInfo();
        String colName = srcDataRow.getString(0);
        column.setNumber(colName);
        column.setName(colName);
        column.setSeqNo(ObjectConverterFactory.getInteger(srcDataRow.getInteger(1), 0));
        String columnType = srcDataRow.getString(2);
        if (columnType != null) {
            // Splits a type such as varchar(64) into type "varchar" and length "64". For
            // decimal(18, 2) the length string is "18, 2", running up to the last closing
            // parenthesis. A type with no parenthesis is only trimmed, and parenIdx must be above
            // 0, so a leading parenthesis is not split.
            int parenIdx = columnType.indexOf('(');
            if (parenIdx > 0) {
                column.setDataTypeStr(columnType.substring(0, parenIdx).trim());
                String lengthPart = columnType.substring(parenIdx + 1, columnType.lastIndexOf(')'));
                column.setLengthStr(lengthPart);
            } else {
                column.setDataTypeStr(columnType.trim());
            }
        }
        String isNullable = srcDataRow.getString(3);
        // Only the text YES, in any letter case, marks the column nullable. NO, null or anything
        // else gives not-nullable.
        column.setNullable("YES".equalsIgnoreCase(isNullable));
        column.setDefaultValue(srcDataRow.getString(4));
        column.setDescription(srcDataRow.getString(5));
        return column;
    }

    /**
     * Lists the columns whose column_key is not empty, in ordinal order, so the first entry is the
     * leftmost key column that getTableMetaInfo uses as the hash column.
     */
    protected List<String> _extractKeyColumns(DBRoute dbRoute, String tableName, String databaseName) {
        String sql = "SELECT column_name, column_key FROM information_schema.columns "
            + "WHERE table_schema = ? AND table_name = ? AND column_key != '' ORDER BY ordinal_position";
        QueryResultHandler<List<String>> resultHandler = new QueryResultHandler<List<String>>() {
            private final List<String> result = new LinkedList<>();

            @Override
            public void processRow(int rowIndex, IQueryResultDataRow processRow) {
                String colName = processRow.getString(0);
                // Null names are dropped so the list never holds null entries.
                if (colName != null) {
                    result.add(colName);
                }
            }

            @Override
            public List<String> getResult() {
                return result;
            }
        };
        return _doQuery(dbRoute, "_extractKeyColumns", sql, new String[] {databaseName, tableName}, resultHandler);
    }

    @Override
    public List<String> getTableColumnNames(@NotNull DBRoute dbRoute, @NotNull String tableName,
        List<String> skipNames) {
        String databaseName = _getDatabaseName(dbRoute);
        QueryResultHandler<List<String>> resultHandler = new QueryResultHandler<List<String>>() {
            private final List<String> result = new LinkedList<>();
            // Copying skipNames into a HashSet gives constant-time lookups per row. Matching is
            // exact and case-sensitive.
            private final Set<String> excludeNames =
                skipNames != null ? new HashSet<>(skipNames) : Collections.emptySet();

            @Override
            public void processRow(int rowIndex, IQueryResultDataRow processRow) {
                String name = processRow.getString(0);
                if (!excludeNames.contains(name)) {
                    result.add(name);
                }
            }

            @Override
            public List<String> getResult() {
                return result;
            }
        };
        return _doQuery(dbRoute, "getTableColumnNames", Query_Doris_TableColumnName,
            new String[] {databaseName, tableName}, resultHandler);
    }

    @Override
    public boolean isTableExist(DBRoute dbRoute, String tableName, String databaseName) {
        // The existence check is handed to DorisJDBCDBImpl with the explicit database name.
        return DorisJDBCDBImpl.getInstance().existTable(dbRoute, tableName, databaseName);
    }

    @Override
    public String createTable(DBRoute dbRoute, @NotNull DorisTableMetaInfo tableMetaInfo, String cluster,
        Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc) {
        String createTableDDL = dorisDDLBuilder.buildScript(tableMetaInfo, null);
        if (StringUtils.isBlank(createTableDDL)) {
            throw new KDBizException(
                String.format("Build Doris Create Table DDL Failed! TableMetaInfo=%s", tableMetaInfo));
        }
        // Drop-before-create is opt-in. A failed drop aborts with a RuntimeException before the
        // create is attempted.
        if (tableMetaInfo.isOutputDropBeforeCreateTable()) {
            if (!dropTable(dbRoute, tableMetaInfo.getNumber(), cluster)) {
                throw new RuntimeException(String.format("Delete Doris Table:%s on %s Failed!",
                    tableMetaInfo.getNumber(), (dbRoute == null ? "" : dbRoute.getRouteKey())));
            }
        }
        return FahDB.executeDialectStatement(dbRoute, createTableDDL) ? createTableDDL : null;
    }

    @Override
    public String buildCreateTableDDL(@NotNull DorisTableMetaInfo tableMetaInfo, String cluster,
        Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc) {
        return dorisDDLBuilder.buildScript(tableMetaInfo, null);
    }

    @Override
    public boolean addTableColumns(DBRoute dbRoute, String tableName, Collection<DDLTableFieldInfo> fieldInfos,
        String cluster) {
        if (fieldInfos != null && !fieldInfos.isEmpty()) {
            for (DDLTableFieldInfo fieldInfo : fieldInfos) {
                if (fieldInfo == null) {
                    continue;
                }
                String fieldDDL = dorisDDLBuilder.buildFieldDDL(fieldInfo, true, true, true);
                if (StringUtils.isBlank(fieldDDL)) {
                    continue;
                }
                String ddl = String.format("ALTER TABLE %s ADD COLUMN %s", tableName, fieldDDL);
                if (!FahDB.executeDialectStatement(dbRoute, ddl)) {
                    return Boolean.FALSE;
                }
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    @Override
    public List<String> buildAddTableFieldDDL(String tableName, @NotNull Collection<DDLTableFieldInfo> fieldInfos,
        String cluster) {
        if (fieldInfos != null && !fieldInfos.isEmpty()) {
            List<String> ddls = new ArrayList<>(fieldInfos.size());
            for (DDLTableFieldInfo fieldInfo : fieldInfos) {
                if (fieldInfo == null) {
                    continue;
                }
                String fieldDDL = dorisDDLBuilder.buildFieldDDL(fieldInfo, true, true, true);
                if (StringUtils.isBlank(fieldDDL)) {
                    continue;
                }
                ddls.add(String.format("ALTER TABLE %s ADD COLUMN %s", tableName, fieldDDL));
            }
            return ddls;
        }
        return Collections.emptyList();
    }

    @Override
    public boolean dropTable(DBRoute dbRoute, String tableName, String cluster) {
        if (StringUtils.isBlank(tableName)) {
            return Boolean.FALSE;
        }
        return FahDB.executeDialectStatement(dbRoute, dorisDDLBuilder.buildDropTableDDL(tableName));
    }

    @Override
    public boolean truncateTable(DBRoute dbRoute, String tableName, String cluster) {
        if (StringUtils.isBlank(tableName)) {
            return Boolean.FALSE;
        }
        return FahDB.executeDialectStatement(dbRoute, "TRUNCATE TABLE " + tableName);
    }

    @Override
    public boolean renameTable(DBRoute dbRoute, String tableName, String newTableName, String cluster) {
        if (tableName == null) {
            return Boolean.FALSE;
        }
        return FahDB.executeDialectStatement(dbRoute, "ALTER TABLE " + tableName + " RENAME " + newTableName);
    }

    @Override
    public boolean exchangeTable(DBRoute dbRoute, String tableName, String newTableName, String cluster)
        throws SQLException {
        if (tableName != null && newTableName != null) {
            String tempName = tableName + "_tmp_" + System.currentTimeMillis();
            renameTable(dbRoute, tableName, tempName, cluster);
            renameTable(dbRoute, newTableName, tableName, cluster);
            renameTable(dbRoute, tempName, newTableName, cluster);
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    @Override
    public DatabaseDDLExecuteResult modifyTableFields(DBRoute dbRoute, @NotNull DorisTableMetaInfo tableMetaInfo,
        @NotNull Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc, String cluster) {
        List<PairTuple<String, Object>> error = tableMetaInfo.isValidConfig();
        DatabaseDDLExecuteResult result = new DatabaseDDLExecuteResult(error, Boolean.FALSE);
        if (!error.isEmpty()) {
            return result;
        }
        String tableName = tableMetaInfo.getNumber();
        DorisTableMetaInfo existingTableMeta = this.getTableMetaInfo(dbRoute, tableName, true);
        List<DDLTableFieldInfo> newFields = tableMetaInfo.compareAndGetNewFields(existingTableMeta);
        if (!newFields.isEmpty()) {
            // Column additions run under a TX.notSupported handle, which try-with-resources closes
            // after the ALTER statements. A false add result appends an entry to the error list
            // holding the table name and the attempted fields.
            try (TXHandle h = TX.notSupported()) {
                boolean addResult = addTableColumns(dbRoute, tableName, newFields, cluster);
                if (!addResult) {
                    error.add(new PairTuple<>(String.format("Update Table: %s Fields Failed!", tableName), newFields));
                }
            }
        }
        return result;
    }

    @Override
    public DatabaseDDLExecuteResult createOrUpdateTable(DBRoute dbRoute, @NotNull DorisTableMetaInfo tableMetaInfo,
        @NotNull Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc, String cluster, boolean isTempTable) {
        String srcTableName = tableMetaInfo.getNumber().toLowerCase(Locale.ROOT);
        boolean tableExists = Boolean.TRUE;
        boolean needModifyTable = Boolean.TRUE;
        if (!this.isTableExist(dbRoute, srcTableName)) {
            String ddlTemplate = tryGetTableDDLTemplate(srcTableName);
            if (!StringUtils.isEmpty(ddlTemplate)) {
                tableExists = FahDB.executeDialectStatement(dbRoute, ddlTemplate);
            } else {
                needModifyTable = Boolean.FALSE;
                try (TXHandle h = TX.notSupported()) {
                    tableExists = this.createTable(dbRoute, tableMetaInfo, cluster, isTempTable);
                }
            }
        }
        return needModifyTable ? this.modifyTableFields(dbRoute, tableMetaInfo, needAddSortKeyFunc, cluster)
            : new DatabaseDDLExecuteResult(tableExists);
    }

    @Override
    public boolean dropTableColumn(DBRoute dbRoute, String tableName, String columnNames, String cluster) {
        String ddl =
            String.format("ALTER TABLE %s DROP COLUMN %s", tableName, columnNames.toLowerCase(Locale.ROOT));
        FahDB.executeDialectStatement(dbRoute, ddl);
        return Boolean.TRUE;
    }

    @Override
    public boolean renameTableColumn(DBRoute dbRoute, String tableName, String existingColumnName, String newColumnName,
        String cluster) {
        String ddl =
            String.format("ALTER TABLE %s RENAME COLUMN %s %s", tableName, existingColumnName.toLowerCase(Locale.ROOT),
                newColumnName.toLowerCase(Locale.ROOT));
        FahDB.executeDialectStatement(dbRoute, ddl);
        return Boolean.TRUE;
    }

    @Override
    public boolean modifyTableComment(IDatabaseDDLHelper.DDLActionTypeEnum actionType, DBRoute dbRoute,
        String tableName, String comments, String cluster) {
        // 转义反斜杠和双引号，避免注释内容破坏语句
        String escapedComments =
            comments == null ? null : comments.replace("\\", "\\\\").replace("\"", "\\\"");
        // With the escaping above, a comment such as a"b is written as a\"b inside the double
        // quotes. Returns true regardless of the execution result.
        String ddl = String.format("ALTER TABLE %s MODIFY COMMENT \"%s\"", tableName, escapedComments);
        FahDB.executeDialectStatement(dbRoute, ddl);
        return Boolean.TRUE;
    }

    @Override
    public boolean optimizeTable(@NotNull DBRoute dbRoute, @NotNull String tableName, String cluster,
        String partitionId, boolean asFinal, boolean deduplicate) {
        return Boolean.TRUE;
    }

    @Override
    public boolean modifySortKeys(DBRoute dbRoute, String tableName, String newSortKeys, String cluster) {
        // Only logs a warning and reports success, so callers that change sort keys continue
        // without an error.
        logger.warn("Doris does not support modifying sort keys after table creation. Table: " + tableName);
        return Boolean.TRUE;
    }

    @Override
    public String getSelect_Join_Hint() {
        return "";
    }

    @Override
    public boolean delete(@NotNull DBRoute dbRoute, @NotNull String tableName, List<Long> pkIds,
        @NotNull String pkIdField, @NotNull String delFlagField) {
        if (dbRoute == null || tableName == null || pkIds == null || pkIds.isEmpty()) {
            return Boolean.FALSE;
        }
        List<String> columnNames = getTableColumnNames(dbRoute, tableName, Collections.singletonList(delFlagField));
        if (columnNames.isEmpty()) {
            throw new KDBizException(String.format("No Column found in Table %s", tableName));
        }
        return delete_loop(dbRoute, tableName, columnNames, pkIds, pkIdField, delFlagField);
    }

    @Override
    public boolean delete_loop(@NotNull DBRoute dbRoute, @NotNull String tableName, @NotNull List<String> columnNames,
        List<Long> pkIds, @NotNull String pkIdField, @NotNull String delFlagField) {
        // columnNames is checked only for being non-empty. The UPDATE itself does not use the
        // names.
        if (dbRoute == null || tableName == null || pkIds == null || pkIds.isEmpty() || columnNames.isEmpty()) {
            return Boolean.FALSE;
        }
        // Table and field names are lowercased before being put into the SQL, and the ids are
        // bound as parameters.
        tableName = tableName.toLowerCase(Locale.ROOT);
        pkIdField = pkIdField.toLowerCase(Locale.ROOT);
        delFlagField = delFlagField.toLowerCase(Locale.ROOT);
        StringBuilder updateSql = new StringBuilder("/*dialect*/ \n");
        updateSql.append("UPDATE ").append(tableName).append(" SET ").append(delFlagField).append(" = '1'")
            .append(" WHERE ").append(pkIdField).append(" IN (");
        // One placeholder per id. For three ids the clause becomes IN (?,?,?) and the three ids
        // are bound in list order.
        for (int i = 0; i < pkIds.size(); i++) {
            if (i > 0) {
                updateSql.append(",");
            }
            updateSql.append("?");
        }
        updateSql.append(")");
        return FahDB.executeDialectStatement(dbRoute, updateSql.toString(), pkIds.toArray());
    }

    /**
     * Callback used by _doQuery. processRow is called once per non-null row in query order, and
     * getResult is called once after the last row.
     */
    public interface QueryResultHandler<T> {
        void processRow(int rowIndex, IQueryResultDataRow processRow);

        T getResult();
    }
}
