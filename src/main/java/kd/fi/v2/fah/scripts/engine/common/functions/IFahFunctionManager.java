/*
 * Defines one dispatch point for script functions: callers pass a function name plus its arguments
 * and receive the result as a plain Object.
 */
package kd.fi.v2.fah.scripts.engine.common.functions;

import javax.script.ScriptException;

public interface IFahFunctionManager {
    /**
     * 核心执行方法
     * @param functionName 函数名
     * @param parameters 函数参数
     * @return 函数执行结果
     * @throws ScriptException 函数管理器异常
     * @throws NoSuchMethodException 调用函数管理器中不存在的函数时抛出此异常
     */
    Object invokeFunction(String functionName, Object... parameters) throws ScriptException, NoSuchMethodException;
}
