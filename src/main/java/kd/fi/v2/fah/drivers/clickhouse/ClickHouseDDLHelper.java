/*
 * Reads ClickHouse table and column metadata from system.tables and system.columns and issues
 * ClickHouse DDL and maintenance statements. Every metadata query goes through _doQuery, which
 * streams rows of a DataSet into a QueryResultHandler; the handler builds the value it returns.
 * Table rows are mapped into ClickHouseTableMetaInfo, and for replacing or versioned-collapsing
 * engines mergeTree rewrites the sorting key. The DDL methods build statement text from format
 * templates plus an optional ON CLUSTER segment and run it through FahDB.executeDialectStatement.
 * Table and column DDL text comes from the shared ClickHouseTableDDLBuilder instance. The helper
 * holds no per-call state, so the single instance from getInstance is shared.
 */
package kd.fi.v2.fah.drivers.clickhouse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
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
import kd.fi.v2.fah.dao.sys.FahBaseDaoImpl;
import kd.fi.v2.fah.drivers.common.AbstractDatabaseDDLHelper;
import kd.fi.v2.fah.drivers.common.DatabaseDDLExecuteResult;
import kd.fi.v2.fah.drivers.common.IDatabaseDDLHelper;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.ds.query.IQueryResultDataRow;
import kd.fi.v2.fah.ds.query.IQueryResultMeta;
import kd.fi.v2.fah.ds.query.impl.algo.AlgoSetQueryResultMeta;
import kd.fi.v2.fah.ds.query.impl.algo.AlgoSetResultDataRow;
import kd.fi.v2.fah.sqlbuilder.qfilters.FahQFilterBuilder;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.scriptbuilder.builder.sql.ddl.clickhouse.ClickHouseTableDDLBuilder;
import kd.fi.v2.fah.utils.StringUtils;

/**
 * 对ClickHouse相关的DDL 操作
 */
public class ClickHouseDDLHelper extends AbstractDatabaseDDLHelper<ClickHouseTableMetaInfo, ClickHouseTableColumnMetaInfo> {

    /**
     * Used only to report a table engine that ClickhouseTableEnginesEnum cannot parse.
     */
    private static final Log logger = LogFactory.getLog(ClickHouseDDLHelper.class);


    /*
     * ####################################################################################################
     * 多个类型的CK表通用的变量、常量的定义等
     * ####################################################################################################
     */

    static final String CK_PrimaryKey_Pattern = "primary key\\s*\\(([^)]+)\\)";
    /**
     * Both patterns match the lower-cased engine_full text and capture everything up to the first
     * ')'. A key such as "order by (todate(ts), id)" therefore yields only "todate(ts".
     */
    static final String CK_Order_By_Pattern = "order by\\s*\\(([^)]+)\\)";

    /**
     * Shared builder for CREATE TABLE scripts and single-column definitions. createTable,
     * buildCreateTableDDL and the add-column methods all use it.
     */
    private final static ClickHouseTableDDLBuilder ckDDLBuilder = ClickHouseTableDDLBuilder.getInstance();

    /**
     * Eagerly created singleton; the class keeps no mutable fields, so callers can share it.
     */
    private final static ClickHouseDDLHelper instance = new ClickHouseDDLHelper();

    public static ClickHouseDDLHelper getInstance() {
        return instance;
    }

    @Override
    public DatabaseTypeEnum getDatabaseType() {
        return DatabaseTypeEnum.ClickHouse;
    }

    
    /**
     * Returns null for blank input. Otherwise it lower-cases the text and takes group 1 of
     * CK_PrimaryKey_Pattern. For "MergeTree PRIMARY KEY (id, ts) ORDER BY (id, ts, v)" the result
     * is "id, ts".
     */
    public static String extractPrimaryKeyFields(String engineFull) {
        if(StringUtils.isBlank(engineFull)) {
            return null;
        }
        return StringUtils.extractWithPattern(engineFull.toLowerCase(Locale.ROOT), CK_PrimaryKey_Pattern, 1);
    }

    /**
     * Same approach as extractPrimaryKeyFields but with the ORDER BY pattern. For the same example
     * the result is "id, ts, v". Because the text is lower-cased first, the returned names are
     * lower case.
     */
    public static String extractOrderBy(String engineFull) {
        if(StringUtils.isBlank(engineFull)) {
            return null;
        }
        return StringUtils.extractWithPattern(engineFull.toLowerCase(Locale.ROOT), CK_Order_By_Pattern, 1);
    }

    /*
     * ####################################################################################################
     * 系统表信息的查询(表Meta信息、字段Meta信息)及 转换
     * ####################################################################################################
     */
    /**
     * 查询系统表的Meta信息
     */
    private static final String Query_CK_TableMeta =
            "Select database owner_database, engine ck_engine, name table_name, uuid, is_temporary, engine_full, \n" +
                    "create_table_query, as_select, partition_key, sorting_key, primary_key, sampling_key, \n" +
                    "data_paths, metadata_path, metadata_modification_time, metadata_version, dependencies_database, dependencies_table, \n" +
                    "storage_policy, total_rows, total_bytes, total_bytes_uncompressed, parts, \n" +
                    "active_parts, total_marks, lifetime_rows, lifetime_bytes, comment, has_own_data from system.tables where name = ?";
    /**
     * Columns are read back partly by position, so this select list must keep position, name,
     * type, default_kind and default_expression first, followed by the four precision columns, in
     * this order.
     */
    private static final String Query_CK_TableColumnInfo =
            "Select position, name, type, default_kind, default_expression, numeric_precision, numeric_precision_radix, numeric_scale, datetime_precision, " +
                    "data_compressed_bytes,  data_uncompressed_bytes, marks_bytes, comment, is_in_partition_key, is_in_sorting_key, is_in_primary_key, is_in_sampling_key,  " +
                    "compression_codec, character_octet_length, " +
                    " From system.columns where table =? order by position";
    /**
     * Ordered by position so that getTableColumnNames returns the names in table order.
     */
    private static final String Query_CK_TableColumnName =
                    "Select name From system.columns where table =? order by position";

