/*
 * A ScriptBlockASTNode tagged Statements, used as a branch body and as an else part.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * 脚本引擎，分支下，语句列表
 */
public class StatementListASTNode extends ScriptBlockASTNode
{
	public StatementListASTNode()
	{
		super(FahScriptASTNodeTypeEnum.Statements);
	}
}
