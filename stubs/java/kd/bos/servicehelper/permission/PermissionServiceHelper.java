// Stand-in for the platform's PermissionServiceHelper: grants everything unless a caller turns permissions off.
package kd.bos.servicehelper.permission;

import kd.bos.orm.query.QFilter;

public class PermissionServiceHelper {
    private static volatile boolean allow = true;

    public static void setAllow(boolean value) {
        allow = value;
    }

    public static int checkPermission(long userId, String dimType, long orgId, String appId, String entityNum, String permItemId) {
        return allow ? 1 : 0;
    }

    public static boolean checkPermission(Object userId, Object orgId, String appId, String entityNum, Object permItemId) {
        return allow;
    }

    /** No operation rule restricts data: null. */
    public static QFilter getOperationRuleFilter(long userId, String appId, String entityNum, String operationKey, StringBuilder notMatchTips) {
        return null;
    }
}
