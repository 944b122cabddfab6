/*
 * Marshals cash-flow settings with CashFlowConverter into dom4j elements and unmarshals them back,
 * covering the fix, mapping, exp and commonmapping source types. Fix items are resolved on reading
 * against cash-flow items held in DataEntityStore, by id and otherwise by number. Before each
 * test, setUp clears that store and seeds two cash-flow items and one base-data mapping.
 */
package kd.fi.ai.convert.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Before;
import org.junit.Test;

import kd.bos.orm.DataEntityStore;
import kd.fi.ai.AiTestData;
import kd.fi.ai.NewAiVchCashFlowCondit;
import kd.fi.ai.NewVchAiCashFlow;
import kd.fi.ai.VchMainDataMapping;
import kd.fi.ai.VchSingleFlexMapping;
import kd.fi.ai.VchTplCashflow;
import kd.fi.ai.convert.core.MarshallingContext;
import kd.fi.ai.convert.core.UnmarshallingContext;

public class CashFlowConverterTest {
	/**
	 * JUnit creates a new test instance for each test, so each test gets a fresh converter.
	 */
	private final CashFlowConverter converter = new CashFlowConverter();

	@Before
	public void setUp() {
		// The stores are cleared before saving so that rows seeded for an earlier test cannot stay
		// behind or collide on the same ids.
		DataEntityStore.clear("gl_cashflowitem");
		DataEntityStore.clear("ai_basedatamapping");
		// Item 11 is CF01 and item 12 is CF02. Descriptions read back are the number and name
		// joined by a space.
		AiTestData.save("gl_cashflowitem", "id", 11L, "number", "CF01", "name", "Sales receipts");
		AiTestData.save("gl_cashflowitem", "id", 12L, "number", "CF02", "name", "Other receipts");
		AiTestData.save("ai_basedatamapping", "id", 21L, "number", "MAP01", "name", "Customer map");
	}

	/**
	 * Marshals one cash-flow setting and unmarshals the result, which comes back wrapped in
	 * NewVchAiCashFlow with one condition entry. It asserts there is exactly one and returns its
	 * setting.
	 */
	private VchTplCashflow roundTrip(VchTplCashflow cashflow) {
		Element xml = (Element) converter.marshal("cashflow", cashflow, new MarshallingContext());
		NewVchAiCashFlow back = (NewVchAiCashFlow) converter.unmarshal(xml, new UnmarshallingContext());
		assertEquals(1, back.getCacshFlow().size());
		return back.getCacshFlow().get(0).getCashflow();
	}

	@Test
	public void fixItemsAreWrittenAndResolvedAgainByIdWithDescriptions() {
		VchTplCashflow cashflow = new VchTplCashflow();
		// A fix setting with main item 11 and supplementary item 12.
		cashflow.setSourcetype("fix");
		cashflow.setConstid(11L);
		cashflow.setSuppcfid(12L);

		VchTplCashflow back = roundTrip(cashflow);

		assertEquals("fix", back.getSourcetype());
		assertEquals(11L, back.getVchFixData().get(0).getCashflowConstId());
		assertEquals("Sales receipts", back.getVchFixData().get(0).getCashflowConstName());
		// Item 11's number and name give "CF01 Sales receipts".
		assertEquals("CF01 Sales receipts", back.getNewconstdesc());
		assertEquals(12L, back.getVchFixSuppcfData().get(0).getSuppcfitemId());
		assertEquals("CF02 Other receipts", back.getNewsuppcfitemdesc());
	}

	@Test
	public void fixItemWithUnknownIdIsFoundByNumberAndUnknownNumberIsDropped() throws Exception {
		// Hand-written XML whose const ids 999 and 998 match no stored item. The first has the
		// known number CF02; the second has an unknown number.
		Element root = DocumentHelper.parseText("<cashflow><newcashflow><entrycashflow><type>fix</type><consts>"
				+ "<const><fid>999</fid><number>CF02</number></const>"
				+ "<const><fid>998</fid><number>NOPE</number></const>"
				+ "</consts></entrycashflow></newcashflow></cashflow>").getRootElement();

		NewVchAiCashFlow back = (NewVchAiCashFlow) converter.unmarshal(root, new UnmarshallingContext());

		VchTplCashflow cashflow = back.getCacshFlow().get(0).getCashflow();
		// CF02 was found by number and resolved to id 12, while NOPE resolved to nothing and was
		// dropped, leaving one fix entry.
		assertEquals(1, cashflow.getVchFixData().size());
		assertEquals(12L, cashflow.getVchFixData().get(0).getCashflowConstId());
	}

