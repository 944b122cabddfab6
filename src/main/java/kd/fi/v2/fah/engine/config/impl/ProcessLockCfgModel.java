/*
 * Settings and state of a process lock: whether a lock is needed, whether it is reentrant, how
 * long to wait for it, the key it is taken under (the source key with a prefix), the lock and
 * whether it was got.
 */
package kd.fi.v2.fah.engine.config.impl;

import kd.bos.dlock.DLock;

public class ProcessLockCfgModel {

    public static final String LOCK_KEY_PREFIX = "fah_process_lock_";
    public static final long DEFAULT_WAIT_TIME = 3000L;

    private final boolean needLock;
    private boolean useReentryKey;
    private long waitForLockTime = DEFAULT_WAIT_TIME;
    private String lockKey;
    private transient DLock _lock;
    private boolean locked;

    public ProcessLockCfgModel(boolean needLock) {
        this.needLock = needLock;
    }

    public String buildLockKey(String srcLockKey) {
        return LOCK_KEY_PREFIX + srcLockKey;
    }

    public boolean isNeedLock() {
        return needLock;
    }

    public boolean isUseReentryKey() {
        return useReentryKey;
    }

    public void setUseReentryKey(boolean useReentryKey) {
        this.useReentryKey = useReentryKey;
    }

    public long getWaitForLockTime() {
        return waitForLockTime;
    }

    public void setWaitForLockTime(long waitForLockTime) {
        this.waitForLockTime = waitForLockTime;
    }

    public String getLockKey() {
        return lockKey;
    }

    /** Stores and returns the key. */
    public String setLockKey(String lockKey) {
        this.lockKey = lockKey;
        return lockKey;
    }

    public DLock get_lock() {
        return _lock;
    }

    /** Stores and returns the lock. */
    public DLock set_lock(DLock lock) {
        this._lock = lock;
        return lock;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
