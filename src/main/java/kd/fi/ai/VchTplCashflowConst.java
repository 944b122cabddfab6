/*
 * One fixed main cash-flow item of a template cash-flow setting (id, number, name) with the
 * filter under which it applies.
 */
package kd.fi.ai;

import java.io.Serializable;

public class VchTplCashflowConst implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive long, so an item whose id was never set reads as 0.
	 */
	private long cashflowConstId;
	private String cashflowConstNumber;
	private String cashflowConstName;
	/**
	 * Starts null; nothing here supplies a default filter, so a reader must handle an item with no
	 * filter.
	 */
	private VchTplExpression filterSet;

	public long getCashflowConstId() {
		return cashflowConstId;
	}

	public void setCashflowConstId(long cashflowConstId) {
		this.cashflowConstId = cashflowConstId;
	}

	public String getCashflowConstNumber() {
		return cashflowConstNumber;
	}

	public void setCashflowConstNumber(String cashflowConstNumber) {
		this.cashflowConstNumber = cashflowConstNumber;
	}

	public String getCashflowConstName() {
		return cashflowConstName;
	}

	public void setCashflowConstName(String cashflowConstName) {
		this.cashflowConstName = cashflowConstName;
	}

	/**
	 * Returns the held expression object, so changes made through it change this item.
	 */
	public VchTplExpression getFilterSet() {
		return filterSet;
	}

	/**
	 * Null is accepted and clears the filter.
	 */
	public void setFilterSet(VchTplExpression filterSet) {
		this.filterSet = filterSet;
	}
}
