/*
 * Return statement node that wraps the node whose value it yields. The create factory wraps a
 * plain value in a ConstantASTNode. printStack shows the wrapped node's type, and getChildren
 * exposes that node as the only child.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collections;
import java.util.List;

import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * 脚本引擎，返回语句
 */
public class ReturnOnlyASTNode extends BaseScriptASTNode
{
	/**
	 * May be null, which makes getChildren empty and printStack print "return null".
	 */
	protected BaseScriptASTNode v;

	public ReturnOnlyASTNode()
	{
		super(FahScriptASTNodeTypeEnum.Return);
	}

	public ReturnOnlyASTNode(BaseScriptASTNode v)
	{
		this();
		this.v = v;
	}

	/**
	 * Shorthand for returning a literal, with the value's class recorded by the ConstantASTNode
	 * constructor.
	 */
	public static ReturnOnlyASTNode create(Object constantValue)
	{
		return new ReturnOnlyASTNode(new ConstantASTNode(constantValue));
	}

	@Override
	public String toString()
	{
		return "ReturnASTNode{" +
				"id=" + id +
				", _pId=" + _pId +
				", type=" + type +
				", childCnt=" + childCnt +
				", v=" + v +
				'}';
	}

	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public void refreshParentId()
	{
		set_pId(v);
	}

	@Override
	public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder)
	{
		return super.printStack(indentLevel, prefix, startNewLine, skipFirstLineIndent, reverseOrder)
				.append(" -> ")
				.append("return ")
				.append(v == null ? (Object) null : v.getType());
	}

	@JsonIgnore
	@JSONField(serialize = false)
	@Override
	public List<BaseScriptASTNode> getChildren()
	{
		return v != null ? Collections.singletonList(v) : Collections.emptyList();
	}

	/**
	 * Typed as Object, although it always holds the wrapped BaseScriptASTNode or null.
	 */
	public Object getV()
	{
		return v;
	}

	public void setV(BaseScriptASTNode v)
	{
		this.v = v;
		set_pId(v);
	}
}
