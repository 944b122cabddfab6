/*
 * Implements the DDL and metadata operations of the shared helper contract for KSQL routes,
 * running every statement through FahDB on a given DBRoute. Table and column metadata is read from
 * FahDB and converted into DDLTableInfo and DDLTableFieldInfo objects. Create and add-column
 * statements are built as text from those objects. createOrUpdateTable chooses between creating a
 * table and adding only the columns that are missing; existing columns are never altered or
 * dropped on that path. Rename, exchange, comment, optimize and sort-key operations always throw
 * FahNotSupportedException.
 */
package kd.fi.v2.fah.drivers.ksql;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import kd.bos.algo.DataSet;
import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.bos.db.FieldInfo;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.bd.model.common.PairTuple;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.v2.fah.drivers.common.AbstractDatabaseDDLHelper;
import kd.fi.v2.fah.drivers.common.DatabaseDDLExecuteResult;
import kd.fi.v2.fah.drivers.common.IDatabaseDDLHelper;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.exception.FahNotSupportedException;
import kd.fi.v2.fah.optimizor.FahOptimizeControlPanel;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.models.table.DDLTableInfo;
import kd.fi.v2.fah.utils.StringUtils;

public class KSQLDDLHelper extends AbstractDatabaseDDLHelper<DDLTableInfo, DDLTableFieldInfo> {
    private static final Log logger = LogFactory.getLog(KSQLDDLHelper.class);
    /**
     * Single shared instance returned by getInstance; the class keeps no mutable state, so one
     * instance serves all routes.
     */
    private static final KSQLDDLHelper instance = new KSQLDDLHelper();
    public static KSQLDDLHelper getInstance() {
        return instance;
    }

    @Override
    public DatabaseTypeEnum getDatabaseType() {
        return DatabaseTypeEnum.KSQL;
    }
    @Override
    public DDLTableInfo getTableMetaInfo(DBRoute dbRoute, String tableName, boolean withColumnInfo) {
        logger.info("--getTableMetaInfo--{}", tableName);
        // A missing route or a null or empty name gives null rather than an empty table
        // description.
        if (dbRoute == null || tableName == null || tableName.isEmpty()) {
            return null;
        }
        // The table name is used as both the number and the display name, and columns are loaded
        // whatever withColumnInfo says.
        DDLTableInfo tableInfo = new DDLTableInfo(tableName, tableName, null);
        List<DDLTableFieldInfo> fieldInfos = getTableColumnMetaInfo(dbRoute, tableName);
        tableInfo.setFields(new ArrayList<>(fieldInfos));
        return tableInfo;
    }

    @Override
    public List<DDLTableFieldInfo> getTableColumnMetaInfo(DBRoute dbRoute, String tableName) {
        // An empty list is returned when FahDB reports no fields, so callers comparing columns
        // treat the table as having none.
        List<FieldInfo> fieldInfos = FahDB.getFieldInfo(dbRoute, tableName);
        if (fieldInfos == null || fieldInfos.isEmpty()) {
            return Collections.emptyList(); // 返回空列表
        }
        List<DDLTableFieldInfo> fieldInfoList = new ArrayList<>(fieldInfos.size());
        for (FieldInfo field : fieldInfos) {
            if (field == null)
                continue;
            DDLTableFieldInfo buf = new DDLTableFieldInfo();
            // Only fields that copyFromFieldInfo accepts are kept, so the result can be shorter
            // than the list FahDB returned.
            if (buf.copyFromFieldInfo(field))
                fieldInfoList.add(buf);
        }
        return fieldInfoList;
    }

    @Override
    public List<String> getTableColumnNames(DBRoute dbRoute, String tableName, List<String> skipNames) {
        List<String> fieldNames = FahDB.getColumnNames(dbRoute, tableName);
        if (skipNames != null && !skipNames.isEmpty()) {
            // removeAll drops every occurrence of each skipped name, matched by String.equals and
            // therefore case-sensitively.
            fieldNames.removeAll(skipNames);
        }
        return fieldNames;
    }

    @Override
    public boolean isTableExist(DBRoute dbRoute, String tableName, String databaseName) {
        return FahDB.exitsTable(dbRoute, tableName);
    }

    @Override
    public boolean dropTable(DBRoute dbRoute, String tableName, String cluster) {
        if(StringUtils.isBlank(tableName)){
            return Boolean.FALSE;

        }
        // Locale.ROOT keeps the lowercasing independent of the JVM default locale.
        tableName = tableName.toLowerCase(Locale.ROOT);
        // retry the drop up to 10 times while the table still exists
        int retryCnt = 0;
        while (isTableExist(dbRoute, tableName) && retryCnt < 10) {
            FahDB.execute(dbRoute, "DROP TABLE " + tableName);
            retryCnt++;
        }

        // False is returned only when all 10 attempts were used and the table is still there; a
        // missing or successfully dropped table gives true.
        if (retryCnt >= 10 && isTableExist(dbRoute, tableName)) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }


