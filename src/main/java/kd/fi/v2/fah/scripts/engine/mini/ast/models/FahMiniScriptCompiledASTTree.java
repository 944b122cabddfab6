/*
 * Binds the generic compiled AST tree to the mini engine's types: its node-type enum,
 * ScriptBlockASTNode roots, FahMiniScriptExecuteStack and base execute context. Each constructor
 * forwards the engine, the source script text, the root blocks and, optionally, a prepared stack
 * to the base class.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models;

import kd.fi.v2.fah.scripts.engine.common.IFahScriptEngine;
import kd.fi.v2.fah.scripts.engine.common.models.ast.FahAbstractCompiledASTTree;
import kd.fi.v2.fah.scripts.engine.common.models.context.FahBaseScriptExecuteContext;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;
import kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes.ScriptBlockASTNode;
import kd.fi.v2.fah.scripts.engine.mini.context.FahMiniScriptExecuteStack;

/**
 * 脚本引擎，已编译的AST树
 */
public class FahMiniScriptCompiledASTTree extends FahAbstractCompiledASTTree<FahScriptASTNodeTypeEnum, ScriptBlockASTNode, FahMiniScriptExecuteStack, FahBaseScriptExecuteContext, IFahScriptEngine>
{
	/**
	 * No-argument form, leaving every base field at its default, for callers that fill the tree
	 * afterwards.
	 */
	public FahMiniScriptCompiledASTTree()
	{
	}

	public FahMiniScriptCompiledASTTree(IFahScriptEngine engine, String srcScript, ScriptBlockASTNode[] rootBlocks)
	{
		super(engine, srcScript, rootBlocks);
	}

	/**
	 * Same as the three-argument form, but also hands the base an existing execute stack.
	 */
	public FahMiniScriptCompiledASTTree(IFahScriptEngine engine, String srcScript, ScriptBlockASTNode[] rootBlocks, FahMiniScriptExecuteStack stack)
	{
		super(engine, srcScript, rootBlocks, stack);
	}
}