        /*
     * ####################################################################################################
     * 查询数据采集表在ClickHouse中对应的表结构信息(从 System.table、System.columns)，构建元信息
     * ####################################################################################################
     */

    public interface QueryResultHandler<T>{
        /**
         * Called once for each non-null row, in result order. rowIndex counts only the rows that
         * were passed in. The row object may be the same wrapper on every call, so implementations
         * must copy values out rather than keep the row.
         */
        void processRow(int rowIndex, IQueryResultDataRow processRow);

        /**
         * Called once after the last row, even when there were no rows. The result must therefore
         * describe the empty case itself, such as null, an empty list or 0.
         */
        T getResult();
    }
    /**
     * In every ALTER template the first %s is the table name and the second %s is the cluster
     * segment from getClusterSegment, which is either empty or " ON CLUSTER x".
     */
    private static final String Add_Table_Column = "alter table %s %s add column %s";
    private static final String Add_Table_Column_WithSort = "alter table %s %s add column %s, Modify Order by (%s)";
    private static final String Modify_Table_Comment = "ALTER TABLE %s %s %s COMMENT '%s'";
    private static final String Modify_Column_Comment = "ALTER TABLE %s %s COMMENT COLUMN %s '%s'";
    private static final String Drop_Table_Column = "ALTER TABLE %s %s drop column %s";
    private static final String Rename_Table_Column = "ALTER TABLE %s %s rename column %s to %s";
    /**
     * Only a prefix: optimizeTable appends the table name, cluster, partition and flags to it.
     */
    private static final String Optimize_Table = "OPTIMIZE TABLE ";
    private static final String Modify_Table_SortKey = "ALTER TABLE %s %s Modify Order by (%s)";

    /*
     * ####################################################################################################
     * ClickHouse Index Create DDL
     * ####################################################################################################
     */
    static final String MATERIALIZE_INDEX_DDL_TEMPLATE = "ALTER TABLE %s MATERIALIZE INDEX %s %s;";

    /**
     * Arguments in order: table, index name, column expression, index type expression,
     * granularity. IF NOT EXISTS lets the same statement be re-run when the index is already
     * there.
     */
    static final String SKIPING_INDEX_DDL_TEMPLATE = "ALTER TABLE %s ADD INDEX IF NOT EXISTS %s %s TYPE %s GRANULARITY %d;";

    /*
     * ####################################################################################################
     * Cluster处理相关
     * ####################################################################################################
     */

    private final static String Cluster_Segment = " ON CLUSTER %s";


    /**
     * Returns null without querying when sql is null. Otherwise it returns
     * resultHandler.getResult() after all rows have been fed to the handler, and the DataSet is
     * closed by try-with-resources even if the handler throws.
     */
    protected static <T> T _doQuery(DBRoute dbRoute, String methodName, String sql, Object[] sqlParams, @NotNull QueryResultHandler<T> resultHandler){
        if(sql == null) {
            return null;
        }
        // Adds the dialect marker once, so callers may pass SQL with or without it; the check
        // looks for the exact marker followed by a space and newline.
        if(!sql.contains("/*dialect*/ \n")){
            sql = "/*dialect*/ " + "\n" + sql;
        }
        // The first argument is a tag that combines this class and methodName, so queries from
        // each caller can be told apart.
        try(DataSet dataSet = FahDB.queryDataSet("fi|Fah|ClickHouseDDLHelper|"+methodName, dbRoute, sql, sqlParams)){
            AlgoSetQueryResultMeta dataSetMeta = new AlgoSetQueryResultMeta(dataSet.getRowMeta());
            IQueryResultDataRow processRow = null;
            int check = 0, rowIndex = 0;
            Row srcRow;
            while(dataSet.hasNext()){
                if((srcRow = dataSet.next()) == null){
                    continue;
                }
                // The first non-null row decides the mode. If the row already implements
                // IQueryResultDataRow, every row is cast directly (check=1). Otherwise a single
                // AlgoSetResultDataRow is created and then re-pointed at each new row with
                // setSourceRow (check=2), which avoids one wrapper per row.
                switch (check) {
                    case 1:
                        processRow = (IQueryResultDataRow) srcRow;
                        break;
                    case 2:
                        if(processRow == null){
                            processRow = new AlgoSetResultDataRow(srcRow, dataSetMeta);
                        }else {
                            processRow.setSourceRow(srcRow);
                        }
                        break;
                    case 0:
                        if(IQueryResultDataRow.class.isAssignableFrom(srcRow.getClass())){
                            processRow = (IQueryResultDataRow) srcRow;
                            check = 1;
                        }else {
                            processRow = new AlgoSetResultDataRow(srcRow, dataSetMeta);
                            check = 2;
                        }
                }
                // rowIndex is incremented only for non-null rows, so handler indices stay dense
                // even when next() returns null.
                resultHandler.processRow(rowIndex++, processRow);
            }
        }
        return resultHandler.getResult();
    }

