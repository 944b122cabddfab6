/*
 * Exercises the Doris path of FahDB against MariaDB on route "fi.doris", together with a local
 * StreamLoadServer that answers the HTTP load requests. startStreamLoad reads
 * DBConnection.properties, starts the server on the configured port and recreates the test table.
 * Each test then writes through FahDB and checks the result with SQL reads. stopStreamLoad drops
 * the table and closes the server. Rows is the IInsertSqlBuilder given to executeBatchInsert, and
 * its buildSqlStatement throws, so a batch insert that tried to build SQL text would fail.
 */
package kd.fi.v2.fah.drivers.doris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import kd.bos.algo.DataSet;
import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.fi.v2.fah.sqlbuilder.IInsertSqlBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.doris.StreamLoadServer;

/** Needs MariaDB from .ci/mariadb.sh; the Stream Load stand-in listens where DBConnection.properties points. */
public class DorisJDBCDBImplTest {
    private static final DBRoute ROUTE = DBRoute.of("fi.doris");
    private static final String TABLE = "t_fah_streamload_test";
    /**
     * Every Rows row must list its values in this column order.
     */
    private static final String[] COLUMNS = {"fid", "fnumber", "famount", "fdate", "fmemo"};
    /**
     * Shared by all tests: started once before them and closed once after them.
     */
    private static StreamLoadServer streamLoad;

    /** Plays the caller that hands rows to FahDB.executeBatchInsert. */
    static class Rows implements IInsertSqlBuilder {
        final List<Object[]> rows;

        /**
         * Copies the arguments into a mutable list, which getSqlParams returns as it is.
         */
        Rows(Object[]... rows) {
            this.rows = new ArrayList<>(Arrays.asList(rows));
        }

        public DBRoute getDbRoute() {
            return ROUTE;
        }

        public String getSqlTableName() {
            return TABLE;
        }

        public Collection<String> getSqlColumnNames() {
            return Arrays.asList(COLUMNS);
        }

        public StringBuilder buildSqlStatement(boolean enableKSQLDialect) {
            throw new UnsupportedOperationException("Doris routes load by Stream Load");
        }

        public List<Object[]> getSqlParams() {
            return rows;
        }

        /**
         * Left empty because the rows are complete when the object is built.
         */
        public void completeAndPack() {
        }
    }

    @BeforeClass
    public static void startStreamLoad() throws Exception {
        Properties props = new Properties();
        try (InputStream is = DorisJDBCDBImpl.class.getClassLoader().getResourceAsStream("DBConnection.properties")) {
            props.load(is);
        }
        String url = props.getProperty("doris1.jdbc.url");
        String server = url.substring(0, url.indexOf('/', "jdbc:mysql://".length()) + 1);
        streamLoad = StreamLoadServer.start(Integer.parseInt(props.getProperty("doris1.streamload.httpPort")), server);
        // Dropping first lets the create succeed even if a table was left behind by an aborted
        // run.
        FahDB.execute(ROUTE, "DROP TABLE IF EXISTS " + TABLE);
        FahDB.execute(ROUTE, "CREATE TABLE " + TABLE + " (fid BIGINT NOT NULL, fnumber VARCHAR(10), famount DECIMAL(18,2), fdate DATE, fmemo VARCHAR(50))");
    }

    @AfterClass
    public static void stopStreamLoad() {
        FahDB.execute(ROUTE, "DROP TABLE IF EXISTS " + TABLE);
        streamLoad.close();
    }

    /**
     * The condition is joined into the SQL text while its values are bound as parameters; -1 means
     * no row came back.
     */
    private static long count(String where, Object... params) {
        return FahDB.query(ROUTE, "select count(*) from " + TABLE + " where " + where, params, rs -> rs.next() ? rs.getLong(1) : -1);
    }

