/*
 * Runs KSQLDDLHelper against the database on route "fah". It creates, extends and truncates
 * tables, renames and drops columns, and drops tables, and it also builds CREATE TABLE text
 * without touching the database. Each database test drops its table first, because a leftover
 * table would turn the expected create into an update.
 */
package kd.fi.v2.fah.drivers.ksql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.fi.v2.fah.exception.FahNotSupportedException;
import kd.fi.v2.fah.tools.models.table.DDLTableFieldInfo;
import kd.fi.v2.fah.tools.models.table.DDLTableInfo;

public class KSQLDDLHelperTest {

    private static final DBRoute ROUTE = DBRoute.of("fah");

    @Test
    public void testTableStructureWorkOnTheDatabase() {
        KSQLDDLHelper helper = KSQLDDLHelper.getInstance();
        // Dropping first is what makes isNewCreateTable true below.
        helper.dropTable(ROUTE, "t_h4t_ddl", null);
        DDLTableInfo table = new DDLTableInfo("t_h4t_ddl", "t_h4t_ddl", "demo");
        // The fourth argument is the length or precision, the fifth is a default literal copied
        // into the DDL unchanged, and false as the sixth argument adds NOT NULL.
        table.addTableField(new DDLTableFieldInfo("fid", "fid", "bigint", null, "0", false, "id"));
        table.addTableField(new DDLTableFieldInfo("fname", "fname", "varchar", "50", "' '", true, "name"));
        assertTrue(helper.createOrUpdateTable(ROUTE, table, f -> false, null, false).isNewCreateTable);
        assertTrue(helper.isTableExist(ROUTE, "t_h4t_ddl"));

        // a definition extending the existing columns adds the new ones
        table.addTableField(new DDLTableFieldInfo("famount", "famount", "decimal", "23,10", "0", true, "amount"));
        // The same definition with one more field takes the update path and adds only famount.
        // Passing ["fid"] leaves fid out of the returned names, and the rest come back in column
        // order.
        assertFalse(helper.createOrUpdateTable(ROUTE, table, f -> false, null, false).isNewCreateTable);
        assertEquals(Arrays.asList("fname", "famount"), helper.getTableColumnNames(ROUTE, "t_h4t_ddl", Collections.singletonList("fid")));

        // Inserting a row means the rename, the column drop and the truncate all run on a table
        // that holds data.
        FahDB.execute(ROUTE, "insert into t_h4t_ddl (fid) values (1)");
        assertTrue(helper.renameTableColumn(ROUTE, "t_h4t_ddl", "fname", "ftitle", null));
        assertTrue(helper.dropTableColumn(ROUTE, "t_h4t_ddl", "famount", null));
        // A null exclusion list returns every column.
        assertEquals(Arrays.asList("fid", "ftitle"), helper.getTableColumnNames(ROUTE, "t_h4t_ddl", null));
        assertTrue(helper.truncateTable(ROUTE, "t_h4t_ddl", null));
        assertTrue(helper.dropTable(ROUTE, "t_h4t_ddl", null));
        assertFalse(helper.isTableExist(ROUTE, "t_h4t_ddl"));
        try {
            // renameTable is refused with FahNotSupportedException rather than attempted.
            helper.renameTable(ROUTE, "t_a", "t_b", null);
            fail("KSQL has no plain rename");
        } catch (FahNotSupportedException expected) {
            // use the dialect instead
        }
    }

    @Test
    public void testColumnAddedAfterColumnsReadBackUnderOtherTypeNames() {
        // The types are given in upper case. The final order fid, famount, fname shows that the
        // update left the existing columns alone and appended only fname.
        KSQLDDLHelper helper = KSQLDDLHelper.getInstance();
        helper.dropTable(ROUTE, "t_h4t_ddl2", null);
        DDLTableInfo table = new DDLTableInfo("t_h4t_ddl2", "t_h4t_ddl2", null);
        table.addTableField(new DDLTableFieldInfo("fid", "fid", "BIGINT", null, "0", false, null));
        table.addTableField(new DDLTableFieldInfo("famount", "famount", "DECIMAL", "23,10", "0", true, null));
        helper.createOrUpdateTable(ROUTE, table, f -> false, null, false);
        table.addTableField(new DDLTableFieldInfo("fname", "fname", "VARCHAR", "50", "' '", true, null));
        helper.createOrUpdateTable(ROUTE, table, f -> false, null, false);
        assertEquals(Arrays.asList("fid", "famount", "fname"), helper.getTableColumnNames(ROUTE, "t_h4t_ddl2", null));
        helper.dropTable(ROUTE, "t_h4t_ddl2", null);
    }

    @Test
    public void testCreateTableDDLText() {
        DDLTableInfo table = new DDLTableInfo("t_h4t_text", "t_h4t_text", null);
        table.addTableField(new DDLTableFieldInfo("fid", "fid", "bigint", null, "0", false, null));
        table.addTableField(new DDLTableFieldInfo("fflag", "fflag", "char", null, "'0'", true, null));
        // After the name come "( \n\t" and one line per column, separated by ", \n\t". A char
        // without a length is written as char(1), DEFAULT comes before NOT NULL, and a nullable
        // column gets no NULL keyword.
        assertEquals("CREATE TABLE t_h4t_text( \n\tfid bigint DEFAULT 0 NOT NULL, \n\tfflag char(1) DEFAULT '0'\n)",
                KSQLDDLHelper.getInstance().buildCreateTableDDL(table, null, f -> false));
    }
}
