/*
 * Keeps an ordered list of voucher-building plugins and passes each build event to every one of
 * them in registration order. All plugins share one event-args object, so later plugins see what
 * earlier ones changed. Bill filtering also collects filters from the FI_AI_DAP_BillFilter
 * extension point and appends them to the event.
 */
package kd.fi.ai.builder.plugin;

import java.util.ArrayList;
import java.util.List;

import kd.bos.extplugin.PluginProxy;
import kd.bos.orm.query.QFilter;
import kd.fi.ai.builder.plugin.events.AddCustFieldEventArgs;
import kd.fi.ai.builder.plugin.events.BuildBillFilterEventArgs;
import kd.fi.ai.builder.plugin.events.InitBillInfoEventArgs;
import kd.fi.ai.builder.plugin.events.IsProfitOrLossRowEventArgs;
import kd.fi.ai.builder.plugin.events.ValidateVoucherEventArgs;
import kd.sdk.fi.ai.extpoint.IDapBillFilter;

/**
 * 凭证构建插件
 */
public class BuildVchPlugProxy {

	/**
	 * Registration order is dispatch order. Duplicates are kept, and each copy is called.
	 */
	protected List<IBuildVchPlugin> plugIns = new ArrayList<IBuildVchPlugin>();

	/**
	 * Returns the live field rather than a copy, so a caller's changes affect later dispatches.
	 */
	public final List<IBuildVchPlugin> getPlugIns() {
		return BuildVchPlugProxy.this.plugIns;
	}

	public final void registerPlugins(List<IBuildVchPlugin> plugins) {
		this.plugIns.addAll(plugins);
	}

	public final void registerPlugin(IBuildVchPlugin plugin) {
		this.plugIns.add(plugin);
	}

	/**
	 * Removes only the first equal entry. A plugin that is not in the list is ignored.
	 */
	public final void removePlugIn(IBuildVchPlugin plugIn) {
		this.plugIns.remove(plugIn);
	}

	public void FireInitBillInfo(InitBillInfoEventArgs e) {
		for (IBuildVchPlugin plugin : plugIns) {
			plugin.InitBillInfo(e);
		}
	}

	public void FireBuildBillFilter(BuildBillFilterEventArgs e) {
		for (IBuildVchPlugin plugin : plugIns) {
			plugin.BuildBillFilter(e);
		}
		// 扩展点插件返回的过滤条件追加到单据过滤中
		PluginProxy<IDapBillFilter> pluginProxy = PluginProxy.create(IDapBillFilter.class, "FI_AI_DAP_BillFilter");
		// Runs after all registered plugins have handled the event. Each extension receives the
		// source bill's entity number and may return its own filter list.
		List<List<QFilter>> filterList = pluginProxy.callReplace(billFilter -> {
			return billFilter.buildBillFilter(e.getTplContext().getSourceBill().getEntityNumber());
		});
		// A null or empty result, or a null inner list, adds nothing. Otherwise all filters are
		// flattened onto the plug filters.
		if (filterList != null && filterList.size() > 0) {
			for (List<QFilter> filters : filterList) {
				if (filters != null) {
					e.getPlugFilters().addAll(filters);
				}
			}
		}
	}

	public void FireAddCustFields(AddCustFieldEventArgs e) {
		for (IBuildVchPlugin plugin : plugIns) {
			plugin.AddCustFields(e);
		}
	}

	public void FireIsProfitOrLossRow(IsProfitOrLossRowEventArgs e) {
		for (IBuildVchPlugin plugin : plugIns) {
			plugin.IsProfitOrLossRow(e);
		}
	}

	public void fireValidataVoucher(ValidateVoucherEventArgs e) {
		for (IBuildVchPlugin plugin : plugIns) {
			plugin.validataVoucher(e);
		}
	}

}
