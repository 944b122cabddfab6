/*
 * Call node made of a function name and an ordered list of argument nodes. Arguments arrive one at
 * a time through addChild, or all at once through setParams. Each argument is passed to set_pId
 * when it is attached, and again on refreshParentId. printStack renders the call as the name
 * followed by the type of each argument node rather than its value.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.common.models.ast.IBaseASTNode;
import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * 脚本引擎，调用函数
 */
public class FunctionASTNode extends BaseScriptASTNode
{
	protected String name;
	/**
	 * Created lazily, so it stays null until the first accepted child or a setParams call.
	 */
	protected List<BaseScriptASTNode> params;

	public FunctionASTNode()
	{
		super(FahScriptASTNodeTypeEnum.Function);
	}

	public FunctionASTNode(String name)
	{
		super(FahScriptASTNodeTypeEnum.Function);
		this.name = name;
	}

	@Override
	public String toString()
	{
		return "FunctionASTNode{" +
				"id=" + id +
				", _pId=" + _pId +
				", type=" + type +
				", childCnt=" + childCnt +
				", name='" + name + '\'' +
				", params=" + params +
				'}';
	}

	/**
	 * A call named f with two arguments prints as " -> f(A, B)", where A and B are the arguments'
	 * node types; with no arguments it prints " -> f()".
	 */
	@Override
	public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder)
	{
		StringBuilder sb = super.printStack(indentLevel, prefix, startNewLine, skipFirstLineIndent, reverseOrder)
				.append(" -> ")
				.append(name).append('(');

		if (params != null && !params.isEmpty())
		{
			boolean first = Boolean.TRUE;
			for (BaseScriptASTNode param : params)
			{
				if (first)
				{
					first = Boolean.FALSE;
				}
				else
				{
					sb.append(", ");
				}

				sb.append(param.getType());
			}
		}
		return sb.append(')');
	}

	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public void refreshParentId()
	{
		if (params != null && !params.isEmpty())
		{
			for (BaseScriptASTNode param : params)
			{
				set_pId(param);
			}
		}
	}

	@Override
	public int getNodeLevel(int parentLevel, boolean reverseMode)
	{
		int level = super.getNodeLevel(parentLevel, reverseMode);
		if (params != null && !params.isEmpty())
		{
			return level;
		}
		return level;
	}

	/**
	 * Appends to params only if the base class accepts the child. A child that is not a
	 * BaseScriptASTNode throws ClassCastException here.
	 */
	@Override
	public <T extends IBaseASTNode<FahScriptASTNodeTypeEnum>> boolean addChild(T child)
	{
		if (super.addChild(child))
		{
			if (params == null)
			{
				params = new LinkedList<>();
			}
			return params.add((BaseScriptASTNode) child);
		}
		return Boolean.FALSE;
	}

	/**
	 * Returns the live params list rather than a copy, so changes made through it change this
	 * node's arguments.
	 */
	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public List<BaseScriptASTNode> getChildren()
	{
		return params != null ? params : Collections.emptyList();
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<BaseScriptASTNode> getParams()
	{
		return params;
	}

	/**
	 * Replaces the whole list. Null is allowed and leaves the node with no arguments.
	 */
	public void setParams(List<BaseScriptASTNode> params)
	{
		this.params = params;
		if (params != null)
		{
			for (BaseScriptASTNode param : params)
			{
				set_pId(param);
			}
		}
	}
}
