/*
 * Holds the record of one node evaluation on the execute stack: the AST node, its parent id and
 * level, timing fields filled in by the stack's push and pop, the result and any exception, and
 * whether the node is a function call. printStack renders the record as one indented line followed
 * by the node's own printout, and the stack's printStack joins these for every item.
 */
package kd.fi.v2.fah.scripts.engine.common.models.context;

import java.util.LinkedList;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.common.IFahScriptExecuteStackItem;
import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;

public class FahScriptExecuteStackItem<NODE_TYPE, NODE extends IBaseASTNode<NODE_TYPE>> implements IFahScriptExecuteStackItem<NODE_TYPE, NODE> {
    protected NODE srcNode;

    protected int parentNodeId;

    /**
     * The depth given to pushNode; it also sets the indent and is printed as priority.
     */
    protected int level = 0;

    /**
     * These stay null until pushNode or popNode sets them; a null duration prints as 0.
     */
    protected Long startTime;
    protected Long endTime;
    protected Long duration;
    protected Object result;
    protected Throwable exception;
    protected boolean isFunction;
    protected List<Object> childResult = new LinkedList<>();

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public Long getStartTime() {
        return startTime;
    }

    @Override
    public Long getEndTime() {
        return endTime;
    }

    @Override
    public Long getDuration() {
        return duration;
    }

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public boolean isFunction() {
        return isFunction;
    }

    @Override
    public int getParentNodeId() {
        return parentNodeId;
    }

    @Override
    public String toString() {
        return printStack(0, "|_ ", Boolean.FALSE).toString();
    }

    @Override
    public StringBuilder printStack(int startIndentLevel, String prefix, boolean reverseOrder) {
        StringBuilder sb = new StringBuilder();

        // Forward printing indents deeper for higher levels and reverse printing shallower.
        // toString starts from 0, so a level 2 item is indented at 2 and its node printed at 3.
        int startLevel = reverseOrder ? startIndentLevel - this.level : startIndentLevel + this.level;
        String childPrefix = IBaseASTNode.buildIndentSpaceEx(startLevel, Boolean.FALSE).toString();
        // The item's own line always uses the literal marker; the prefix argument goes only to the
        // node's printout.
        sb.append(childPrefix)
                .append("|_ ")

                .append("priority:").append(this.level)
                .append(", duration=").append(this.duration == null ? 0 : this.duration).append("ms")
                .append("] => ");

        // A node with no type counts as missing and is not printed.
        if (this.srcNode == null || this.srcNode.getType() == null) {
            sb.append(", srcNode=null");
        } else {
            sb.append(this.srcNode.printStack(reverseOrder ? startLevel - 1 : startLevel + 1, prefix, Boolean.FALSE, Boolean.TRUE, reverseOrder));
        }

        return sb;
    }

    @Override
    public NODE getSrcNode() {
        return srcNode;
    }

    @Override
    public void setSrcNode(NODE srcNode) {
        this.srcNode = srcNode;
    }

    @Override
    public void setParentNodeId(int parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    @Override
    public void setResult(Object result) {
        this.result = result;
    }

    @Override
    public Throwable getException() {
        return exception;
    }

    @Override
    public void setException(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public void setFunction(boolean function) {
        isFunction = function;
    }
}