    /**
     * 获取CK的表元信息
     */
    @Override
    public ClickHouseTableMetaInfo getTableMetaInfo(DBRoute dbRoute, String tableName, boolean withColumnInfo) {
        // A null name returns null before any query is run.
        if (tableName == null) {
            return null;
        }

        // Each row replaces the previous result, so if the name occurs in several databases the
        // row read last wins. No rows leaves null, which getTableMetaInfo passes back as "not
        // found".
        QueryResultHandler<ClickHouseTableMetaInfo> resultHandler = new QueryResultHandler<ClickHouseTableMetaInfo>() {
            private ClickHouseTableMetaInfo result = null;
            @Override
            public void processRow(int rowIndex, IQueryResultDataRow processRow) {
                result = _fetchTableMetaInfo(processRow);
            }

            @Override
            public ClickHouseTableMetaInfo getResult() {
                return result;
            }
        };
        // The name is bound as-is, so it must match the case stored in system.tables.
        ClickHouseTableMetaInfo result = _doQuery(dbRoute, "getTableMetaInfo", Query_CK_TableMeta, new String[]{tableName}, resultHandler);

        // Column metadata is loaded by a second query only when it is asked for and the table row
        // was mapped; an unknown engine gives null and skips this step.
        if(result != null && withColumnInfo) {
            result.addFields(getTableColumnMetaInfo(dbRoute, tableName));
        }
        return result;
    }

    //Take the query result row from system.tables and populate it into the TableMeta model
    protected static ClickHouseTableMetaInfo _fetchTableMetaInfo(IQueryResultDataRow srcDataRow) {
        // A missing meta is treated as a caller error. The mapping below also reads columns by
        // name, which needs the result meta.
        IQueryResultMeta meta = srcDataRow.getMeta();
        if (meta == null) {
            throw new IllegalArgumentException("IQueryResultMeta not found!");
        }
        String database = srcDataRow.getString(0);
        String tableEngine = srcDataRow.getString(1);
        String tableName = srcDataRow.getString(2);

        // Unknown engines are logged and mapped to null rather than thrown, so a single odd table
        // does not break callers that list many tables.
        ClickhouseTableEnginesEnum tableEngineEnum = ClickhouseTableEnginesEnum.parse(tableEngine);
        if(tableEngineEnum == null) {
            logger.error(String.format("Error on Query CK Table:%s, Table Engine=%s", tableName, tableEngine));
            return null;
        }

        ClickHouseTableMetaInfo table = new ClickHouseTableMetaInfo();
        table.setDatabase(database);
        table.setNumber(tableName);
        table.setName(tableName);
        table.setUuid(srcDataRow.getString(3));
        table.setEngine(tableEngineEnum);
        table.setIsTemporary(srcDataRow.getInteger(4));
        table.setEngineFull(srcDataRow.getString(5));
        table.setCreateTableQuery(srcDataRow.getString(6));
        table.setAsSelect(srcDataRow.getString(7));
        table.setPartitionKey(srcDataRow.getString(8));
        table.setSortingKey(srcDataRow.getString(9));
        table.setPrimaryKey(srcDataRow.getString(10));
        table.setSamplingKey(srcDataRow.getString(11));
        // The list-valued system columns arrive as comma-joined text and are split here. These
        // getString results are dereferenced directly, so the row must contain these columns.
        table.setDataPaths(Arrays.asList(srcDataRow.getString("data_paths").split(",")));
        table.setMetadataPath(srcDataRow.getString("metadata_path"));
        table.setMetadataModificationTime(srcDataRow.getString("metadata_modification_time"));
        // metadata_version and the key-membership flags below go through ObjectConverterFactory
        // with 0 as the fallback argument.
        table.setMetadataVersion(ObjectConverterFactory.getInteger(srcDataRow.getInteger("metadata_version"), 0));
        table.setDependenciesDatabase(Arrays.asList(srcDataRow.getString("dependencies_database").split(",")));
        table.setDependenciesTable(Arrays.asList(srcDataRow.getString("dependencies_table").split(",")));
        table.setStoragePolicy(srcDataRow.getString("storage_policy"));
        table.setTotalRows(srcDataRow.getLong("total_rows"));
        table.setTotalBytes(srcDataRow.getLong("total_bytes"));
        table.setTotalBytesUncompressed(srcDataRow.getLong("total_bytes_uncompressed"));
        table.setParts(srcDataRow.getLong("parts"));
        table.setActiveParts(srcDataRow.getLong("active_parts"));
        table.setTotalMarks(srcDataRow.getLong("total_marks"));
        table.setLifetimeRows(srcDataRow.getLong("lifetime_rows"));
        table.setLifetimeBytes(srcDataRow.getLong("lifetime_bytes"));
        table.setComment(srcDataRow.getString("comment"));

        // Only the two engine types listed get their sorting key rewritten; every other engine
        // keeps sorting_key exactly as ClickHouse reports it.
        final String sortKeys = table.getSortingKey();
        switch(table.getEngine()) {
            case VersionedCollapsingMergeTree:
            case ReplacingMergeTree:
                mergeTree(table, sortKeys);
                break;
        }
        return table;
    }

