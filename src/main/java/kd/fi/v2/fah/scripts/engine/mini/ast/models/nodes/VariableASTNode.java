/*
 * Leaf node that names a variable and its kind and holds no operand fields. printStack appends the
 * kind and then the name in square brackets.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptVarialbeTypeEnum;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * 代表一个变量
 */
public class VariableASTNode extends BaseScriptASTNode {
    /**
     * 变量名称
     */
    protected String name;
    /**
     * 变量类型
     */
    protected FahScriptVarialbeTypeEnum variableType;

    public VariableASTNode() {
        super(FahScriptASTNodeTypeEnum.Variable);
    }

    /**
     * Each field is assigned and then set again through its setter, so the name passes through the
     * space cleanup in setName.
     */
    public VariableASTNode(FahScriptVarialbeTypeEnum variableType, String name) {
        this();
        this.variableType = variableType;
        setVariableType(variableType);
        this.name = name;
        setName(name);
    }

    @Override
    public String toString() {
        return "VariableASTNode{" +
                "id=" + id +
                ", _pId=" + _pId +
                ", type=" + type +
                ", childCnt=" + childCnt +
                ", name='" + name + '\'' +
                ", variableType=" + variableType +
                '}';
    }

    @Override
    @JsonIgnore
    @JSONField(serialize = false)
    public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder) {
        return super.printStack(indentLevel, prefix, startNewLine, skipFirstLineIndent, reverseOrder)
                .append(" -> ").append(variableType).append(" [").append(name).append(']');
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        if (name != null) {
            // trim drops leading and trailing whitespace, and replace removes only inner plain
            // spaces, so tabs inside remain. For example, " a b " becomes "ab". A null name is
            // stored as null.
            this.name = name.trim().replace(" ", "");
        }
    }

    public FahScriptVarialbeTypeEnum getVariableType() {
        return variableType;
    }

    public void setVariableType(FahScriptVarialbeTypeEnum variableType) {
        this.variableType = variableType;
    }
}
