/*
 * An expression or filter set of a voucher template, stored as JSON: the expression text, its
 * translated form and description, and, for filters, the filter string with its structured rows.
 */
package kd.fi.ai;

import java.io.Serializable;

import kd.bos.entity.filter.FilterCondition;

public class VchTplExpression implements Serializable {
	private static final long serialVersionUID = 1L;
	private String expression;
	private String exprTran;
	private String description;
	private String filterString;
	private FilterCondition filterCondition;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getExprTran() {
		return exprTran;
	}

	public void setExprTran(String exprTran) {
		this.exprTran = exprTran;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFilterString() {
		return filterString;
	}

	public void setFilterString(String filterString) {
		this.filterString = filterString;
	}

	public FilterCondition getFilterCondition() {
		return filterCondition;
	}

	public void setFilterCondition(FilterCondition filterCondition) {
		this.filterCondition = filterCondition;
	}
}
