package kd.fi.v2.fah.scripts.engine.common.models.context;

/**
 * 脚本执行堆栈信息
 *
 */
public class FahScriptExecuteStack<NODE_TYPE> {
}