	@Test
	public void mappingExpAndCommonMappingEntriesSurviveTheRoundTrip() {
		VchTplCashflow mapping = new VchTplCashflow();
		mapping.setSourcetype("mapping");
		mapping.setFieldmappingid(21L);
		mapping.setSourcefield("customer");
		mapping.setExp("customer.id");
		// One main-data mapping row marked as a field, attached to the mapping setting.
		VchMainDataMapping row = new VchMainDataMapping();
		row.setFactorkey("customer");
		row.setExpkey("bill.customer");
		row.setField(true);
		mapping.getVchMainDataMapping().add(row);

		VchTplCashflow exp = new VchTplCashflow();
		exp.setSourcetype("exp");
		exp.setExp("amount > 0 ? 11 : 12");
		exp.setSupexp("12");

		VchTplCashflow common = new VchTplCashflow();
		common.setSourcetype("commonmapping");
		common.setFlexMainMappingid(31L);
		common.setDescription("flex");
		// A flex mapping column of type 2 that must be filled in and has parent id 7, attached to
		// the commonmapping setting.
		VchSingleFlexMapping flex = new VchSingleFlexMapping();
		flex.setMappingType(2L);
		flex.setMappingName("dept");
		flex.setIsmustInput(true);
		flex.setParentIds(7L);
		common.getMainFlexMapping().addDataCol(flex);

		NewVchAiCashFlow all = new NewVchAiCashFlow();
		// Each setting is wrapped in its own condition in the order mapping, exp, commonmapping.
		// The checks read them back at indexes 0, 1 and 2, so that order must survive.
		for (VchTplCashflow c : new VchTplCashflow[] { mapping, exp, common }) {
			NewAiVchCashFlowCondit condit = new NewAiVchCashFlowCondit();
			condit.setCashflow(c);
			all.getCacshFlow().add(condit);
		}
		Element xml = (Element) converter.marshal("cashflow", all, new MarshallingContext());
		NewVchAiCashFlow back = (NewVchAiCashFlow) converter.unmarshal(xml, new UnmarshallingContext());

		VchTplCashflow m = back.getCacshFlow().get(0).getCashflow();
		assertEquals(21L, m.getFieldmappingid());
		assertEquals("customer", m.getSourcefield());
		assertEquals("customer.id", m.getExp());
		assertEquals("bill.customer", m.getVchMainDataMapping().get(0).getExpkey());
		assertTrue(m.getVchMainDataMapping().get(0).isField());
		VchTplCashflow e = back.getCacshFlow().get(1).getCashflow();
		assertEquals("amount > 0 ? 11 : 12", e.getExp());
		assertEquals("12", e.getSupexp());
		VchTplCashflow c = back.getCacshFlow().get(2).getCashflow();
		assertEquals(31L, c.getFlexMainMappingid());
		VchSingleFlexMapping f = c.getMainFlexMapping().getDataCol().get(0);
		assertEquals(2L, f.getMappingType());
		assertTrue(f.isIsmustInput());
		assertEquals(7L, f.getParentIds());
	}

	@Test
	public void entriesWithoutSourceTypeAreLeftOut() {
		// No source type is set on this setting.
		VchTplCashflow cashflow = new VchTplCashflow();
		Element xml = (Element) converter.marshal("cashflow", cashflow, new MarshallingContext());

		NewVchAiCashFlow back = (NewVchAiCashFlow) converter.unmarshal(xml, new UnmarshallingContext());

		assertTrue(back.getCacshFlow().isEmpty());
		// The marshalled newcashflow element has no child, so the entry is already left out when
		// writing, not only when reading.
		assertFalse(xml.element("newcashflow").elements().iterator().hasNext());
	}
}
