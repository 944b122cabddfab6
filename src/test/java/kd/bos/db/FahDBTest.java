/*
 * Exercises FahDB through the "fah" route on a scratch table that setUp creates if missing and
 * empties before each test, so every test starts from zero rows and names() reads the fname column
 * back in fid order. The tests cover plain batch, update and query calls; batch inserts packed by
 * the insert SQL builders, both over their own buffer and over table row storage; the choice of a
 * registered custom implementation by route key pattern; neutral results for a missing route or
 * SQL; and rollback, separate-transaction and commit behaviour.
 */
package kd.bos.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.fi.v2.fah.drivers.common.ICustomDBImpl;
import kd.fi.v2.fah.sqlbuilder.IInsertSqlBuilder;
import kd.fi.v2.fah.sqlbuilder.impl.BaseInsertSqlBuilder;
import kd.fi.v2.fah.sqlbuilder.impl.GLVoucherAndExtFieldInsertSqlBuilder;
import kd.fi.v2.fah.storage.tables.impl.SimpleTableRowStorage;

public class FahDBTest {

    /**
     * The one route that setUp, names() and most tests go through.
     */
    private static final DBRoute ROUTE = DBRoute.of("fah");

    @Before
    public void setUp() {
        FahDB.execute(ROUTE, "create table if not exists t_h4t_fahdb (fid bigint primary key, fname varchar(50))");
        // Emptying the table rather than dropping it gives each test an empty table, so names()
        // shows only that test's rows.
        FahDB.execute(ROUTE, "delete from t_h4t_fahdb");
    }

    private static List<String> names() {
        List<String> result = new ArrayList<>();
        // The try-with-resources closes the DataSet after reading; ordering by fid makes the list
        // follow the ids, e.g. ids 1 and 2 give ["a", "b2"].
        try (DataSet ds = FahDB.queryDataSet("FahDBTest", ROUTE, "select fname from t_h4t_fahdb order by fid", null)) {
            for (Row row : ds) {
                result.add(row.getString("fname"));
            }
        }
        return result;
    }

    @Test
    public void testWritesAndReadsThroughPlatformDB() {
        int[] batch = FahDB.executeBatch(ROUTE, "insert into t_h4t_fahdb values (?,?)",
                Arrays.asList(new Object[]{1L, "a"}, new Object[]{2L, "b"}));
        // Each of the two parameter rows inserts one row, so the batch reports 1 for each.
        assertArrayEquals(new int[]{1, 1}, batch);
        assertEquals(1, FahDB.update(ROUTE, "update t_h4t_fahdb set fname = ? where fid = ?", new Object[]{"b2", 2L}));
        assertEquals(Arrays.asList("a", "b2"), names());
        Integer cnt = FahDB.query(ROUTE, "select count(*) from t_h4t_fahdb", null, rs -> rs.next() ? rs.getInt(1) : -1);
        assertEquals(Integer.valueOf(2), cnt);
        // The upper-case name checks that a table created in lower case is still found.
        assertTrue(FahDB.existTable(ROUTE, "T_H4T_FAHDB"));
        assertEquals(Arrays.asList("fid", "fname"), FahDB.getColumnNames(ROUTE, "t_h4t_fahdb"));
        // The ids come from a table name, not a route; only the count and that the first two
        // differ are checked.
        long[] ids = FahDB.genLongIds("t_h4t_fahdb", 3);
        assertEquals(3, ids.length);
        assertNotEquals(ids[0], ids[1]);
    }

    @Test
    public void testBatchInsertFromInsertBuilder() {
        BaseInsertSqlBuilder<Long> builder = new BaseInsertSqlBuilder<>(1L, "t_h4t_fahdb");
        builder.addPKColumn("fid");
        builder.addSingleColumn(BaseInsertSqlBuilder.ColumnGrpType.DataColumn, "fname", BaseInsertSqlBuilder.ColumnUsageType.NormalData, "x");
        // The generator returns 101 and 102, one id per row that survives packing, and these fill
        // the primary key column that no row sets itself.
        builder.setIdGeneratorFunction(cnt -> new Long[]{101L, 102L});
        builder.getSqlParamBuffer().moveToNextParamRow();
        builder.getSqlParamBuffer().moveToNextParamRow();
        // Index 1 is fname, after fid at index 0; the first row keeps the column default "x", so
        // the packed rows are (101, "x") and (102, "second").
        builder.getSqlParamBuffer().directSetValue(1, "second");
        // a started row nothing was written into is dropped when packed
        builder.getSqlParamBuffer().moveToNextParamRow();
        builder.completeAndPack();
        // Columns appear in the order they were added: the primary key first, then the data
        // column.
        assertEquals("insert into t_h4t_fahdb (fid,fname) values (?,?)", builder.buildSqlStatement(false).toString());
        assertArrayEquals(new int[]{1, 1}, FahDB.executeBatchInsert(ROUTE, builder, false));
        assertEquals(Arrays.asList("x", "second"), names());
    }

