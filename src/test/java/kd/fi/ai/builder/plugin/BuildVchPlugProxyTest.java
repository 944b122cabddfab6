/*
 * Checks that BuildVchPlugProxy fires each event to its registered plugins in registration order.
 * After the plugins have added their bill filters, filters from the registered
 * FI_AI_DAP_BillFilter extension are appended. Each test plugin logs the filter count it sees
 * before adding its own, so the log shows both the order and what earlier plugins added.
 */
package kd.fi.ai.builder.plugin;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.extplugin.PluginProxy;
import kd.bos.orm.query.QFilter;
import kd.fi.ai.AccountView;
import kd.fi.ai.CashflowItemView;
import kd.fi.ai.builder.IBuildVchContext;
import kd.fi.ai.builder.SourceBill;
import kd.fi.ai.builder.plugin.events.AddCustFieldEventArgs;
import kd.fi.ai.builder.plugin.events.BuildBillFilterEventArgs;
import kd.fi.ai.builder.plugin.events.InitBillInfoEventArgs;
import kd.fi.ai.builder.plugin.events.IsProfitOrLossRowEventArgs;
import kd.fi.ai.builder.plugin.events.ValidateVoucherEventArgs;
import kd.sdk.fi.ai.extpoint.IDapBillFilter;

public class BuildVchPlugProxyTest {

	/**
	 * Test plugin that adds one equality filter and one custom field, both named after its field.
	 * The other events do nothing.
	 */
	private static class FilterPlugin implements IBuildVchPlugin {
		private final String field;
		private final List<String> calls;

		FilterPlugin(String field, List<String> calls) {
			this.field = field;
			this.calls = calls;
		}

		@Override
		public void InitBillInfo(InitBillInfoEventArgs e) {
		}

		@Override
		public void BuildBillFilter(BuildBillFilterEventArgs e) {
			// The count is taken before this plugin adds its own filter, so it shows how many
			// filters earlier plugins added.
			calls.add(field + ":" + e.getPlugFilters().size());
			e.getPlugFilters().add(new QFilter(field, "=", 1));
		}

		@Override
		public void AddCustFields(AddCustFieldEventArgs e) {
			e.getCustFields().add(field);
		}

		@Override
		public void IsProfitOrLossRow(IsProfitOrLossRowEventArgs e) {
		}

		@Override
		public void validataVoucher(ValidateVoucherEventArgs e) {
		}
	}

	@Test
	public void eventsReachEveryPluginInOrderAndExtensionFiltersAreAppended() {
		// The extension returns a billstatus = C filter only for ap_finapbill and null for any
		// other entity.
		PluginProxy.register("FI_AI_DAP_BillFilter", (IDapBillFilter) entity ->
				"ap_finapbill".equals(entity) ? Collections.singletonList(new QFilter("billstatus", "=", "C")) : null);
		List<String> calls = new ArrayList<>();
		BuildVchPlugProxy proxy = new BuildVchPlugProxy();
		proxy.registerPlugin(new FilterPlugin("org", calls));
		proxy.registerPlugin(new FilterPlugin("currency", calls));
		// Only the source bill is supplied. The two events fired here run with the account views
		// and cash-flow items null.
		IBuildVchContext ctx = new IBuildVchContext() {
			@Override
			public SourceBill getSourceBill() {
				return new SourceBill("ap_finapbill");
			}

			@Override
			public Map<Long, AccountView> getAccountViews() {
				return null;
			}

			@Override
			public Map<Long, CashflowItemView> getCashflowItems() {
				return null;
			}
		};
		BuildBillFilterEventArgs filterArgs = new BuildBillFilterEventArgs(ctx);
		AddCustFieldEventArgs fieldArgs = new AddCustFieldEventArgs(ctx);

		proxy.FireBuildBillFilter(filterArgs);
		proxy.FireAddCustFields(fieldArgs);

		// org ran first and saw 0 filters; currency ran second and saw the 1 filter org had added.
		assertEquals(java.util.Arrays.asList("org:0", "currency:1"), calls);
		// Two plugin filters plus one extension filter make 3, with the extension's billstatus
		// filter last at index 2.
		assertEquals(3, filterArgs.getPlugFilters().size());
		assertEquals("billstatus", filterArgs.getPlugFilters().get(2).getProperty());
		// Custom fields are copied into a list so that their registration order is compared as
		// well as their content.
		assertEquals(java.util.Arrays.asList("org", "currency"), new ArrayList<>(fieldArgs.getCustFields()));
	}
}
