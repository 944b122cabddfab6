/*
 * Read-only view of one account (bd_accountview) as voucher building needs it: which kinds of
 * cash account it is, and whether it is a profit-and-loss account (issunyi).
 */
package kd.fi.ai;

import java.io.Serializable;

public class AccountView implements Serializable {
	private static final long serialVersionUID = 1L;
	private final long id;
	private final String number;
	private final boolean iscash;
	private final boolean isbank;
	private final boolean iscashequivalent;
	private final boolean issunyi;

	public AccountView(long id, String number, boolean iscash, boolean isbank, boolean iscashequivalent,
			boolean issunyi) {
		this.id = id;
		this.number = number;
		this.iscash = iscash;
		this.isbank = isbank;
		this.iscashequivalent = iscashequivalent;
		this.issunyi = issunyi;
	}

	public long getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public boolean isIscash() {
		return iscash;
	}

	public boolean isIsbank() {
		return isbank;
	}

	public boolean isIscashequivalent() {
		return iscashequivalent;
	}

	public boolean isIssunyi() {
		return issunyi;
	}
}