    @Override
    public boolean truncateTable(DBRoute dbRoute, String tableName, String  cluster) {
        // The truncate and its recheck share one new transaction, and the result is true only when
        // the recheck query finds no row.
        return FahDB.do_new_tx_func(txt -> {
            FahDB.execute(dbRoute, "TRUNCATE TABLE " + tableName);
            // recheck that the table is empty after truncate
            try (DataSet ds = FahDB.queryDataSet("truncateTable_Recheck", dbRoute, "Select 1 from "+ tableName)) {
                return !ds.hasNext();
            }
        });
    }

    /**
     * KSQL has no rename or exchange path in this helper; both methods throw.
     */
    @Override
    public boolean renameTable(DBRoute dbRoute, String tableName, String newTableName, String  cluster) {
        throw new FahNotSupportedException("KSQL Not Support Rename Table by default, use Dialect instead!");
    }

    @Override
    public boolean exchangeTable(DBRoute dbRoute, String tableName, String newTableName, String  cluster) throws SQLException {
        throw new FahNotSupportedException("KSQL Not Support Rename or exchangeTable Table by default, use Dialect instead!");
    }

    @Override
    public String createTable(DBRoute dbRoute, DDLTableInfo tableMetaInfo, String cluster, Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc) {
        String ddl = buildCreateTableDDL(tableMetaInfo, cluster, needAddSortKeyFunc);
        FahDB.execute(dbRoute, ddl);
        return ddl;
    }
    @Override
    public String buildCreateTableDDL(DDLTableInfo tableMetaInfo, String cluster, Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc) {
        if (tableMetaInfo == null) {
            return null;
        }
        StringBuilder ddl = new StringBuilder();
        // The table number is placed into the SQL text as given, with no quoting.
        ddl.append("CREATE TABLE ").append(tableMetaInfo.getNumber()).append("( ");
        boolean first = Boolean.TRUE;
        for (DDLTableFieldInfo field : tableMetaInfo.getFields()) {
            // The first column goes on its own line with no comma, and every later column is
            // preceded by a comma and a line break.
            if (first) {
                ddl.append("\n\t");
                first = Boolean.FALSE;
            } else {
                ddl.append(", \n\t");
            }
            ddl.append(buildFieldDDL(field));
        }
        ddl.append("\n)");
        return ddl.toString();
    }

    /**
     * Builds one column clause: name, type, optional length, optional default and NOT NULL. For
     * example, a non-nullable char field named fa with no length gives "fa char(1) NOT NULL".
     */
    protected String buildFieldDDL(DDLTableFieldInfo field) {
        StringBuilder ddl = new StringBuilder();

        //column number and data type
        String dataTypeStr = field.getDataTypeStr().trim();
        ddl.append(field.getNumber()).append(" ").append(dataTypeStr);

        //column length
        if (StringUtils.isNotBlank(field.getLengthStr())) {
            ddl.append("(").append(field.getLengthStr().trim()).append(")");
        } else if ("char".equalsIgnoreCase(dataTypeStr)) {
            // A char column with no length falls back to a length of one.
            ddl.append("(1)");
        }

        //column default value
        if (field.getDefaultValue() != null && !field.getDefaultValue().isEmpty()) {
            // The default value is formatted by the shared helper according to the trimmed data
            // type text.
            ddl.append(" DEFAULT ").append(IDatabaseDDLHelper.buildDefaultValueStr(dataTypeStr, field.getDefaultValue()));
        }

        // Nullable columns get no NULL keyword, so the database's own default nullability applies.
        if (!field.isNullable()) {
            ddl.append(" NOT NULL");
        }
        return ddl.toString();
    }


    @Override
    public DatabaseDDLExecuteResult createOrUpdateTable(DBRoute dbRoute, DDLTableInfo tableMetaInfo, Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc, String cluster, boolean isTempTable) {
        DatabaseDDLExecuteResult result;
        // The table number decides whether to create the table; an existing table is only extended
        // with new columns.
        if (!FahDB.exitsTable(dbRoute, tableMetaInfo.getNumber())) {
            createTable(dbRoute, tableMetaInfo, cluster, isTempTable);
            result = new DatabaseDDLExecuteResult(Boolean.TRUE);
        } else {//存在,update
            result = modifyTableFields(dbRoute, tableMetaInfo, needAddSortKeyFunc, cluster);
        }
        return result;
    }
    @Override
    public DatabaseDDLExecuteResult modifyTableFields(DBRoute dbRoute, DDLTableInfo tableMetaInfo, Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc, String cluster) {

        // Validation errors end the call at once, and no DDL is run.
        List<PairTuple<String, Object>> error = tableMetaInfo.isValidConfig();
        DatabaseDDLExecuteResult result = new DatabaseDDLExecuteResult(error, Boolean.FALSE);
        if (!error.isEmpty()) {
            return result;
        }
        String tableName = tableMetaInfo.getNumber();
        DDLTableInfo existingTableMeta = getTableMetaInfo(dbRoute, tableName, Boolean.TRUE);
        // Only fields that are absent from the live table are added; type or length differences in
        // existing columns are not applied.
        List<DDLTableFieldInfo> newFields = tableMetaInfo.compareAndGetNewFields(existingTableMeta);
        if (!newFields.isEmpty()) {
            boolean addResult = addTableColumns(dbRoute, tableName, newFields, cluster);
            if (!addResult) {
                // A failed add is recorded as an entry in the same error list that was passed to
                // the result, pairing a message with the fields that were tried.
                error.add(new PairTuple<>(String.format("Update Table: %s Fields Failed!", tableName), newFields));
            }
        }
        return result;
    }

