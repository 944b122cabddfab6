/*
 * Records script execution as a stack of items: one is pushed per node with its nesting level and
 * popped with its result or exception. It also keeps function statistics and a debug flag.
 */
package kd.fi.v2.fah.scripts.engine.common;

import java.io.Serializable;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;

public interface IFahScriptExecuteStack<NODE_TYPE, NODE extends IBaseASTNode<NODE_TYPE>> extends Serializable {
    IFahScriptExecuteStackItem<NODE_TYPE, NODE> pushNode(NODE node, int level);

    IFahScriptExecuteStackItem<NODE_TYPE, NODE> popNode(Object result, Throwable exception);

    List<IFahScriptExecuteStackItem<NODE_TYPE, NODE>> getStackInfo();

    List<IFahScriptExecuteStackItem<NODE_TYPE, NODE>> getFunctionStatistics();

    void clear();

    boolean isDebugMode();

    void setDebugMode(boolean debugMode);

}
