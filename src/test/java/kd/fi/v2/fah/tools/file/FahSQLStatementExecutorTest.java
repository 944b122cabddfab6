/*
 * Runs SQL script resources against the "fah" route through FahSQLFileHelper and
 * FahSQLStatementExecutor, then checks the results with row counts and table checks through FahDB.
 * Template values fill the script placeholders, and errors are skipped only when the skip flag is
 * passed.
 */
package kd.fi.v2.fah.tools.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;

public class FahSQLStatementExecutorTest {

    private static final DBRoute ROUTE = DBRoute.of("fah");

    private static int count(String table) {
        // Counts rows with select count(*), giving -1 if the query returns no row.
        return FahDB.query(ROUTE, "select count(*) from " + table, null, rs -> rs.next() ? rs.getInt(1) : -1);
    }

    @Test
    public void testScriptFilesRunWithRoutesAndTemplates() throws Exception {
        // create, delete, two inserts
        assertEquals(4, FahSQLFileHelper.execute_SQLFromTestResourceFile(ROUTE, "fah_mock_db_init.sql"));
        assertEquals(2, count("t_fah_mock_bill"));
        // The delete template's %s takes the id list, so fid 1 is removed and one of the two rows
        // is left.
        assertTrue(FahSQLFileHelper.Clean_Data(new String[]{"delete from t_fah_mock_bill where fid in %s"}, Collections.singletonList(1L)));
        assertEquals(1, count("t_fah_mock_bill"));

        Map<String, String> values = new HashMap<>();
        // The tableName value fills the template placeholder, which makes t_h4t_vla_tmp exist
        // afterwards.
        values.put("tableName", "t_h4t_vla_tmp");
        Map<String, Integer> result = FahSQLStatementExecutor.getInstance()
                .execute_template_sql_From_Resource(null, DatabaseTypeEnum.KSQL, "Fah_VLA_DDL", values);
        // statements are counted per route directive of the file
        assertEquals(Collections.singletonMap("fah", 2), result);
        assertTrue(FahDB.existTable(ROUTE, "t_fah_vla_balance"));
        assertTrue(FahDB.existTable(ROUTE, "t_h4t_vla_tmp"));
    }

    @Test
    public void testErrorsAreSkippedOnlyWhenAsked() throws Exception {
        // without template values the template statement cannot run
        Map<String, Integer> skipped = FahSQLStatementExecutor.getInstance()
                .execute_template_sql_From_Resource(null, DatabaseTypeEnum.KSQL, "Fah_VLA_DDL", Collections.emptyMap(), true);
        assertEquals(Collections.singletonMap("fah", 1), skipped);
        try {
            // The same resource run without values and without skipping must throw a
            // RuntimeException.
            FahSQLStatementExecutor.getInstance().execute_SQLFile_From_Resource(null, DatabaseTypeEnum.KSQL, "Fah_VLA_DDL");
            fail("the unfilled template must fail");
        } catch (RuntimeException expected) {
            // rethrown
        }
        try {
            // A resource path that does not exist gives IllegalArgumentException.
            FahSQLFileReader.loadSQLFromResourceFile("vla/ksql/missing.sql");
            fail("missing file");
        } catch (IllegalArgumentException expected) {
            // File Path ... is invalid
        }
    }
}
