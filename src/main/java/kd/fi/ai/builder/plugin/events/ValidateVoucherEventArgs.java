/*
 * Raised for each built voucher before it is saved: plug-ins add error texts, and a voucher with
 * errors is not saved.
 */
package kd.fi.ai.builder.plugin.events;

import java.util.ArrayList;
import java.util.List;

import kd.fi.ai.mservice.builder.buildresult.GLVoucher;

public class ValidateVoucherEventArgs {
	private final GLVoucher voucher;
	private final List<String> errorInfos = new ArrayList<>();

	public ValidateVoucherEventArgs(GLVoucher voucher) {
		this.voucher = voucher;
	}

	public GLVoucher getVoucher() {
		return voucher;
	}

	public List<String> getErrorInfos() {
		return errorInfos;
	}
}
