/*
 * Checks how ClickHouse DDL is built and how table metadata is handled. The table() fixture gives
 * a fresh three-column table to each test, so changes made in one test never carry into another.
 * The fixture is rendered to CREATE and ALTER text, fed to mergeTree to derive the sorting key,
 * and passed to createOrUpdateTable through a subclass that replaces the database lookups.
 * testDecimalColumnKeepsItsDefaultValue is the only test that queries a database, on route "fah",
 * turning each result row into column metadata through _fetchTableColumnMetaInfo.
 */
package kd.fi.v2.fah.drivers.clickhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import kd.bos.db.DBRoute;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.ds.query.IQueryResultDataRow;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;

public class ClickHouseDDLHelperTest {

    /**
     * The number is upper case, yet the expected DDL and the name that reaches getTableMetaInfo
     * are "t_uj_ck", so the helper lower-cases it. fid is NOT NULL with a comment, fname is
     * nullable with a comment, and famount has a null comment, which leaves out its COMMENT
     * clause.
     */
    private static ClickHouseTableMetaInfo table() {
        ClickHouseTableMetaInfo table = new ClickHouseTableMetaInfo();
        table.setNumber("T_UJ_CK");
        table.addTableField("fid", DataValueTypeEnum.Int, ClickhouseDataTypeEnum.Int64, false, "id");
        table.addTableField("fname", DataValueTypeEnum.String, ClickhouseDataTypeEnum.Strings, true, "name");
        table.addTableField("famount", DataValueTypeEnum.Amount, ClickhouseDataTypeEnum.Decimal, false, null);
        return table;
    }

    @Test
    public void testCreateAndAlterStatements() {
        ClickHouseTableMetaInfo table = table();
        // With cluster "c1", ON CLUSTER follows the table name. No sorting key is set yet, so
        // ORDER BY comes from the predicate, which picks fid, and the engine defaults to
        // MergeTree. The nullable field is wrapped in Nullable(String), and each type gets its own
        // default literal: 0 for Int64, ' ' for String, 0.0 for Decimal(23,10).
        assertEquals("CREATE TABLE IF NOT EXISTS t_uj_ck ON CLUSTER c1 (\n"
                + "    fid Int64 DEFAULT 0 COMMENT 'id',\n"
                + "    fname Nullable(String) DEFAULT ' ' COMMENT 'name',\n"
                + "    famount Decimal(23,10) DEFAULT 0.0\n"
                + ") ENGINE = MergeTree()\n"
                + "ORDER BY (fid)", ClickHouseDDLHelper.getInstance().buildCreateTableDDL(table, "c1", f -> "fid".equals(f.getNumber())));

        // Once a sorting key is set it supplies ORDER BY even though the predicate below returns
        // false. A null cluster drops ON CLUSTER, and PARTITION BY is written before ORDER BY.
        table.setSortingKey("fid, fname");
        table.setEngine(ClickhouseTableEnginesEnum.ReplacingMergeTree);
        table.setPartitionKey("toYYYYMM(fdate)");
        assertEquals("CREATE TABLE IF NOT EXISTS t_uj_ck (\n"
                + "    fid Int64 DEFAULT 0 COMMENT 'id',\n"
                + "    fname Nullable(String) DEFAULT ' ' COMMENT 'name',\n"
                + "    famount Decimal(23,10) DEFAULT 0.0\n"
                + ") ENGINE = ReplacingMergeTree()\n"
                + "PARTITION BY toYYYYMM(fdate)\n"
                + "ORDER BY (fid, fname)", ClickHouseDDLHelper.getInstance().buildCreateTableDDL(table, null, f -> false));

        // subList(1, 3) selects fname and famount. Both columns are folded into one comma-joined
        // ALTER statement, returned as a one-element list.
        assertEquals(Collections.singletonList("alter table t_uj_ck ON CLUSTER c1 ADD COLUMN fname String DEFAULT ' ', ADD COLUMN famount Decimal(23,10) DEFAULT 0.0"),
                ClickHouseDDLHelper.getInstance().buildAddTableFieldDDL("t_uj_ck", table.getFields().subList(1, 3), "c1"));
    }

    @Test
    public void testColumnTypeTextIsParsed() {
        // parse looks through Nullable(...), LowCardinality(...) and the precision arguments to
        // reach the base type, so DateTime64(3) maps to DateTime.
        assertEquals(ClickhouseDataTypeEnum.Decimal, ClickhouseDataTypeEnum.parse("Nullable(Decimal(23, 10))"));
        assertEquals(ClickhouseDataTypeEnum.Strings, ClickhouseDataTypeEnum.parse("LowCardinality(String)"));
        assertEquals(ClickhouseDataTypeEnum.DateTime, ClickhouseDataTypeEnum.parse("DateTime64(3)"));
    }

