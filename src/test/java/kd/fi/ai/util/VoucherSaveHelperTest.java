/*
 * Saves GL vouchers built in memory through VoucherSaveHelper and reads them back from
 * DataEntityStore and t_gl_voucherentry. One test saves only the entry collection produced by
 * toDynamicObjectVoucher. The other saves a whole voucher with its book and period, entries
 * included.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataEntityStore;
import kd.fi.ai.AiTestData;
import kd.fi.ai.mservice.builder.buildresult.GLVoucher;
import kd.fi.ai.mservice.builder.buildresult.GLVoucherEntry;

public class VoucherSaveHelperTest {

	@Test
	public void voucherEntriesAreSavedOnTheirOwnUnderTheHint() {
		AiTestData.sql("delete from t_gl_voucherentry");
		// Three rows with entry ids 9001 to 9003, accounts 1 to 3 and debits 10, 20, 30.
		GLVoucher voucher = voucher(900L, 3);

		List<DynamicObject> entries = voucher.toDynamicObjectVoucher(null).getDynamicObjectCollection("entries");
		VoucherSaveHelper.saveGLVoucherEntries(1L, 202401L, entries);

		List<DynamicObject> saved = DataEntityStore.all("GLVoucherEntry");
		assertEquals(3, saved.size());
		// Entry 9002 is the second row. Its id field holds the voucher id 900, with account 2 and
		// local debit 20.
		DynamicObject second = DataEntityStore.find("GLVoucherEntry", 9002L);
		assertEquals(900L, second.getLong("id"));
		assertEquals(2L, second.getLong("accountId"));
		// compareTo ignores BigDecimal scale, which equals would not.
		assertEquals(0, new BigDecimal(20).compareTo(second.getBigDecimal("localDebit")));
	}

	@Test
	public void glVoucherIsSavedWithItsBookAndEntryRows() {
		GLVoucher voucher = voucher(910L, 4);
		voucher.setBookId(10L);
		voucher.setPeriodId(202401L);

		VoucherSaveHelper.saveGLVouchers(1L, 202401L, Collections.singletonList(voucher.toDynamicObjectVoucher(null)));

		DynamicObject saved = DataEntityStore.find("gl_voucher", 910L);
		assertEquals(10L, saved.getLong("book"));
		assertEquals(4, saved.getDynamicObjectCollection("entries").size());
		// The row on account 3 has debit 3 * 10 = 30, found through the voucher id.
		assertEquals(30L, AiTestData.longOf("select flocaldebit from t_gl_voucherentry where fid = 910 and faccountid = 3"));
	}

	/**
	 * Entry ids are voucher id * 10 + row number, so voucher 910 gives 9101 to 9104. Each row's
	 * account is its row number and its debit is ten times that.
	 */
	private static GLVoucher voucher(long id, int rows) {
		GLVoucher voucher = new GLVoucher();
		voucher.setId(id);
		for (long i = 1; i <= rows; i++) {
			GLVoucherEntry row = new GLVoucherEntry();
			row.setEntryId(id * 10 + i);
			row.setId(id);
			row.setAccountId(i);
			row.setLocalDebit(new BigDecimal(i * 10));
			voucher.getEntryRows().add(row);
		}
		return voucher;
	}
}
