/*
 * Save helpers for plain table rows: new ids for a table.
 */
package kd.fi.v2.fah.dao.biz;

import kd.bos.db.DBRoute;
import kd.bos.orm.sequence.SequenceReader;

public class SDOSaveHelper {

    /** count new ids for table (on the route of appNumber). */
    public static Long[] getIds(String table, String appNumber, int count) {
        return new SequenceReader(DBRoute.of(appNumber)).getSequences(new Long[count], table, count);
    }
}
