/*
 * Exercises the base-data mapping function one call at a time and in batches, against three stored
 * mapping records that turn suppliers into customers. setUp clears and reseeds customers,
 * suppliers, mappings and custom rows before each test, so every test starts from the same data:
 * mapping 61 matches by number, 62 by custom rows, and 63 is a plugin-type record. Single calls go
 * through call with source entity, source id, target entity, target field and mapping id. Batch
 * calls wrap the same arguments in Function keys and read each answer from the map that execute
 * returns.
 */
package kd.fi.ai.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.formula.ExpressionContext;
import kd.bos.orm.DataEntityStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.ai.AiTestData;

public class GetMappingBaseDataTest {

	/** A mapping plug-in: every supplier maps to customer 501. */
	public static class ToFirstCustomer {
		/**
		 * Ignores the source id, so the plugin-type mapping is expected to resolve any supplier to
		 * customer 501, even supplier 402, whose number matches no customer.
		 */
		public Object getMappingBaseDataID(Object srcId) {
			return 501L;
		}
	}

	/**
	 * Saves a mapping with one field entry, which maps bd_supplier through the srcdatamapping0
	 * column into bd_customer. byNumber and byCustom choose how a source id is matched, and the
	 * plug-in class name is set whatever the type.
	 */
	private static void mapping(long id, String type, boolean byNumber, boolean byCustom) {
		DynamicObject mapping = BusinessDataServiceHelper.newDynamicObject("ai_basedatamapping");
		DynamicObject entry = mapping.getDynamicObjectCollection("fieldmapentry").addNew();
		entry.set("entityid", "bd_supplier");
		entry.set("fieldkey", "srcdatamapping0");
		mapping.set("id", id);
		mapping.set("type", type);
		mapping.set("mappingplugin", ToFirstCustomer.class.getName());
		mapping.set("bynumber", byNumber);
		mapping.set("byname", false);
		mapping.set("bycustom", byCustom);
		mapping.set("destbasedata", "bd_customer");
		SaveServiceHelper.save(new DynamicObject[] { mapping });
	}

	@Before
	public void setUp() {
		// Clearing the stores and the custom row table keeps records from earlier tests from
		// leaking into the lookups, such as the bos_org entry and rows the last test adds to
		// mapping 62.
		DataEntityStore.clear("ai_basedatamapping");
		DataEntityStore.clear("bd_customer");
		DataEntityStore.clear("bd_supplier");
		// Stores an entity-object record for bd_customer, the destination entity named by every
		// mapping.
		AiTestData.save("bos_entityobject", "id", "bd_customer", "number", "bd_customer");
		AiTestData.save("bd_customer", "id", 501L, "number", "C001", "name", "Alpha Ltd");
		AiTestData.save("bd_customer", "id", 502L, "number", "C002", "name", "Beta Ltd");
		// Supplier 401 shares number C001 with customer 501, so by-number matching should give
		// Alpha Ltd; supplier 402's number S9 matches no customer.
		AiTestData.save("bd_supplier", "id", 401L, "number", "C001", "name", "Alpha Supply");
		AiTestData.save("bd_supplier", "id", 402L, "number", "S9", "name", "Nobody");
		mapping(61L, "field", true, false);
		mapping(62L, "field", false, true);
		mapping(63L, "plugin", false, false);
		// Custom rows are written by SQL. This one ties mapping 62 and source id 401, stored as
		// the text "401" in fsrcdatamapping0, to destination customer 502.
		AiTestData.sql("delete from t_ai_basedatamappingentry");
		AiTestData.sql("insert into t_ai_basedatamappingentry (fentryid,fid,fdestdatamapping,fsrcdatamapping0) values (?,?,?,?)", 1L, 62L, 502L, "401");
	}

	@Test
	public void singleCallsResolveByNumberCustomRowOrPlugin() {
		GetMappingBaseData fn = (GetMappingBaseData) new GetMappingBaseData().getInstance(new ExpressionContext());

		// Mapping 61 resolves 401 by number to 501 (Alpha Ltd). Mapping 62 reaches 502 through its
		// custom row and can return that customer's name or id. Mapping 63 sends 402 through the
		// plug-in to 501.
		assertEquals("Alpha Ltd", fn.call("bd_supplier", 401L, "bd_customer", "name", 61L));
		assertEquals("Beta Ltd", fn.call("bd_supplier", 401L, "bd_customer", "name", 62L));
		assertEquals(502L, fn.call("bd_supplier", 401L, "bd_customer", "id", 62L));
		assertEquals("Alpha Ltd", fn.call("bd_supplier", 402L, "bd_customer", "name", 63L));
		// no source id: nothing is looked up
		assertNull(fn.call("bd_supplier", null, "bd_customer", "name", 61L));
	}

