/*
 * Lists the node types of the mini-script AST and binds each to the class that implements it. The
 * compiler uses getNodeClass to create a node of the requested type and compares against these
 * constants: Block marks the root, and UnaryExpr is the only type given an operator.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.enums;

import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.BaseScriptASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ConstantASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.FunctionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.MultiConditionExpressionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ReturnOnlyASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ScriptBlockASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.SingleConditionBranchASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.StatementListASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.SwitchCaseExpressionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.TernaryExprASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.UnaryExpressionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.VariableASTNode;

/**
 * 语法树的节点类型，在这里我们定义了节点的类型和对应的节点类
 */
public enum FahScriptASTNodeTypeEnum {

    /**
     * Declared first, so Block has ordinal 0.
     */
    Block(ScriptBlockASTNode.class),//脚本类 特意放置首位

    MultiCondition(MultiConditionExpressionASTNode.class),//if-else（选择） const A; (if A ==100) {A=99;} else{A=98;}

    SwitchCase(SwitchCaseExpressionASTNode.class),//则是在本场景中的case .. end语句，属于表达式

    /**
     * The single condition branch; captureIfNode creates one directly for the main IF condition.
     */
    Branch(SingleConditionBranchASTNode.class),

    TernaryExpr(TernaryExprASTNode.class),//三元表达式

    Function(FunctionASTNode.class),

    /**
     * Else branches and branch bodies are cast to this class when the compiler reads them from a
     * cache.
     */
    Statements(StatementListASTNode.class),//Statement列表 用{a()} 或者 一个语句后面可以跟 ;

    Constant(ConstantASTNode.class),//常量取值

    UnaryExpr(UnaryExpressionASTNode.class),//单目运算符（求反）

    Variable(VariableASTNode.class),//获取变量的值

    Return(ReturnOnlyASTNode.class),//返回值

    ;
    /**
     * Fixed per constant at declaration; the getter returns it unchanged.
     */
    final Class<? extends BaseScriptASTNode> nodeClass;

    FahScriptASTNodeTypeEnum(Class<? extends BaseScriptASTNode> nodeClass) {
        this.nodeClass = nodeClass;
    }


    public Class<? extends BaseScriptASTNode> getNodeClass() {
        return nodeClass;
    }
}
