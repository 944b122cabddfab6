/*
 * One fixed supplementary cash-flow item of a template cash-flow setting (id, number, name) with
 * the filter under which it applies.
 */
package kd.fi.ai;

import java.io.Serializable;

public class VchTplSuppcfitem implements Serializable {
	private static final long serialVersionUID = 1L;
	private long suppcfitemId;
	private String suppcfitemNumber;
	private String suppcfitemName;
	private VchTplExpression filterSet;

	public long getSuppcfitemId() {
		return suppcfitemId;
	}

	public void setSuppcfitemId(long suppcfitemId) {
		this.suppcfitemId = suppcfitemId;
	}

	public String getSuppcfitemNumber() {
		return suppcfitemNumber;
	}

	public void setSuppcfitemNumber(String suppcfitemNumber) {
		this.suppcfitemNumber = suppcfitemNumber;
	}

	public String getSuppcfitemName() {
		return suppcfitemName;
	}

	public void setSuppcfitemName(String suppcfitemName) {
		this.suppcfitemName = suppcfitemName;
	}

	public VchTplExpression getFilterSet() {
		return filterSet;
	}

	public void setFilterSet(VchTplExpression filterSet) {
		this.filterSet = filterSet;
	}
}
