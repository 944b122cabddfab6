/*
 * Leaf node holding a literal value together with the runtime class it had when it was built.
 * toString and printStack show both the value and its class name, so the tree can be printed for
 * inspection.
 */
package kd.fi.v2.fah.scripts.engine.mini.ast.models.nodes;

import kd.fi.v2.fah.scripts.engine.mini.ast.enums.FahScriptASTNodeTypeEnum;

/**
 * 脚本引擎，常量
 */
public class ConstantASTNode extends BaseScriptASTNode
{
	protected Class<?> classType;
	protected Object v;

	public ConstantASTNode()
	{
		super(FahScriptASTNodeTypeEnum.Constant);
	}

	/**
	 * The class is taken from the value itself; a null value leaves classType null.
	 */
	public ConstantASTNode(Object v)
	{
		this();
		this.v = v;
		this.classType = v != null ? v.getClass() : null;
	}

	@Override
	public String toString()
	{
		return "ConstantASTNode{" +
				"id=" + id +
				", _pId=" + _pId +
				", type=" + type +
				", childCnt=" + childCnt +
				", v=" + v +
				", classType=" + classType +
				'}';
	}

	@Override
	public StringBuilder printStack(int indentLevel, String prefix, boolean startNewLine, boolean skipFirstLineIndent, boolean reverseOrder)
	{
		return super.printStack(indentLevel, prefix, startNewLine, skipFirstLineIndent, reverseOrder)
				.append(" -> ")
				.append("v=")
				.append(v)
				.append(", class=")
				.append(classType == null ? null : classType.getName());
	}

	public Class<?> getClassType()
	{
		return classType;
	}

	public void setClassType(Class<?> classType)
	{
		this.classType = classType;
	}

	public Object getV()
	{
		return v;
	}

	/**
	 * Leaves classType untouched, so call setClassType as well to keep the two in step.
	 */
	public void setV(Object v)
	{
		this.v = v;
	}
}
