/*
 * Runs the template upgrade over two rows of t_ai_vchtemplate and reads back the summary columns
 * it writes. Row 1 holds an XML with account orgs, two voucher groups and a voucher-date formula.
 * Row 2 has an empty XML and a preset fvchtypedesc, which shows that a row without XML is left as
 * stored.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.fi.ai.AiTestData;

public class VchTemplateMultiLangUtilTest {
	/**
	 * In row 1, AcctOrgSet should land unchanged in facctorgid. The two VchGrpId values should be
	 * joined as "101/205" in fvchtypedesc. The FieldExp JSON under VchDateSet2 should be rewritten
	 * into fvoucherdatedesc.
	 */
	static final String TEMPLATE_XML = "<VCHTemplate><Number>AP001</Number><AcctOrgSet>100,200</AcctOrgSet>"
			+ "<VchTypesSet><VchTplVoucherType><VchGrpId>101</VchGrpId></VchTplVoucherType>"
			+ "<VchTplVoucherType><VchGrpId>205</VchGrpId></VchTplVoucherType></VchTypesSet>"
			+ "<VchDateSet2><VchFormulaFilterSetRow><FieldExp>{\"expression\":\"bizdate\",\"exprTran\":\"Biz date\",\"description\":\"date\"}</FieldExp></VchFormulaFilterSetRow></VchDateSet2>"
			+ "</VCHTemplate>";

	@Before
	public void setUp() {
		AiTestData.sql("delete from t_ai_vchtemplate");
		AiTestData.sql("insert into t_ai_vchtemplate (fid,fnumber,fxml,fbizdatedesc) values (?,?,?,?)", 1L, "AP001", TEMPLATE_XML, "kept");
		AiTestData.sql("insert into t_ai_vchtemplate (fid,fnumber,fxml,fvchtypedesc) values (?,?,?,?)", 2L, "AP002", "", "untouched");
	}

	/**
	 * Reads the four summary columns of one row as strings. rs.next() is called once and its
	 * result is not checked, so the id must exist.
	 */
	private static Map<String, Object> row(long id) {
		return DB.query(DBRoute.of("ai"), "select facctorgid,fvoucherdatedesc,fvchtypedesc,fbizdatedesc from t_ai_vchtemplate where fid = ?",
				new Object[] { id }, rs -> {
					rs.next();
					Map<String, Object> m = new java.util.HashMap<>();
					for (String c : new String[] { "facctorgid", "fvoucherdatedesc", "fvchtypedesc", "fbizdatedesc" }) {
						m.put(c, rs.getString(c));
					}
					return m;
				});
	}

	@Test
	public void upgradeWritesTheSummaryColumnsFromTheTemplateXml() {
		VchTemplateMultiLangUtil.upgradeVchTemplateMultiLang();

		Map<String, Object> upgraded = row(1L);
		assertEquals("100,200", upgraded.get("facctorgid"));
		assertEquals("101/205", upgraded.get("fvchtypedesc"));
		// The date formula is stored as a one-element JSON array with capitalised keys in the
		// order ExprTran, Expression, Description. The string comparison depends on that order.
		assertEquals("[{\"ExprTran\":\"Biz date\",\"Expression\":\"bizdate\",\"Description\":\"date\"}]", upgraded.get("fvoucherdatedesc"));
		// no business-date setting in the xml: the stored text stays
		assertEquals("kept", upgraded.get("fbizdatedesc"));
		Map<String, Object> noXml = row(2L);
		assertEquals("untouched", noXml.get("fvchtypedesc"));
		assertNull(noXml.get("facctorgid"));
		// With a null first argument, the second argument comes back unchanged.
		assertTrue(VchTemplateMultiLangUtil.getVoucherTypeIds(null, "x").equals("x"));
	}
}
