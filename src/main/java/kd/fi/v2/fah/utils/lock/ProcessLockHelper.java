/*
 * Wraps two lock kinds, the platform distributed DLock and an in-process ReentrantReadWriteLock,
 * behind ILockOperator so that one wait-time rule drives acquisition. A negative wait blocks until
 * acquired, zero tries once without waiting, and a positive wait tries for up to that many
 * milliseconds. The tryLock overloads acquire a DLock, store key, lock and result on a
 * ProcessLockCfgModel, and return it without releasing. The _and_process methods retry acquisition
 * in a loop, run the supplier while holding the lock, call unlock through try-with-resources on
 * exit, and throw FahServiceException when every attempt fails.
 */
package kd.fi.v2.fah.utils.lock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

import kd.bos.dlock.DLock;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.v2.fah.engine.config.impl.ProcessLockCfgModel;
import kd.fi.v2.fah.exception.FahServiceException;
import kd.fi.v2.fah.utils.timemeter.SingleStepTimeCostMeter;

/**
 * 锁处理辅助类
 */
public class ProcessLockHelper {

    private static final Log logger = LogFactory.getLog(ProcessLockHelper.class);

    /**
     * Per-attempt wait used by the short _dLock_and_process overloads; with the default 10
     * attempts the worst case is about 600000 ms.
     */
    public static final long Default_LockWaitTime = 60000L;  //获取锁超时等待时间(单位:毫秒)
    public static final int Default_MaxLockRetryTime = 10;  //最大夺锁次数重复


    /**
     * Maps the wait to a mode: above 0 gives 1 (timed), below 0 gives -1 (blocking), and exactly 0
     * gives 0 (immediate).
     */
    protected static int _getLockType(long lockWaitTime) {
        if(lockWaitTime > 0L) {
            return 1;
        } else if(lockWaitTime < 0L) {
            return -1;
        }
        return 0;
    }

    /**
     * AutoCloseable so that try-with-resources calls unlock on every exit path.
     */
    interface ILockOperator extends AutoCloseable {
        void lock();
        boolean tryLock();
        boolean tryLock(long time);
        void unlock();

        @Override
        default void close() {
            unlock();
        }

        default boolean doLockOperate(final long lockWaitTime) {
            switch (_getLockType(lockWaitTime)) {
                case -1:
                    lock();
                    return Boolean.TRUE;
                case 0:
                    return tryLock();
                case 1:
                    return tryLock(lockWaitTime);
                default:
                    // Never reached, since _getLockType returns only -1, 0 or 1.
                    return Boolean.FALSE;
            }
        }
    }

    static class DLockOperator implements ILockOperator {
        final DLock dLock;
        /**
         * Records whether this operator holds the DLock, and each tryLock overwrites it with its
         * result, so unlock releases only an acquired lock.
         */
        boolean locked;

        public DLockOperator(DLock lock) {
            this.dLock = lock;
            this.locked = Boolean.FALSE;
        }

        public void lock() {
            dLock.lock();
            locked = Boolean.TRUE;
        }
        public boolean tryLock() {
            locked = dLock.tryLock();
            return locked;
        }
        public boolean tryLock(long time) {
            locked = dLock.tryLock(time);
            return locked;
        }
        public void unlock() {
            // Closing after a failed acquisition does nothing.
            if(locked) {
                dLock.unlock();
            }
        }
    }

    static class ReentrantReadWriteLockOperator implements ILockOperator {
        final ReentrantReadWriteLock lock;
        /**
         * True selects the read lock, false the write lock.
         */
        final boolean readOrWriteLock;

        final ReentrantReadWriteLock.ReadLock readLock;
        final ReentrantReadWriteLock.WriteLock writeLock;

        public ReentrantReadWriteLockOperator(ReentrantReadWriteLock lock, boolean readOrWriteLock) {
            this.lock = lock;
            this.readOrWriteLock = readOrWriteLock;

            this.readLock = lock.readLock();
            this.writeLock = lock.writeLock();
        }

