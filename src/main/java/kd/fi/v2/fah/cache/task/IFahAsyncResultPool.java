/*
 * Extends the task executor contract with waiting for all submitted work, either returning the
 * collected errors or throwing on them, plus a default synchronous path.
 */
package kd.fi.v2.fah.cache.task;

import java.util.List;
import java.util.function.BiConsumer;

import kd.fi.v2.fah.annotation.NotNull;
import kd.fi.v2.fah.models.common.ThreeValueTuple;
import kd.fi.v2.fah.task.executor.IFahTaskExecutor;
import kd.fi.v2.fah.task.executor.impl.FahBaseTaskExecutionBlockImpl;
import kd.fi.v2.fah.task.futures.IFahFutureWrapper;

public interface IFahAsyncResultPool extends IFahTaskExecutor {

    /**
     * Each error tuple holds a task sequence, an optional message and an optional exception.
     */
    List<ThreeValueTuple<Long, String, Exception>>
    waitAllDataCompleted(BiConsumer<Object, IFahFutureWrapper<?, ?>> resultConsumer);

    default List<ThreeValueTuple<Long, String, Exception>>
    waitAllDataCompleted(){
        return this.waitAllDataCompleted(null);
    }

    void waitAllDataCompletedEx(BiConsumer<Object, IFahFutureWrapper<?, ?>> resultConsumer);

    default void waitAllDataCompletedEx(){
        this.waitAllDataCompletedEx(null);
    }

    /**
     * Runs the block's call on the current thread; a null block yields null.
     */
    default <RESULT> RESULT executeSyncMode(@NotNull FahBaseTaskExecutionBlockImpl<?, ?, RESULT> executionBlock) throws Exception {
        if(executionBlock==null){
            return null;
        }
        return executionBlock.call();
    }

}
