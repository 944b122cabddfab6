/*
 * One condition of a template's cash-flow setting: the cash-flow source that applies when the
 * filter set matches.
 */
package kd.fi.ai;

import java.io.Serializable;

public class NewAiVchCashFlowCondit implements Serializable {
	private static final long serialVersionUID = 1L;
	private VchTplCashflow cashflow;
	private VchTplExpression filterSet;

	public VchTplCashflow getCashflow() {
		return cashflow;
	}

	public void setCashflow(VchTplCashflow cashflow) {
		this.cashflow = cashflow;
	}

	public VchTplExpression getFilterSet() {
		return filterSet;
	}

	public void setFilterSet(VchTplExpression filterSet) {
		this.filterSet = filterSet;
	}
}
