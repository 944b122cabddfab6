/*
 * Wraps one unit of work (source data, a parameter and a processing function) together with the
 * future that will hold its outcome. An executor calls run on some thread; run claims the block
 * through the started flag, computes through call and execute, optionally drops the source data,
 * and completes the future. A submitter can instead call fail to record an error for a block that
 * never ran. Waiters use get or isDone, and executors hook onCompleted to learn when a block
 * finishes.
 */
package kd.fi.v2.fah.task.executor.impl;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiFunction;

import kd.fi.v2.fah.task.futures.IFahFutureWrapper;

/**
 * 任务执行块: 对一份源数据(与参数)执行一次处理. 执行块本身就是其结果的包装,
 * 提交给执行器后可直接 get 等待结果. 每个执行块只执行一次, 重复 run 被忽略.
 * <p>
 * 处理逻辑由构造时给定的函数提供, 或由子类覆盖 execute.
 *
 * @param <DATA>   源数据类型
 * @param <PARAM>  参数类型
 * @param <RESULT> 结果类型
 */
public class FahBaseTaskExecutionBlockImpl<DATA, PARAM, RESULT> implements Callable<RESULT>, Runnable, IFahFutureWrapper<DATA, RESULT> {

    protected DATA srcData;

    protected PARAM param;

    protected BiFunction<DATA, PARAM, RESULT> executeFunc;

    /**
     * 提交顺序号(由结果池分配)
     */
    protected long sequence;

    /**
     * 执行成功后是否释放源数据
     */
    protected Boolean autoCleanDataOnSuccess = Boolean.FALSE;

    /**
     * Set by whichever of run or fail comes first; the other, and any second run, then does
     * nothing, so this class completes the future at most once.
     */
    protected final AtomicBoolean started = new AtomicBoolean(false);

    protected final CompletableFuture<RESULT> resultFuture = new CompletableFuture<>();

    public FahBaseTaskExecutionBlockImpl(DATA srcData, PARAM param, BiFunction<DATA, PARAM, RESULT> executeFunc) {
        this.srcData = srcData;
        this.param = param;
        this.executeFunc = executeFunc;
    }

    protected FahBaseTaskExecutionBlockImpl(DATA srcData, PARAM param) {
        this(srcData, param, null);
    }

    /**
     * 处理逻辑(子类可覆盖)
     */
    protected RESULT execute(DATA srcData, PARAM param) throws Exception {
        return executeFunc.apply(srcData, param);
    }

    /**
     * 在当前线程直接执行处理逻辑(不记录结果)
     */
    @Override
    public RESULT call() throws Exception {
        // Bypasses the started flag and the future, so calling it directly runs the work again and
        // records nothing for get.
        return execute(srcData, param);
    }

    /**
     * 执行并记录结果或异常; 已经开始执行过的执行块不再执行
     */
    @Override
    public void run() {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        try {
            RESULT result = call();
            // Cleared only on success, so after a failure getSrcData still returns the input that
            // caused it; a null flag counts as false.
            if (Boolean.TRUE.equals(autoCleanDataOnSuccess)) {
                this.srcData = null;
            }
            // The data is cleared before completion, so a waiter woken by get already sees null
            // from getSrcData.
            resultFuture.complete(result);
        } catch (Throwable ex) {
            // Catches Throwable, errors included, so every failure reaches get as the cause of its
            // ExecutionException.
            resultFuture.completeExceptionally(ex);
        }
    }

    /**
     * 执行块未能被执行(如提交失败)时记录异常
     */
    public void fail(Throwable ex) {
        if (started.compareAndSet(false, true)) {
            resultFuture.completeExceptionally(ex);
        }
    }

    /**
     * 注册执行完成(成功或失败)时的回调; 已完成时立即回调
     */
    public void onCompleted(Runnable callback) {
        // Runs the callback on the thread that completes the future, or at once on the caller's
        // thread if the future is already done; the result and the exception are ignored.
        resultFuture.whenComplete((r, ex) -> callback.run());
    }

    @Override
    public RESULT get() throws InterruptedException, ExecutionException {
        return resultFuture.get();
    }

    @Override
    public boolean isDone() {
        return resultFuture.isDone();
    }

    @Override
    public DATA getSrcData() {
        return srcData;
    }

    public PARAM getParam() {
        return param;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public Boolean getAutoCleanDataOnSuccess() {
        return autoCleanDataOnSuccess;
    }

    public void setAutoCleanDataOnSuccess(Boolean autoCleanDataOnSuccess) {
        this.autoCleanDataOnSuccess = autoCleanDataOnSuccess;
    }
}
