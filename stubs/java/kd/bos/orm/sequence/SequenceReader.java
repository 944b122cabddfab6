// Stand-in for the platform's SequenceReader: hands out new long ids per table from the id service.
package kd.bos.orm.sequence;

import kd.bos.db.DBRoute;
import kd.bos.id.ID;

public class SequenceReader {
    private final DBRoute dbRoute;

    public SequenceReader(DBRoute dbRoute) {
        this.dbRoute = dbRoute;
    }

    /** Fills (or allocates, when too small) the buffer with count new ids and returns it. */
    public Long[] getSequences(Long[] buf, String tableName, int count) {
        Long[] result = buf != null && buf.length >= count ? buf : new Long[count];
        long[] ids = ID.genLongIds(count);
        for (int i = 0; i < count; i++) {
            result[i] = ids[i];
        }
        return result;
    }
}
