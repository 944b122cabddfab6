/*
 * Checks renaming of a field name inside formula text, and the lookup of source-to-target field
 * names from a saved bill mapping. Only whole tokens should change: amtx stays as it is, while amt
 * is renamed when it stands alone, follows an operator or sits inside parentheses.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.ai.VchTplExpression;

public class FieldReplaceUtilTest {

	@Test
	public void onlyWholeFieldTokensAreRenamed() {
		assertEquals("amount", FieldReplaceUtil.getReplacedFarmula("amt", "amt", "amount"));
		assertEquals("amount > 0 and amtx = 1 and (amount < 9)",
				FieldReplaceUtil.getReplacedFarmula("amt > 0 and amtx = 1 and (amt < 9)", "amt", "amount"));
		assertEquals("a + amount", FieldReplaceUtil.getReplacedFarmula("a + amt", "amt", "amount"));
	}

	@Test
	public void eachRenamedFieldKeepsItsOwnDelimiters() {
		assertEquals("a + amount * 2 - (amount)", FieldReplaceUtil.getReplacedFarmula("a + amt * 2 - (amt)", "amt", "amount"));
	}

	@Test
	public void filterSetsUseTheBillMappingOfTheTemplateAndTargetBill() {
		// The mapping ties ai_commonbill to ap_finapbill with one body row, amt to amount. The
		// expected name map is exactly that pair, which replaceFilterSet then applies to the
		// filter string.
		DynamicObject mapping = BusinessDataServiceHelper.newDynamicObject("ai_billmapping");
		DynamicObject row = mapping.getDynamicObjectCollection("billbody").addNew();
		row.set("sourcefielddesc", "amt");
		row.set("targetfielddesc", "amount");
		mapping.set("id", 1L);
		mapping.set("sourcebill", "ai_commonbill");
		mapping.set("targetbill", "ap_finapbill");
		SaveServiceHelper.save(new DynamicObject[] { mapping });

		Map<String, String> names = FieldReplaceUtil.getCommonAndSourceFieldcol("ai_commonbill", "ap_finapbill");
		VchTplExpression filter = new VchTplExpression();
		filter.setFilterString("amt > 100");

		assertEquals(Collections.singletonMap("amt", "amount"), names);
		assertEquals("amount > 100", FieldReplaceUtil.replaceFilterSet(filter, names).getFilterString());
	}

	@Test
	public void occurrencesSharingOneDelimiterAreAllRenamed() {
		// Two occurrences with only a plus sign between them are both expected to change.
		assertEquals("(amount+amount)", FieldReplaceUtil.getReplacedFarmula("(amt+amt)", "amt", "amount"));
	}
}
