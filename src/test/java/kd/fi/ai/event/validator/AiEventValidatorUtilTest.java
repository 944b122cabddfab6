/*
 * Drives AiEventValidatorUtil.checkPreEvent against a predecessor relation: events of class 71
 * must wait until a class-72 event with the matching field value has a voucher. setUp registers an
 * event type with a customer field and clears the stores and tables involved. It then seeds events
 * 1001 (C1) and 1002 (C2), predecessor event 2001 indexed with custno C1, and a tracker row for
 * 2001 without a voucher. tearDown drops the registered event type. Open block rows are counted to
 * see which events were blocked.
 */
package kd.fi.ai.event.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.DataEntityStore;
import kd.fi.ai.AiTestData;

public class AiEventValidatorUtilTest {

	@Before
	public void setUp() throws Exception {
		// the shipped event type with the field the data model names
		MainEntityType eventType = (MainEntityType) EntityMetadataCache.getDataEntityType("ai_event").clone();
		// The extra property is added to a clone, which is then registered in place of the cached
		// ai_event type.
		eventType.registerSimpleProperty(new DynamicSimpleProperty("customer", String.class, null));
		EntityMetadataCache.register(eventType);
		for (String entity : new String[] { "ai_eventclass", "fah_ext_datamodel_rat", "fah_ext_datamodel" }) {
			DataEntityStore.clear(entity);
		}
		// Rows left by earlier tests are deleted, so open-block counts start at zero.
		for (String table : new String[] { "t_ai_event", "t_ai_event_index", "t_ai_daptracker", "t_ai_eventblock" }) {
			AiTestData.sql("delete from " + table);
		}
		// 1001 carries customer C1, which the index row for 2001 matches. 1002 carries C2, which
		// matches no predecessor.
		AiTestData.save("ai_event", "id", 1001L, "number", "EV-1001", "eventclass", 71L, "customer", "C1");
		AiTestData.save("ai_event", "id", 1002L, "number", "EV-1002", "eventclass", 71L, "customer", "C2");
		// Class 71 at appversion 1. The unpublished-app test saves this class again with different
		// version fields.
		AiTestData.save("ai_eventclass", "id", 71L, "masterid", 71L, "appversion", "1");
		AiTestData.save("fah_ext_datamodel", "id", 71L, "masterid", 71L);
		AiTestData.save("fah_ext_datamodel", "id", 72L, "masterid", 72L);
		// events of class 71 wait for a voucher of the class-72 event with the same customer number
		AiTestData.save("fah_ext_datamodel_rat", "id", 1L, "datamodel", 71L, "datafield", "customer",
				"predatamodel", 72L, "predatafield", "custno", "prestatus", "2");
		AiTestData.sql("insert into t_ai_event (fid,fnumber,feventclassid,fstatus) values (?,?,?,?)", 2001L, "EV-2001", 72L, "1");
		// Indexes event 2001's custno field with the value C1, so it is the predecessor only for
		// 1001.
		AiTestData.sql("insert into t_ai_event_index (fid,feventid,feventclassid,ffieldname,ffieldvalue) values (?,?,?,?,?)",
				1L, 2001L, 72L, "custno", "C1");
		// A voucher id of 0 means 2001 has no voucher yet. Updating it to 501 later lets 1001
		// pass.
		AiTestData.sql("insert into t_ai_daptracker (fid,fsourcebillid,fbilltype,fvoucherid) values (?,?,?,?)", 1L, 2001L, "ai_event", 0L);
	}

	@After
	public void tearDown() {
		EntityMetadataCache.unregister("ai_event");
	}

	private static long openBlocks(long eventId) {
		// Counts block rows with status 0 for one event, or gives -1 if the query returns no row.
		return AiTestData.longOf("select count(*) from t_ai_eventblock where fstatus = '0' and feventid = ?", eventId);
	}

	@Test
	public void eventWhosePredecessorHasNoVoucherIsBlockedAndStaysBlocked() {
		// Both events are checked in one call, and the result message names each blocked event.
		ValidatorResultData result = AiEventValidatorUtil.checkPreEvent(new HashSet<>(Arrays.asList(1001L, 1002L)));

		assertFalse(result.isStatus());
		assertTrue(result.getMessage().contains("EV-1001"));
		assertEquals(1L, openBlocks(1001L));
		// 1002 has no predecessor row at all and is blocked too, alone or together with 1001
		assertTrue(result.getMessage().contains("EV-1002"));
		assertEquals(1L, openBlocks(1002L));

		// A second check of 1001 alone fails again, since 2001 still has no voucher.
		ValidatorResultData again = AiEventValidatorUtil.checkPreEvent(Collections.singleton(1001L));
		assertFalse(again.isStatus());
		assertTrue(again.getMessage().contains("EV-1001"));
	}