    @Test
    public void testEngineParametersLeaveOtherSortKeysInPlace() {
        // mergeTree takes the sorting key text and removes columns that appear as engine
        // parameters in engineFull. Here "fid, fname, fversion" with ReplacingMergeTree(fversion)
        // becomes "fid,fname": fversion is dropped and the spaces after commas are removed.
        ClickHouseTableMetaInfo table = table();
        table.setEngine(ClickhouseTableEnginesEnum.ReplacingMergeTree);
        table.setPrimaryKey("fid");
        table.setEngineFull("ReplacingMergeTree(fversion) ORDER BY (fid, fname, fversion)");
        ClickHouseDDLHelper.mergeTree(table, "fid, fname, fversion");
        assertEquals("fid,fname", table.getSortingKey());

        // An engine with empty parentheses or with no parentheses has no parameters, so no column
        // is removed and only the spacing changes.
        table.setEngineFull("ReplacingMergeTree() PARTITION BY toYYYYMM(fdate) ORDER BY (fid, fname)");
        ClickHouseDDLHelper.mergeTree(table, "fid, fname");
        assertEquals("fid,fname", table.getSortingKey());
        table.setEngineFull("ReplacingMergeTree ORDER BY (fid, fname)");
        ClickHouseDDLHelper.mergeTree(table, "fid, fname");
        assertEquals("fid,fname", table.getSortingKey());
    }

    @Test
    public void testDecimalColumnKeepsItsDefaultValue() {
        // Selects literal values shaped like a ClickHouse column metadata row, with the type and
        // the default expression bound as parameters. Three union branches give three rows, so the
        // six parameters are used in pairs.
        String columns = "select 3 seq, 'famount' name, cast(? as varchar(40)) type, 'DEFAULT' default_kind, cast(? as varchar(40)) default_expression, 23 numeric_precision,"
                + " 10 numeric_precision_radix, 10 numeric_scale, 0 datetime_precision, 0 data_compressed_bytes, 0 data_uncompressed_bytes,"
                + " 0 marks_bytes, '' \"comment\", 0 is_in_partition_key, 0 is_in_sorting_key, 0 is_in_primary_key, 0 is_in_sampling_key";
        // Collects one default value per row, in row order, from the metadata that
        // _fetchTableColumnMetaInfo builds.
        ClickHouseDDLHelper.QueryResultHandler<List<String>> defaults = new ClickHouseDDLHelper.QueryResultHandler<List<String>>() {
            private final List<String> result = new ArrayList<>();

            @Override
            public void processRow(int rowIndex, IQueryResultDataRow row) {
                result.add(ClickHouseDDLHelper._fetchTableColumnMetaInfo(rowIndex, "t_uj_ck", row).getDefaultValue());
            }

            @Override
            public List<String> getResult() {
                return result;
            }
        };
        // The expected defaults come from the parameter pairs: Decimal with "5" gives "5",
        // Nullable(Decimal) with "0.25" gives "0.25", and Decimal with an empty default expression
        // falls back to "0".
        assertEquals(Arrays.asList("5", "0.25", "0"), ClickHouseDDLHelper._doQuery(DBRoute.of("fah"), "columns",
                columns + " union all " + columns + " union all " + columns,
                new Object[]{"Decimal(23, 10)", "5", "Nullable(Decimal(23, 10))", "0.25", "Decimal(23, 10)", ""}, defaults));
    }

    /** Sees one existing table, t_uj_ck holding only fid, and keeps the columns it is asked to add. */
    private static class ExistingTableHelper extends ClickHouseDDLHelper {
        /**
         * Records "table.column" for each column passed to addTableColumns, so the test can check
         * which columns were added and in what order.
         */
        private final List<String> added = new ArrayList<>();

        @Override
        public boolean isTableExist(DBRoute dbRoute, String tableName, String databaseName) {
            // Every table is reported as existing, so createOrUpdateTable always takes the update
            // path.
            return true;
        }

        @Override
        public ClickHouseTableMetaInfo getTableMetaInfo(DBRoute dbRoute, String tableName, boolean withColumnInfo) {
            // Any name other than t_uj_ck gets null metadata, which the second case below uses to
            // force an error.
            if (!"t_uj_ck".equals(tableName)) {
                return null;
            }
            ClickHouseTableMetaInfo existing = new ClickHouseTableMetaInfo();
            existing.setNumber(tableName);
            existing.addTableField("fid", DataValueTypeEnum.Int, ClickhouseDataTypeEnum.Int64, false, "id");
            return existing;
        }

        @Override
        public boolean addTableColumns(DBRoute dbRoute, String tableName, Collection<DDLTableFieldInfo> fieldInfos, String cluster) {
            // Records the columns instead of running an ALTER and reports success.
            fieldInfos.forEach(field -> added.add(tableName + "." + field.getNumber()));
            return true;
        }
    }

    @Test
    public void testExistingTableGetsTheNewColumnsOrAnError() {
        ExistingTableHelper helper = new ExistingTableHelper();
        // The existing table holds only fid. The expected list shows that only the missing fields
        // are passed on, in definition order: fname, then famount.
        assertFalse(helper.createOrUpdateTable(DBRoute.of("fah"), table(), f -> false, null, false).hasError());
        assertEquals(Arrays.asList("t_uj_ck.fname", "t_uj_ck.famount"), helper.added);

        ClickHouseTableMetaInfo unreadable = table();
        // Under the name T_UJ_LOG the metadata lookup returns null, and createOrUpdateTable
        // reports this as an error in its result instead of throwing.
        unreadable.setNumber("T_UJ_LOG");
        assertTrue(helper.createOrUpdateTable(DBRoute.of("fah"), unreadable, f -> false, null, false).hasError());
    }
}
