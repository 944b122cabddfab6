/*
 * Checks that extension values given as text are converted to the voucher's property types. A
 * project number should become the matching project id, a date string a Date, and text should stay
 * text. Keys that name no voucher property are expected to be ignored, and a date in another
 * format to raise KDException.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.TextProp;
import kd.bos.exception.KDException;
import kd.bos.orm.DataEntityStore;
import kd.fi.ai.AiTestData;

public class SetExpandFieldValueUtilTest {

	/**
	 * Builds an in-memory gl_voucher type with a base-data, a date and a text property; the
	 * base-data property points at bd_project so that a number can be looked up.
	 */
	private static DynamicObject voucher() {
		DynamicObjectType type = new DynamicObjectType("gl_voucher");
		BasedataProp project = new BasedataProp();
		project.setName("project");
		project.setBaseEntityId("bd_project");
		type.addProperty(project);
		DateProp due = new DateProp();
		due.setName("duedate");
		type.addProperty(due);
		TextProp memo = new TextProp();
		memo.setName("memo");
		type.addProperty(memo);
		return new DynamicObject(type);
	}

	@Test
	public void valuesAreConvertedToTheVoucherPropertyTypes() throws Exception {
		DataEntityStore.clear("bd_project");
		// Project 801 with number PRJ-01 is what the project value should resolve to, read back
		// under project_id.
		AiTestData.save("bd_project", "id", 801L, "number", "PRJ-01");
		DynamicObject voucher = voucher();
		Map<String, Object> values = new HashMap<>();
		values.put("project", "PRJ-01");
		values.put("duedate", "2024-03-05");
		values.put("memo", "paid");
		values.put("notAField", "ignored");

		SetExpandFieldValueUtil.setExpandFieldValue(voucher, values, 1L);

		assertEquals(801L, voucher.get("project_id"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"), voucher.get("duedate"));
		assertEquals("paid", voucher.get("memo"));
		assertEquals(null, voucher.getValues().get("notAField"));

		// Only the badly formatted date is passed the second time, so nothing else in the map can
		// cause the refusal.
		values.clear();
		values.put("duedate", "05/03/2024");
		try {
			SetExpandFieldValueUtil.setExpandFieldValue(voucher, values, 1L);
			fail("a date not in yyyy-MM-dd form is refused");
		} catch (KDException expected) {
			// refused
		}
	}
}