	@Test
	public void eventsOfADataModelWithItsOwnTableAreCheckedInOneQuery() {
		// A separate entity with its own customer field, holding rows under the same ids 1001 and
		// 1002.
		MainEntityType billType = new MainEntityType("ar_custbill");
		billType.registerSimpleProperty(new DynamicSimpleProperty("customer", String.class, null));
		EntityMetadataCache.register(billType);
		DataEntityStore.clear("ar_custbill");
		AiTestData.save("ar_custbill", "id", 1001L, "customer", "C1");
		AiTestData.save("ar_custbill", "id", 1002L, "customer", "C2");
		// Saving data model 71 again, now with the number ar_custbill, ties class 71 to that
		// entity.
		AiTestData.save("fah_ext_datamodel", "id", 71L, "masterid", 71L, "number", "ar_custbill");

		ValidatorResultData result = AiEventValidatorUtil.checkPreEvent(new HashSet<>(Arrays.asList(1001L, 1002L)));

		assertFalse(result.isStatus());
		// 1001 still matches 2001 on C1, and 2001 still has no voucher, so 1001 gets one open
		// block.
		assertEquals(1L, openBlocks(1001L));
	}

	@Test
	public void eventWithoutAnyPredecessorRowIsBlockedAndVoucheredPredecessorPasses() {
		ValidatorResultData missing = AiEventValidatorUtil.checkPreEvent(Collections.singleton(1002L));
		assertFalse(missing.isStatus());
		assertEquals(1L, openBlocks(1002L));

		// With voucher 501 recorded for 2001, the predecessor of 1001 counts as vouchered.
		AiTestData.sql("update t_ai_daptracker set fvoucherid = 501 where fsourcebillid = 2001");
		ValidatorResultData ok = AiEventValidatorUtil.checkPreEvent(Collections.singleton(1001L));
		assertTrue(ok.isStatus());
		// An empty id set gives a passing result.
		assertTrue(AiEventValidatorUtil.checkPreEvent(Collections.emptySet()).isStatus());
	}

	@Test
	public void eventOfAnUnpublishedNewAppClassPassesLikeAClassWithoutRelations() {
		// Class 71 saved with appversion 2, latestversion 1 and status A is expected to skip the
		// relation check entirely, leaving no block row.
		AiTestData.save("ai_eventclass", "id", 71L, "masterid", 71L, "appversion", "2", "latestversion", "1", "status", "A");

		assertTrue(AiEventValidatorUtil.checkPreEvent(Collections.singleton(1001L)).isStatus());
		assertEquals(0L, openBlocks(1001L));
	}

	@Test
	public void fieldWhoseNameIsPartOfAnotherFieldOnlyFillsItsOwnCondition() throws Exception {
		MainEntityType eventType = (MainEntityType) EntityMetadataCache.getDataEntityType("ai_event").clone();
		eventType.registerSimpleProperty(new DynamicSimpleProperty("cust", String.class, null));
		EntityMetadataCache.register(eventType);
		// 1001 now carries both customer C1 and cust K1.
		AiTestData.save("ai_event", "id", 1001L, "number", "EV-1001", "eventclass", 71L, "customer", "C1", "cust", "K1");
		// a second relation on "cust", a field whose name is part of "customer"
		AiTestData.save("fah_ext_datamodel_rat", "id", 2L, "datamodel", 71L, "datafield", "cust",
				"predatamodel", 72L, "predatafield", "custcode", "prestatus", "2");
		// Indexes 2001's custcode as K1, matching the second relation.
		AiTestData.sql("insert into t_ai_event_index (fid,feventid,feventclassid,ffieldname,ffieldvalue) values (?,?,?,?,?)",
				2L, 2001L, 72L, "custcode", "K1");
		AiTestData.sql("update t_ai_daptracker set fvoucherid = 501 where fsourcebillid = 2001");

		// The check passes only if C1 fills the customer condition and K1 the cust condition,
		// because both index rows point at 2001, which now has voucher 501.
		assertTrue(AiEventValidatorUtil.checkPreEvent(Collections.singleton(1001L)).isStatus());
		assertEquals(0L, openBlocks(1001L));
	}
}
