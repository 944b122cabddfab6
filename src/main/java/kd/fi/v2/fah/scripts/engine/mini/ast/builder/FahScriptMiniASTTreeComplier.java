/*
 * Turns visits over a parsed formula script into a tree of mini-script AST nodes. Each captureXxx
 * method calls startCapture with a node type and a visitor. It then reads the children gathered in
 * the resulting cache and moves them into fields of the new node: conditions, branches, else
 * branches, function parameters or return values. The base class holds the shared build state
 * (blocks, node stack, all nodes and a sequence counter), and the hook methods here tell it which
 * enum types and classes to use. Every capture method returns null, so callers get their result
 * from the built tree, not from the return value.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.builder;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.Stack;
import java.util.function.Consumer;

import kd.fi.v2.fah.scripts.engine.common.builder.FahAbstractASTTreeComplier;
import kd.fi.v2.fah.scripts.engine.common.enums.ast.ASTDateFormatTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.enums.ast.FahScriptOperatorTypeEnum;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.BaseScriptASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ConstantASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.FunctionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.MultiConditionExpressionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ScriptBlockASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.SingleConditionBranchASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.StatementListASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.SwitchCaseExpressionASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.UnaryExpressionASTNode;

/**
 * 迷你型公式脚本解析编辑器，优化AST节点的结构
 */
public class FahScriptMiniASTTreeComplier extends FahAbstractASTTreeComplier<FahScriptASTNodeTypeEnum, ScriptBlockASTNode, BaseScriptASTNode, FahMiniScriptASTNodeBuildCache> {

    /**
     * Starts the inherited build state empty, with the node sequence number at 0, so a fresh
     * instance is needed for each tree built.
     */
    public FahScriptMiniASTTreeComplier() {
        this.blocks = new LinkedList<>();
        this.nodeStack = new Stack<>();
        this.allNodes = new LinkedList<>();
        this.nodeSeqNo = 0;
    }

    @Override
    protected Class<? extends ScriptBlockASTNode> getRootNodeClassType() {
        return ScriptBlockASTNode.class;
    }

    /**
     * 从节点对象和操作符来确定操作符
     */
    @Override
    protected <T extends BaseScriptASTNode> void set_node_operator_type(FahScriptASTNodeTypeEnum newNodeType, FahScriptOperatorTypeEnum newNodeOperatorType, T newNode) {
        // Only unary expressions take an operator here. Any other node type, or a null operator,
        // leaves the node untouched. The cast matches the enum, which maps UnaryExpr to
        // UnaryExpressionASTNode.
        if (null != newNodeOperatorType && newNodeType == FahScriptASTNodeTypeEnum.UnaryExpr) {
            ((UnaryExpressionASTNode) newNode).setOperator(newNodeOperatorType);
        }
    }

    @Override
    protected FahMiniScriptASTNodeBuildCache build_node_cache(BaseScriptASTNode newNode) {
        return new FahMiniScriptASTNodeBuildCache(newNode);
    }

    @Override
    protected boolean isRootNode(BaseScriptASTNode newNode) {
        // A node is treated as a root only when its type is Block, which matches
        // getRootNodeClassType.
        return newNode.getType() == FahScriptASTNodeTypeEnum.Block;
    }

    @Override
    protected Class<? extends BaseScriptASTNode> getNodeTypeClass(FahScriptASTNodeTypeEnum newNodeType) {
        // Node classes come from the enum's type-to-class mapping, so a new node type needs only a
        // new enum constant with its class.
        return newNodeType.getNodeClass();
    }


    /**
     * 单目运算表达式AST节点的类型
     */
    @Override
    protected FahScriptASTNodeTypeEnum getUnaryExpressionNodeType() {
        return FahScriptASTNodeTypeEnum.UnaryExpr;
    }

    /**
     * Convenience overload that passes Boolean.FALSE as the middle argument of the inherited
     * three-argument form.
     */
    public <T extends BaseScriptASTNode> Object captureUnaryExpressionNode(FahScriptOperatorTypeEnum operatorType, Consumer<T> scriptVisitor) {
        return captureUnaryExpressionNode(operatorType, Boolean.FALSE, scriptVisitor);
    }

    /**
     * 判断处理
     */
    public <T extends BaseScriptASTNode> Object captureIfNode(boolean hasElseBranch, Consumer<T> scriptVisitor) {

        //生成一个默认的分支
        SingleConditionBranchASTNode mainConditionNode = new SingleConditionBranchASTNode();
        //先注册
        registerNode(mainConditionNode);

        // The main branch is registered before the visitor runs, and its fields are filled only
        // after the capture has gathered the children.
        FahMiniScriptASTNodeBuildCache cache = startCapture(FahScriptASTNodeTypeEnum.MultiCondition, scriptVisitor);
        //随后才更新真实
        updateIfNode(cache, mainConditionNode, hasElseBranch);

        return null;
    }

