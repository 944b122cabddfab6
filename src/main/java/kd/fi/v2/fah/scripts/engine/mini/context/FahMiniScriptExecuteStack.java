/*
 * Binds the generic script execute stack to the mini engine's AST node type enum and base AST node
 * class, passing construction and the optional debug flag straight to the parent.
 */
package kd.fi.v2.fah.scripts.engine.mini.context;

import kd.fi.v2.fah.scripts.engine.common.models.context.FahAbstractScriptExecuteStack;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.BaseScriptASTNode;

/**
 * 功能概述：脚本执行栈实现类
 * 支持调试模式
 *
 */
public class FahMiniScriptExecuteStack extends FahAbstractScriptExecuteStack<FahScriptASTNodeTypeEnum, BaseScriptASTNode> {


    public FahMiniScriptExecuteStack() {
        super();
    }

    public FahMiniScriptExecuteStack(boolean debugMode) {
        super(debugMode);
    }
}
