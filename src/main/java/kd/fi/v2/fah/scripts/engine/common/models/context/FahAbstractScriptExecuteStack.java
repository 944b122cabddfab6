/*
 * Records a trace of script AST evaluation. Each evaluated node is pushed as an item stamped with
 * its level and start time, then popped with its end time, duration, result and any exception.
 * Items stay in the list after popping, so the list is a log in push order, while currentStackItem
 * tracks the item being evaluated and currentStackItemIndex its depth. popNode closes the current
 * item and makes the latest item still open current, so its calls must pair with pushNode.
 * printStack renders the log as indented text, and getFunctionStatistics filters it down to
 * function calls.
 */
package kd.fi.v2.fah.scripts.engine.common.models.context;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.common.IFahScriptExecuteStack;
import kd.fi.v2.fah.scripts.engine.common.IFahScriptExecuteStackItem;
import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.FunctionASTNode;

public abstract class FahAbstractScriptExecuteStack<NODE_TYPE, NODE extends IBaseASTNode<NODE_TYPE>> implements Serializable, IFahScriptExecuteStack<NODE_TYPE, NODE> {
    private static final long serialVersionUID = 1L;

    /**
     * Only grows during evaluation: pushNode adds, popNode never removes, and only clear empties
     * it.
     */
    protected final ArrayList<IFahScriptExecuteStackItem<NODE_TYPE, NODE>> stack = new ArrayList<>(8);

    protected boolean debugMode;
    protected IFahScriptExecuteStackItem<NODE_TYPE, NODE> currentStackItem;
    /**
     * -1 means nothing is current; pushNode raises it and popNode lowers it.
     */
    protected int currentStackItemIndex;

    /**
     * Debug mode defaults to on.
     */
    public FahAbstractScriptExecuteStack() {
        this(Boolean.TRUE);
    }

    public FahAbstractScriptExecuteStack(boolean debugMode) {
        this.debugMode = debugMode;
        this.currentStackItem = null;
        this.currentStackItemIndex = -1;
    }

    @Override
    public String toString() {
        return printStack().toString();
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public StringBuilder printStack() {
        return printStack("\t", Boolean.FALSE);
    }

    /**
     * Forward order starts every item at indent 1 and lets the item add its own level. Reverse
     * order walks from the last item back and passes maxLevel minus the item's level, so with
     * levels 0 to 2 maxLevel is 3, a level 0 item gets 3 and a level 2 item gets 1.
     */
    public StringBuilder printStack(String prefix, boolean reverseOrder) {
        StringBuilder builder = new StringBuilder();
        if (reverseOrder) {
            int maxLevel = getMaxStackItemLevel();

            for (int i = stack.size() - 1; i >= 0; i--) {
                IFahScriptExecuteStackItem<NODE_TYPE, NODE> item = stack.get(i);
                int startLevel = maxLevel - item.getLevel();
                builder.append('\n').append(prefix)
                        .append(item.printStack(startLevel, prefix, reverseOrder));
            }
        } else {
            for (IFahScriptExecuteStackItem<NODE_TYPE, NODE> item : stack) {
                builder.append('\n').append(prefix)
                        .append(item.printStack(1, prefix, reverseOrder));
            }
        }

        return builder;
    }

    /**
     * Factory hook used by pushNode; a subclass can override it to supply another item type.
     */
    protected IFahScriptExecuteStackItem<NODE_TYPE, NODE> _create_execute_stack_item() {
        return new FahScriptExecuteStackItem<>();
    }

    @Override
    public IFahScriptExecuteStackItem<NODE_TYPE, NODE> pushNode(NODE node, int level) {
        IFahScriptExecuteStackItem<NODE_TYPE, NODE> item = _create_execute_stack_item();

        item.setSrcNode(node);
        // The parent id comes from the node's get_pId, and FunctionASTNode instances are flagged
        // so getFunctionStatistics can find them.
        item.setParentNodeId(node.get_pId());

        item.setLevel(level);
        // Wall-clock milliseconds, so a node that finishes quickly can show a duration of 0.
        item.setStartTime(System.currentTimeMillis());

        if (node instanceof FunctionASTNode) {
            item.setFunction(Boolean.TRUE);
        }

        currentStackItem = item;
        stack.add(item);
        currentStackItemIndex++;

        return item;
    }

    @Override
    public IFahScriptExecuteStackItem<NODE_TYPE, NODE> popNode(Object nodeResult, Throwable ex) {
        if (currentStackItem != null) {
            currentStackItem.setEndTime(System.currentTimeMillis());
            currentStackItem.setDuration(currentStackItem.getEndTime() - currentStackItem.getStartTime());
            currentStackItem.setResult(nodeResult);
            currentStackItem.setException(ex);
        }

        IFahScriptExecuteStackItem<NODE_TYPE, NODE> old = currentStackItem;

        currentStackItemIndex--;
        currentStackItem = null;
        for (int i = stack.size() - 1; i >= 0 && currentStackItem == null; i--) {
            if (stack.get(i).getEndTime() == null) {
                currentStackItem = stack.get(i);
            }
        }

        return old;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public List<IFahScriptExecuteStackItem<NODE_TYPE, NODE>> getStackInfo() {
        // A new list is returned, so adding to or removing from it leaves the trace alone, though
        // the items themselves are shared.
        return new ArrayList<>(this.stack);
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public List<IFahScriptExecuteStackItem<NODE_TYPE, NODE>> getFunctionStatistics() {
        // Keeps push order; only items flagged in pushNode qualify.
        List<IFahScriptExecuteStackItem<NODE_TYPE, NODE>> functions = new LinkedList<>();
        for (IFahScriptExecuteStackItem<NODE_TYPE, NODE> item : stack) {
            if (item.isFunction()) {
                functions.add(item);
            }
        }

        return functions;
    }

    @JsonIgnore
    @JSONField(serialize = false)
    public int getMaxStackItemLevel() {
        // Starting at 0 means negative levels never count and an empty stack returns 1; the result
        // is one more than the deepest level, as reverse printing needs.
        int maxLevel = 0;
        for (IFahScriptExecuteStackItem<NODE_TYPE, NODE> item : stack) {
            if (item.getLevel() > maxLevel) {
                maxLevel = item.getLevel();
            }
        }

        return maxLevel + 1;
    }

    @Override
    public void clear() {
        stack.clear();
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Returns the live list, not a copy as getStackInfo does.
     */
    public ArrayList<IFahScriptExecuteStackItem<NODE_TYPE, NODE>> getStack() {
        return stack;
    }

    public IFahScriptExecuteStackItem<NODE_TYPE, NODE> getCurrentStackItem() {
        return currentStackItem;
    }

    public void setCurrentStackItem(IFahScriptExecuteStackItem<NODE_TYPE, NODE> currentStackItem) {
        this.currentStackItem = currentStackItem;
    }

    public int getCurrentStackItemIndex() {
        return currentStackItemIndex;
    }

    public void setCurrentStackItemIndex(int currentStackItemIndex) {
        this.currentStackItemIndex = currentStackItemIndex;
    }
}
