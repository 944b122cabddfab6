// Stand-in for the platform's DBServiceHelper: new long ids for a table, from the ID service.
package kd.bos.servicehelper;

import kd.bos.id.ID;

public class DBServiceHelper {

    public static long[] genLongIds(String tableName, int count) {
        return ID.genLongIds(count);
    }
}
