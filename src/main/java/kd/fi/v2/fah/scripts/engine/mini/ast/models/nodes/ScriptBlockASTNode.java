/*
 * Block node holding an ordered array of statements. It serves as a root block of a compiled tree
 * and as the base of StatementListASTNode. addChild and setStatements replace the whole array and
 * pass each statement to set_pId. printStack collapses a block with one statement into that
 * statement through getExecutionNode. size and isEmpty treat a null array the same as an empty
 * one.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * 脚本引擎，脚本块的子节点
 */
public class ScriptBlockASTNode extends BaseScriptASTNode
{
	/**
	 * Holds statements in execution order. It may be null before any statements are set.
	 */
	protected BaseScriptASTNode[] statements;

	public ScriptBlockASTNode()
	{
		super(FahScriptASTNodeTypeEnum.Block);
	}

	public ScriptBlockASTNode(int nodeId)
	{
		super(FahScriptASTNodeTypeEnum.Block, nodeId);
	}

	/**
	 * Lets subclasses reuse the block behaviour under a different node type.
	 */
	protected ScriptBlockASTNode(FahScriptASTNodeTypeEnum nodeType)
	{
		super(nodeType);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("ScriptBlockASTNode{")
				.append("id=").append(id)
				.append(", type=").append(type)
				.append(", _pId=").append(_pId)
				.append(", statements=").append(statements != null ? statements.length : 0)
				.append("}");

		if (statements != null)
		{
			for (BaseScriptASTNode statement : statements)
			{
				sb.append("\n\t")
						.append(statement);
			}
		}
		sb.append("}");
		return sb.toString();
	}

	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder)
	{
		// A block whose statements were never set prints nothing at all, not even its own header.
		if (statements == null)
		{
			return new StringBuilder();
		}

		StringBuilder sb = super.printStack(indentLevel, prefix, startNewLine, false, reverseOrder);
		int childStartLevel = reverseOrder ? indentLevel - 1 : indentLevel + 1;
		// With one statement, the header built above is not returned. The unwrapped execution node
		// prints in its place, one level deeper, with its first-line indent skipped.
		if (statements.length == 1)
		{
			BaseScriptASTNode node = getExecutionNode(statements[0]);
			return node == null ? new StringBuilder() : node.printStack(childStartLevel, prefix, false, true, reverseOrder);
		}
		else
		{
			// 多个语句，则要缩进输出
			for (BaseScriptASTNode param : statements)
			{
				sb.append(param.printStack(childStartLevel, prefix, startNewLine, false, reverseOrder));
			}
		}
		return sb;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public void refreshParentId()
	{
		if (statements != null)
		{
			for (BaseScriptASTNode param : statements)
			{
				set_pId(param);
			}
		}
	}

	/**
	 * Copies the collection into a new array in iteration order, replacing any earlier statements.
	 * An element that is not a BaseScriptASTNode throws ClassCastException.
	 */
	@Override
	public <T extends IBaseASTNode<FahScriptASTNodeTypeEnum>> boolean addChild(Collection<T> children)
	{
		if (children != null && !children.isEmpty())
		{
			BaseScriptASTNode[] nodes = new BaseScriptASTNode[children.size()];
			int i = 0;
			for (T child : children)
			{
				nodes[i++] = (BaseScriptASTNode) child;
			}
			setStatements(nodes);

			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Arrays.asList is backed by the statements array, so setting an element through the list
	 * writes into this block.
	 */
	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public List<BaseScriptASTNode> getChildren()
	{
		if (statements == null || statements.length == 0)
		{
			return Collections.emptyList();
		}
		return Arrays.asList(statements);
	}

	@JsonIgnore
	@JSONField(serialize = false)
	public int size()
	{
		return statements == null ? 0 : statements.length;
	}

	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public boolean isEmpty()
	{
		return statements == null || statements.length == 0;
	}

	public BaseScriptASTNode[] getStatements()
	{
		return statements;
	}

	public void setStatements(BaseScriptASTNode[] statements)
	{
		this.statements = statements;
		if (statements != null)
		{
			for (BaseScriptASTNode statement : statements)
			{
				set_pId(statement);
			}
		}
	}
}
