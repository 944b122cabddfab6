/*
 * Represents an operator expression node with an optional left child, an optional right child and
 * an operator from FahScriptOperatorTypeEnum. It implements IUnaryExpressionNode over
 * IFahDSSSegment. Children and operator are set through the constructor or the chained setters.
 * getChildren lists the children left first and then right, and refreshParentId passes both to
 * set_pId. printStack adds a short "left-type operator right-type" summary to the base output.
 */
package kd.fi.v2.fah.scripts.engine.ksql.ast.models.segments;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedList;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.models.ast.IUnaryExpressionNode;
import kd.fi.v2.fah.scripts.engine.ksql.ast.enums.FahDSSTypeEnum;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSQueryBlock;
import kd.fi.v2.fah.scripts.engine.ksql.ast.models.IFahDSSSegment;

/**
 * 一元表达式节点 （即 有进有出的节点， 经过左右子节点输入、 计算输出结果的节点）
 */
public class FahDSSUnaryExpressionSegment extends FahDSSAbstractBaseItem<String> implements IUnaryExpressionNode<IFahDSSSegment> {
    /**
     * 左子节点
     */
    protected IFahDSSSegment left;
    /**
     * 右子节点
     */
    protected IFahDSSSegment right;
    /**
     * 计算符号枚举对象
     */
    protected FahScriptOperatorTypeEnum operator;

    public FahDSSUnaryExpressionSegment() {
        super(FahDSSTypeEnum.UNARY_EXPRESSION_SEGMENT);
    }

    public FahDSSUnaryExpressionSegment(IFahDSSSegment left, IFahDSSSegment right, FahScriptOperatorTypeEnum operator) {
        // Calling this() first sets the node type before the children and operator are stored.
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
                ", left=" + left +
                ", right=" + right +
                ", operator=" + operator +
                '}';
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder) {
        // The summary is appended after the base class's stack text, separated by " -> ". For a
        // node with both children it reads like "... -> LEFTTYPE op RIGHTTYPE", where op is the
        // operator's code and each side is written only when that child exists.
        StringBuilder sb = super.printStack(indentLevel, prefix, startNewLine, skipFirstLineIndent, reverseOrder).append(" -> ");
        if (this.left != null) {
            sb.append(this.left.getType()).append(' ');
        }
        // The operator must be set before printing, because its code is read without a null check.
        sb.append(this.operator.getCode());
        if (this.right != null) {
            sb.append(' ').append(this.right.getType());
        }
        return sb;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        // Both children are passed even when one of them is null.
        set_pId(left);
        set_pId(right);
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public List<IFahDSSSegment> getChildren() {
        // A new list is built on each call, so it holds zero to two entries and adding to it or
        // removing from it does not change this node.
        LinkedList<IFahDSSSegment> children = new LinkedList<>();
        if (this.left != null) {
            children.add(this.left);
        }
        if (this.right != null) {
            children.add(this.right);
        }
        return children;
    }

    /**
     * Writes "left op right"; IS [NOT] NULL follows its operand, [NOT] EXISTS precedes it, the
     * IN list and sub queries are bracketed, and an operand binding looser than this operator
     * is bracketed too: (a + b) * c, (x = 1 OR y = 2) AND z = 3.
     */
    @Override
    public StringBuilder getSqlSegment(int level) {
        StringBuilder buf = new StringBuilder();
        switch (operator) {
            case LOGICAL_EXISTS:
            case LOGICAL_NOT_EXISTS:
                return buf.append(operator.getCode()).append(' ').append(operandSql(left, level));
            case LOGICAL_NULL:
            case LOGICAL_NOT_NULL:
                return buf.append(operandSql(left, level)).append(' ').append(operator.getCode());
            case LOGICAL_IN:
            case LOGICAL_NOT_IN:
                buf.append(operandSql(left, level)).append(' ').append(operator.getCode()).append(' ');
                return right instanceof IFahDSSQueryBlock ? buf.append(operandSql(right, level))
                        : buf.append('(').append(right == null ? "" : right.getSqlSegment(level + 1)).append(')');
            default:
                if (left != null) {
                    buf.append(operandSql(left, level)).append(' ');
                }
                buf.append(operator.getCode());
                if (right != null) {
                    boolean wrap = right instanceof FahDSSUnaryExpressionSegment && precedence(((FahDSSUnaryExpressionSegment) right).operator) == precedence(operator)
                            && (operator == FahScriptOperatorTypeEnum.MINUS || operator == FahScriptOperatorTypeEnum.DIVIDE || operator == FahScriptOperatorTypeEnum.MODULO);
                    buf.append(' ').append(wrap ? "(" + right.getSqlSegment(level + 1) + ")" : operandSql(right, level));
                }
                return buf;
        }
    }

    protected StringBuilder operandSql(IFahDSSSegment operand, int level) {
        if (operand == null) {
            return new StringBuilder();
        }
        StringBuilder sql = operand.getSqlSegment(level + 1);
        if (operand instanceof IFahDSSQueryBlock || (operand instanceof FahDSSUnaryExpressionSegment
                && precedence(((FahDSSUnaryExpressionSegment) operand).operator) < precedence(operator))) {
            return sql.insert(0, '(').append(')');
        }
        return sql;
    }

    protected static int precedence(FahScriptOperatorTypeEnum operator) {
        switch (operator) {
            case LOGICAL_OR:
                return 1;
            case LOGICAL_AND:
                return 2;
            case PLUS:
            case MINUS:
                return 4;
            case MULTIPLY:
            case DIVIDE:
            case MODULO:
                return 5;
            default:
                return 3;
        }
    }

    @Override
    public IFahDSSSegment getLeft() {
        return left;
    }

    @Override
    public FahDSSUnaryExpressionSegment setLeft(IFahDSSSegment left) {
        this.left = left;
        return this;
    }

    @Override
    public IFahDSSSegment getRight() {
        return right;
    }

    @Override
    public FahDSSUnaryExpressionSegment setRight(IFahDSSSegment right) {
        this.right = right;
        return this;
    }

    @Override
    public FahScriptOperatorTypeEnum getOperator() {
        return operator;
    }

    @Override
    public FahDSSUnaryExpressionSegment setOperator(FahScriptOperatorTypeEnum operator) {
        this.operator = operator;
        return this;
    }
}
