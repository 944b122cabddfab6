/*
 * Submits task execution blocks to an executor for one request and tracks them in a
 * FahSingleRequestJobDataPool. execute stamps each block with a rising sequence number and
 * registers it with the data pool before handing it to the executor. Both wait methods first close
 * the data pool and then block until it reports all data complete; the Ex variant turns the first
 * reported error into a FahServiceException.
 */
package kd.fi.v2.fah.cache.task;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.exception.FahExceptionHelper;
import kd.fi.v2.fah.exception.FahServiceException;
import kd.fi.v2.fah.models.common.ThreeValueTuple;
import kd.fi.v2.fah.task.executor.FahExecutorFactory;
import kd.fi.v2.fah.task.executor.FahExecutorTaskTypeEnum;
import kd.fi.v2.fah.task.executor.IFahTaskExecutor;
import kd.fi.v2.fah.task.executor.impl.FahBaseTaskExecutionBlockImpl;
import kd.fi.v2.fah.task.futures.IFahFutureWrapper;

public class FahSimpleAsyncResultPool implements IFahAsyncResultPool {
    private static final Log logger = LogFactory.getLog(FahSimpleAsyncResultPool.class);

    protected final IFahTaskExecutor executor;
    protected final FahSingleRequestJobDataPool dataPool;
    protected final AtomicInteger blockSeq;


    public FahSimpleAsyncResultPool(long requestId,
                             @NotNull IFahTaskExecutor executor){
        if(executor ==null) throw new IllegalArgumentException("Task Executor cannot be null");
        this.dataPool = new FahSingleRequestJobDataPool(requestId);
        this.blockSeq = new AtomicInteger(0);
        this.executor = executor;
    }
    public FahSimpleAsyncResultPool(long requestId,
                             @NotNull FahExecutorTaskTypeEnum executorType){
        this(requestId, FahExecutorFactory.getExecutor(executorType) );
    }
    /**
     * Builds a pool backed by the executor the factory returns for Async_DB_Writer.
     */
    public static FahSimpleAsyncResultPool createDBASyncWritePool(long requestId){
        return new FahSimpleAsyncResultPool(requestId, FahExecutorTaskTypeEnum.Async_DB_Writer );
    }


    @Override
    public <DATA, RESULT> IFahFutureWrapper<DATA, RESULT> execute(@NotNull FahBaseTaskExecutionBlockImpl executionBlock) {
        if(executionBlock==null){
            return null;
        }
        // Sequences start at 1 and stay unique within this pool even under concurrent calls, since
        // they come from an AtomicInteger.
        executionBlock.setSequence(this.blockSeq.incrementAndGet());
        this.dataPool.registerTaskExecutionBlock(executionBlock);
        return this.executor.execute(executionBlock);
    }

    @Override
    public <RESULT> RESULT executeSyncMode(@NotNull FahBaseTaskExecutionBlockImpl<?, ?, RESULT> executionBlock) throws Exception {
        if(executionBlock==null){
            return null;
        }
        // Runs the block on the calling thread, with no sequence number, registration or executor
        // involved.
        return executionBlock.call();
    }

    @Override
    public List<ThreeValueTuple<Long, String, Exception>>
                waitAllDataCompleted(BiConsumer<Object, IFahFutureWrapper<?,?>> resultConsumer) {
        this.dataPool.closePool();
        return this.dataPool.waitAllDataCompleted(resultConsumer);
    }

    @Override
    public void waitAllDataCompletedEx(BiConsumer<Object, IFahFutureWrapper<?, ?>> resultConsumer) {
        this.dataPool.closePool();
        List<ThreeValueTuple<Long, String, Exception>> errorList = this.dataPool.waitAllDataCompleted(resultConsumer);

        // Throws on the first entry that has a message, or failing that an exception, using the
        // message or the dumped stack; null entries and entries with neither are skipped, and the
        // thrown exception carries the exceptions of all entries as its source exceptions. If no
        // entry qualifies, the method returns normally.
        String errorMsg = "";
        for(ThreeValueTuple<Long, String, Exception> error : errorList){
            if(error!=null && error.getItem2() !=null){
                errorMsg = error.getItem2();
            }else if(error!=null && error.getItem3() !=null){
                errorMsg = FahExceptionHelper.dumpExceptionStack(error.getItem3());
            }else{
                continue;
            }
            FahServiceException serviceException = new FahServiceException(errorMsg);
            serviceException.setSrcExceptions(errorList.stream().map(ThreeValueTuple::getItem3).collect(Collectors.toList()));
            throw serviceException;
        }
    }


}
