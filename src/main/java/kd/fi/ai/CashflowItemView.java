/*
 * Read-only view of one cash-flow item (gl_cashflowitem) as voucher building needs it: whether
 * it is an operating-activity item (isdealactivity).
 */
package kd.fi.ai;

import java.io.Serializable;

public class CashflowItemView implements Serializable {
	private static final long serialVersionUID = 1L;
	private final long id;
	private final String number;
	private final boolean isdealactivity;

	public CashflowItemView(long id, String number, boolean isdealactivity) {
		this.id = id;
		this.number = number;
		this.isdealactivity = isdealactivity;
	}

	public long getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public boolean isIsdealactivity() {
		return isdealactivity;
	}
}
