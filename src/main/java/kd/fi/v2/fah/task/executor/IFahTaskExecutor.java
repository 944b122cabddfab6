package kd.fi.v2.fah.task.executor;

import kd.fi.v2.fah.task.executor.impl.FahBaseTaskExecutionBlockImpl;
import kd.fi.v2.fah.task.futures.IFahFutureWrapper;

/**
 * 任务执行器: 接收执行块并安排执行
 */
public interface IFahTaskExecutor {

    /**
     * 提交执行块
     *
     * @return 执行结果的包装, 执行块为 null 时返回 null
     */
    <DATA, RESULT> IFahFutureWrapper<DATA, RESULT> execute(FahBaseTaskExecutionBlockImpl executionBlock);
}
