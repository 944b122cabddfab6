/*
 * Tracks the execution blocks submitted for one request. Registration checks the closed flag and
 * adds to the list under the list's own lock. waitAllDataCompleted copies the list and then waits
 * on each block in turn, outside the lock. Successful results go to the caller's consumer, and
 * failures come back as a list. Blocks registered after that copy are not waited on by that call,
 * so callers close the pool before waiting.
 */
package kd.fi.v2.fah.cache.task;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.BiConsumer;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.v2.fah.models.common.ThreeValueTuple;
import kd.fi.v2.fah.task.executor.impl.FahBaseTaskExecutionBlockImpl;
import kd.fi.v2.fah.task.futures.IFahFutureWrapper;

/**
 * 单个请求的作业数据池: 登记该请求提交的全部执行块; 关闭后不再接受登记,
 * waitAllDataCompleted 按登记顺序等待每个执行块完成, 把结果交给调用方给出的结果处理器, 并收集失败信息.
 */
public class FahSingleRequestJobDataPool {

    private static final Log logger = LogFactory.getLog(FahSingleRequestJobDataPool.class);

    protected final long requestId;

    /**
     * Guarded by its own monitor. Both registration and the copy in waitAllDataCompleted
     * synchronize on it.
     */
    protected final List<FahBaseTaskExecutionBlockImpl<?, ?, ?>> executionBlocks = new ArrayList<>(8);

    /**
     * volatile so that isClosed and the check inside registerTaskExecutionBlock see closePool from
     * any thread.
     */
    protected volatile boolean closed;

    public FahSingleRequestJobDataPool(long requestId) {
        this.requestId = requestId;
    }

    /**
     * 登记执行块
     *
     * @throws IllegalStateException 数据池已关闭
     */
    public void registerTaskExecutionBlock(FahBaseTaskExecutionBlockImpl<?, ?, ?> executionBlock) {
        // A null block is ignored without any error, even when the pool is closed.
        if (executionBlock == null) {
            return;
        }
        synchronized (executionBlocks) {
            if (closed) {
                throw new IllegalStateException("Job data pool of request " + requestId + " is closed");
            }
            executionBlocks.add(executionBlock);
        }
    }

    /**
     * 关闭数据池, 之后不再接受新的执行块
     */
    public void closePool() {
        this.closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * 等待所有已登记的执行块完成
     *
     * @param resultConsumer 执行成功的结果处理器(可为空): 参数为结果与执行块
     * @return 失败列表: (执行块序号, 错误信息(为 null), 异常)
     */
    public List<ThreeValueTuple<Long, String, Exception>> waitAllDataCompleted(BiConsumer<Object, IFahFutureWrapper<?, ?>> resultConsumer) {
        List<FahBaseTaskExecutionBlockImpl<?, ?, ?>> blocks;
        synchronized (executionBlocks) {
            // Waiting runs on a copy, so threads that are still registering are not blocked for
            // the whole wait.
            blocks = new ArrayList<>(executionBlocks);
        }
        List<ThreeValueTuple<Long, String, Exception>> errorList = new LinkedList<>();
        for (FahBaseTaskExecutionBlockImpl<?, ?, ?> block : blocks) {
            try {
                Object result = block.get();
                if (resultConsumer != null) {
                    resultConsumer.accept(result, block);
                }
            } catch (InterruptedException ex) {
                // Restores the interrupt flag and stops. Blocks after this one are neither waited
                // on nor reported.
                Thread.currentThread().interrupt();
                errorList.add(new ThreeValueTuple<>(block.getSequence(), null, ex));
                break;
            } catch (ExecutionException ex) {
                Throwable cause = ex.getCause();
                // Reports the task's own exception. A cause that is an Error, not an Exception,
                // keeps the ExecutionException itself.
                Exception error = cause instanceof Exception ? (Exception) cause : ex;
                logger.error(error.getLocalizedMessage(), error);
                errorList.add(new ThreeValueTuple<>(block.getSequence(), null, error));
            } catch (Exception ex) {
                logger.error(ex.getLocalizedMessage(), ex);
                errorList.add(new ThreeValueTuple<>(block.getSequence(), null, ex));
            }
        }
        return errorList;
    }

    public long getRequestId() {
        return requestId;
    }
}
