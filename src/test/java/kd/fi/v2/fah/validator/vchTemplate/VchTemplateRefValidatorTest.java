/*
 * Checks which ai_vchtemplate records of a source bill are reported as referring to given field
 * names, judged from their fxml JSON; only keys that refer to a field count, and the result maps
 * template id to the matched names.
 */
package kd.fi.v2.fah.validator.vchTemplate;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import kd.bos.orm.DataEntityStore;
import kd.fi.ai.AiTestData;

public class VchTemplateRefValidatorTest {

	@Test
	public void fieldsCountOnlyUnderFieldReferringKeys() {
		// Clearing the store first keeps records saved by other tests out of the result.
		DataEntityStore.clear("ai_vchtemplate");
		// Template 1 uses amount inside an expression and tax under field, so both count; the tax
		// under desc adds nothing.
		AiTestData.save("ai_vchtemplate", "id", 1L, "fsourcebill", "ap_finapbill",
				"fxml", "{\"entries\":[{\"expression\":\"bill.amount\"},{\"desc\":\"tax\"},{\"field\":\"tax\"}]}");
		// amount appears only under desc here, so template 2 must be absent.
		AiTestData.save("ai_vchtemplate", "id", 2L, "fsourcebill", "ap_finapbill", "fxml", "{\"desc\":\"amount\"}");
		// This template belongs to another source bill, so it is left out even though it refers to
		// amount.
		AiTestData.save("ai_vchtemplate", "id", 3L, "fsourcebill", "ar_finarbill", "fxml", "{\"field\":\"amount\"}");

		Map<Long, Set<String>> refs = VchTemplateRefValidator.checkVchTemplateRefessrence("ap_finapbill",
				Arrays.asList("amount", "tax", "qty"));

		// Templates without a match get no entry at all, and qty, which no template uses, appears
		// in no set.
		assertEquals(Collections.singletonMap(1L, new HashSet<>(Arrays.asList("amount", "tax"))), refs);
	}
}
