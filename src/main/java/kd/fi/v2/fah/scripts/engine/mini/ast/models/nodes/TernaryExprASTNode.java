/*
 * Holds cond ? a : b as three nodes: the condition, the part used when it is true, and the part
 * used when it is false. addChild fills them positionally from the first three elements of the
 * collection it receives. getChildren and refreshParentId visit them in that same order, and
 * printStack appends a one-line summary of their node types.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * 等同于简单if替代语法, eg: cond1 ? executeWhenCond1IsTrue : executeWhenCond1IsFalse
 */
public class TernaryExprASTNode extends BaseScriptASTNode {

    protected BaseScriptASTNode expr;
    protected BaseScriptASTNode trueStatement;
    protected BaseScriptASTNode elseStatement;

    public TernaryExprASTNode() {
        super(FahScriptASTNodeTypeEnum.TernaryExpr);
    }


    @Override
    public String toString() {
        return "TernaryExprASTNode{" +
                "id=" + id +
                ", _pId=" + _pId +
                ", type=" + type +
                ", childCnt=" + childCnt +
                ", expr=" + expr +
                ", trueStatement=" + trueStatement +
                ", elseStatement=" + elseStatement +
                '}';
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public List<BaseScriptASTNode> getChildren() {
        // Null parts are left out, so the list can be shorter than three and a later part then
        // moves to an earlier position.
        List< BaseScriptASTNode> children = new ArrayList<>(3);
        if (expr != null) {
            children.add(expr);
        }
        if (trueStatement != null) {
            children.add(trueStatement);
        }
        if (elseStatement != null) {
            children.add(elseStatement);
        }

        return children;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder) {
        StringBuilder sb = super.printStack(indentLevel, prefix, startNewLine, skipFirstLineIndent, reverseOrder);
        // All three parts are dereferenced, so printing needs every one set. The output reads like
        // " -> if<exprType> <trueType> else <elseType>", with no space after "if".
        sb.append(" -> ").append("if").append(expr.getType())
                .append(' ').append(trueStatement.getType())
                .append(" else ").append(elseStatement.getType())
        ;
        return sb;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        set_pId(expr);
        set_pId(trueStatement);
        set_pId(elseStatement);
    }

    @Override
    public <T extends IBaseASTNode<FahScriptASTNodeTypeEnum>> boolean addChild(Collection<T> children) {
        if (children != null && !children.isEmpty()) {
            // Fewer than three elements throws. Elements after the third are ignored, so with four
            // elements the fourth is dropped.
            if (children.size() < 3) {
                throw new IllegalArgumentException("TernaryExprASTNode.addChild() children size must >=3");
            }
            Iterator<T> iterator = children.iterator();
            // Each cast needs the element to be a BaseScriptASTNode, otherwise a
            // ClassCastException is thrown. These setters do not set parent ids.
            this.setExpr((BaseScriptASTNode) iterator.next());
            this.setTrueStatement((BaseScriptASTNode) iterator.next());
            this.setElseStatement((BaseScriptASTNode) iterator.next());
            return Boolean.TRUE;
        }
        // A null or empty collection leaves the node unchanged and reports false.
        return Boolean.FALSE;
    }


    public BaseScriptASTNode getExpr() {
        return expr;
    }

    public void setExpr(BaseScriptASTNode expr) {
        this.expr = expr;
    }

    public BaseScriptASTNode getTrueStatement() {
        return trueStatement;
    }

    public void setTrueStatement(BaseScriptASTNode trueStatement) {
        this.trueStatement = trueStatement;
    }

    public BaseScriptASTNode getElseStatement() {
        return elseStatement;
    }

    public void setElseStatement(BaseScriptASTNode elseStatement) {
        this.elseStatement = elseStatement;
    }
}