    @Test
    public void loadsRowsByStreamLoadAndReadsThemBack() {
        // The memo values carry a tab, double quotes, a newline and the literal text \N, and one
        // row has a null amount and another a null date. Each row must be counted as one loaded
        // row.
        int[] loaded = FahDB.executeBatchInsert(ROUTE, new Rows(
                new Object[]{1L, "A01", new BigDecimal("12.50"), Date.valueOf("2024-01-31"), "tab\there"},
                new Object[]{2L, "A02", null, Date.valueOf("2024-02-29"), "say \"hi\"\nsecond line"},
                new Object[]{3L, "A03", new BigDecimal("1E+3"), null, "\\N"}), false);
        assertArrayEquals(new int[]{1, 1, 1}, loaded);

        // famount is DECIMAL(18,2), so 1E+3 reads back as 1000.00. "\\N" comes back as text while
        // the real nulls come back as null, so the load keeps the literal apart from a null value.
        List<String> rows = new ArrayList<>();
        try (DataSet ds = FahDB.queryDataSet("doris-test", ROUTE,
                "select fid, fnumber, famount, fdate, fmemo from " + TABLE + " where fid in (?, ?, ?) order by fid", new Object[]{1, 2, 3})) {
            ds.forEach(r -> rows.add(r.getLong(0) + "|" + r.getString(1) + "|" + r.getBigDecimal(2) + "|" + r.get(3) + "|" + r.getString(4)));
        }
        assertEquals(Arrays.asList("1|A01|12.50|2024-01-31|tab\there", "2|A02|null|2024-02-29|say \"hi\"\nsecond line",
                "3|A03|1000.00|null|\\N"), rows);
        // The table is still found when its name is given in upper case.
        assertTrue(FahDB.existTable(ROUTE, TABLE.toUpperCase()));
    }

    @Test
    public void rowThatDoesNotFitFailsTheLoad() {
        try {
            // "NUMBER-TOO-LONG" is 15 characters, more than VARCHAR(10) allows. The failure must
            // report the table, a Fail status, the filtered-rows message and an error URL on the
            // local server's port.
            FahDB.executeBatchInsert(ROUTE, new Rows(new Object[]{10L, "B10", BigDecimal.ONE, null, null},
                    new Object[]{11L, "NUMBER-TOO-LONG", BigDecimal.ONE, null, null}), false);
            fail("row that does not fit was loaded");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("StreamLoad failed: table=" + TABLE + ", status=Fail"));
            assertTrue(e.getMessage(), e.getMessage().contains("too many filtered rows"));
            assertTrue(e.getMessage(), e.getMessage().contains("errorURL=http://localhost:" + streamLoad.getPort() + "/api/_load_error_log"));
        }
        // The valid row 10 is missing as well, so one bad row fails the whole batch.
        assertEquals(0, count("fid in (?, ?)", 10, 11));
    }

    @Test
    public void dorisRoutesAreMatchedByKey() {
        // The keys accepted here all contain "doris" in some letter case, while "fi.mysql", "fi"
        // and null are refused. getDorisDBName returns "fah_doris" for a Doris route and null
        // otherwise.
        assertTrue(DorisJDBCDBImpl.isDorisRoute(DBRoute.of("FI_DORIS_2")));
        assertFalse(DorisJDBCDBImpl.isDorisRoute(DBRoute.of("fi.mysql")));
        assertFalse(DorisJDBCDBImpl.isDorisRoute(null));
        assertSame(DorisJDBCDBImpl.getInstance(), FahDB.getCustomDBImpl(DBRoute.of("Report_Doris")));
        assertNull(FahDB.getCustomDBImpl(DBRoute.of("fi")));
        assertEquals("fah_doris", DorisJDBCDBImpl.getDorisDBName(DBRoute.of("other.doris")));
        assertNull(DorisJDBCDBImpl.getDorisDBName(DBRoute.of("fi")));
    }

    @Test
    public void singleRowBatchIsWritten() {
        // A one-row executeBatch with a plain SQL insert must still write the row.
        FahDB.executeBatch(ROUTE, "insert into " + TABLE + " (fid, fnumber) values (?, ?)",
                Collections.singletonList(new Object[]{30L, "C30"}));
        assertEquals(1, count("fid = ?", 30));
    }
}