    /**
     * A searched CASE has no leading main branch, so null is passed and the gathered children are
     * added to the MultiCondition node as they are.
     */
    public <T extends BaseScriptASTNode> Object captureSearchCaseNode(boolean hasElseBranch, Consumer<T> scriptVisitor) {
        FahMiniScriptASTNodeBuildCache cache = startCapture(FahScriptASTNodeTypeEnum.MultiCondition, scriptVisitor);
        updateIfNode(cache, null, hasElseBranch);
        return null;
    }

    /**
     * 简单的表达式
     */
    public <T extends BaseScriptASTNode> Object captureSimpleCase(boolean hasElseBranch, Consumer<T> scriptVisitor) {
        // Expected child order: the tested value first, then the case branches, then the else
        // statement list last when hasElseBranch is true.
        FahMiniScriptASTNodeBuildCache cache = startCapture(FahScriptASTNodeTypeEnum.SwitchCase, scriptVisitor);
        SwitchCaseExpressionASTNode simpleCase = cache.getCurrentSimpleCaseExpression();
        //第一个是要检测的因子
        simpleCase.setConditionValue(cache.getFirstChild(Boolean.TRUE));
        if (hasElseBranch) {
            simpleCase.setElseBranch((StatementListASTNode) cache.getLastChild(Boolean.TRUE));
        }
        simpleCase.addChild(cache.getChildren());
        return null;
    }

    /**
     * 能进这个函数的都是其对应的方法类
     */
    public <T extends BaseScriptASTNode> Object captureFunctionNode(String functionName, Consumer<T> scriptVisitor) {

        FahMiniScriptASTNodeBuildCache cache = startCapture(FahScriptASTNodeTypeEnum.Function, scriptVisitor);
        // Every child still in the cache becomes a function parameter, in the order the children
        // were gathered.
        FunctionASTNode node = (FunctionASTNode) cache.get_currentNode();
        node.setName(functionName);
        node.setParams(cache.getChildren());
        return null;
    }

    /**
     * 返回操作
     */
    public <T extends BaseScriptASTNode> Object captureReturnNode(Consumer<T> scriptVisitor) {
        // The first child, read with Boolean.FALSE, becomes the returned value. Other children are
        // not placed on the node.
        FahMiniScriptASTNodeBuildCache cache = startCapture(FahScriptASTNodeTypeEnum.Return, scriptVisitor);
        cache.getCurrentReturnOnly().setV((cache.getFirstChild(Boolean.FALSE)));
        return null;
    }

    /**
     * Shared by IF and searched CASE. With a main branch, the first two children read become its
     * condition and then its statement list, and the branch is put back at index 0 so it stays the
     * first branch. For example, children [cond, stmts, branch2, else] with hasElseBranch give
     * branches [main(cond, stmts), branch2] and else = else.
     */
    public void updateIfNode(FahMiniScriptASTNodeBuildCache cache, SingleConditionBranchASTNode mainConditionNode, boolean hasElseBranch) {
        //第一个是必须是main表达式
        if (mainConditionNode != null) {
            mainConditionNode.setExpr(cache.getFirstChild(Boolean.TRUE));
            mainConditionNode.setStatements((StatementListASTNode) cache.getFirstChild(Boolean.TRUE));
            cache.getChildren().add(0, mainConditionNode);
        }
        //如果为true的话，则最后一个就是else语句
        StatementListASTNode elseBranch = null;
        if (hasElseBranch) {
            // Read before the children are copied, so that with hasElseBranch the else statement
            // list is set apart from the branches copied into the MultiCondition node.
            elseBranch = ((StatementListASTNode) cache.getLastChild(Boolean.TRUE));
        }

        //转换
        MultiConditionExpressionASTNode multiCondition = cache.getCurrentMultiCondition();
        multiCondition.addChild(cache.getChildren());
        multiCondition.setElseBranch(elseBranch);
    }

    /**
     * 日期处理
     */
    public Object parseDateValue(ASTDateFormatTypeEnum dateFormatType, String dateValueStr) {
        // The parsed date is added straight to the tree as a constant node, without a capture
        // step. ParseException is checked, so it is rethrown wrapped in a RuntimeException.
        try {
            directAddNode(new ConstantASTNode(dateFormatType.parseDateValue(dateValueStr)));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return null;
    }
}
