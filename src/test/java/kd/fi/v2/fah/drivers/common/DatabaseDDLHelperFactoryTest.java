/*
 * Checks how a database system id resolves to a helper package and which systems count as active.
 * The data is four rows written to t_fah_DataBaseSystem on route "fah". registerSystems runs once
 * before the tests, and both tests read those same rows. The rows differ in database type, route
 * key, enable flag and sync flag, so each lookup below covers one of these cases.
 */
package kd.fi.v2.fah.drivers.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.db.DBRoute;
import kd.bos.db.FahDB;
import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.drivers.clickhouse.ClickHouseDDLHelper;
import kd.fi.v2.fah.drivers.connection.DatabaseTypeEnum;
import kd.fi.v2.fah.drivers.ksql.KSQLDDLHelper;
import kd.fi.v2.fah.exception.FahNotSupportedException;

public class DatabaseDDLHelperFactoryTest {

    @BeforeClass
    public static void registerSystems() {
        // Deleting the whole range 88020–88029 first means a rerun does not collide with ids left
        // by an earlier run. 88029 is never inserted, so it serves as the unknown id.
        DBRoute route = DBRoute.of("fah");
        FahDB.execute(route, "delete from t_fah_DataBaseSystem where fId between 88020 and 88029");
        // Columns in order are id, number, name, enable flag, route key, database type and sync
        // flag. 88021 has an empty route key, and 88023 and 88024 are disabled.
        FahDB.executeBatch(route, "insert into t_fah_DataBaseSystem (fId, fNumber, fName, fEnable, fDBRouteKey, fDBType, fEnableUJSync) values (?,?,?,?,?,?,?)",
                Arrays.asList(new Object[]{88021L, "KS", "ksql store", "1", "", "ksql", "1"},
                        new Object[]{88022L, "CK", "clickhouse store", "1", "h4t_ck", "clickhouse", "0"},
                        new Object[]{88023L, "OFF", "disabled doris", "0", "h4t_doris", "doris", "1"},
                        new Object[]{88024L, "OB", "disabled column store", "0", "h4t_ob", "oceanbase_cstore", "0"}));
    }

    @Test
    public void testRegisteredSystemResolvesToItsDialect() {
        // A ksql system resolves to the KSQLDDLHelper singleton with an empty dialect prefix. The
        // key of the limit result is the SQL text: for (10, 20) it is "top 10,20 ", with a
        // trailing space.
        DatabaseDDLHelperFactory.DatabaseHelperPackage ksql = DatabaseDDLHelperFactory.getDatabaseHelperPackage(88021L);
        assertEquals(DatabaseTypeEnum.KSQL, ksql.databaseType);
        assertSame(KSQLDDLHelper.getInstance(), ksql.dbHelper);
        // a blank route key falls back to the FAH route
        assertEquals(DatabaseDDLHelperFactory.getDatabaseCacheInfo(88021L).getDbRouteKey(), ksql.dbRoute.getRouteKey());
        assertEquals("", ksql.sqlDialectPrefix);
        assertEquals("top 10,20 ", ksql.buildLimitStatement(10, 20).getKey());

        // A clickhouse system keeps its route key unchanged and maps Amount to Decimal. The same
        // arguments (10, 20) produce "limit 10 offset 20", and requiredKSQLDialectPrefix is true
        // for this system.
        DatabaseDDLHelperFactory.DatabaseHelperPackage ck = DatabaseDDLHelperFactory.getDatabaseHelperPackage(88022L);
        assertSame(ClickHouseDDLHelper.getInstance(), ck.dbHelper);
        assertEquals("h4t_ck", ck.dbRoute.getRouteKey());
        assertEquals("Decimal", ck.convertFromDataValueType(DataValueTypeEnum.Amount).getDDLDataTypeStr());
        assertEquals("limit 10 offset 20", ck.buildLimitStatement(10, 20).getKey());
        assertTrue(DatabaseDDLHelperFactory.requiredKSQLDialectPrefix(88022L));
    }

    @Test
    public void testActiveSystemsAndUnknownId() {
        // With all flags false the disabled system 88023 is left out, and setting the second flag
        // to true brings it in. The sync list follows the last column, so it includes 88021 ("1")
        // and excludes 88022 ("0").
        Map<Long, DBRoute> active = FahDatabaseInfoDao.getInstance().getActiveDataBaseSystems(false, false, false);
        assertTrue(active.containsKey(88021L) && active.containsKey(88022L));
        assertFalse(active.containsKey(88023L));
        assertTrue(FahDatabaseInfoDao.getInstance().getActiveDataBaseSystems(false, true, false).containsKey(88023L));
        assertTrue(FahDatabaseInfoDao.getInstance().getActiveDataBaseSystemIds_for_UJSync().contains(88021L));
        assertFalse(FahDatabaseInfoDao.getInstance().getActiveDataBaseSystemIds_for_UJSync().contains(88022L));
        // An id with no row fails with IllegalArgumentException.
        try {
            DatabaseDDLHelperFactory.getDatabaseHelperPackage(88029L);
            fail("unregistered system");
        } catch (IllegalArgumentException expected) {
            // Unknow Database System
        }
        try {
            // 88024 has a row, but its database type has no helpers, so the lookup fails with
            // FahNotSupportedException instead of IllegalArgumentException.
            DatabaseDDLHelperFactory.getDatabaseHelperPackage(88024L);
            fail("a registered OceanBase column store has no helpers");
        } catch (FahNotSupportedException expected) {
            // UnSupport Database Type
        }
    }
}
