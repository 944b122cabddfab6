// Stand-in for the platform's ID service: unique long ids from a process-wide counter, string ids from UUIDs.
package kd.bos.id;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public interface ID {

    AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 1000L);

    static long genLongId() {
        return SEQ.incrementAndGet();
    }

    static long[] genLongIds(int count) {
        long[] ids = new long[Math.max(count, 0)];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = SEQ.incrementAndGet();
        }
        return ids;
    }

    static String genStringId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String[] genStringIds(int count) {
        String[] ids = new String[Math.max(count, 0)];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = genStringId();
        }
        return ids;
    }
}
