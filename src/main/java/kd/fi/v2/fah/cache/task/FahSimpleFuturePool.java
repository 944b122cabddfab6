/*
 * Submits execution blocks to an executor and keeps each returned future in submission order, then
 * waits on them one by one. No data pool is involved: results reach the caller only through the
 * optional consumer in waitAllDataCompleted. Failures are collected rather than thrown, until
 * waitAllDataCompletedEx turns the first one into a FahServiceException.
 */
package kd.fi.v2.fah.cache.task;

import java.util.ArrayList;
import java.util.LinkedList;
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
import kd.fi.v2.fah.task.executor.IFahTaskExecutor;
import kd.fi.v2.fah.task.executor.impl.FahBaseTaskExecutionBlockImpl;
import kd.fi.v2.fah.task.futures.IFahFutureWrapper;

public class FahSimpleFuturePool implements IFahAsyncResultPool {
    private static final Log logger = LogFactory.getLog(FahSimpleFuturePool.class);

    protected final IFahTaskExecutor executor;
    protected final AtomicInteger blockSeq;
    protected final List<IFahFutureWrapper<?,?>> futureWrapperList;

    public FahSimpleFuturePool(@NotNull IFahTaskExecutor executor){
        if(executor ==null) throw new IllegalArgumentException("Task Executor cannot be null");
        this.futureWrapperList = new ArrayList<>(8);
        this.blockSeq = new AtomicInteger(0);
        this.executor = executor;
    }

    @Override
    public <DATA, RESULT> IFahFutureWrapper<DATA, RESULT> execute(@NotNull FahBaseTaskExecutionBlockImpl executionBlock) {
        if(executionBlock==null){
            return null;
        }
        executionBlock.setSequence(this.blockSeq.incrementAndGet());
        // Blocks submitted here are marked to clean their data once they succeed; the block
        // itself, not the executor's wrapper, is returned to the caller.
        executionBlock.setAutoCleanDataOnSuccess(Boolean.TRUE);
        this.futureWrapperList.add( this.executor.execute(executionBlock) );
        return executionBlock;
    }

    @Override
    public List<ThreeValueTuple<Long, String, Exception>>
    waitAllDataCompleted(BiConsumer<Object,IFahFutureWrapper<?,?>> resultConsumer){
        boolean hasResultHandler = (resultConsumer !=null)? true : false;
        List<ThreeValueTuple<Long, String, Exception>> errorList = new LinkedList<>();

        for(IFahFutureWrapper<?,?> future : this.futureWrapperList){
            if(future == null){
                continue;
            }
            try {
                // Blocks until each future finishes; a failure is logged and recorded, and the
                // loop goes on to the next future.
                Object result = future.get();
                if(hasResultHandler) {
                    resultConsumer.accept(result, future);
                }
            }catch (Exception e){
                logger.error(e.getLocalizedMessage(), e);
                // A wrapper that is not an execution block is reported with sequence 0; the
                // message slot is always null here, so callers get only the exception.
                long seq = 0;
                if(future instanceof FahBaseTaskExecutionBlockImpl){
                    seq = ((FahBaseTaskExecutionBlockImpl)future).getSequence();
                }
                errorList.add(new ThreeValueTuple<>(seq, null, e));
            }
        }
        return errorList;
    }

    @Override
    public void waitAllDataCompletedEx(BiConsumer<Object, IFahFutureWrapper<?, ?>> resultConsumer) {
        List<ThreeValueTuple<Long, String, Exception>>  errorList = this.waitAllDataCompleted(resultConsumer);
        // Every tuple from this pool has a null message, so the thrown text is the dumped stack of
        // the first failure; for example, if blocks 1 to 3 run and block 2 fails, the list holds
        // (2, null, e) and e's stack becomes the message.
        for(ThreeValueTuple<Long, String, Exception> error : errorList){
            String errorMsg;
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