    /**
     * Removes engine parameter columns from the sorting key, unless they are also primary key
     * columns. Example: engine_full "ReplacingMergeTree(ver) ORDER BY (id, ver)", primary_key
     * "id", sorting_key "id, ver". pkFields={id}, engine args={ver}, filter={ver}, so the sorting
     * key becomes just "id". Engine args are stored via setEnginKeyFields. A blank sorting key
     * leaves the table unchanged.
     */
    protected static void mergeTree(ClickHouseTableMetaInfo table, String sortKeys) {
        String parseStrBuf, srcddl;
        if(StringUtils.isNotBlank(sortKeys)) {
           // LinkedHashSet keeps the declared order and drops duplicates; entries are trimmed so
           // that "id, ts" matches "id" and "ts".
           LinkedHashSet<String> pkFields = new LinkedHashSet<>(10);
            if(StringUtils.isNotBlank(parseStrBuf = table.getPrimaryKey())) {
                String[] parseSegments = parseStrBuf.split(",");
                for(String k : parseSegments) {
                    pkFields.add(k.trim());
                }
            }

            srcddl = table.getEngineFull();
            // Cuts engine_full from the engine code onward and removes the code text, leaving
            // "(args) ..." with the engine parameters first.
            srcddl = srcddl.substring(srcddl.indexOf(table.getEngine().getCode()), srcddl.length()).replace(table.getEngine().getCode(), "").trim();//ReplacingMergeTree(zjlx)
            // Takes the text between a leading '(' and the next ')'. For "(sign, version) ORDER BY
            // ..." this gives "sign, version"; empty or missing parentheses give no parameters.
            parseStrBuf = srcddl.startsWith("(") ? srcddl.substring(1, srcddl.indexOf(")")) : "";
            String[] parseSegments = parseStrBuf.trim().isEmpty() ? new String[0] : parseStrBuf.split(",");
            LinkedHashSet<String> filter = new LinkedHashSet<>(parseSegments.length);
            LinkedHashSet<String> enginKeyFields = new LinkedHashSet<>(parseSegments.length);
            for(String k : parseSegments) {
                enginKeyFields.add(parseStrBuf = k.trim());
                if(!pkFields.contains(parseStrBuf)) {
                    filter.add(parseStrBuf);
                }
            }
            table.setEnginKeyFields(enginKeyFields);

            // Sort keys are compared after trimming, and the kept keys keep their original order
            // before being joined back through StringUtils.collectionToString.
            String[] sortKeyBuf = sortKeys.split(",");
            List<String> sortKeyList = new ArrayList<>(sortKeyBuf.length);
            for(String k : sortKeyBuf) {
                if(!filter.contains(k.trim())) {
                    sortKeyList.add(k.trim());
                }
            }
            sortKeys = StringUtils.collectionToString(sortKeyList);
            table.setSortingKey(sortKeys);
        }
    }

    /**
     * 获取表的字段元信息
     */
    @Override
    public List<ClickHouseTableColumnMetaInfo> getTableColumnMetaInfo(DBRoute dbRoute, final String tableName) {

        // LinkedList gives insertion order, which follows the query's order by position. A table
        // with no columns yields an empty list, not null.
        QueryResultHandler<List<ClickHouseTableColumnMetaInfo>> resultHandler = new QueryResultHandler<List<ClickHouseTableColumnMetaInfo>>() {
            private List<ClickHouseTableColumnMetaInfo> result = new LinkedList<>();
            @Override
            public void processRow(int rowIndex, IQueryResultDataRow processRow) {
                result.add(_fetchTableColumnMetaInfo(rowIndex, tableName, processRow));
            }

            @Override
            public List<ClickHouseTableColumnMetaInfo> getResult() {
                return result;
            }
        };

        return _doQuery(dbRoute, "getTableColumnMetaInfo", Query_CK_TableColumnInfo, new String[]{tableName}, resultHandler);
    }

    @Override
    public List<String> getTableColumnNames(@NotNull DBRoute dbRoute, @NotNull String tableName, List<String> skipNames) {
        StringBuilder sql = new StringBuilder("/*dialect*/ \n");
        sql.append(Query_CK_TableColumnName);

        QueryResultHandler<List<String>> resultHandler = new QueryResultHandler<List<String>>() {
            private List<String> result = new LinkedList<>();
            // A null skipNames means nothing is excluded; matching is exact and case-sensitive
            // against the names stored in system.columns.
            private Set<String> excludeNames = skipNames != null ? new HashSet<>(skipNames) : Collections.emptySet();
            @Override
            public void processRow(int rowIndex, IQueryResultDataRow processRow) {
                String name = processRow.getString(0);
                if(!excludeNames.contains(name)) {
                    result.add(name);
                }
            }

            @Override
            public List<String> getResult() {
                return result;
            }
        };

        // The table name is lower-cased before binding, so this lookup matches only tables whose
        // stored name is lower case.
        return _doQuery(dbRoute, "getTableMetaInfo", Query_CK_TableColumnName, new String[]{tableName.toLowerCase(Locale.ROOT)}, resultHandler);
    }
    /**
     * Maps one system.columns row into a column model. Fields 0–8 are read by position and the
     * rest by name. The sequence number comes from the position column, not from the seqNo
     * argument.
     */
    protected static ClickHouseTableColumnMetaInfo _fetchTableColumnMetaInfo(int seqNo, String tableName, IQueryResultDataRow srcDataRow) {
        //get column name (Column Number)
        String colName = srcDataRow.getString(1);

        ClickHouseTableColumnMetaInfo column = new ClickHouseTableColumnMetaInfo();
        column.setSeqNo(srcDataRow.getInteger(0));
        column.setNumber(colName);
        column.setName(colName);

        //get column type
        String lengthStr = srcDataRow.getString(2);
        // The type is parsed from the full reported text, including any Nullable wrapper, before
        // lengthStr is stripped below.
        column.setType(ClickhouseDataTypeEnum.parse(lengthStr));
        column.setDefaultKind(srcDataRow.getString(3));
        if (lengthStr != null && lengthStr.toLowerCase(Locale.ROOT).startsWith("nullable(")) {
            // the type is reported as "Nullable(...)", so indexOf returns -1 and the +10 offset starts right after "Nullable("
            lengthStr = lengthStr.substring(lengthStr.indexOf("nullable(") + 10, lengthStr.lastIndexOf(')') );
            column.setNullable(Boolean.TRUE);
        } else {
            column.setNullable(Boolean.FALSE);
        }
        // Only Decimal columns get a length string. For "Nullable(Decimal(18, 2))", lengthStr is
        // "Decimal(18, 2)" after unwrapping, and removing the enum's DDL type text and the
        // parentheses leaves the precision/scale list.
        switch (column.getType()) {
            case Decimal:
                if (lengthStr != null) {
                    column.setLengthStr(lengthStr.replace(ClickhouseDataTypeEnum.Decimal.ddlDataTypeStr, "").replace("(", "").replace(")", ""));
                }
                // For Decimal, default_expression is converted through
                // ObjectConverterFactory.getBigDecimal and stored in plain, non-scientific
                // notation, and no default gives "0". Other types keep the raw expression text.
                String defaultExpression = srcDataRow.getString("default_expression");
                column.setDefaultValue(StringUtils.isBlank(defaultExpression) ? "0" : ObjectConverterFactory.getBigDecimal(defaultExpression).toPlainString());
                break;
            default:
                column.setDefaultValue(srcDataRow.getString(4));
        }

        column.setNumeric_precision(srcDataRow.getLong(5));
        column.setNumeric_precision_radix(srcDataRow.getLong(6));
        column.setNumeric_scale(srcDataRow.getLong(7));
        column.setDatetime_precision(srcDataRow.getLong(8));
        column.setDataCompressedBytes(srcDataRow.getLong("data_compressed_bytes"));
        column.setDataUncompressedBytes(srcDataRow.getLong("data_uncompressed_bytes"));
        // marks_bytes and the four is_in_* flags are normalised with fallback values 0L and 0,
        // while the other numeric fields are stored exactly as read.
        column.setMarksBytes(ObjectConverterFactory.getLong(srcDataRow.getLong("marks_bytes"), 0L));
        column.setDescription(srcDataRow.getString("comment"));

        column.setIsInPartitionKey(ObjectConverterFactory.getInteger(srcDataRow.getInteger("is_in_partition_key"), 0));
        column.setIsInSortingKey(ObjectConverterFactory.getInteger(srcDataRow.getInteger("is_in_sorting_key"), 0));
        column.setIsInPrimaryKey(ObjectConverterFactory.getInteger(srcDataRow.getInteger("is_in_primary_key"), 0));
        column.setIsInSamplingKey(ObjectConverterFactory.getInteger(srcDataRow.getInteger("is_in_sampling_key"), 0));
        return column;
    }

