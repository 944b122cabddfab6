// Stand-in for the platform's distributed lock DLock: named locks shared by all threads of this JVM (reentrant or not, try with timeout), released on close.
package kd.bos.dlock;

import java.util.HashMap;
import java.util.Map;

/**
 * Locks live only in a static map of this JVM, so they keep apart threads of one process; the
 * platform's DLock is a distributed lock held across processes and servers.
 */
public class DLock implements AutoCloseable {

    private static final class Holder {
        Thread owner;
        int holds;
    }

    /**
     * Lock name -> current holder; guarded by itself, waiting threads wait on it.
     */
    private static final Map<String, Holder> LOCKS = new HashMap<>();

    private final String name;
    private final boolean reentrant;
    /**
     * Holds taken through this instance, released by close.
     */
    private int localHolds;

    private DLock(String name, boolean reentrant) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("lock key cannot be empty");
        }
        this.name = name;
        this.reentrant = reentrant;
    }

    /**
     * A lock that the holding thread cannot take a second time.
     */
    public static DLock create(String name) {
        return new DLock(name, false);
    }

    public static DLock createReentrant(String name) {
        return new DLock(name, true);
    }

    public DLock fastMode() {
        return this;
    }

    public String getName() {
        return name;
    }

    public void lock() {
        try {
            acquire(-1L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while waiting for lock " + name, e);
        }
    }

    public boolean tryLock() {
        return tryLock(0L);
    }

    /**
     * @param waitMillis longest wait in milliseconds
     */
    public boolean tryLock(long waitMillis) {
        try {
            return acquire(Math.max(0L, waitMillis));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private boolean acquire(long waitMillis) throws InterruptedException {
        Thread current = Thread.currentThread();
        long deadline = waitMillis > 0 ? System.currentTimeMillis() + waitMillis : 0L;
        synchronized (LOCKS) {
            while (true) {
                Holder holder = LOCKS.get(name);
                if (holder == null) {
                    holder = new Holder();
                    holder.owner = current;
                    holder.holds = 1;
                    LOCKS.put(name, holder);
                    localHolds++;
                    return true;
                }
                if (reentrant && holder.owner == current) {
                    holder.holds++;
                    localHolds++;
                    return true;
                }
                if (waitMillis == 0L) {
                    return false;
                }
                if (waitMillis < 0L) {
                    LOCKS.wait();
                } else {
                    long remain = deadline - System.currentTimeMillis();
                    if (remain <= 0) {
                        return false;
                    }
                    LOCKS.wait(remain);
                }
            }
        }
    }

    public void unlock() {
        synchronized (LOCKS) {
            Holder holder = LOCKS.get(name);
            if (holder == null || holder.owner != Thread.currentThread() || localHolds <= 0) {
                throw new IllegalMonitorStateException("lock " + name + " is not held by this thread");
            }
            localHolds--;
            if (--holder.holds == 0) {
                LOCKS.remove(name);
                LOCKS.notifyAll();
            }
        }
    }

    /**
     * Releases whatever this instance still holds.
     */
    @Override
    public void close() {
        while (localHolds > 0) {
            unlock();
        }
    }
}
