/*
 * Checks how TenantUtil relates source vouchers to centrally entered vouchers, and how it picks
 * the master tenant. setUp stores three gl_voucher records whose sourcevoucherid points back at a
 * source voucher, and the tests read those links in both directions. The master check depends on
 * two things: the tenant code in the request context and the mc.tenant.ids system property.
 * tearDown clears that property so no later test inherits it.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.orm.DataEntityStore;
import kd.fi.ai.AiTestData;

public class TenantUtilTest {

	@Before
	public void setUp() {
		// Clearing first keeps records from other tests out of the lookups. Voucher 103 has
		// sourcevoucherid 0, so no stored voucher names 103 as its source.
		DataEntityStore.clear("gl_voucher");
		AiTestData.save("gl_voucher", "id", 501L, "billno", "JZ-0501", "sourcevoucherid", 101L);
		AiTestData.save("gl_voucher", "id", 502L, "billno", "JZ-0502", "sourcevoucherid", 102L);
		AiTestData.save("gl_voucher", "id", 103L, "billno", "JZ-0103", "sourcevoucherid", 0L);
	}

	@After
	public void tearDown() {
		System.clearProperty("mc.tenant.ids");
	}

	@Test
	public void sourceVouchersMapToTheirCentrallyEnteredVouchers() {
		Map<Long, Long> expected = new HashMap<>();
		expected.put(101L, 501L);
		expected.put(102L, 502L);

		// The map is keyed by source id, so 101 -> 501 and 102 -> 502. Id 103 is absent because
		// nothing points to it.
		assertEquals(expected, TenantUtil.getRelationVoucherIds(Arrays.asList(101L, 102L, 103L)));
		assertEquals(Collections.singletonMap(501L, 101L), TenantUtil.getRelationVoucherIdsKeyIsRelationId(Arrays.asList(101L)));
		assertEquals(502L, TenantUtil.getRelationVoucherIdByGLService(102L));
		// A voucher with no related voucher gives 0 rather than an exception or null.
		assertEquals(0L, TenantUtil.getRelationVoucherIdByGLService(103L));
		assertTrue(TenantUtil.getRelationVoucherIds(Collections.emptyList()).isEmpty());
	}

	@Test
	public void masterTenantComesFromTheSystemProperty() {
		RequestContext.getOrCreate().setTenantCode("Tenant-A");
		assertFalse(TenantUtil.checkCurrentTenantIsMaster());

		// The current code is "Tenant-A" while the property marks "tenant-a" as master, and true
		// is expected, so the match ignores case.
		System.setProperty("mc.tenant.ids", "[{\"tenantnumber\":\"tenant-b\",\"isMaster\":false},{\"tenantnumber\":\"tenant-a\",\"isMaster\":true}]");
		assertTrue(TenantUtil.checkCurrentTenantIsMaster());

		RequestContext.get().setTenantCode("tenant-b");
		assertFalse(TenantUtil.checkCurrentTenantIsMaster());
		// With tenant-b current, id 0 counts as a local voucher and id 7 does not.
		assertTrue(TenantUtil.isLocalVoucher(0L));
		assertFalse(TenantUtil.isLocalVoucher(7L));
	}
}
