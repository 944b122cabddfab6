/*
 * One row of a formula setting with conditions: the expression that gives the value.
 */
package kd.fi.ai;

import java.io.Serializable;

public class VchFormulaFilterSetRow implements Serializable {
	private static final long serialVersionUID = 1L;
	private VchTplExpression fieldExp;

	public VchTplExpression getFieldExp() {
		return fieldExp;
	}

	public void setFieldExp(VchTplExpression fieldExp) {
		this.fieldExp = fieldExp;
	}
}
