/*
 * One voucher type (voucher group) allowed by a voucher template.
 */
package kd.fi.ai;

import java.io.Serializable;

public class VchTplVoucherType implements Serializable {
	private static final long serialVersionUID = 1L;
	private long vchGrpId;

	public long getVchGrpId() {
		return vchGrpId;
	}

	public void setVchGrpId(long vchGrpId) {
		this.vchGrpId = vchGrpId;
	}
}
