/*
 * Builds AST nodes from visitor callbacks, keeping a stack of build caches for the nodes that are
 * still open. startNewNode gives a node the next ID and files it either in blocks as a root or as
 * a child of the open node. It also registers the node in allNodes and makes it current.
 * completedCurrentNode pops the node and returns to its parent. startCapture runs that start,
 * typing, visitor and completion sequence, so nodes started inside the visitor become children.
 * IDs equal the allNodes size at creation, so a node's ID is also its position in allNodes.
 */
package kd.fi.v2.fah.scripts.engine.common.builder;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.function.Consumer;

import kd.fi.v2.fah.scripts.engine.common.IFahScriptASTTreeComplier;
import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.common.models.ast.IUnaryExpressionNode;

public abstract class FahAbstractASTTreeComplier<NODE_TYPE, ROOT_NODE extends IBaseASTNode<NODE_TYPE>, NODE extends IBaseASTNode<NODE_TYPE>, CACHE extends BaseASTNodeBuildCache<NODE>>
        implements IFahScriptASTTreeComplier<ROOT_NODE, NODE> {

    /**
     * Caches of nodes that are started but not yet completed; the stack size is the current
     * nesting level.
     */
    protected Stack<CACHE> nodeStack;

    /**
     * Set to the top of nodeStack after each start or completion, and to null once
     * completedCurrentNode empties the stack.
     */
    protected CACHE _currentNodeCache;

    protected List<ROOT_NODE> blocks = new LinkedList<>();

    //所有的Node都会注册到这个地方，包括IUnaryExpressionNode
    protected LinkedList<NODE> allNodes = null;

    protected int nodeSeqNo = 0;

    public FahAbstractASTTreeComplier() {
        nodeStack = new Stack<>();
        allNodes = new LinkedList<>();
        nodeSeqNo = 0;
    }

    @Override
    public List<ROOT_NODE> build() {
        return new ArrayList<>(this.blocks);
    }

    @JSONField(serialize = false)
    @JsonIgnore
    protected abstract Class<? extends NODE> getRootNodeClassType();

    @Override
    public NODE[] buildNodes() {
        // The zero-length array of the root node class makes toArray return an array of that
        // concrete type, so every block must be an instance of it.
        return blocks.toArray((NODE[]) Array.newInstance(getRootNodeClassType(), 0));
    }

    @Override
    public void clear() {
        // _currentNodeCache is not reset here; it only becomes null through completedCurrentNode.
        blocks.clear();
        nodeStack.clear();
        allNodes.clear();
        nodeSeqNo = 0;
    }

    @Override
    public int getCurrentNodeLevel() {
        return nodeStack.size();
    }

    @Override
    public int getAllNodeCnt() {
        return allNodes.size();
    }

    public CACHE directAddNode(NODE node) {
        // Starting and then completing at once gives the node an ID, a parent link and
        // registration without leaving it open, so later nodes do not become its children.
        startNewNode(node);
        return completedCurrentNode();
    }

    protected abstract <T extends NODE> void set_node_operator_type(NODE_TYPE newNodeType, FahScriptOperatorTypeEnum newNodeOperatorType, T newNode);

    public <T extends NODE> CACHE startCapture(NODE_TYPE newNodeType, FahScriptOperatorTypeEnum newNodeOperatorType, Consumer<T> scriptVisitor) {
        // The operator type is set before the visitor runs so the visitor can see it; the visitor
        // must complete every node it starts, or the final pop removes one of those instead of
        // newNode.
        T newNode = startNewNode(newNodeType);
        set_node_operator_type(newNodeType, newNodeOperatorType, newNode);
        scriptVisitor.accept(newNode);
        return completedCurrentNode();
    }

    public <T extends NODE> CACHE startCapture(NODE_TYPE newNodeType, Consumer<T> scriptVisitor) {
        return startCapture(newNodeType, null, scriptVisitor);
    }


    public <T extends NODE> Object captureAndAddChild(NODE_TYPE newNodeType, Consumer<T> scriptVisitor) {
        CACHE cache = startCapture(newNodeType, null, scriptVisitor);
        //注册到父级别的值
        cache.get_currentNode().addChild(cache.getChildren());
        return cache;
    }


    public boolean registerNode(NODE node) {
        // Adds the node to allNodes only, with the next ID but no stack entry or parent link; a
        // null node is refused with false.
        if (node == null) {
            return Boolean.FALSE;
        }
        //Register的节点，理论上是没有_pId的，有的话有点不符合逻辑，但是其实也无所谓
        node.setId(getNextNodeSeqNo());
        return allNodes.add(node);
    }

    //从分配Register的Node
    protected boolean removeNodeFromList(int nodeID) {
        if (allNodes.isEmpty()) {
            return Boolean.FALSE;
        }
        // Searches from the tail and removes only the first match; the nodes after it shift down,
        // so their IDs no longer equal their positions.
        Iterator<NODE> iterator = allNodes.descendingIterator();
        while (iterator.hasNext()) {
            NODE node = iterator.next();
            if (node.getId() == nodeID) {
                iterator.remove();
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    protected NODE _replace_node_in_list(LinkedList<NODE> srcList, int oldNodeId, NODE newNode, boolean update_node_id) {
        // Walks from the tail while counting the index down from size, so set replaces the match
        // in place; returns the old node, or null if no ID matches.
        if (srcList != null && !srcList.isEmpty()) {
            Iterator<NODE> iterator = srcList.descendingIterator();
            int current_node_index = srcList.size();
            while (iterator.hasNext()) {
                NODE current_node = iterator.next();
                current_node_index--;
                if (current_node.getId() == oldNodeId) {
                    if (update_node_id) {
                        newNode.setId(oldNodeId);
                        newNode.set_pId(current_node.get_pId());
                        //新节点的子节点指向原来节点的ID
                        if (newNode.getChildren() != null) {
                            newNode.getChildren().forEach(node_child -> node_child.set_pId(oldNodeId));
                        }
                    }
                    srcList.set(current_node_index, newNode);
                    return current_node;
                }
            }
        }
        return null;
    }

    public boolean replaceNode(int oldNodeIndex, NODE newNode) {
        // The index is bounds-checked against allNodes but then matched as a node ID, which works
        // because IDs are assigned as allNodes positions.
        if (oldNodeIndex < 0 || oldNodeIndex >= allNodes.size()) {
            return Boolean.FALSE;
        }
        //只有nodeStack为空时，才在allNodes中同步节点ID
        boolean update_node_id = nodeStack.isEmpty() ? Boolean.TRUE : Boolean.FALSE;
        _replace_node_in_list(allNodes, oldNodeIndex, newNode, update_node_id);
        if (!nodeStack.isEmpty()) {
            //这个就是当前节点的上一层
            CACHE oldNodeParentCache = nodeStack.peek();
            if (oldNodeParentCache != null) {
                // Also replaces the node in the open parent's child list, always updating IDs; the
                // cast requires that list to be a LinkedList, which is the default.
                _replace_node_in_list((LinkedList<NODE>) oldNodeParentCache.getChildren(), oldNodeIndex, newNode, Boolean.TRUE);
            }
        }
        // Returns true for any in-range index, even when neither list held that ID.
        return Boolean.TRUE;
    }

    public boolean replaceNode(CACHE cache) {
        // Puts the cache's first child in its node's place: for a node with ID 5 whose only child
        // has ID 6, the child is stored at position 5 of allNodes, and the cache then holds the
        // child.
        boolean replaceResult = replaceNode(cache.get_currentNode().getId(), cache.getFirstChild());
        if (replaceResult) {
            cache.set_currentNode(cache.getFirstChild());
            //现在仅仅只会使用第一个Child,所以将其余的child给清空
            cache.setChildren(null);
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    public int getNextNodeSeqNo() {
        return allNodes.size();
    }

    protected abstract CACHE build_node_cache(NODE newNode);

    protected abstract boolean isRootNode(NODE newNode);

    public NODE startNewNode(NODE newNode) {
        if (newNode == null) {
            throw new IllegalArgumentException("Start New Node is null!");
        }
        int currentNodeId = getNextNodeSeqNo();
        newNode.setId(currentNodeId);
        CACHE newNodeCache = build_node_cache(newNode);
        if (isRootNode(newNode)) {
            blocks.add((ROOT_NODE) newNode);
        } else if (_currentNodeCache != null) {
            newNode.set_pId(_currentNodeCache.get_currentNode().getId());
            _currentNodeCache.addChild(newNode);
        }
        nodeStack.push(newNodeCache);
        allNodes.add(newNode);
        _currentNodeCache = newNodeCache;
        return newNode;
    }

    protected abstract Class<? extends NODE> getNodeTypeClass(NODE_TYPE newNodeType);

    public <T extends NODE> T startNewNode(NODE_TYPE newNodeType) {
        if (newNodeType == null) {
            throw new IllegalArgumentException("New Node Type cannot be null!");
        }
        Class<? extends NODE> nodeClass = getNodeTypeClass(newNodeType);
        T newNode;
        try {
            // Needs a no-argument constructor that can be invoked; any reflection failure is
            // rethrown wrapped in a RuntimeException.
            newNode = (T) nodeClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return (T) startNewNode(newNode);
    }

    public CACHE completedCurrentNode() {
        CACHE result = null;
        if (!nodeStack.isEmpty()) {
            result = nodeStack.pop();
            // After the pop the parent becomes current again; on an empty stack the result is null
            // and only the current cache is cleared.
            if (nodeStack.isEmpty()) {
                _currentNodeCache = null;
            } else {
                _currentNodeCache = nodeStack.peek();
            }
        } else {
            _currentNodeCache = null;
        }
        return result;
    }

    //获取表达式独有的Type
    protected abstract NODE_TYPE getUnaryExpressionNodeType();

    public <T extends NODE> Object captureUnaryExpressionNode(FahScriptOperatorTypeEnum operatorType, boolean singleNode, Consumer<T> scriptVisitor) {
        // A null operator means no expression node is made: the visitor still runs, with null, and
        // nothing is recorded.
        if (operatorType == null) {
            if (scriptVisitor != null) {
                scriptVisitor.accept(null);
            }
            return null;
        }
        CACHE cache = startCapture(getUnaryExpressionNodeType(), operatorType, scriptVisitor);

        if (!(cache.get_currentNode() instanceof IUnaryExpressionNode)) {
            throw new IllegalStateException("Current Node is not a Unary Expression Node!");
        }
        IUnaryExpressionNode<NODE> newNode = (IUnaryExpressionNode<NODE>) cache.get_currentNode();
        //只有一个节点的Child,那么就把这个Child作为左节点
        if (cache.getChildrenCnt() == 1) {
            // With a single child, singleNode keeps this node and sets the child as its left side;
            // otherwise the node is only a pass-through and is replaced by its child.
            if (singleNode) {
                newNode.setLeft(cache.getFirstChild());
            } else {
                //如果这个节点是中间节点, replace children to node
                replaceNode(cache);
            }
        } else if (cache.getChildrenCnt() > 1) {//如果有两个Chidren,第一个和第二个作为left,right节点的值
            // Children beyond the second are ignored, and with no children neither side is set.
            newNode.setLeft(cache.getFirstChild());
            newNode.setRight(cache.getChild(1));
        }
        return cache;
    }

    protected <T extends NODE> T getCurrentNode(Class<T> clazz) {
        // Also throws when no node is open, since isInstance is false for null.
        NODE node = getCurrentNode();
        if (clazz.isInstance(node)) {
            return clazz.cast(node);
        }
        throw new IllegalStateException(String.format("Current Node is not a %s!", clazz.getSimpleName()));
    }

    protected NODE getCurrentNode() {
        return _currentNodeCache != null ? _currentNodeCache.get_currentNode() : null;
    }

    public CACHE get_currentNodeCache() {
        return _currentNodeCache;
    }
}