        public void lock() {
            if (readOrWriteLock) {
                readLock.lock();
            } else {
                writeLock.lock();
            }
        }
        public boolean tryLock() {
            if (readOrWriteLock) {
                return readLock.tryLock();
            } else {
                return writeLock.tryLock();
            }
        }
        /**
         * Waits in milliseconds; an interrupt ends the wait and yields false, which the retry
         * loops count as a failed attempt.
         */
        public boolean tryLock(long time) {
            try {
                if (readOrWriteLock) {
                    return readLock.tryLock(time, TimeUnit.MILLISECONDS);
                } else {
                    return writeLock.tryLock(time, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return Boolean.FALSE;
        }
        public void unlock() {
            if (readOrWriteLock) {
                readLock.unlock();
            } else {
                writeLock.unlock();
            }
        }
    }

    /**
     * 获取锁
     *
     * @param srcLockKey 需要加锁Key
     * @param configContext 需要加锁配置
     * @return 支持锁调用上下文返回
     */
    public static ProcessLockCfgModel tryLock(String srcLockKey, ProcessLockCfgModel configContext) {
        // Reset first, so the returned model reports false both when no lock is needed and when
        // acquisition fails.
        configContext.setLocked(false);
        if(!configContext.isNeedLock()){
            return configContext;
        }
        // The setter's return value is taken as the stored key.
        String lockKey = configContext
                .setLockKey(configContext.buildLockKey(srcLockKey));
        DLock _lock = configContext
                .set_lock((configContext.isUseReentryKey()?DLock.createReentrant(lockKey).fastMode():DLock.create(lockKey).fastMode()));
        DLockOperator lockOperator = new DLockOperator(_lock);

        // The model's wait time selects the acquisition mode; a successful lock stays held after
        // return.
        configContext.setLocked(
                lockOperator.doLockOperate(configContext.getWaitForLockTime())
        );

        return configContext;
    }

    /**
     * 获取DLock
     *
     * @param srcLockKey  为需要加锁Key
     * @param needLock 为是否需要加锁
     * @return 支持锁调用上下文返回
     */
    public static ProcessLockCfgModel tryLock(String srcLockKey, boolean needLock) {
        // When no lock is needed, a fresh model is returned and no DLock is created.
        return needLock
                ? tryLock(srcLockKey, new ProcessLockCfgModel(Boolean.TRUE))
                : new ProcessLockCfgModel(Boolean.FALSE);
    }

    /**
     * 获取DLock
     *
     * @param srcLockKey  为需要加锁Key
     * @return 支持锁调用上下文返回
     */
    public static ProcessLockCfgModel tryLock(String srcLockKey) {
        // Always requests a lock, leaving wait time and key building to the model.
        return tryLock(srcLockKey, new ProcessLockCfgModel(true));
    }


    /**
     * 指定锁操作方处理
     *
     * @param methodKey       为调用方标识
     * @param lock            为锁对象
     * @param readOrWriteLock 为是否使用读锁
     * @param maxLockRetryTime 为最大夺锁次数重复
     * @param lockWaitTime    为获取锁超时等待时间(单位:毫秒)
     * @param process         为待处理业务(请保持无异常抛出)
     * @param <T>             为处理结果类型
     * @return 处理后结果
     */
    public static <T> T reentryLock_and_process(String methodKey,
                                                ReentrantReadWriteLock lock,
                                                boolean readOrWriteLock,
                                                int maxLockRetryTime,
                                                long lockWaitTime,
                                                Supplier<T> process) {
        // A null lock or process returns null without locking.
        if(lock==null || process == null)
            return null;

        int lockRetryCnt = 0;
        try (ReentrantReadWriteLockOperator lockOperator = new ReentrantReadWriteLockOperator(lock, readOrWriteLock)) {
            // A do-while makes at least one attempt even when maxLockRetryTime is 0 or less. With
            // 3, attempts run at counts 0, 1 and 2, then the count becomes 3 and the loop stops.
            do {
                if (lockOperator.doLockOperate(lockWaitTime)) {
                    //Do Process
                    return process.get();
                }

                //If False and Retry
            } while (++lockRetryCnt < maxLockRetryTime);

            //Call doLockWait Error
            throw new FahServiceException(String.format("%s Wait Lock Timeout(WaitTime=%d, maxLockRetryTime=%d)!",
                    methodKey, lockWaitTime, maxLockRetryTime));
        }
    }

    public static <T> T reentryLock_and_process(String methodKey,
                                                ReentrantReadWriteLock lock,
                                                boolean readOrWriteLock,
                                                 Supplier<T> process) {
        // With a wait of -1 the single attempt blocks until acquired, so the timeout exception is
        // not reached.
        return reentryLock_and_process(methodKey, lock, readOrWriteLock, 1, -1L, process);
    }


    public static <T> T _dLock_and_process(String methodKey, long requestId,
                                           int maxLockRetryTime,
                                            long lockWaitTime,
                                            Log bosLogger,
                                            Supplier<String> lockKeySupplier,
                                            Supplier<T> process) {
        int lockRetryCnt = 0;
        // The meter times the whole call, including the time spent waiting for the lock.
        SingleStepTimeCostMeter timeCostMeter
                = new SingleStepTimeCostMeter(requestId, methodKey, bosLogger);
        timeCostMeter.startStep("_Lock_and_process: Start");
        try {
            // The key supplier is called once; the lock is a reentrant DLock in fast mode, and
            // closing it releases only if it was acquired.
            try (DLockOperator lock = new DLockOperator(DLock.createReentrant(lockKeySupplier.get()).fastMode())) {
                do {
                    if (lock.doLockOperate(lockWaitTime)) {
                        //Do Process
                        return process.get();
                    }

                    //If False and Retry
                } while (++lockRetryCnt < maxLockRetryTime);

                //Call doLockWait Error
                throw new FahServiceException(String.format("%s Wait Lock Timeout(WaitTime=%d, maxLockRetryTime=%d)!",
                        methodKey, lockWaitTime, maxLockRetryTime));
            }
        } finally {
            // Runs in finally, so the step completes on success, on timeout and when process
            // throws.
            timeCostMeter.stepCompleted();
        }
    }

    public static <T> T _dLock_and_process(String methodKey, long requestId,
                                           Log bosLogger,
                                           Supplier<String> lockKeySupplier,
                                           Supplier<T> process) {
        // Uses the defaults of 10 attempts of 60000 ms each.
        return _dLock_and_process(methodKey, requestId,
                Default_MaxLockRetryTime,
                Default_LockWaitTime, bosLogger, lockKeySupplier, process);
    }

    public static <T> T _dLock_and_process(String methodKey, long requestId,
                                           Supplier<String> lockKeySupplier,
                                           Supplier<T> process) {
        // Same defaults, logging the step timing through this class's logger.
        return _dLock_and_process(methodKey, requestId,
                Default_MaxLockRetryTime,
                Default_LockWaitTime, logger, lockKeySupplier, process);
    }
}
