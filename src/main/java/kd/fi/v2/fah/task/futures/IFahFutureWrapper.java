package kd.fi.v2.fah.task.futures;

import java.util.concurrent.ExecutionException;

/**
 * 异步执行结果的包装: 等待结果, 并能取回执行所用的源数据(用于错误信息输出)
 *
 * @param <DATA>   源数据类型
 * @param <RESULT> 执行结果类型
 */
public interface IFahFutureWrapper<DATA, RESULT> {

    /**
     * 等待执行完成并返回结果; 执行失败时抛出 ExecutionException(cause 为原始异常)
     */
    RESULT get() throws InterruptedException, ExecutionException;

    boolean isDone();

    DATA getSrcData();
}