    @Test
    public void testBatchInsertFromInsertBuilderOverTableStorage() {
        SimpleTableRowStorage storage = new SimpleTableRowStorage(2);
        // With a two-column SimpleTableRowStorage the parameter rows are kept in that storage,
        // which the test reads back after the insert.
        BaseInsertSqlBuilder<Long> builder = new BaseInsertSqlBuilder<>(1L, "t_h4t_fahdb", storage);
        builder.addPKColumn("fid");
        builder.addSingleColumn(BaseInsertSqlBuilder.ColumnGrpType.DataColumn, "fname", BaseInsertSqlBuilder.ColumnUsageType.NormalData, "x");
        builder.setIdGeneratorFunction(cnt -> new Long[]{201L});
        builder.getSqlParamBuffer().moveToNextParamRow();
        builder.getSqlParamBuffer().directSetValue(1, "stored");
        builder.getSqlParamBuffer().moveToNextParamRow();
        builder.completeAndPack();
        assertArrayEquals(new int[]{1}, FahDB.executeBatchInsert(ROUTE, builder, false));
        assertEquals(Arrays.asList("stored"), names());
        // The generated id 201 lands in cell (0, 0), the primary key column of the only row.
        assertEquals(201L, (long) storage.getCellValue(0, 0));

        // Clearing the parameter data empties the storage too, so its row count drops to 0.
        builder.clearSqlParamData();
        assertEquals(0, storage.getRowCnt());
    }

    @Test
    public void testVoucherInsertBuilderWithoutExtensionFieldKeepsEveryColumn() {
        // With a null last argument the builder writes both added columns; the row added directly
        // gives fid 7 and fname "JZ-7".
        GLVoucherAndExtFieldInsertSqlBuilder<Long> builder = new GLVoucherAndExtFieldInsertSqlBuilder<>(1L, "t_h4t_fahdb", true, null);
        builder.addSingleColumn(BaseInsertSqlBuilder.ColumnGrpType.DataColumn, "fid", BaseInsertSqlBuilder.ColumnUsageType.NormalData, null);
        builder.addSingleColumn(BaseInsertSqlBuilder.ColumnGrpType.DataColumn, "fname", BaseInsertSqlBuilder.ColumnUsageType.NormalData, null);
        builder.directAddRows(new Object[]{7L, "JZ-7"}, false);
        assertArrayEquals(new int[]{1}, FahDB.executeBatchInsert(ROUTE, builder, false));
        assertEquals(Arrays.asList("JZ-7"), names());
    }

    @Test
    public void testCustomImplChosenByRouteKeyPattern() {
        List<String> calls = new ArrayList<>();
        ICustomDBImpl custom = new RecordingDBImpl(calls);
        // Registration is global to FahDB; the pattern "H4TMemo" matches both "fi_H4TMemo_route"
        // and "h4tmemo", so case is ignored and surrounding text is allowed, while "fah" matches
        // nothing.
        FahDB.registerCustomDBImpl(custom);
        assertSame(custom, FahDB.getCustomDBImpl(DBRoute.of("fi_H4TMemo_route")));
        assertNull(FahDB.getCustomDBImpl(ROUTE));
        // The update goes to RecordingDBImpl, which records the SQL and returns 7 without touching
        // the database.
        assertEquals(7, FahDB.update(DBRoute.of("h4tmemo"), "update x set a = 1", null));
        assertEquals(Arrays.asList("update x set a = 1"), calls);
        try {
            // Switching custom implementations off hides the registered one even for a matching
            // route; the finally block switches them back on so later tests see the usual routing.
            FahDB.setEnableCustomDBImpl(false);
            assertNull(FahDB.getCustomDBImpl(DBRoute.of("h4tmemo")));
        } finally {
            FahDB.setEnableCustomDBImpl(true);
        }
    }

