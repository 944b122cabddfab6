/*
 * A date setting of a voucher template (voucher date, business date): the formula rows that may
 * supply the date, in order.
 */
package kd.fi.ai;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VchExpireDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<VchFormulaFilterSetRow> items = new ArrayList<>();

	public List<VchFormulaFilterSetRow> getItems() {
		return items;
	}

	public void setItems(List<VchFormulaFilterSetRow> items) {
		this.items = items;
	}
}
