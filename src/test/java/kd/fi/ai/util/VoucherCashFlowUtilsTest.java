/*
 * Exercises how VoucherCashFlowUtils clears main and supplementary cash flow items on GL voucher
 * rows, depending on the mix of cash, profit-and-loss and other accounts in the voucher. The
 * context serves the account and cash flow item views filled in setUp, and row() builds entries
 * with main and supplementary amounts of 100. clearCashFlowAndSupData edits the rows in memory.
 * When its last flag is true, it also collects the entry ids to clear in dataMap under keys such
 * as CLEAR_SUP_GL and CLEAR_MAIN_BIZ. clearMainNSupItem then applies those ids to the stored
 * t_ai_bizvoucherentry rows, so it must run afterwards.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import kd.fi.ai.AccountView;
import kd.fi.ai.AiTestData;
import kd.fi.ai.CashflowItemView;
import kd.fi.ai.builder.IBuildVchContext;
import kd.fi.ai.builder.ISingleTaskResult;
import kd.fi.ai.builder.SourceBill;
import kd.fi.ai.mservice.builder.buildresult.BizVoucherEntry;
import kd.fi.ai.mservice.builder.buildresult.GLVoucher;
import kd.fi.ai.mservice.builder.buildresult.GLVoucherEntry;

public class VoucherCashFlowUtilsTest {
	/**
	 * CASH is the only account view with the first flag set and PL the only one with the last flag
	 * set. The tests treat them as the cash and profit-and-loss accounts, and OTHER as neither.
	 */
	private static final long CASH = 1L, PL = 2L, OTHER = 3L;
	/**
	 * OPERATING_ITEM is the only item view with its flag set, and the tests treat it as an
	 * operating item.
	 */
	private static final long OPERATING_ITEM = 101L, INVESTING_ITEM = 102L;

	/**
	 * These maps are returned as they are by the context below, so whatever setUp puts in them is
	 * what the code under test sees.
	 */
	private final Map<Long, AccountView> accounts = new HashMap<>();
	private final Map<Long, CashflowItemView> items = new HashMap<>();
	private final IBuildVchContext context = new IBuildVchContext() {
		@Override
		public SourceBill getSourceBill() {
			return new SourceBill("ap_finapbill");
		}

		@Override
		public Map<Long, AccountView> getAccountViews() {
			return accounts;
		}

		@Override
		public Map<Long, CashflowItemView> getCashflowItems() {
			return items;
		}
	};

	@Before
	public void setUp() {
		accounts.put(CASH, new AccountView(CASH, "1001", true, false, false, false));
		accounts.put(PL, new AccountView(PL, "6001", false, false, false, true));
		accounts.put(OTHER, new AccountView(OTHER, "1122", false, false, false, false));
		items.put(OPERATING_ITEM, new CashflowItemView(OPERATING_ITEM, "CF01", true));
		items.put(INVESTING_ITEM, new CashflowItemView(INVESTING_ITEM, "CF02", false));
		AiTestData.sql("delete from t_ai_bizvoucherentry");
	}

	/**
	 * The row's cash flag is derived from the account id, so only rows on CASH are cash rows. Both
	 * amounts are fixed at 100.
	 */
	private static GLVoucherEntry row(long entryId, long accountId, long mainItem, long supItem) {
		GLVoucherEntry row = new GLVoucherEntry();
		row.setEntryId(entryId);
		row.setAccountId(accountId);
		row.setCashAcct(accountId == CASH);
		row.setMaincfitemID(mainItem);
		row.setMaincfamount(new BigDecimal("100"));
		row.setSupcfitemID(supItem);
		row.setSupcfamount(new BigDecimal("100"));
		return row;
	}

	/**
	 * Every test voucher shares id 500 and org 1. Only the rows differ.
	 */
	private static GLVoucher voucher(GLVoucherEntry... rows) {
		GLVoucher voucher = new GLVoucher();
		voucher.setId(500L);
		voucher.setOrgId(1L);
		voucher.getEntryRows().addAll(java.util.Arrays.asList(rows));
		return voucher;
	}

	/**
	 * Wraps the three maps as a task result. Tests that track no business entries pass null for
	 * the result instead.
	 */
	private static ISingleTaskResult result(Map<Long, BizVoucherEntry> biz, Map<Long, List<Long>> gToB, Set<Long> toUpdate) {
		return new ISingleTaskResult() {
			@Override
			public Map<Long, BizVoucherEntry> getBizEntriesMap() {
				return biz;
			}

			@Override
			public Map<Long, List<Long>> getGToBEntryIDMap() {
				return gToB;
			}

			@Override
			public Set<Long> getToUpdateBizEntryIDs() {
				return toUpdate;
			}
		};
	}

	@Test
	public void cashAndOtherVoucherClearsCashRowsAndStoredBusinessEntries() {
		// Stored business entry 9001 belongs to GL row 11 and carries the operating main item.
		AiTestData.sql("insert into t_ai_bizvoucherentry (fentryid,fid,fglvoucherentryid,fmaincfitemid,fsupcfitemid,fsupfamount) values (?,?,?,?,?,?)",
				9001L, 900L, 11L, OPERATING_ITEM, 5L, new BigDecimal("100"));
		BizVoucherEntry biz = new BizVoucherEntry();
		biz.setEntryId(9001L);
		biz.setMaincfitemID(OPERATING_ITEM);
		Map<Long, BizVoucherEntry> bizMap = Collections.singletonMap(9001L, biz);
		// This link from GL entry 11 to business entry 9001 is how clearing cash row 11 reaches
		// the in-memory business entry and the stored one.
		Map<Long, List<Long>> gToB = Collections.singletonMap(11L, Collections.singletonList(9001L));
		// One cash row plus two other rows. Row 12 has a non-operating main item and row 13 an
		// operating one, which decides whether each keeps its supplementary item.
		GLVoucher voucher = voucher(row(11L, CASH, OPERATING_ITEM, 5L), row(12L, OTHER, INVESTING_ITEM, 6L),
				row(13L, OTHER, OPERATING_ITEM, 7L));
		Map<String, Set<Long>> dataMap = new HashMap<>();

		VoucherCashFlowUtils.clearCashFlowAndSupData(voucher, context, false,
				result(bizMap, gToB, new HashSet<>(Collections.singletonList(9001L))), dataMap, true);
		VoucherCashFlowUtils.clearMainNSupItem(dataMap);

		// mode E without local settings: the cash row loses everything, other rows keep the main
		// item and lose the supplementary item unless the main item is an operating one
		List<GLVoucherEntry> rows = voucher.getEntryRows();
		assertEquals(0L, rows.get(0).getMaincfitemID());
		assertEquals(0L, rows.get(0).getSupcfitemID());
		assertEquals(INVESTING_ITEM, rows.get(1).getMaincfitemID());
		assertEquals(0L, rows.get(1).getSupcfitemID());
		assertEquals(7L, rows.get(2).getSupcfitemID());
		assertEquals(0L, biz.getMaincfitemID());
		// Rows 11 (cash) and 12 (non-operating main) lose their supplementary items. Row 13 keeps
		// 7 and is not listed.
		assertEquals(new HashSet<>(java.util.Arrays.asList(11L, 12L)), dataMap.get(VoucherCashFlowUtils.CLEAR_SUP_GL));
		assertEquals(Collections.singleton(9001L), dataMap.get(VoucherCashFlowUtils.CLEAR_MAIN_BIZ));
		// clearMainNSupItem wrote the cleared main item to the stored entry collected under
		// CLEAR_MAIN_BIZ.
		assertEquals(0L, AiTestData.longOf("select fmaincfitemid from t_ai_bizvoucherentry where fentryid = 9001"));
	}

	@Test
	public void clearingTheSupplementaryItemKeepsTheStoredMainCurrency() {
		// Stored entry 9002 belongs to GL row 12 and carries main currency 1.
		AiTestData.sql("insert into t_ai_bizvoucherentry (fentryid,fid,fglvoucherentryid,fmaincfitemid,fmaincfcurrencyid,fsupcfitemid) values (?,?,?,?,?,?)",
				9002L, 900L, 12L, INVESTING_ITEM, 1L, 6L);
		GLVoucher voucher = voucher(row(11L, CASH, OPERATING_ITEM, 5L), row(12L, OTHER, INVESTING_ITEM, 6L));
		Map<String, Set<Long>> dataMap = new HashMap<>();

		// The result holds no business entries, yet row 12 still loses its supplementary item as
		// in the previous test. The update must leave the stored main currency alone.
		VoucherCashFlowUtils.clearCashFlowAndSupData(voucher, context, false,
				result(Collections.emptyMap(), Collections.emptyMap(), new HashSet<>()), dataMap, true);
		VoucherCashFlowUtils.clearMainNSupItem(dataMap);

		assertEquals(1L, AiTestData.longOf("select fmaincfcurrencyid from t_ai_bizvoucherentry where fentryid = 9002"));
	}

	@Test
	public void modeSelectionFollowsTheAccountMix() {
		// A: only cash rows, everything cleared
		GLVoucher a = voucher(row(21L, CASH, OPERATING_ITEM, 5L));
		// With a null result and the last flag false, only the in-memory rows are changed.
		VoucherCashFlowUtils.clearCashFlowAndSupData(a, context, false, null, new HashMap<>(), false);
		assertEquals(0L, a.getEntryRows().get(0).getMaincfitemID());

		// F: P&L and other rows, main items always cleared, supplementary only on P&L rows
		GLVoucher f = voucher(row(31L, PL, OPERATING_ITEM, 5L), row(32L, OTHER, OPERATING_ITEM, 6L));
		// Both rows have an operating main item. Only the P&L row loses its supplementary item.
		VoucherCashFlowUtils.clearCashFlowAndSupData(f, context, false, null, new HashMap<>(), false);
		assertEquals(0L, f.getEntryRows().get(0).getMaincfitemID());
		assertEquals(0L, f.getEntryRows().get(0).getSupcfitemID());
		assertEquals(0L, f.getEntryRows().get(1).getMaincfitemID());
		assertEquals(6L, f.getEntryRows().get(1).getSupcfitemID());

		// D: cash and P&L rows, a P&L row keeps its supplementary item when its main item is not
		// an operating one
		GLVoucher d = voucher(row(41L, CASH, OPERATING_ITEM, 5L), row(42L, PL, INVESTING_ITEM, 6L));
		// The cash row still loses its supplementary item. The P&L row with an investing main item
		// keeps both of its items.
		VoucherCashFlowUtils.clearCashFlowAndSupData(d, context, false, null, new HashMap<>(), false);
		assertEquals(0L, d.getEntryRows().get(0).getSupcfitemID());
		assertEquals(INVESTING_ITEM, d.getEntryRows().get(1).getMaincfitemID());
		assertEquals(6L, d.getEntryRows().get(1).getSupcfitemID());
	}

	@Test
	public void rowsWithoutAccountAreClearedAndAccountKindsAreFlagged() {
		// Account 0 is not in the account views, so row 51 has no account.
		GLVoucher voucher = voucher(row(51L, 0L, OPERATING_ITEM, 5L), row(52L, CASH, OPERATING_ITEM, 5L),
				row(53L, PL, OPERATING_ITEM, 5L));
		Map<String, Set<Long>> dataMap = new HashMap<>();

		// With a null result, only GL rows are collected, so no business-entry key appears.
		VoucherCashFlowUtils.processCashFlowItem(voucher, context, null, dataMap, true);

		assertEquals(0L, voucher.getEntryRows().get(0).getMaincfitemID());
		// This method keeps the cash row's main item. Only the row without an account is cleared.
		assertEquals(OPERATING_ITEM, voucher.getEntryRows().get(1).getMaincfitemID());
		assertEquals(Collections.singleton(51L), dataMap.get(VoucherCashFlowUtils.CLEAR_MAIN_GL));
		assertTrue(voucher.isHasCashAcct());
		assertTrue(voucher.isHasSyAcct());
		// the row without account counts as neither cash nor P&L
		assertTrue(voucher.isHasNcNpAcct());
		assertFalse(dataMap.containsKey(VoucherCashFlowUtils.CLEAR_MAIN_BIZ));
	}
}