    @Override
    public boolean dropTableColumn(DBRoute dbRoute, String tableName, String columnName, String cluster) {
        // The table and column names are joined straight into the statement text.
        return FahDB.execute(dbRoute, "ALTER TABLE " + tableName + " drop " + columnName);
    }

    @Override
    public boolean renameTableColumn(DBRoute dbRoute, String tableName, String existingColumnName, String newColumnName, String cluster) {
        return FahDB.execute(dbRoute, "ALTER TABLE " + tableName + " RENAME COLUMN " + existingColumnName + " TO " + newColumnName);
    }

    @Override
    public List<String> buildAddTableFieldDDL(String tableName, Collection<DDLTableFieldInfo> fieldInfos, String cluster) {
        if (fieldInfos.isEmpty()) {
            return Collections.emptyList();
        }
        StringBuilder ddl = new StringBuilder();
        List<String> result = new ArrayList<>(fieldInfos.size());
        // When split DDL is on, each column gets its own ALTER statement. Otherwise the statements
        // are joined with line breaks into one string; for table t with columns a and b this gives
        // "ALTER TABLE t ADD a ...\nALTER TABLE t ADD b ...\n".
        boolean open_split_ddl = FahOptimizeControlPanel.open_split_ddl();
        for (DDLTableFieldInfo fieldInfo : fieldInfos) {
            if (fieldInfo == null)
                continue;
            if (open_split_ddl) {
                result.add(String.format(sql_add_table_field, tableName, buildFieldDDL(fieldInfo)));
                continue;
            }
            ddl.append(String.format(sql_add_table_field, tableName, buildFieldDDL(fieldInfo))).append('\n');
        }
        // Null fields are skipped in both modes; with split off this can still yield a single
        // empty string.
        if (open_split_ddl)
            return result;
        return Collections.singletonList(ddl.toString());
    }

    /**
     * The first placeholder takes the table name and the second takes a column clause from
     * buildFieldDDL.
     */
    static final String sql_add_table_field = "ALTER TABLE %s ADD %s";
    @Override
    public boolean addTableColumns(DBRoute dbRoute, String tableName, Collection<DDLTableFieldInfo> fieldInfos, String cluster) {
        List<String> ddls = buildAddTableFieldDDL(tableName, fieldInfos, cluster);
        if (ddls != null && !ddls.isEmpty()) {
            for (String ddl : ddls) {
                // Each statement runs in its own new transaction, so statements already run stay
                // applied if a later one fails.
                if (!FahDB.do_new_tx_func(tx -> FahDB.execute(dbRoute, ddl))) {
                    return Boolean.FALSE;
                }
            }
            // True means every statement was run successfully.
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    @Override
    public boolean modifyTableComment(IDatabaseDDLHelper.DDLActionTypeEnum actionType, DBRoute dbRoute, String tableName, String comments, String cluster) {
        throw new FahNotSupportedException("KSQL Not Support!");
    }

    @Override
    public boolean optimizeTable(DBRoute dbRoute, String tableName, String cluster, String partitionId, boolean asFinal, boolean deduplicate) {
        throw new FahNotSupportedException("KSQL Not Support!");
    }

    @Override
    public boolean modifySortKeys(DBRoute dbRoute, String tableName, String newSortKeys, String cluster) {
        throw new FahNotSupportedException("KSQL Not Support!");
    }


    @Override
    public boolean delete(DBRoute dbRoute, String tableName, List<Long> pkIds, final String pkIdField, String delFlagField) {
        // A null route, table or id list, or an empty id list, gives false and runs no SQL.
        if (dbRoute == null || tableName == null || pkIds == null || pkIds.isEmpty()) {
            return Boolean.FALSE;
        }
        // The IN clause gets one placeholder per id, and the ids are bound in list order; three
        // ids give three placeholders and three parameters.
        return FahDB.execute(dbRoute, String.format("Delete From %s where %s in %s", tableName, pkIdField, QFilterBuilder.buildSQLParamHolder(pkIds.size())), pkIds.toArray());

    }

    @Override
    public boolean delete_loop(DBRoute dbRoute, String tableName, List<String> columnNames, List<Long> pkIds, final String pkIdField, String delFlagField) {
        // Checks the same preconditions as delete.
        if (dbRoute == null || tableName == null || pkIds == null || pkIds.isEmpty()) {
            return Boolean.FALSE;
        }
        // Runs the same single parameterized delete as delete; columnNames and delFlagField do not
        // affect the statement.
        return FahDB.execute(dbRoute, String.format("Delete From %s where %s in %s", tableName, pkIdField, QFilterBuilder.buildSQLParamHolder(pkIds.size())), pkIds.toArray());

    }
}
