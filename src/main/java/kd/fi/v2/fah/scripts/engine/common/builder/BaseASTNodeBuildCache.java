/*
 * Holds one node while it is being built, together with the ordered list of children attached to
 * it, as kept on the compiler's node stack.
 */
package kd.fi.v2.fah.scripts.engine.common.builder;

import java.util.LinkedList;
import java.util.List;

public class BaseASTNodeBuildCache<NODE> {

    protected NODE _currentNode;

    /**
     * Can be replaced or set to null through setChildren, which is why the readers check for null;
     * addChild has no such check and needs a non-null list.
     */
    protected List<NODE> children = new LinkedList<>();

    public BaseASTNodeBuildCache(NODE _currentNode) {
        this._currentNode = _currentNode;
    }

    public NODE getFirstChild(boolean remove) {
        return (children == null || children.isEmpty()) ? null : (remove ? children.remove(0) : children.get(0));
    }

    public NODE getFirstChild() {
        return getFirstChild(Boolean.FALSE);
    }

    public NODE getLastChild(boolean remove) {
        return (children == null || children.isEmpty()) ? null : (remove ? children.remove(children.size() - 1) : children.get(children.size() - 1));
    }

    public NODE getChild(int index) {
        // Negative or out-of-range indexes give null instead of throwing; with three children,
        // both getChild(3) and getChild(-1) return null.
        return (children == null || children.isEmpty()) ? null : ((index >= 0 && index < children.size()) ? children.get(index) : null);
    }

    public boolean hasChild() {
        return children != null && !children.isEmpty();
    }

    public int getChildrenCnt() {
        return children != null ? children.size() : 0;
    }

    public void addChild(NODE child) {
        children.add(child);
    }

    public NODE get_currentNode() {
        return _currentNode;
    }

    public void set_currentNode(NODE _currentNode) {
        this._currentNode = _currentNode;
    }

    public List<NODE> getChildren() {
        return children;
    }

    public void setChildren(List<NODE> children) {
        this.children = children;
    }

    /**
     * Throws IllegalStateException when the held node is null or belongs to another class.
     */
    protected <T extends NODE> T getCurrentNode(Class<T> clazz) {
        if (clazz.isInstance(_currentNode)) {
            return clazz.cast(_currentNode);
        }
        throw new IllegalStateException(String.format("Current Node is not a %s!", clazz.getSimpleName()));
    }

}