    @Test
    public void testNeutralResultsForMissingRouteOrSql() {
        // With a null route, or SQL that is null, empty or blank, each call returns a neutral
        // value (null, 0, false or an empty array) instead of running anything.
        assertNull(FahDB.queryDataSet("x", null, "select 1"));
        assertNull(FahDB.query(ROUTE, " ", null, rs -> 1));
        assertEquals(0, FahDB.update(ROUTE, ""));
        assertFalse(FahDB.execute(null, "select 1"));
        assertEquals(0, FahDB.executeBatch(ROUTE, null, null).length);
        assertFalse(FahDB.existTable(ROUTE, " "));
    }

    @Test
    public void testFailedTransactionRollsBackAndNewTransactionIsKept() {
        try {
            // The second insert repeats key 1 and fails, and do_tx_consume then undoes the first
            // insert as well, leaving the table empty.
            FahDB.do_tx_consume(tx -> {
                FahDB.execute(ROUTE, "insert into t_h4t_fahdb values (?,?)", new Object[]{1L, "rolled back"});
                FahDB.execute(ROUTE, "insert into t_h4t_fahdb values (?,?)", new Object[]{1L, "duplicate key"});
            });
            fail("duplicate key must fail");
        } catch (RuntimeException expected) {
            // the whole transaction is undone
        }
        assertTrue(names().isEmpty());

        try (TXHandle outer = TX.required()) {
            FahDB.execute(ROUTE, "insert into t_h4t_fahdb values (?,?)", new Object[]{1L, "outer"});
            // This insert runs in its own transaction, so its row stays after the outer
            // transaction is rolled back.
            FahDB.execute_tx_new(ROUTE, "insert into t_h4t_fahdb values (?,?)", new Object[]{2L, "own transaction"});
            try (TXHandle inner = TX.required()) {
                // joins the outer transaction, so marking it undoes the outer work too
                inner.markRollback();
            }
        }
        assertEquals(Arrays.asList("own transaction"), names());

        // The lambda's return value comes back from do_tx_func, and the insert is kept once the
        // lambda ends normally.
        String result = FahDB.do_tx_func(tx -> {
            FahDB.execute(ROUTE, "insert into t_h4t_fahdb values (?,?)", new Object[]{3L, "committed"});
            return "done";
        });
        assertEquals("done", result);
        assertEquals(Arrays.asList("own transaction", "committed"), names());
    }

    /**
     * Records the SQL of each query, update, execute and batch call and returns fixed values;
     * existTable and batchInsert record nothing.
     */
    private static class RecordingDBImpl implements ICustomDBImpl {
        private final List<String> calls;

        RecordingDBImpl(List<String> calls) {
            this.calls = calls;
        }

        public <T> T query(DBRoute dbRoute, String sql, Object[] params, ResultSetHandler<T> handler, String cluster) {
            calls.add(sql);
            return null;
        }

        public DataSet queryDataSet(String algoKey, DBRoute dbRoute, String sql, Object[] params, QueryMeta queryMeta, String cluster) {
            calls.add(sql);
            return null;
        }

        public int update(DBRoute dbRoute, String sql, Object[] params, String cluster) {
            calls.add(sql);
            return 7;
        }

        public boolean execute(DBRoute dbRoute, String sql, Object[] params, String cluster) {
            calls.add(sql);
            return true;
        }

        public int[] executeBatch(DBRoute dbRoute, String sql, List<Object[]> paramsList, String cluster) {
            calls.add(sql);
            return new int[0];
        }

        public boolean existTable(DBRoute dbRoute, String tableName, String databaseName) {
            return true;
        }

        public int[] batchInsert(DBRoute dbRoute, IInsertSqlBuilder insertSqlBuilder, boolean needRollback, String cluster) {
            return new int[0];
        }

        public String getRouteKeyPattern() {
            // FahDB compares routes against this pattern to choose this implementation.
            return "H4TMemo";
        }

        public boolean isAvailable() {
            return true;
        }

        public String getDatabaseName(DBRoute dbRoute) {
            return "memo";
        }
    }
}
