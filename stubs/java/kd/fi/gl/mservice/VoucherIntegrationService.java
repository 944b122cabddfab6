// Stand-in for the general-ledger app's VoucherIntegrationService micro-service: answers cross-tenant voucher relations from the stored gl_voucher objects (sourcevoucherid = the voucher a centrally entered voucher was made from).
package kd.fi.gl.mservice;

import java.util.Collection;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class VoucherIntegrationService {

    /** Makes the service callable as fi/gl/VoucherIntegrationService through DispatchServiceHelper. */
    @SuppressWarnings("unchecked")
    public static void register() {
        DispatchServiceHelper.register("gl", "VoucherIntegrationService", "getRelationByIds",
                args -> getRelationByIds((Collection<Long>) args[0]));
        DispatchServiceHelper.register("gl", "VoucherIntegrationService", "getRelationVoucherId",
                args -> getRelationVoucherId(((Number) args[0]).longValue()));
    }

    /** One row per source voucher that has a centrally entered voucher: column targetVoucherId. */
    public static Table<Long, String, Object> getRelationByIds(Collection<Long> sourceVoucherIds) {
        Table<Long, String, Object> result = HashBasedTable.create();
        for (DynamicObject vch : QueryServiceHelper.query("gl_voucher", "id,sourcevoucherid",
                new QFilter[] { new QFilter("sourcevoucherid", "in", sourceVoucherIds) })) {
            result.put(vch.getLong("sourcevoucherid"), "targetVoucherId", vch.getLong("id"));
        }
        return result;
    }

    /** The centrally entered voucher made from the source voucher, 0 when there is none. */
    public static Long getRelationVoucherId(long sourceVoucherId) {
        DynamicObject vch = QueryServiceHelper.queryOne("gl_voucher", "id",
                new QFilter[] { new QFilter("sourcevoucherid", "=", sourceVoucherId) });
        return vch == null ? 0L : vch.getLong("id");
    }
}
