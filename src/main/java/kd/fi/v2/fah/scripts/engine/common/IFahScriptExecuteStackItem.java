/*
 * Holds one execution stack entry: the source node, its nesting level and parent node ID, start
 * and end times with duration, the result or exception, and whether it was a function.
 */
package kd.fi.v2.fah.scripts.engine.common;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;

public interface IFahScriptExecuteStackItem<NODE_TYPE, NODE extends IBaseASTNode<NODE_TYPE>> {

    StringBuilder printStack(int identSize, String identText, boolean print2Screen);

    int getLevel();

    void setLevel(int level);

    Long getStartTime();

    void setStartTime(Long startTime);

    Long getEndTime();

    void setEndTime(Long endTime);

    Long getDuration();

    void setDuration(Long duration);

    Object getResult();

    void setResult(Object result);

    boolean isFunction();

    void setFunction(boolean function);

    //NODE _pId:The Parent Level currentNode: the current Level
    int getParentNodeId();
    void setParentNodeId(int parentNodeId);

    NODE getSrcNode();

    void setSrcNode(NODE srcNode);

    Throwable getException();

    void setException(Throwable exception);
}
