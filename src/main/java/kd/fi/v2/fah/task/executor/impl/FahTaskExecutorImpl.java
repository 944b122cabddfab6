/*
 * Caps how many execution blocks run at once and queues the rest. execute enqueues a block and
 * calls dispatch. dispatch takes blocks while the running count is below the limit and hands each
 * to submitFunc. Each block's completion callback decrements the count and dispatches again, so a
 * finishing block pulls in the next. The waitingBlocks monitor guards both the queue and the
 * count.
 */
package kd.fi.v2.fah.task.executor.impl;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.function.Function;

import kd.bos.context.RequestContext;
import kd.bos.ext.fi.thread.TaskType;
import kd.bos.ext.fi.thread.ThreadService;
import kd.fi.v2.fah.task.executor.IFahTaskExecutor;
import kd.fi.v2.fah.task.futures.IFahFutureWrapper;

/**
 * 任务执行器: 同时执行的执行块不超过 maxExecuteBlockCnt 个, 超出的排队, 前面的执行块完成后依次提交.
 * 执行块经 submitFunc 交给真正的执行方(线程池, 新线程, 或当前线程).
 */
public class FahTaskExecutorImpl implements IFahTaskExecutor {

    /**
     * Written outside the lock but read inside it, hence volatile; it is never below 1.
     */
    protected volatile int maxExecuteBlockCnt;

    protected final Function<FahBaseTaskExecutionBlockImpl<?, ?, ?>, ?> submitFunc;

    protected final LinkedList<FahBaseTaskExecutionBlockImpl<?, ?, ?>> waitingBlocks = new LinkedList<>();

    protected int runningBlockCnt;

    public FahTaskExecutorImpl(int maxExecuteBlockCnt, Function<FahBaseTaskExecutionBlockImpl<?, ?, ?>, ?> submitFunc) {
        // A limit of 0 or below becomes 1, so queued blocks can still be dispatched.
        this.maxExecuteBlockCnt = Math.max(1, maxExecuteBlockCnt);
        this.submitFunc = submitFunc;
    }

    /**
     * 同步执行器: 执行块在提交的线程中立即执行
     */
    public static FahTaskExecutorImpl createSyncExecutor() {
        // The limit is effectively unbounded, so no block waits; run and its completion callback
        // both happen inside submitFunc, before execute returns.
        return new FahTaskExecutorImpl(Integer.MAX_VALUE, block -> {
            block.run();
            return block;
        });
    }

    /**
     * 每个执行块在一个新线程中执行一次(携带提交时的请求上下文), 同时执行的不超过 maxThreadCnt 个
     */
    public static FahTaskExecutorImpl createExecuteOnceExecutor(int maxThreadCnt) {
        return createThreadServiceExecutor(maxThreadCnt, null);
    }

    /**
     * Each block runs on ThreadService under taskType (a new thread when null) with its submitter's
     * request context; at most maxThreadCnt run at once.
     */
    public static FahTaskExecutorImpl createThreadServiceExecutor(int maxThreadCnt, TaskType taskType) {
        // Captures each submitter's request context at execute time, because the real submit may
        // happen later on whichever thread completed an earlier block; keyed by identity and
        // synchronized, since both submitting and completing threads touch it.
        Map<FahBaseTaskExecutionBlockImpl<?, ?, ?>, RequestContext> submitContexts = Collections.synchronizedMap(new IdentityHashMap<>());
        return new FahTaskExecutorImpl(maxThreadCnt, block -> {
            RequestContext ctx = submitContexts.remove(block);
            ThreadService.execute(block, taskType, ctx != null ? ctx : RequestContext.getOrCreate());
            return block;
        }) {
            @Override
            public <DATA, RESULT> IFahFutureWrapper<DATA, RESULT> execute(FahBaseTaskExecutionBlockImpl executionBlock) {
                if (executionBlock != null) {
                    // Recorded before super.execute, because dispatch may submit this block
                    // straight away.
                    submitContexts.put(executionBlock, RequestContext.getOrCreate());
                }
                return super.execute(executionBlock);
            }
        };
    }

    @Override
    public <DATA, RESULT> IFahFutureWrapper<DATA, RESULT> execute(FahBaseTaskExecutionBlockImpl executionBlock) {
        if (executionBlock == null) {
            return null;
        }
        FahBaseTaskExecutionBlockImpl<?, ?, ?> block = executionBlock;
        synchronized (waitingBlocks) {
            waitingBlocks.add(block);
        }
        dispatch();
        return executionBlock;
    }

    /**
     * 在并发数允许时提交排队的执行块
     */
    protected void dispatch() {
        FahBaseTaskExecutionBlockImpl<?, ?, ?> block;
        while ((block = pollNextBlock()) != null) {
            // Registered before submitting, so a block that finishes inside submitFunc, or fails
            // to submit, still gives its slot back.
            block.onCompleted(this::onBlockCompleted);
            try {
                submitFunc.apply(block);
            } catch (Throwable ex) {
                // A failed submit completes the block exceptionally, which runs the callback and
                // frees the slot.
                block.fail(ex);
            }
        }
    }

    private FahBaseTaskExecutionBlockImpl<?, ?, ?> pollNextBlock() {
        synchronized (waitingBlocks) {
            // With a limit of 2 and three blocks submitted, the first two are polled and the third
            // stays queued until one completes and the count drops from 2 to 1.
            if (runningBlockCnt >= maxExecuteBlockCnt || waitingBlocks.isEmpty()) {
                return null;
            }
            runningBlockCnt++;
            return waitingBlocks.poll();
        }
    }

    private void onBlockCompleted() {
        synchronized (waitingBlocks) {
            runningBlockCnt--;
        }
        dispatch();
    }

    public int getMaxExecuteBlockCnt() {
        return maxExecuteBlockCnt;
    }

    /**
     * 调整最大并发数; 调大时立即提交排队的执行块
     */
    public void setMaxExecuteBlockCnt(int maxExecuteBlockCnt) {
        // Lowering the limit stops no running block; new blocks wait until completions bring the
        // count below it.
        this.maxExecuteBlockCnt = Math.max(1, maxExecuteBlockCnt);
        dispatch();
    }
}
