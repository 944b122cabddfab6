// Stand-in for the base-data (bd) app's BdCodeService micro-service: tells whether cash flow is also kept in original currency, from the bd app parameter cforiginalcurrencydate (a Date) kept by the SystemParamServiceHelper stand-in for the org and book type (accounting view type "10", the book type in the book slot): on from that date, off when it is not set.
package kd.fi.bd.mservice;

import java.util.Date;

import kd.bos.entity.param.AppParam;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class BdCodeService {

    /** Makes the service callable as fi/bd/BdCodeService through DispatchServiceHelper. */
    public static void register() {
        DispatchServiceHelper.register("bd", "BdCodeService", "enableCFOriginalCurrency",
                args -> enableCFOriginalCurrency(((Number) args[0]).longValue(), ((Number) args[1]).longValue(), (Date) args[2]));
    }

    /** True when the org and book type keep cash flow in original currency from a date on or before bookedDate. */
    public static boolean enableCFOriginalCurrency(long orgId, long bookTypeId, Date bookedDate) {
        Object from = SystemParamServiceHelper.loadAppParameterFromCache(new AppParam("bd", "10", orgId, bookTypeId),
                "cforiginalcurrencydate");
        return from instanceof Date && !bookedDate.before((Date) from);
    }
}
