/*
 * A voucher-building plug-in. BuildVchPlugProxy calls each event on every registered plug-in in
 * registration order, passing one event-args object to all of them.
 */
package kd.fi.ai.builder.plugin;

import kd.fi.ai.builder.plugin.events.AddCustFieldEventArgs;
import kd.fi.ai.builder.plugin.events.BuildBillFilterEventArgs;
import kd.fi.ai.builder.plugin.events.InitBillInfoEventArgs;
import kd.fi.ai.builder.plugin.events.IsProfitOrLossRowEventArgs;
import kd.fi.ai.builder.plugin.events.ValidateVoucherEventArgs;

public interface IBuildVchPlugin {
	void InitBillInfo(InitBillInfoEventArgs e);

	void BuildBillFilter(BuildBillFilterEventArgs e);

	void AddCustFields(AddCustFieldEventArgs e);

	void IsProfitOrLossRow(IsProfitOrLossRowEventArgs e);

	void validataVoucher(ValidateVoucherEventArgs e);
}
