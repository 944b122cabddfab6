/*
 * Exercises GenVoucherMemoryMergeTask directly on in-memory vouchers. It checks that entry
 * sequence numbers for one voucher id continue across calls and that entry ids are issued. It also
 * checks how progress is derived from book and task counts or from finished bill counts, and that
 * vouchers marked for deletion drop out of the merge list.
 */
package kd.fi.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import kd.fi.ai.mservice.builder.buildresult.GLVoucher;
import kd.fi.ai.mservice.builder.buildresult.GLVoucherEntry;

public class GenVoucherMemoryMergeTaskTest {

	/**
	 * Builds a voucher with the given id and the given number of empty entry rows.
	 */
	private static GLVoucher voucher(long id, int entries) {
		GLVoucher voucher = new GLVoucher();
		voucher.setId(id);
		for (int i = 0; i < entries; i++) {
			voucher.getEntryRows().add(new GLVoucherEntry());
		}
		return voucher;
	}

	@Test
	public void entriesAreNumberedAcrossCallsAndGetNewIds() {
		GenVoucherMemoryMergeTask task = new GenVoucherMemoryMergeTask("p1", new HashSet<>(Arrays.asList(1L, 2L)), "ap_finapbill");
		GLVoucher first = voucher(700L, 3);
		GLVoucher more = voucher(700L, 2);

		// With the flag false, first's three entries are numbered 1 to 3, each gets voucher id 700
		// and its own non-zero entry id.
		task.calculation_voucher_entrySeq_and_entryId(first, 700L, false, "fi", "t_gl_voucher");
		// With the flag true for the same voucher id 700, numbering continues at 4 and no entry id
		// is assigned (it stays 0).
		task.calculation_voucher_entrySeq_and_entryId(more, 700L, true, "fi", "t_gl_voucher");

		List<GLVoucherEntry> rows = first.getEntryRows();
		assertEquals(1, rows.get(0).getSeq());
		assertEquals(3, rows.get(2).getSeq());
		assertEquals(700L, rows.get(1).getId());
		assertNotEquals(0L, rows.get(0).getEntryId());
		assertNotEquals(rows.get(0).getEntryId(), rows.get(1).getEntryId());
		assertEquals(4, more.getEntryRows().get(0).getSeq());
		assertEquals(0L, more.getEntryRows().get(0).getEntryId());
		// After 3 + 2 entries the per-voucher counter for 700 reads 6, one past the last sequence
		// given.
		assertEquals(Integer.valueOf(6), task.getGlVoucher_seq_entry().get(700L));
	}

	@Test
	public void progressComesFromBooksAndTasksOrFromFinishedBills() {
		GenVoucherMemoryMergeTask single = new GenVoucherMemoryMergeTask("p1", new HashSet<>(Arrays.asList(1L, 2L)), "ap_finapbill");
		single.setSingle_currAcctBookSize(3);
		single.setSingle_currTaskSize(4);
		single.currAcctBookToDone(1);
		single.currTaskToDone(2);
		// Three books with four tasks each, one book and two tasks done: the expected 45 matches
		// (1 + 2/4) / 3 * 90.
		assertEquals(45, single.getCurr_progress());

		HashSet<Long> bills = new HashSet<>();
		for (long i = 0; i < 2000; i++) {
			bills.add(i);
		}
		GenVoucherMemoryMergeTask batch = new GenVoucherMemoryMergeTask("p2", bills, "ap_finapbill");
		// Forty-five of the 2000 bill ids are reported done.
		batch.currTaskToDone(new HashSet<>(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L, 21L, 22L, 23L, 24L, 25L, 26L, 27L, 28L, 29L, 30L, 31L, 32L, 33L, 34L, 35L, 36L, 37L, 38L, 39L, 40L, 41L, 42L, 43L, 44L, 45L)));
		// 45 of 2000 bills: 45 * 90 / 2000 = 2
		assertEquals(2, batch.getCurr_progress());
	}

	@Test
	public void deletedVouchersLeaveTheMergeList() {
		GenVoucherMemoryMergeTask task = new GenVoucherMemoryMergeTask("p1", new HashSet<>(Arrays.asList(1L)), "ap_finapbill");
		// Two vouchers, ids 1 and 2, are added with a null second argument, so both count as
		// headers to merge.
		task.addCurrTaskVoucher(Arrays.asList(voucher(1L, 2), voucher(2L, 3)), null);
		assertEquals(2, task.getNeed_mergeVoucher_headerSize());

		// Marking gl id 1 for deletion takes voucher 1 out of the merge list at once, leaving only
		// voucher 2.
		task.addNeed_del_gl_id(new HashSet<>(Arrays.asList(1L)));

		assertEquals(1, task.getNeed_mergeVoucher_headerSize());
		assertEquals(2L, task.getCurr_task_needMergeVoucher().get(0).getId());
	}
}
