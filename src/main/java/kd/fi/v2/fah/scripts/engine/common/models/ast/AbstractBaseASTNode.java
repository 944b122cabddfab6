/*
 * Base node for the script syntax tree. It holds a node's type, its own id, its parent's id, a
 * child count, and optional source text with its position, and gives default behaviour for the
 * node interface. Adding a child here only stamps the child's parent id and bumps the count. No
 * child list is kept, so getChildren is empty and a tree walk stops at this node until a subclass
 * keeps and returns its children. Ids default to -1, which the interface treats as not yet
 * assigned.
 */
package kd.fi.v2.fah.scripts.engine.common.models.ast;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * <h1>所有节点的基础抽象实现类</h1>
 *
 * @param <NODE_TYPE> 节点类型
 * @param <NODE>      节点具体类型
 */
public abstract class AbstractBaseASTNode<NODE_TYPE, NODE extends IBaseASTNode<NODE_TYPE>> implements IBaseASTNode<NODE_TYPE> {

    /**
     * id，节点唯一 ID
     */
    protected int id;

    /**
     * 父节点 ID
     */
    protected int _pId;

    /**
     * 节点类型
     */
    protected NODE_TYPE type;

    /**
     * 子节点数量
     */
    protected int childCnt;

    /**
     * 源脚本
     */
    protected String sourceScript;

    /**
     * 源脚本起始和结束位置<br/>
     * [startPos, endPos]
     */
    protected int[] sourceScriptPos;

    public AbstractBaseASTNode() {
        // Both ids start at -1; while this node's id is negative, the interface's
        // set_pId(childNode) leaves a child's parent id untouched.
        this(null, -1, -1);
    }

    protected AbstractBaseASTNode(NODE_TYPE type) {
        this(type, -1, -1);
    }

    public AbstractBaseASTNode(NODE_TYPE type, int id) {
        this(type, id, -1);
    }

    public AbstractBaseASTNode(NODE_TYPE type, int id, int parentNodeId) {
        this.type = type;
        this.id = id;
        this._pId = parentNodeId;
        this.childCnt = 0;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public boolean isEmpty() {
        // Overrides the interface default of false, so every node built on this class reports
        // itself empty unless a subclass overrides this again.
        return Boolean.TRUE;
    }

    /**
     * 节点在执行栈中的映射节点
     * 默认为其本身
     * TODO sub class maybe need override
     *
     * @param srcNode 原始节点
     * @return 栈节点
     */
    protected NODE getExecutionNode(NODE srcNode) {
        // Identity by default: the source node is also the node used on the execution stack.
        return srcNode;
    }

    @Override
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder) {
        // With skipFirstLineIndent the indent is zero and the prefix is dropped. Otherwise the
        // prefix is inserted just after any newline: level 1, prefix "|_ " and a new
        // line give the newline, then the prefix, then two spaces and T:[id=3,pid=1].
        StringBuilder sb = buildIndentSpace(skipFirstLineIndent ? 0 : indentLevel, startNewLine);
        if (prefix != null && !skipFirstLineIndent) {
            sb.insert(sb.lastIndexOf("\n") + 1, prefix);
        }
        sb.append(this.type).append(':').append("[id=").append(this.id).append(",pid=").append(this._pId).append(']');

        return sb;
    }

    @Override
    public int getNodeLevel(int parentLevel, boolean reverseMode) {
        // Levels step by one from the parent: parent level 3 gives 4, or 2 in reverse mode.
        int level;
        if (reverseMode) {
            level = parentLevel - 1;
        } else {
            level = parentLevel + 1;
        }
        return level;
    }

    /**
     * 默认无结果
     */
    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public Object getResult() {
        return null;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public int getChildCnt() {
        return childCnt;
    }

    @Override
    public String toString() {
        // When sourceScriptPos is set, its first two entries are printed as (start,end).
        return "AbstractBaseASTNode{"
                + "nodeId=" + this.id
                + ", nodeType=" + this.type
                + ", _parentNodeId=" + this._pId
                + ", childCnt=" + this.childCnt
                + ", sourceScript=" + this.sourceScript
                + ", sourceScriptPos=" + (this.sourceScriptPos != null ? "(" + this.sourceScriptPos[0] + "," + this.sourceScriptPos[1] + ")" : null)
                + '}';
    }

    @Override
    public <T extends IBaseASTNode<NODE_TYPE>> boolean addChild(T child) {
        // A null child is refused with false; otherwise only the child's parent id and this node's
        // count change, and the child itself is not stored.
        if (child != null) {
            child.set_pId(this.id);
            this.childCnt++;
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    @Override
    public StringBuilder buildIndentSpace(int level, boolean startNewLine) {
        return IBaseASTNode.super.buildIndentSpace(level, startNewLine);
    }

    @Override
    public <T extends IBaseASTNode<NODE_TYPE>> boolean addChild(Collection<T> children) {
        if (children == null || children.isEmpty()) {
            return Boolean.FALSE;
        }

        int addCnt = 0;
        for (T child : children) {
            // Delegating to the single-child overload, which this class overrides, keeps this loop
            // from bouncing back into the interface default; that default wraps one child in a
            // collection and calls this method again. The result is true if at least one non-null
            // child was added, and a null or empty collection gives false.
            boolean addResult = this.addChild(child);
            if (addResult) {
                addCnt++;
            }
        }

        return addCnt > 0;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public List<NODE> getChildren() {
        return Collections.emptyList();
    }


    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public NODE_TYPE getType() {
        return type;
    }

    public void setType(NODE_TYPE type) {
        this.type = type;
    }

    @Override
    public int get_pId() {
        return _pId;
    }

    @Override
    public void set_pId(int _parentNodeId) {
        this._pId = _parentNodeId;
    }

    public String getSourceScript() {
        return sourceScript;
    }

    public void setSourceScript(String sourceScript) {
        this.sourceScript = sourceScript;
    }

    public int[] getSourceScriptPos() {
        return sourceScriptPos;
    }

    public void setSourceScriptPos(int[] sourceScriptPos) {
        this.sourceScriptPos = sourceScriptPos;
    }

}
