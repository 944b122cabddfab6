/*
 * One conditional branch: a condition node and the statement list that runs when it holds.
 * addChild takes exactly these two, in that order, and rejects fewer. printStack renders "if
 * <condition type> then" followed by the statement list one level deeper. Both children are passed
 * to set_pId when set and again on refreshParentId.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * 脚本引擎，ast树的单一分支，如：if '...' then ...
 */
public class SingleConditionBranchASTNode extends BaseScriptASTNode
{
	protected BaseScriptASTNode expr;
	/**
	 * The body is always a StatementListASTNode, never a plain block.
	 */
	protected StatementListASTNode statements;

	public SingleConditionBranchASTNode()
	{
		super(FahScriptASTNodeTypeEnum.Branch);
	}

	@Override
	public String toString()
	{
		return "SingleConditionBranchASTNode{" +
				"id=" + id +
				", _pId=" + _pId +
				", type=" + type +
				", childCnt=" + childCnt +
				", expr=" + expr +
				", statements=" + statements +
				'}';
	}

	/**
	 * Expects both expr and statements to be set before printing.
	 */
	@Override
	@JsonIgnore
	@JSONField(serialize = false)
	public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder)
	{
		return super.printStack(indentLevel, prefix, startNewLine, skipFirstLineIndent, reverseOrder)
				.append(" -> ")
				.append("if ")
				.append(expr.getType())
				.append(" then ")
				.append(statements.printStack(reverseOrder ? indentLevel - 1 : indentLevel + 1, prefix, Boolean.TRUE, Boolean.TRUE, reverseOrder));
	}

	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public void refreshParentId()
	{
		set_pId(expr);
		set_pId(statements);
	}

	/**
	 * The first element becomes the condition and the second the body; any further elements are
	 * ignored. If the base class rejects the collection, or it holds fewer than two items, an
	 * IllegalArgumentException is thrown instead of returning false. A second element that is not
	 * a StatementListASTNode throws ClassCastException.
	 */
	@Override
	public <T extends IBaseASTNode<FahScriptASTNodeTypeEnum>> boolean addChild(Collection<T> children)
	{
		if (super.addChild(children) && children.size() >= 2)
		{
			Iterator<T> iterator = children.iterator();
			setExpr((BaseScriptASTNode) iterator.next());
			setStatements((StatementListASTNode) iterator.next());
			return Boolean.TRUE;
		}
		throw new IllegalArgumentException("SingleConditionBranchASTNode.addChild() children size must >=2");
	}

	/**
	 * Always lists the condition before the body and skips whichever one is null.
	 */
	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public List<BaseScriptASTNode> getChildren()
	{
		List<BaseScriptASTNode> children = new ArrayList<>(2);
		if (expr != null)
		{
			children.add(expr);
		}
		if (statements != null)
		{
			children.add(statements);
		}
		return children;
	}

	public BaseScriptASTNode getExpr()
	{
		return expr;
	}

	public void setExpr(BaseScriptASTNode expr)
	{
		this.expr = expr;
		set_pId(expr);
	}

	public StatementListASTNode getStatements()
	{
		return statements;
	}

	public void setStatements(StatementListASTNode statements)
	{
		this.statements = statements;
		set_pId(statements);
	}
}
