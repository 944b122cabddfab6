/*
 * Gives the compiler typed access to the AST node currently being built, one cache per node under
 * construction. Each getter asks the inherited getCurrentNode for the current node as a specific
 * node class, so callers such as the compiler's capture methods can fill in fields only that node
 * type has without casting it themselves.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.builder;

import kd.fi.v2.fah.scripts.engine.common.builder.BaseASTNodeBuildCache;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.BaseScriptASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ConstantASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.FunctionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.MultiConditionExpressionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ReturnOnlyASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ScriptBlockASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.SwitchCaseExpressionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.UnaryExpressionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.VariableASTNode;

/**
 * 精简版公式脚本的构建缓存器
 * <br/> {@link BaseASTNodeBuildCache}
 */
public class FahMiniScriptASTNodeBuildCache extends BaseASTNodeBuildCache<BaseScriptASTNode> {
    /**
     * Binds the cache to the node whose children are gathered while it is captured; the node is
     * handed straight to the base class.
     */
    public FahMiniScriptASTNodeBuildCache(BaseScriptASTNode _currentNode) {
        super(_currentNode);
    }


    /**
     * Used where the node under construction is a script block, the root node type of this
     * grammar.
     */
    public ScriptBlockASTNode getCurrentBlock() {
        return this.getCurrentNode(ScriptBlockASTNode.class);
    }

    /**
     * Returns the current node as a simple CASE (switch) expression; captureSimpleCase uses it to
     * set the tested value, the else branch and the branches.
     */
    public SwitchCaseExpressionASTNode getCurrentSimpleCaseExpression() {
        return this.getCurrentNode(SwitchCaseExpressionASTNode.class);
    }

    /**
     * Shared by the IF and searched CASE paths, because both are built as a MultiCondition node.
     */
    public MultiConditionExpressionASTNode getCurrentMultiCondition() {
        return this.getCurrentNode(MultiConditionExpressionASTNode.class);
    }

    public FunctionASTNode getCurrentFunction() {
        return this.getCurrentNode(FunctionASTNode.class);
    }

    public ConstantASTNode getCurrentConstant() {
        return this.getCurrentNode(ConstantASTNode.class);
    }

    public UnaryExpressionASTNode getCurrentUnaryExpression() {
        return this.getCurrentNode(UnaryExpressionASTNode.class);
    }


    /**
     * Returns the current node as a variable read node.
     */
    public VariableASTNode getCurrentVariable() {
        return this.getCurrentNode(VariableASTNode.class);
    }

    /**
     * captureReturnNode uses this to store the returned value on the Return node.
     */
    public ReturnOnlyASTNode getCurrentReturnOnly() {
        return this.getCurrentNode(ReturnOnlyASTNode.class);
    }
}
