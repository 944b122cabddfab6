package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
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
		GLVoucher voucher = new GLVoucher();
		voucher.setId(900L);
		for (long i = 1; i <= 3; i++) {
			GLVoucherEntry row = new GLVoucherEntry();
			row.setEntryId(9000L + i);
			row.setId(900L);
			row.setAccountId(i);
			row.setLocalDebit(new BigDecimal(i * 10));
			voucher.getEntryRows().add(row);
		}

		List<DynamicObject> entries = voucher.toDynamicObjectVoucher(null).getDynamicObjectCollection("entries");
		VoucherSaveHelper.saveGLVoucherEntries(1L, 202401L, entries);

		List<DynamicObject> saved = DataEntityStore.all("GLVoucherEntry");
		assertEquals(3, saved.size());
		DynamicObject second = DataEntityStore.find("GLVoucherEntry", 9002L);
		assertEquals(900L, second.getLong("id"));
		assertEquals(2L, second.getLong("accountId"));
		assertEquals(0, new BigDecimal(20).compareTo(second.getBigDecimal("localDebit")));
	}
}