    /*
     * ####################################################################################################
     * 表结构的修改/数据的删除等操作
     * ####################################################################################################
     */

    /**
     * 判断表是否存在
     */
    @Override
    public boolean isTableExist(DBRoute dbRoute, String tableName, String databaseName) {
        // Matches both name and database, so the same table name in another database does not
        // count.
        String sql = " SELECT count(1) FROM system.tables WHERE name = ? AND database = ?";
        // The result starts at 0 and is overwritten by the single count row, so an empty result
        // reports "not existing".
        QueryResultHandler<Long> resultHandler = new QueryResultHandler<Long>() {
            private long result = 0L;
            @Override
            public void processRow(int rowIndex, IQueryResultDataRow processRow) {
                result = ObjectConverterFactory.getLong(processRow.getLong(0), 0L);
            }

            @Override
            public Long getResult() {
                return result;
            }
        };
        Long cnt = _doQuery(dbRoute, "isTableExist", sql, new Object[]{tableName, databaseName}, resultHandler);
        return cnt != null && cnt > 0;
    }

    /**
     * 重命名/移动表
     * RENAME TABLE [db11.]name11 [ON CLUSTER cluster] TO [db12.]name12 [, [db21.]name21 TO [db22.]name22, ...]
     */
    @Override
    public boolean renameTable(DBRoute dbRoute, String tableName, String newTableName, String cluster) {
        // A null source name returns false without running anything. Both names pass through
        // cleanInvalidString, which strips ';', '$' and '&', and the cluster segment is appended
        // at the end of the statement.
        return tableName == null ? false : FahDB.executeDialectStatement(dbRoute, "RENAME TABLE " + cleanInvalidString(tableName) + " to " + cleanInvalidString(newTableName) + getClusterSegment(cluster));
    }

    /**
     *  交换两张表原子操作
     *  EXCHANGE TABLES [db0.]table_name AND [db1.]table_name2 [ON CLUSTER cluster]
     */
    @Override
    public boolean exchangeTable(DBRoute dbRoute, String tableName, String newTableName, String cluster) throws SQLException {
        // Same handling as renameTable. The two tables swap names in a single statement, so
        // readers never see a moment when either name is missing.
        return tableName == null ? false : FahDB.executeDialectStatement(dbRoute, "EXCHANGE TABLES " + cleanInvalidString(tableName) + " and " + cleanInvalidString(newTableName) + getClusterSegment(cluster));
    }

    /**
     * 构建并执行Create Table DDL语句
     */
    @Override
    public String createTable(DBRoute dbRoute, @NotNull ClickHouseTableMetaInfo tableMetaInfo, String cluster, Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc) {
        // The script comes from the shared builder. needAddSortKeyFunc is passed through
        // unchanged, so the caller decides which fields go into the sort key.
        String createTableDDL = ckDDLBuilder.updateExistingScript(tableMetaInfo, cluster, needAddSortKeyFunc);
        if(StringUtils.isBlank(createTableDDL)) {
            throw new KDBizException(String.format("Build Clickhouse Create Table DDL Failed! TableMetaInfo=%s", tableMetaInfo));
        }
        // When drop-before-create is set, a failed drop aborts the method before CREATE runs, so
        // an existing table is never silently kept.
        if(tableMetaInfo.isOutputDropBeforeCreateTable() && !dropTable(dbRoute, tableMetaInfo.getNumber(), cluster)) {
            throw new RuntimeException(String.format("Delete Clickhouse Table:%s on %s Failed!", tableMetaInfo.getNumber(), dbRoute == null ? "" : dbRoute.getRouteKey()));
        }
        // Returns the executed DDL text on success and null when execution reports false.
        return FahDB.executeDialectStatement(dbRoute, createTableDDL)?createTableDDL:null;
    }

    @Override
    public String buildCreateTableDDL(@NotNull ClickHouseTableMetaInfo tableMetaInfo, String cluster, Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc) {
        // Builds the same script as createTable without executing it or dropping anything.
        return ckDDLBuilder.updateExistingScript(tableMetaInfo, cluster, needAddSortKeyFunc);
    }

