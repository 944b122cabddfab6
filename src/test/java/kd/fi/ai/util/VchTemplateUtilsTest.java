/*
 * Checks that preset voucher templates are moved to fixed ids. setUp stores AP001 under the
 * temporary id 11 and AR001 already under its fixed id. It also adds two report heads pointing at
 * template 11, one dated now and one far in the past. The first test expects three effects: the
 * old id is recorded in t_ai_vchtemplate_bakid, only the recent report head follows the new id,
 * and a second run changes nothing. The second test expects a clash on the fixed id to roll the
 * whole change back.
 */
package kd.fi.ai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;

import org.junit.Before;
import org.junit.Test;

import kd.fi.ai.AiTestData;

public class VchTemplateUtilsTest {
	/**
	 * The fixed id AP001 must end up with.
	 */
	private static final long AP001_ID = 2043649981046738944L;
	/**
	 * AR001 is inserted directly under this id, so it needs no move and leaves no backup row.
	 */
	private static final long AR001_ID = 1539110930695093248L;

	@Before
	public void setUp() {
		AiTestData.sql("delete from t_ai_vchtemplate");
		AiTestData.sql("delete from t_ai_vchtemplate_bakid");
		AiTestData.sql("delete from t_ai_newbuildreporthead");
		AiTestData.sql("insert into t_ai_vchtemplate (fid,fnumber) values (?,?)", 11L, "AP001");
		AiTestData.sql("insert into t_ai_vchtemplate (fid,fnumber) values (?,?)", AR001_ID, "AR001");
		AiTestData.sql("insert into t_ai_newbuildreporthead (fid,fvchtemplateid,fopdate) values (?,?,?)", 1L, 11L,
				new Timestamp(System.currentTimeMillis()));
		AiTestData.sql("insert into t_ai_newbuildreporthead (fid,fvchtemplateid,fopdate) values (?,?,?)", 2L, 11L,
				Timestamp.valueOf("2001-01-01 00:00:00"));
	}

	@Test
	public void presetTemplatesMoveToTheirFixedIdsOnce() {
		assertTrue(VchTemplateUtils.exceteChangeData(true));

		assertEquals(AP001_ID, AiTestData.longOf("select fid from t_ai_vchtemplate where fnumber = 'AP001'"));
		assertEquals(AR001_ID, AiTestData.longOf("select fid from t_ai_vchtemplate where fnumber = 'AR001'"));
		assertEquals(AP001_ID, AiTestData.longOf("select fnewid from t_ai_vchtemplate_bakid where fid = 11"));
		// Only AP001 moved, so the backup table holds the single mapping 11 -> AP001_ID.
		assertEquals(1L, AiTestData.longOf("select count(*) from t_ai_vchtemplate_bakid"));
		// only report heads of the last month follow the new id
		assertEquals(AP001_ID, AiTestData.longOf("select fvchtemplateid from t_ai_newbuildreporthead where fid = 1"));
		assertEquals(11L, AiTestData.longOf("select fvchtemplateid from t_ai_newbuildreporthead where fid = 2"));

		// A second run still reports success but adds no backup row, because AP001 already has its
		// fixed id.
		assertTrue(VchTemplateUtils.exceteChangeData(true));
		assertEquals(1L, AiTestData.longOf("select count(*) from t_ai_vchtemplate_bakid"));
	}

	@Test
	public void reportHeadsKeepTheirTemplateWhenTheIdChangeIsRolledBack() {
		// another template already holds AP001's fixed id, so the id change fails
		AiTestData.sql("insert into t_ai_vchtemplate (fid,fnumber) values (?,?)", AP001_ID, "MY001");

		// The clash makes exceteChangeData return false.
		assertFalse(VchTemplateUtils.exceteChangeData(true));

		// Report head 1 is recent and would otherwise have been repointed. It stays on 11 because
		// its update is undone with the failed id change.
		assertEquals(11L, AiTestData.longOf("select fvchtemplateid from t_ai_newbuildreporthead where fid = 1"));
	}
}
