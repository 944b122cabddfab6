/*
 * Holds an operator with an optional left operand and an optional right operand, plus a slot for
 * the result type. The operand setters required by IUnaryExpressionNode store the operand and
 * re-parent it in one step. The three-argument constructor assigns fields directly and leaves
 * parent ids to refreshParentId. getChildren, refreshParentId and printStack all treat either
 * operand as optional, so a node with only a left or only a right operand is handled.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import kd.fi.v2.fah.constant.enums.DataValueTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.models.ast.IUnaryExpressionNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * 一元表达式
 */
public class UnaryExpressionASTNode extends BaseScriptASTNode implements IUnaryExpressionNode<BaseScriptASTNode> {
    /**
     * 左操作数
     */
    protected BaseScriptASTNode left;
    /**
     * 右操作数
     */
    protected BaseScriptASTNode right;
    /**
     * 运算符
     */
    protected FahScriptOperatorTypeEnum operator;
    /**
     * 操作结果类型
     */
    protected DataValueTypeEnum resultType;

    public UnaryExpressionASTNode() {
        super(FahScriptASTNodeTypeEnum.UnaryExpr);
    }

    /**
     * Fields are assigned directly, so the operands' parent ids are not set here, and resultType
     * stays null.
     */
    public UnaryExpressionASTNode(BaseScriptASTNode left, BaseScriptASTNode right, FahScriptOperatorTypeEnum operator) {
        this();
        this.left = left;
        this.right = right;
        this.operator = operator;
    }

    @Override
    public String toString() {
        return "UnaryExprASTNode{" +
                "id=" + id +
                ", _pId=" + _pId +
                ", type=" + type +
                ", childCnt=" + childCnt +
                ", left=" + left +
                ", right=" + right +
                ", operator=" + operator +
                ", resultType=" + resultType +
                '}';
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder) {
        // Absent operands are skipped along with their spacing. For example, left type X, operator
        // code "!" and no right gives " -> X !". operator is dereferenced unconditionally, so it
        // must be set before printing.
        StringBuilder sb = super.printStack(indentLevel, prefix, startNewLine, skipFirstLineIndent, reverseOrder)
                .append(" -> ");
        if (left != null) {
            sb.append(left.getType()).append(' ');
        }
        sb.append(operator.getCode());
        if (right != null) {
            sb.append(' ').append(right.getType());
        }
        return sb;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        set_pId(left);
        set_pId(right);
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public List<BaseScriptASTNode> getChildren() {
        // Order is left then right, and a missing operand is omitted rather than added as null.
        List<BaseScriptASTNode> children = new ArrayList<>(2);
        if (left != null) {
            children.add(left);
        }
        if (right != null) {
            children.add(right);
        }

        return children;
    }

    @Override
    public BaseScriptASTNode getLeft() {
        return left;
    }

    @Override
    public UnaryExpressionASTNode setLeft(BaseScriptASTNode left) {
        this.left = left;
        set_pId(left);
        return this;
    }

    @Override
    public BaseScriptASTNode getRight() {
        return right;
    }

    @Override
    public UnaryExpressionASTNode setRight(BaseScriptASTNode right) {
        this.right = right;
        set_pId(right);
        return this;
    }

    @Override
    public FahScriptOperatorTypeEnum getOperator() {
        return operator;
    }

    @Override
    public UnaryExpressionASTNode setOperator(FahScriptOperatorTypeEnum operator) {
        this.operator = operator;
        return this;
    }

    /**
     * resultType is only stored here; nothing in this class computes it.
     */
    public DataValueTypeEnum getResultType() {
        return resultType;
    }

    public void setResultType(DataValueTypeEnum resultType) {
        this.resultType = resultType;
    }
}