	@Test
	public void batchAnswersEveryCallWithAMappingFromFewQueries() {
		Function byNumberHit = new Function("GetMappingBaseData", Arrays.asList("bd_supplier", 401L, "bd_customer", "name", 61L));
		Function byNumberMiss = new Function("GetMappingBaseData", Arrays.asList("bd_supplier", 402L, "bd_customer", "name", 61L));
		Function custom = new Function("GetMappingBaseData", Arrays.asList("bd_supplier", 401L, "bd_customer", "number", 62L));
		// sameCustom repeats custom's arguments; the result map is expected to answer both keys
		// with C002.
		Function sameCustom = new Function("GetMappingBaseData", Arrays.asList("bd_supplier", 401L, "bd_customer", "number", 62L));
		Function noMapping = new Function("GetMappingBaseData", Arrays.asList("bd_supplier", 401L, "bd_customer", "name", 0L));

		// byNumberMiss is expected as a key with a null value, because 402 matches no customer
		// number. noMapping, whose mapping id is 0, is expected to be missing from the map.
		Map<Function, Object> result = new GetMappingBaseData()
				.execute(new HashSet<>(Arrays.asList(byNumberHit, byNumberMiss, custom, sameCustom, noMapping)));

		assertEquals("Alpha Ltd", result.get(byNumberHit));
		assertTrue(result.containsKey(byNumberMiss));
		assertNull(result.get(byNumberMiss));
		assertEquals("C002", result.get(custom));
		assertEquals("C002", result.get(sameCustom));
		assertTrue(!result.containsKey(noMapping));
	}

	@Test
	public void batchCallsWithEntityValuePairsGetTheirResults() {
		// The trailing bos_org, 7 pair is an extra entity-value argument; the by-number and
		// plug-in answers are expected to stay the same with it.
		Function byNumber = new Function("GetMappingBaseData", Arrays.asList("bd_supplier", 401L, "bd_customer", "name", 61L, "bos_org", 7L));
		Function byPlugin = new Function("GetMappingBaseData", Arrays.asList("bd_supplier", 402L, "bd_customer", "name", 63L, "bos_org", 7L));

		Map<Function, Object> result = new GetMappingBaseData().execute(new HashSet<>(Arrays.asList(byNumber, byPlugin)));

		assertEquals("Alpha Ltd", result.get(byNumber));
		assertEquals("Alpha Ltd", result.get(byPlugin));
	}

	@Test
	public void batchCallsWithBlankSourceEntityEachMatchTheirCustomRow() {
		// Adds a bos_org field entry to mapping 62 and sets org "7" on the existing custom row, so
		// each custom row holds both a supplier id and an org.
		DynamicObject mapping = BusinessDataServiceHelper.loadSingle(62L, "ai_basedatamapping");
		DynamicObject orgEntry = mapping.getDynamicObjectCollection("fieldmapentry").addNew();
		orgEntry.set("entityid", "bos_org");
		orgEntry.set("fieldkey", "srcdatamapping1");
		SaveServiceHelper.save(new DynamicObject[] { mapping });
		AiTestData.sql("update t_ai_basedatamappingentry set fsrcdatamapping1 = ?", "7");
		// A second custom row maps supplier 402 with org 7 to customer 501.
		AiTestData.sql("insert into t_ai_basedatamappingentry (fentryid,fid,fdestdatamapping,fsrcdatamapping0,fsrcdatamapping1) values (?,?,?,?,?)", 2L, 62L, 501L, "402", "7");
		// With a blank source entity, each call is expected to use the row for its own source id:
		// 401 gives Beta Ltd (502) and 402 gives Alpha Ltd (501).
		Function first = new Function("GetMappingBaseData", Arrays.asList("", 401L, "bd_customer", "name", 62L, "bos_org", 7L));
		Function second = new Function("GetMappingBaseData", Arrays.asList("", 402L, "bd_customer", "name", 62L, "bos_org", 7L));

		Map<Function, Object> result = new GetMappingBaseData().execute(new HashSet<>(Arrays.asList(first, second)));

		assertEquals("Beta Ltd", result.get(first));
		assertEquals("Alpha Ltd", result.get(second));
	}
}
