/*
 * The kind of source bill a voucher template builds vouchers from.
 */
package kd.fi.ai.builder;

import java.io.Serializable;

public class SourceBill implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String entityNumber;

	public SourceBill(String entityNumber) {
		this.entityNumber = entityNumber;
	}

	public String getEntityNumber() {
		return entityNumber;
	}
}
