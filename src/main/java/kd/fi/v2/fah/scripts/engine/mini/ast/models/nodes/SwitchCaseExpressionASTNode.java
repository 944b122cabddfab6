/*
 * Holds a switch over one condition node. Each constant case value maps to a statement list, and
 * an optional default list sits beside them. Branches arrive through addChild as
 * SingleConditionBranchASTNode items whose condition must be a ConstantASTNode: the constant's
 * value becomes the map key and the branch's statement list becomes the value. The condition and
 * the default are set only through their setters. getChildren and refreshParentId visit the same
 * parts in the same order (condition, then cases in insertion order, then default), and printStack
 * renders them as a one-line summary.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * switch 指定分支
 */
public class SwitchCaseExpressionASTNode extends BaseScriptASTNode {

    protected BaseScriptASTNode conditionValue;
    /**
     * Insertion order is kept, so cases print and list in the order they were added. A repeated
     * constant replaces the earlier statements but keeps the first key's position.
     */
    protected LinkedHashMap<Object, StatementListASTNode> branches;
    protected StatementListASTNode elseBranch;

    public SwitchCaseExpressionASTNode() {
        super(FahScriptASTNodeTypeEnum.SwitchCase);
    }


    @Override
    public String toString() {
        return "SwitchCaseExpressionASTNode{" +
                "id=" + id +
                ", _pId=" + _pId +
                ", nodeType=" + type +
                ", childCnt=" + childCnt +
                ", conditionValue=" + conditionValue +
                ", branches=" + branches +
                ", elseBranch=" + elseBranch +
                '}';
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder) {
        // conditionValue is dereferenced with no null check, so it must be set before printing.
        StringBuilder sb = super.printStack(indentLevel, prefix, startNewLine, skipFirstLineIndent, reverseOrder)
                .append(" -> ")
                .append("switch")
                .append('(')
                .append(conditionValue.getType())
                .append(')')
        ;
        // Cases sit two levels past indentLevel, or three when the first line's indent was
        // skipped, and reverseOrder subtracts instead. For example, indentLevel 4 without skip
        // gives 6, and with reverseOrder and skip it gives 1.
        int childStartIndentLevel = reverseOrder ? indentLevel - (skipFirstLineIndent ? 3 : 2) : indentLevel + (skipFirstLineIndent ? 3 : 2);
        String casePrefix = buildIndentSpace(childStartIndentLevel, Boolean.TRUE).toString();
        // first suppresses the "; " separator before the first case, and before the default when
        // no case was printed.
        boolean first = Boolean.TRUE;
        if (branches != null && !branches.isEmpty()) {
            for (Map.Entry<Object, StatementListASTNode> en : branches.entrySet()) {
                if (first) {
                    first = Boolean.FALSE;
                } else {
                    sb.append("; ");
                }
                // The inherited lookup may give null, and that prints as the text "null".
                BaseScriptASTNode nodeBuf = getExecutionNode(en.getValue());
                sb.append(casePrefix)
                        .append("case").append(' ').append(en.getKey()).append(": ")
                        .append(nodeBuf == null ? null : nodeBuf.getType())
                ;
            }
        }
        //默认
        if (elseBranch != null) {
            if (!first) {
                sb.append("; ");
            }
            sb.append(casePrefix)
                    .append("default").append(':')
                    .append(elseBranch.getType())
                    .append(';');
        }
        return sb;
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public void refreshParentId() {
        // Only the condition, the default and each case's statement list are re-parented; the map
        // keys are plain constant values, not nodes.
        set_pId(conditionValue);
        set_pId(elseBranch);
        if (branches != null) {
            for (StatementListASTNode branch : branches.values()) {
                set_pId(branch);
            }
        }
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public List<BaseScriptASTNode> getChildren() {
        // Capacity leaves two slots beyond the cases, one for the condition and one for the
        // default.
        List<BaseScriptASTNode> children = new ArrayList<>((branches != null ? branches.size() : 0) + 2);
        if (conditionValue != null) {
            children.add(conditionValue);
        }
        if (branches != null) {
            children.addAll(branches.values());
        }
        if (elseBranch != null) {
            children.add(elseBranch);
        }

        return children;
    }

    @Override
    public <T extends IBaseASTNode<FahScriptASTNodeTypeEnum>> boolean addChild(Collection<T> children) {
        // Null or empty input changes nothing and returns false. The map is created lazily, sized
        // to the incoming count.
        if (children != null && !children.isEmpty()) {
            if (null == this.branches) {
                this.branches = new LinkedHashMap<>(children.size());
            }
            for (T child : children) {
                // A wrong child type aborts with a RuntimeException, but entries already put from
                // earlier elements stay in the map.
                if (!(child instanceof SingleConditionBranchASTNode)) {
                    throw new RuntimeException("SimpleCaseExpressionASTNode only accept SingleConditionBranchASTNode");
                }
                SingleConditionBranchASTNode branchNode = (SingleConditionBranchASTNode) child;
                if (!(branchNode.getExpr() instanceof ConstantASTNode)) {
                    throw new RuntimeException("SimpleCaseExpressionASTNode only accept ConstantASTNode as Branch Condition!");
                }
                // Only the constant's value and the branch's statements are stored; the branch
                // wrapper node is dropped, so the stored statements keep whatever parent id they
                // already had until refreshParentId runs.
                this.branches.put(((ConstantASTNode) branchNode.getExpr()).getV(), branchNode.getStatements());
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }


    public BaseScriptASTNode getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(BaseScriptASTNode conditionValue) {
        this.conditionValue = conditionValue;
    }

    public LinkedHashMap<Object, StatementListASTNode> getBranches() {
        return branches;
    }

    /**
     * The map is replaced as given, and parent ids are not updated here.
     */
    public void setBranches(LinkedHashMap<Object, StatementListASTNode> branches) {
        this.branches = branches;
    }

    public StatementListASTNode getElseBranch() {
        return elseBranch;
    }

    public void setElseBranch(StatementListASTNode elseBranch) {
        this.elseBranch = elseBranch;
    }
}
