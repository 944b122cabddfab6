/*
 * The voucher-type setting of a voucher template: the voucher types in order.
 */
package kd.fi.ai;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VchTplVoucherTypes implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<VchTplVoucherType> items = new ArrayList<>();

	public List<VchTplVoucherType> getItems() {
		return items;
	}

	public void setItems(List<VchTplVoucherType> items) {
		this.items = items;
	}
}