    @Override
    public DatabaseDDLExecuteResult modifyTableFields(DBRoute dbRoute, ClickHouseTableMetaInfo tableMetaInfo, Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc, String cluster) {
        // Validation errors stop the method before any database access. The same error list is
        // used for later failures.
        List<PairTuple<String, Object>> error = tableMetaInfo.isValidConfig();
        final DatabaseDDLExecuteResult result = new DatabaseDDLExecuteResult(error, Boolean.FALSE);
        if (!error.isEmpty()) {
            return result;
        }
        // Lower-cased like the name the table was created under, which system.tables holds.
        String tableName = tableMetaInfo.getNumber().toLowerCase(Locale.ROOT);

        // Column info is requested because compareAndGetNewFields needs the existing fields to
        // work out which ones are new. A table whose meta cannot be read, such as one with an
        // unknown engine, is reported as an error.
        final ClickHouseTableMetaInfo existingTableMeta = getTableMetaInfo(dbRoute, tableName, true);
        if (existingTableMeta == null) {
            error.add(new PairTuple<>(String.format("Read Table: %s Meta Failed!", tableName), tableName));
            return result;
        }

        // 对比字段信息，添加新字段
        List<DDLTableFieldInfo> newFields = tableMetaInfo.compareAndGetNewFields(existingTableMeta);
        if (!newFields.isEmpty()) {
            existingTableMeta.getSortingKey();
            boolean addResult;
            // The ALTER runs inside a TX.notSupported() handle that try-with-resources closes as
            // soon as the columns are added.
            try(TXHandle h = TX.notSupported()){
                addResult = addTableColumns(dbRoute, tableName, newFields, cluster);
            }
            // A failed add is recorded as an error entry carrying the table name and the fields
            // that were attempted.
            if (!addResult) {
                error.add(new PairTuple<>(String.format("Update Table: %s Fields Failed!", tableName), newFields));
            }
        }
        return result;
    }

    @Override
    public DatabaseDDLExecuteResult createOrUpdateTable(DBRoute dbRoute, final @NotNull ClickHouseTableMetaInfo tableMetaInfo, final @NotNull Function<DDLTableFieldInfo, Boolean> needAddSortKeyFunc, String cluster, boolean isTempTable) {
        // Existing tables are only extended with new columns; the create path runs only when the
        // lower-cased name is not found.
        if (isTableExist(dbRoute, tableMetaInfo.getNumber().toLowerCase(Locale.ROOT))) {
            return modifyTableFields(dbRoute, tableMetaInfo, needAddSortKeyFunc, cluster);
        } else {
            // As in modifyTableFields, the DDL runs under a TX.notSupported() handle. This branch
            // always reports TRUE once createTable returns without throwing.
            try(TXHandle h = TX.notSupported()){
                createTable(dbRoute, tableMetaInfo, cluster, isTempTable);
                return new DatabaseDDLExecuteResult(Boolean.TRUE);
            }
        }
    }

    @Override
    public boolean addTableColumn(DBRoute dbRoute, String tableName, DDLTableFieldInfo fieldInfo, String cluster) {
        // The flags passed to buildFieldDDL include the default value, unlike the batch path
        // through addTableColumns.
        String ddl = ckDDLBuilder.buildFieldDDL(fieldInfo, true, false, false);
        ddl = String.format(Add_Table_Column, tableName, getClusterSegment(cluster), ddl);
        // A failed statement gives false.
        return FahDB.executeDialectStatement(dbRoute, ddl);
    }

    @Override
    public boolean addTableColumns(DBRoute dbRoute, String tableName, Collection<DDLTableFieldInfo> fieldInfos, String cluster) {
        // An empty collection is reported as FALSE, which modifyTableFields never passes because
        // it checks for emptiness first.
        if (fieldInfos.isEmpty()) {
            return Boolean.FALSE;
        }

        List<String> ddls = _buildAddTableFieldDDL(tableName, fieldInfos, cluster, Boolean.FALSE);
        if(ddls == null || ddls.isEmpty()) {
            return Boolean.FALSE;
        }
        // Each statement is executed in order and blank ones are skipped; a failed one gives false.
        for(String ddl : ddls) {
            if(StringUtils.isBlank(ddl)) {
                continue;
            }
            if(!FahDB.executeDialectStatement(dbRoute, ddl)) {
                return Boolean.FALSE;
            }
        }

        return Boolean.TRUE;
    }


    @Override
    public List<String> buildAddTableFieldDDL(String tableName, @NotNull Collection<DDLTableFieldInfo> fieldInfos, String cluster) {
        // The preview variant includes default values in the column definitions; the executing
        // path in addTableColumns passes FALSE.
        return _buildAddTableFieldDDL(tableName, fieldInfos, cluster, Boolean.TRUE);
    }

    /**
     * Combines all fields into one ALTER so that they are added in a single statement. Example:
     * fields a and b with cluster c give "alter table t ON CLUSTER c ADD COLUMN <a>, ADD COLUMN
     * <b>". Null entries are skipped, and the comma goes in only between fields that were actually
     * written.
     */
    protected List<String> _buildAddTableFieldDDL(String tableName, @NotNull Collection<DDLTableFieldInfo> fieldInfos, String cluster, boolean withDefaultValue) {
        if (fieldInfos.isEmpty()) {
            return null;
        }
        StringBuilder ddl = new StringBuilder();
        ddl.append("alter table ").append(tableName).append(getClusterSegment(cluster));
        boolean first = Boolean.TRUE;
        for (DDLTableFieldInfo fieldInfo : fieldInfos) {
            if (fieldInfo == null) {
                continue;
            }
            if(first) {
                first = Boolean.FALSE;
            } else {
                ddl.append(",");
            }

            ddl.append(" ADD COLUMN ").append(ckDDLBuilder.buildFieldDDL(fieldInfo, withDefaultValue, false, false));
        }

        return Collections.singletonList(ddl.toString());
    }

