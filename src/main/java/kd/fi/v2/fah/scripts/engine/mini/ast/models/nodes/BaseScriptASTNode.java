/*
 * Root node class for the mini script AST. Every concrete node extends it. It fixes the generic
 * node and type parameters of the common base. It also decides which node actually runs, stripping
 * wrapper blocks that hold a single statement.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import kd.fi.v2.fah.scripts.engine.common.models.ast.AbstractBaseASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * 脚本引擎，基础的AST树的节点
 */
public class BaseScriptASTNode extends AbstractBaseASTNode<FahScriptASTNodeTypeEnum, BaseScriptASTNode>
{
	public BaseScriptASTNode()
	{
	}

	public BaseScriptASTNode(FahScriptASTNodeTypeEnum fahScriptASTNodeTypeEnum)
	{
		super(fahScriptASTNodeTypeEnum);
	}

	public BaseScriptASTNode(FahScriptASTNodeTypeEnum fahScriptASTNodeTypeEnum, int id)
	{
		super(fahScriptASTNodeTypeEnum, id);
	}

	public BaseScriptASTNode(FahScriptASTNodeTypeEnum fahScriptASTNodeTypeEnum, int id, int parentNodeId)
	{
		super(fahScriptASTNodeTypeEnum, id, parentNodeId);
	}

	/**
	 * Base version does nothing. Subclasses that own children override it to pass each child
	 * through set_pId.
	 */
	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public void refreshParentId()
	{

	}

	/**
	 * Unwraps nested single-statement blocks: Block[Block[x]] gives x, an empty block gives null,
	 * and a block with two or more statements is returned as is. StatementListASTNode is also
	 * unwrapped, since it is a ScriptBlockASTNode.
	 */
	@Override
	protected BaseScriptASTNode getExecutionNode(BaseScriptASTNode srcNode)
	{
		if (srcNode == null)
		{
			return null;
		}

		if (srcNode instanceof ScriptBlockASTNode)
		{
			BaseScriptASTNode childNode = srcNode;
			do
			{
				ScriptBlockASTNode scriptNodeBuf = (ScriptBlockASTNode) childNode;
				switch (scriptNodeBuf.size())
				{
					case 0:
						childNode = null;
						break;

					case 1:
						childNode = scriptNodeBuf.statements[0];
						break;

					default:
						return scriptNodeBuf;
				}
			} while (childNode instanceof ScriptBlockASTNode);
			return childNode;
		}
		return srcNode;
	}
}
