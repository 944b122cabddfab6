/*
 * If/else-if/else node made of an ordered list of condition branches plus an optional else part.
 * Branches are set from addChild or setBranches, and the else part only through setElseBranch.
 * Each setter passes the new children to set_pId, and refreshParentId repeats this for all of
 * them. getChildren builds a fresh list each time, branches first and the else part last.
 * printStack prints a branch count followed by each branch one indent deeper.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * 脚本引擎，多条件表达式，如：if ... then else if ... then else ...
 */
public class MultiConditionExpressionASTNode extends BaseScriptASTNode
{
	/**
	 * Branches are listed in source order: the if branch first, then each else-if.
	 */
	protected List<SingleConditionBranchASTNode> branches;
	protected StatementListASTNode elseBranch;

	public MultiConditionExpressionASTNode()
	{
		super(FahScriptASTNodeTypeEnum.MultiCondition);
	}

	@Override
	public String toString()
	{
		return "MultiConditionExpressionASTNode{" +
				"id=" + id +
				", _pId=" + _pId +
				", type=" + type +
				", childCnt=" + childCnt +
				", branches=" + branches +
				", elseBranch=" + elseBranch +
				'}';
	}

	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder)
	{
		StringBuilder sb = super.printStack(indentLevel, prefix, startNewLine, skipFirstLineIndent, reverseOrder)
				.append(": Cnt=")
				.append(branches == null ? 0 : branches.size())
				.append(':');

		// Children sit two levels from this node, or three when skipFirstLineIndent is set. For
		// example, indentLevel 4 with skipFirstLineIndent true gives 7 in forward mode and 1 in
		// reverse.
		int childStartLevel = reverseOrder ? indentLevel - (skipFirstLineIndent ? 3 : 2) : indentLevel + (skipFirstLineIndent ? 3 : 2);
		boolean first = Boolean.TRUE;
		if (branches != null && !branches.isEmpty())
		{
			for (SingleConditionBranchASTNode param : branches)
			{
				if (first)
				{
					first = Boolean.FALSE;
				}

				sb.append(param.printStack(childStartLevel, prefix, Boolean.TRUE, Boolean.FALSE, reverseOrder));
			}
		}
		return sb;
	}

	/**
	 * Keeps only SingleConditionBranchASTNode children and ignores the rest. A matching set
	 * replaces any existing branches instead of appending to them. Any non-empty collection
	 * returns true, even when none of its items are branches and nothing changes.
	 */
	@Override
	public <T extends IBaseASTNode<FahScriptASTNodeTypeEnum>> boolean addChild(Collection<T> children)
	{
		if (children != null && !children.isEmpty())
		{
			List<SingleConditionBranchASTNode> branchList = new ArrayList<>(children.size());
			for (T child : children)
			{
				if (child instanceof SingleConditionBranchASTNode)
				{
					branchList.add((SingleConditionBranchASTNode) child);
				}
			}
			if (!branchList.isEmpty())
			{
				setBranches(branchList);
			}

			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	@Override
	@JsonIgnore
	@JSONField(serialize = false)
	public void refreshParentId()
	{
		if (branches != null && !branches.isEmpty())
		{
			for (SingleConditionBranchASTNode branch : branches)
			{
				set_pId(branch);
			}
		}
		set_pId(elseBranch);
	}

	public List<SingleConditionBranchASTNode> getBranches()
	{
		return branches;
	}

	public void setBranches(List<SingleConditionBranchASTNode> branches)
	{
		this.branches = branches;
		if (branches != null && !branches.isEmpty())
		{
			for (SingleConditionBranchASTNode branch : branches)
			{
				if (branch == null)
				{
					continue;
				}
				set_pId(branch);
			}
		}
	}

	public StatementListASTNode getElseBranch()
	{
		return elseBranch;
	}

	public void setElseBranch(StatementListASTNode elseBranch)
	{
		this.elseBranch = elseBranch;
		set_pId(elseBranch);
	}

	/**
	 * A new list on every call, so callers may modify it without touching the node's own fields.
	 */
	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public List<BaseScriptASTNode> getChildren()
	{
		List<BaseScriptASTNode> result = new LinkedList<>();
		if (branches != null)
		{
			result.addAll(branches);
		}
		if (elseBranch != null)
		{
			result.add(elseBranch);
		}
		return result;
	}
}
