/*
 * Same queueing and concurrency cap as FahTaskExecutorImpl, with its own limit per sub-task and a
 * caller-supplied submit function.
 */
package kd.fi.v2.fah.task.executor.impl;

import java.util.function.Function;

/**
 * 子任务执行器: 自身限制一个子任务同时执行的执行块数, 并把执行块转交给共享的执行器执行
 */
public class FahSubTaskExecutorImpl extends FahTaskExecutorImpl {

    public FahSubTaskExecutorImpl(int maxExecuteBlockCnt, Function<FahBaseTaskExecutionBlockImpl<?, ?, ?>, ?> submitFunc) {
        super(maxExecuteBlockCnt, submitFunc);
    }
}