    @Override
    public boolean modifyTableComment(IDatabaseDDLHelper.DDLActionTypeEnum actionType, DBRoute dbRoute, String tableName, String comments, String cluster) {
        // ClickHouse sets a table comment only with MODIFY COMMENT, whatever the action, and the
        // comment text is escaped so that quotes cannot end the literal early.
        String ddl = String.format(Modify_Table_Comment, tableName, getClusterSegment(cluster), "MODIFY", escapeStringLiteral(comments));
        FahDB.executeDialectStatement(dbRoute, ddl);
        return Boolean.TRUE;
    }

    public boolean modifyColumnComment(DBRoute dbRoute, String tableName, String columnName, String comments, String cluster) {
        // Only the comment is escaped; the table and column names are inserted as given.
        String ddl = String.format( Modify_Column_Comment, tableName, getClusterSegment(cluster), columnName, escapeStringLiteral(comments));
        FahDB.executeDialectStatement(dbRoute, ddl);
        return Boolean.TRUE;
    }

    @Override
    public boolean dropTable(DBRoute dbRoute, String tableName, String cluster) {
        if(StringUtils.isBlank(tableName)) {
            return Boolean.FALSE;
        }
        // Lower-casing matches the stored name used by isTableExist.
        tableName = tableName.toLowerCase(Locale.ROOT);
        int retryCnt = 0;
        // Re-issues DROP while the table is still listed, at most 10 times. Example: if it is gone
        // after the first drop, retryCnt is 1 and the method returns TRUE. FALSE is returned only
        // when the table is still present after 10 attempts.
        while(isTableExist(dbRoute, tableName) && retryCnt<10) {
            FahDB.executeDialectStatement(dbRoute,"Drop Table " + cleanInvalidString(tableName)  + getClusterSegment(cluster));
            retryCnt++;
        }
        if(retryCnt>=10 && isTableExist(dbRoute, tableName)) {
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }

    @Override
    public boolean dropTableColumn(DBRoute dbRoute, String tableName, String columnNames, String cluster) {
        // columnNames is inserted as a single lower-cased token after "drop column".
        String ddl = String.format(Drop_Table_Column, tableName, getClusterSegment(cluster), columnNames.toLowerCase(Locale.ROOT));
        FahDB.executeDialectStatement(dbRoute, ddl);
        return Boolean.TRUE;
    }

    @Override
    public boolean renameTableColumn(DBRoute dbRoute, String tableName, String existingColumnName, String newColumnName, String cluster) {
        // Both column names are lower-cased, matching the lower-case names used elsewhere in this
        // helper.
        String ddl = String.format(Rename_Table_Column, tableName, getClusterSegment(cluster), existingColumnName.toLowerCase(Locale.ROOT), newColumnName.toLowerCase(Locale.ROOT));
        FahDB.executeDialectStatement(dbRoute, ddl);
        return Boolean.TRUE;
    }

    /**
     * 优化表,对于主键表可对指定的PARTITION进行数据清理。对于重复数据采取物理删除动作
     */
    @Override
    public boolean optimizeTable(@NotNull DBRoute dbRoute, @NotNull String tableName, String cluster, String partitionId, boolean asFinal, boolean deduplicate) {
        // Null arguments return false, even though they are marked @NotNull.
        if(dbRoute == null || tableName == null){
            return false;
        }
        // Example: table "T", cluster c, partition "p1", both flags set give "OPTIMIZE TABLE t  ON
        // CLUSTER c PARTITION ID 'p1' FINAL DEDUPLICATE". The partition id is escaped because it
        // is placed inside quotes.
        StringBuilder builder = new StringBuilder(Optimize_Table);
        builder.append(tableName.toLowerCase(Locale.ROOT)).append(' ');
        builder.append(getClusterSegment(cluster));

        if(StringUtils.isNotBlank(partitionId)) {
            builder.append(" PARTITION ID '").append(escapeStringLiteral(partitionId)).append('\'');
        }
        if(asFinal) {
            builder.append(" FINAL");
        }
        if(deduplicate) {
            builder.append(" DEDUPLICATE");
        }

        return FahDB.executeDialectStatement(dbRoute, builder.toString());
    }

    /**
     * 修改Sort Key
     */
    @Override
    public boolean modifySortKeys(DBRoute dbRoute, String tableName, String newSortKeys, String cluster) {
        // newSortKeys is a comma list placed inside the parentheses, lower-cased; a null value
        // throws before any statement is built.
        String ddl = String.format(Modify_Table_SortKey, tableName, getClusterSegment(cluster), newSortKeys.toLowerCase(Locale.ROOT));
        FahDB.executeDialectStatement(dbRoute, ddl);
        return Boolean.TRUE;
    }

    @Override
    public boolean truncateTable(DBRoute dbRoute, String tableName, String cluster) {
        // A blank name returns false without running anything; otherwise the name is passed
        // through cleanInvalidString.
        return StringUtils.isBlank(tableName) ? false : FahDB.executeDialectStatement(dbRoute, "TRUNCATE Table " + cleanInvalidString(tableName)  + getClusterSegment(cluster));
    }

    /**
     * 按照主键值，对指定表的数据打删除标志位
     */
    @Override
    public boolean delete(@NotNull DBRoute dbRoute, @NotNull String tableName, List<Long> pkIds, @NotNull String pkIdField, @NotNull String delFlagField) {
        // The flag column is excluded from the selected columns, because delete_loop appends it
        // with a constant value. A table with no columns found is treated as a business error.
        List<String> columnNames = getTableColumnNames(dbRoute, tableName, Collections.singletonList(delFlagField));
        if(columnNames.isEmpty()) {
            throw new KDBizException(String.format("No Column found in Table  %s", tableName));
        }
        return delete_loop(dbRoute, tableName, columnNames, pkIds, pkIdField, delFlagField);
    }

    @Override
    public boolean delete_loop(@NotNull DBRoute dbRoute, @NotNull String tableName, @NotNull List<String> columnNames, List<Long> pkIds, @NotNull String pkIdField, @NotNull String delFlagField) {
        // Any missing or empty input returns false without running a statement. pkIdField and
        // delFlagField are dereferenced below, so they must not be null.
        if(dbRoute == null || tableName == null || pkIds == null || pkIds.isEmpty() || columnNames.isEmpty()) {
            return false;
        }

        tableName = tableName.toLowerCase(Locale.ROOT);
        pkIdField = pkIdField.toLowerCase(Locale.ROOT);
        delFlagField = delFlagField.toLowerCase(Locale.ROOT);
        // Example: columns id,name with flag f and key id for ids [1,2] give "insert into
        // t(id,name,f)Select id,name, '1' from t where f='0' and id in (...)", with one
        // placeholder per id. The copies carry flag '1'; the original rows are left in place.
        String selectFields = StringUtils.collectionToString(columnNames);

        StringBuilder insertSql = new StringBuilder("/*dialect*/ \n");
        insertSql.append("insert into ").append(tableName).append('(').append(selectFields).append(',').append(delFlagField).append(')')
                .append("Select ").append(selectFields).append(", '1' from ").append(tableName)
                .append(" where ").append(delFlagField).append("='0' and ").append(pkIdField)
                .append(" in ").append(FahQFilterBuilder.buildSQLParamHolder(pkIds.size()));

        // The pk ids are bound to the placeholders in list order.
        return FahDB.executeDialectStatement(dbRoute, insertSql.toString(), pkIds.toArray());
    }

    @Override
    public String getSelect_Join_Hint() {
        // A SETTINGS clause for callers to append to a join query; the values are fixed here.
        return " SETTINGS join_algorithm = 'partial_merge', max_rows_in_set_to_optimize_join=200000";
    }

    /*
     * ####################################################################################################
     * ClickHouse build Index
     * ####################################################################################################
     */
    public String build_materialize_index_ddl(String tableName, String indexName, String partition_id) {
        // Three branches: a blank index name gives "MATERIALIZE INDEX  ALL", a blank partition
        // materialises the named index everywhere, and otherwise "IN PARTITION 'p'" is used with
        // the partition escaped.
        if(StringUtils.isBlank(indexName)) {
            return String.format(MATERIALIZE_INDEX_DDL_TEMPLATE, tableName, "", "ALL");
        }
        if(StringUtils.isBlank(partition_id)) {
            return String.format(MATERIALIZE_INDEX_DDL_TEMPLATE, tableName, indexName, "");
        }
        return String.format(MATERIALIZE_INDEX_DDL_TEMPLATE, tableName, indexName, "IN PARTITION '"+escapeStringLiteral(partition_id)+"'");
    }

    /**
     * Convenience overload: named index, all partitions.
     */
    public String build_materialize_index_ddl(String tableName, String indexName) {
        return build_materialize_index_ddl(tableName, indexName, null);
    }

    /**
     * Convenience overload: passes nulls, which selects the ALL form.
     */
    public String build_materialize_index_ddl(String tableName) {
        return build_materialize_index_ddl(tableName, null, null);
    }


    public String build_skipping_index_ddl(String tableName, String indexName, List<String> columnName, String typeExpression, int granularity) {
        // The columns are joined into one expression with StringUtils.collectionToString; names
        // and the type expression are inserted without escaping.
        return String.format(SKIPING_INDEX_DDL_TEMPLATE, tableName, indexName, StringUtils.collectionToString(columnName),typeExpression, granularity);
    }

    public String build_minmax_skipping_index_ddl(String tableName, String indexName, List<String> columnName, int granularity) {
        return build_skipping_index_ddl(tableName, indexName, columnName, "minmax", granularity);
    }

    public String build_bloom_filter_skipping_index_ddl(String tableName, String indexName, List<String> columnName, int granularity, float errorRate) {
        // The error rate is formatted by StringUtils.formatDecimal and wrapped as
        // bloom_filter(...).
        return build_skipping_index_ddl(tableName, indexName, columnName, String.format("bloom_filter(%s)", StringUtils.formatDecimal(errorRate)), granularity);
    }

    public String build_set_skipping_index_ddl(String tableName, String indexName, List<String> columnName, int granularity, int max_rows) {
        // max_rows becomes the argument of set(n), for example set(100).
        return build_skipping_index_ddl(tableName, indexName, columnName, String.format("set(%d)", max_rows), granularity);
    }

    public String build_inverted_index_ddl(String tableName, String indexName, List<String> columnName, int granularity,  String splitExpression) {
        // A blank split expression gives plain "inverted"; otherwise it becomes "inverted('x')",
        // with x escaped as a string literal.
        if(StringUtils.isBlank(splitExpression)) {
            splitExpression = "";
        } else {
            splitExpression = "('"+escapeStringLiteral(splitExpression)+"')";
        }
        return build_skipping_index_ddl(tableName, indexName, columnName, "inverted"+splitExpression, granularity);
    }

    protected String cleanInvalidString(String sourceStr) {
        // Removes ';', '$' and '&' from names placed directly into statement text; a null argument
        // throws.
        return sourceStr.replace(";", "").replace("$","").replace("&", "");
    }

    private static String escapeStringLiteral(String value) {
        // Backslashes are doubled first and quotes escaped second. For "a'b\" the result is
        // "a\'b\\"; in the opposite order the quote's new backslash would itself be doubled.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    protected String getClusterSegment(String cluster) {
        // A blank cluster gives "", so single-node statements carry no ON CLUSTER clause.
        return StringUtils.isBlank(cluster) ? "" : String.format(Cluster_Segment, cluster);
    }
}
