// Stand-in for the base-data module's CashflowLocalSetUtil: whether cash-flow items are set locally for an org and date (no such setting here: false).
package kd.fi.bd.util;

import java.util.Date;

public class CashflowLocalSetUtil {

    public static boolean isLocalSetThread(long orgId, Date bookedDate) {
        return false;
    }
}
