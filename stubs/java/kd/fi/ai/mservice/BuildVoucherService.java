// Stand-in for the ai app's BuildVoucherService micro-service: tells which entity a voucher id belongs to (gl_voucher when it is a stored general-ledger voucher).
package kd.fi.ai.mservice;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class BuildVoucherService {

    /** Makes the service callable as fi/ai/BuildVoucherService through DispatchServiceHelper. */
    public static void register() {
        DispatchServiceHelper.register("ai", "BuildVoucherService", "getVoucherEntity",
                args -> getVoucherEntity(args[0]));
    }

    /** gl_voucher for a stored voucher, null for an unknown id. */
    public static String getVoucherEntity(Object voucherId) {
        return QueryServiceHelper.exists("gl_voucher", voucherId) ? "gl_voucher" : null;
    }
}
