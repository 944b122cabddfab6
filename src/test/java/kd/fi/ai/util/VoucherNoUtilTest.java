/*
 * Checks how VoucherNoUtil finds voucher numbers for source bills and builds the form used to
 * trace them, and how TraceSingleVoucherUtil opens a single voucher. setUp links bills to vouchers
 * through two tracker tables. t_ai_daptracker covers bills 11 and 12, and bill 12 has two
 * vouchers. t_fah_evt_tracker covers bills 13 and 14 in different statuses. setUp also stores
 * vouchers 501 to 505 with billno "JZ-" plus the id. It registers tk_task_bill as a nested bill
 * whose t_tk_task row 900 points at bill 11. Permission and metadata settings are static, so tests
 * that change them restore them in finally.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.list.column.VoucherNoColumnDesc;
import kd.bos.exception.KDBizException;
import kd.bos.list.ListShowParameter;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.orm.DataEntityStore;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.fi.ai.AiTestData;

public class VoucherNoUtilTest {

	@Before
	public void setUp() {
		AiTestData.sql("delete from t_ai_daptracker");
		AiTestData.sql("delete from t_fah_evt_tracker");
		AiTestData.sql("delete from t_tk_task");
		String dap = "insert into t_ai_daptracker (fid,fsourcebillid,fbilltype,foper,fvoucherid) values (?,?,?,?,?)";
		AiTestData.sql(dap, 1L, 11L, "ap_finapbill", "audit", 501L);
		AiTestData.sql(dap, 2L, 12L, "ap_finapbill", "audit", 502L);
		AiTestData.sql(dap, 3L, 12L, "ap_finapbill", "audit", 503L);
		String evt = "insert into t_fah_evt_tracker (fid,fsrc_billid,fsrc_billtype,fgl_header_id,fstatus) values (?,?,?,?,?)";
		// Bill 13's tracker is in status 4 and counts. Bill 14's is in status 1 and is ignored.
		AiTestData.sql(evt, 1L, 13L, "ap_finapbill", 504L, "4");
		AiTestData.sql(evt, 2L, 14L, "ap_finapbill", 505L, "1");
		// Task 900 refers to bill 11 of type ap_finapbill, which is why the nested test expects
		// voucher 501.
		AiTestData.sql("insert into t_tk_task (fid,fbillid,fbilltype) values (?,?,?)", 900L, 11L, "ap_finapbill");
		DataEntityStore.clear("gl_voucher");
		DataEntityStore.clear("ai_vchno_source_set");
		for (long id = 501L; id <= 505L; id++) {
			AiTestData.save("gl_voucher", "id", id, "billno", "JZ-" + id, "org", 1L);
		}
		// Declares that tk_task_bill rows live in t_tk_task. fbillid holds the referenced bill id
		// and fbilltype its bill type.
		AiTestData.save("ai_vchno_source_set", "id", 1L, "number", "tk_task_bill", "billtype", "fbilltype",
				"sourcetable", "t_tk_task", "sourcefield", "fbillid");
	}

	@Test
	public void billsGetTheNumbersOfTheirTrackedVouchers() {
		Map<String, String> numbers = VoucherNoUtil.getVoucherNumber(Arrays.asList("11", "12", "13", "14"), "ap_finapbill");

		assertEquals("JZ-501", numbers.get("11"));
		// Bill 12 has two vouchers, returned as one comma-joined string. Their order is not fixed,
		// so they are compared as a set.
		assertEquals(new HashSet<>(Arrays.asList("JZ-502", "JZ-503")), new HashSet<>(Arrays.asList(numbers.get("12").split(","))));
		// event trackers count only in status 4
		assertEquals("JZ-504", numbers.get("13"));
		assertFalse(numbers.containsKey("14"));
		// An empty id list gives null rather than an empty map.
		assertNull(VoucherNoUtil.getVoucherNumber(Collections.emptyList(), "ap_finapbill"));
	}

	@Test
	public void billsWithoutAVoucherFieldValueFallBackToTheirOperationVouchers() {
		DataEntityStore.clear("ap_finapbill");
		// Bill 11 has 0 in voucherid, so its number comes from its "audit" tracker (501). Bill
		// 14's field value 505 is used directly, although its event tracker is in status 1.
		AiTestData.save("ap_finapbill", "id", 11L, "voucherid", 0L);
		AiTestData.save("ap_finapbill", "id", 14L, "voucherid", 505L);
		VoucherNoColumnDesc col = new VoucherNoColumnDesc();
		col.setListFieldId("voucherid");
		col.setOperationKey("audit");

		// The column supplies the voucher field to read and the operation key used for the
		// fallback.
		Map<String, String> numbers = VoucherNoUtil.getVoucherNumber(Arrays.asList("11", "14"), "ap_finapbill", col);

		assertEquals("JZ-501", numbers.get("11"));
		assertEquals("JZ-505", numbers.get("14"));
	}

	@Test
	public void traceFormIsOneVoucherOrAListAndNeedsTheTracePermission() {
		RequestContext.getOrCreate().setUserId("7");
		MainEntityType bill = new MainEntityType("ap_finapbill");
		bill.setDisplayName(new LocaleString("Payable"));
		EntityMetadataCache.register(bill);

		// Bill 11 has one voucher, so a bill form for 501 is opened. Bill 12 has two, so a list is
		// opened. Bill 99 has none, so null is returned.
		FormShowParameter one = VoucherNoUtil.getFormShowParameter("11", "ap_finapbill", "audit", null);
		FormShowParameter many = VoucherNoUtil.getFormShowParameter("12", "ap_finapbill", null, null);

		assertEquals(501L, ((BillShowParameter) one).getPkId());
		assertTrue(many instanceof ListShowParameter);
		assertNull(VoucherNoUtil.getFormShowParameter("99", "ap_finapbill", null, null));
		// Once the entity declares the trace_voucher permission item and the check is denied,
		// tracing throws. The message names the bill by its display name.
		EntityMetadataCache.registerPermissionItems("ap_finapbill", Collections.singleton("trace_voucher"));
		PermissionServiceHelper.setAllow(false);
		try {
			VoucherNoUtil.getFormShowParameter("11", "ap_finapbill", null, null);
			fail("tracing needs the trace-voucher permission");
		} catch (KDBizException expected) {
			assertTrue(expected.getMessage().contains("Payable"));
		} finally {
			// Restores the static permission state so later tests can trace again.
			PermissionServiceHelper.setAllow(true);
			EntityMetadataCache.registerPermissionItems("ap_finapbill", Collections.emptySet());
		}
	}

	@Test
	public void nestedBillsAreTracedThroughTheirSourceTable() {
		assertTrue(VoucherNoUtil.isNestedBillEntity("tk_task_bill"));
		Map<String, String> numbers = VoucherNoUtil.getVoucherNumber(Collections.singletonList("900"), "tk_task_bill");

		assertEquals(Collections.singletonMap("900", "JZ-501"), numbers);
	}

	@Test
	public void traceOpensTheVoucherInEditOrViewModeByPermission() {
		RequestContext.getOrCreate().setUserId("7");
		List<FormShowParameter> shown = new ArrayList<>();
		// Records the parameter of every showForm call and answers every call with null.
		IFormView view = (IFormView) Proxy.newProxyInstance(IFormView.class.getClassLoader(), new Class<?>[] { IFormView.class },
				(proxy, method, args) -> {
					if ("showForm".equals(method.getName())) {
						shown.add((FormShowParameter) args[0]);
					}
					return null;
				});

		// The first call is allowed and should open voucher 501 in EDIT mode with hasRight set.
		// The denied second call should open in VIEW mode.
		TraceSingleVoucherUtil.showVoucher(501L, 1L, view);
		PermissionServiceHelper.setAllow(false);
		try {
			TraceSingleVoucherUtil.showVoucher(502L, 1L, view);
		} finally {
			PermissionServiceHelper.setAllow(true);
		}

		BillShowParameter edit = (BillShowParameter) shown.get(0);
		assertEquals("gl_voucher", edit.getFormId());
		assertEquals(501L, edit.getPkId());
		assertEquals(OperationStatus.EDIT, edit.getStatus());
		assertTrue(edit.isHasRight());
		assertEquals(OperationStatus.VIEW, ((BillShowParameter) shown.get(1)).getStatus());
	}
}
