/*
 * What voucher building knows about the template run it belongs to: the source bill type, and
 * the account and cash-flow item views already loaded for it (BaseDataLoader fills and reads
 * these maps, so each is loaded once per run).
 */
package kd.fi.ai.builder;

import java.util.Map;

import kd.fi.ai.AccountView;
import kd.fi.ai.CashflowItemView;

public interface IBuildVchContext {
	SourceBill getSourceBill();

	Map<Long, AccountView> getAccountViews();

	Map<Long, CashflowItemView> getCashflowItems();
}
