/*
 * Writes rows into t_ai_sysparam and checks how SysParamConfig and ParamUtils read them, including
 * what each keeps cached after the table changes. The ParamUtils tests cover the ext-data init
 * flag, which should be written on first use and only once, and the client mark of biz vouchers.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.v2.fah.utils.ParamUtils;

public class SysParamConfigTest {

    private static void insertParam(String key, String value) {
        // Rows go in by plain SQL with a generated id, so the missing-key test can show that a
        // value cached earlier is not refreshed by the insert.
        DB.execute(DBRoute.of("ai"), "insert into t_ai_sysparam (fid, fkey, fvalue) values (?,?,?)",
                new Object[]{DB.genLongId("t_ai_sysparam"), key, value});
    }

    @Test
    public void readsParameterRowsAndSwitches() {
        insertParam("h5.test.batch", "42");
        assertEquals("42", SysParamConfig.get("h5.test.batch"));
        assertEquals("7", SysParamConfig.get("h5.test.absent", "7"));
        // the first use writes the init flag row and keeps the new model
        assertTrue(ParamUtils.useNewExtDataModel());
        // The flag row is read back directly to confirm that the first use stored the INITED
        // value.
        String flag = DB.query(DBRoute.of("ai"), "select fvalue from t_ai_sysparam where fkey = ?",
                new Object[]{ParamUtils.extDataParamInitFlagKey}, rs -> rs.next() ? rs.getString(1) : null);
        assertEquals(ParamUtils.INITED, flag);
    }

    private static Long initFlagRowId() {
        return DB.query(DBRoute.of("ai"), "select fid from t_ai_sysparam where fkey = ?",
                new Object[]{ParamUtils.extDataParamInitFlagKey}, rs -> rs.next() ? rs.getLong(1) : null);
    }

    @Test
    public void initRunsOnceAndThenReadsTheFlag() {
        ParamUtils.useNewExtDataModel();
        Long flagId = initFlagRowId();
        // The flag row id is expected to be the same after a second call, so the init does not
        // write a new row.
        ParamUtils.useNewExtDataModel();
        assertEquals(flagId, initFlagRowId());
    }

    @Test
    public void oldClientMarkReadsAsOld() {
        // The mark is encoded from the old-client value and 1, so the biz voucher check is
        // expected to report an old client.
        insertParam(ParamUtils.bizVoucherMarkCodeKey, ParamUtils.encode(ParamUtils.oldClient, 1L));
        assertFalse(ParamUtils.isNewClientOfBizVoucher());
    }

    @Test
    public void missingKeyIsCachedAsNullUntilRemoved() {
        // The first read caches the absent key as null, so v1 is only seen after remove clears
        // that entry.
        assertNull(SysParamConfig.get("h5.test.late"));
        insertParam("h5.test.late", "v1");
        assertNull(SysParamConfig.get("h5.test.late"));
        SysParamConfig.remove("h5.test.late");
        assertEquals("v1", SysParamConfig.get("h5.test.late"));
    }

    @Test
    public void localCacheKeepsEntityValueUntilRemoved() {
        DynamicObject param = BusinessDataServiceHelper.newDynamicObject(SysParamConfig.ENTITYNAME);
        param.set("key", "h5.local.key");
        param.set("value", "on");
        SaveServiceHelper.save(new DynamicObject[]{param});
        // getCache keeps the value read here even after the row is deleted, until removeCache
        // drops it and the next read finds nothing.
        assertEquals("on", SysParamConfig.getCache("h5.local.key"));
        DeleteServiceHelper.delete(SysParamConfig.ENTITYNAME, new QFilter("key", "=", "h5.local.key").toArray());
        assertEquals("on", SysParamConfig.getCache("h5.local.key"));
        SysParamConfig.removeCache("h5.local.key");
        assertNull(SysParamConfig.getCache("h5.local.key"));
    }
}
