/*
 * Checks that the cache manager hands back one shared object per cache service class, and that the
 * active database system id service reads enabled rows from the database once and then serves that
 * list from the "fah" region until the list is removed. Rows the test writes use ids 9901 to 9909
 * in t_fah_DataBaseSystem. tearDown deletes that range and drops the cached list, so no test sees
 * another's rows or cached ids. The second test also checks that each named getter matches
 * getDataCacheService and that the row count cache stores values per key.
 */
package kd.fi.v2.fah.cache.cacheservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import kd.bos.db.DB;
import kd.fi.v2.fah.constant.FAHCommonConstant;

public class FAHDataCacheMgrTest {

    /**
     * Parameters are fId, fNumber, fEnable and fEnableUJSync; the assertions below show that
     * fEnable "1" is listed and "0" is not.
     */
    private static final String INSERT = "insert into t_fah_DataBaseSystem (fId, fNumber, fEnable, fEnableUJSync) values (?, ?, ?, ?)";

    @After
    public void tearDown() {
        // Deletes only the 9901 to 9909 range, so rows outside the test's own ids are left alone.
        DB.execute(FAHCommonConstant.FAH, "delete from t_fah_DataBaseSystem where fId between ? and ?", new Object[]{9901L, 9909L});
        // A null key drops the whole cached id list; without this, the next test would be served
        // ids cached by this one.
        FAHDataCacheMgr.instance.getFahActiveDatabaseSystemIdService().removeFromCache(null);
    }

    @Test
    public void loadsActiveDatabaseIdsOnceAndServesThemFromTheFahRegion() {
        FahActiveDatabaseSystemIdService service = FAHDataCacheMgr.instance.getFahActiveDatabaseSystemIdService();
        assertSame(service, FAHDataCacheMgr.instance.getDataCacheService(FahActiveDatabaseSystemIdService.class));
        assertEquals("fah", service.getCacheRegion());
        // Dropped before the inserts so that the first load below has to query the table.
        service.removeFromCache(null);
        DB.execute(FAHCommonConstant.FAH, INSERT, new Object[]{9901L, "DS01", "1", "1"});
        DB.execute(FAHCommonConstant.FAH, INSERT, new Object[]{9902L, "DS02", "1", "1"});
        DB.execute(FAHCommonConstant.FAH, INSERT, new Object[]{9903L, "DS03", "0", "1"});

        // DS01 and DS02 have fEnable "1" and come back; DS03 has "0" and is left out.
        List<Long> ids = service.loadFromCache(null);
        assertTrue(ids.containsAll(Arrays.asList(9901L, 9902L)));
        assertFalse(ids.contains(9903L));

        // a system enabled later is not seen until the cached list is dropped
        DB.execute(FAHCommonConstant.FAH, INSERT, new Object[]{9904L, "DS04", "1", "1"});
        // DS04 is in the table now, but the list loaded above is still cached, so 9904 is missing
        // until the remove below.
        List<Long> cached = service.loadFromCache(null);
        assertFalse(cached.contains(9904L));
        // Elements must be Long, because contains with a Long argument never equals an element of
        // another numeric type.
        assertEquals(Long.class, cached.get(0).getClass());
        service.removeFromCache(null);
        assertTrue(service.loadFromCache(null).contains(9904L));
    }

    @Test
    public void everyKnownServiceIsRegistered() {
        FAHDataCacheMgr mgr = FAHDataCacheMgr.instance;
        assertSame(mgr.getDataModelCfgCacheService(), mgr.getDataCacheService(DataModelCfgCacheService.class));
        assertSame(mgr.getAcctRuleCfgCacheService(), mgr.getDataCacheService(AcctRuleCfgCacheService.class));
        assertSame(mgr.getMappingStructureCacheService(), mgr.getDataCacheService(MappingStructureCacheService.class));
        assertSame(mgr.getFahDatabaseInfoCacheService(), mgr.getDataCacheService(FahDatabaseInfoCacheService.class));
        MappingRowCountCacheService rowCounts = mgr.getMappingRowCountCacheService();
        // putToCache reports true when the count is stored; key 78 was never put, so it reads
        // null.
        assertTrue(rowCounts.putToCache(77L, 12));
        assertEquals(Integer.valueOf(12), rowCounts.loadFromCache(77L));
        assertNull(rowCounts.loadFromCache(78L));
        assertNull(mgr.getFahDatabaseInfoCacheService().loadFromCache(null));
    }
}
