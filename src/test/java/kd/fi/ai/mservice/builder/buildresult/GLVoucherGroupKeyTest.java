/*
 * Checks that voucher group keys compare, hash and print only the extension fields flagged as
 * merge keys in t_ai_vchtplextfield.
 */
package kd.fi.ai.mservice.builder.buildresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.cache.ThreadCache;
import kd.fi.ai.AiTestData;

public class GLVoucherGroupKeyTest {

	@Before
	public void setUp() {
		// The thread-cached merge field names are removed before reseeding, so names left in the
		// thread cache by earlier runs do not hide the two rows inserted below.
		ThreadCache.remove("ExtMergeFieldNames");
		AiTestData.sql("delete from t_ai_vchtplextfield");
		// project has fmergekey "1" and memo has "0", so only project is expected to affect
		// equality and the string form.
		AiTestData.sql("insert into t_ai_vchtplextfield (fid,fseq,ffieldname,ftplfieldkey,fmergekey) values (?,?,?,?,?)", 1L, 1, "project", "f_project", "1");
		AiTestData.sql("insert into t_ai_vchtplextfield (fid,fseq,ffieldname,ftplfieldkey,fmergekey) values (?,?,?,?,?)", 2L, 2, "memo", "f_memo", "0");
	}

	private static Map<String, Object> ext(Object project, Object memo) {
		Map<String, Object> ext = new HashMap<>();
		ext.put("project", project);
		ext.put("memo", memo);
		return ext;
	}

	@Test
	public void onlyMergeKeyExtensionFieldsSplitGroups() {
		// The keys differ in memo only (equal, with the same hash), in project (unequal), or in
		// period 3 versus 4 (unequal).
		GLVoucherGroupKey a = new GLVoucherGroupKey(1L, 2L, 3L, "v1", ext("P1", "first"));
		GLVoucherGroupKey sameProject = new GLVoucherGroupKey(1L, 2L, 3L, "v1", ext("P1", "second"));
		GLVoucherGroupKey otherProject = new GLVoucherGroupKey(1L, 2L, 3L, "v1", ext("P2", "first"));
		GLVoucherGroupKey otherPeriod = new GLVoucherGroupKey(1L, 2L, 4L, "v1", ext("P1", "first"));

		assertEquals(a, sameProject);
		assertEquals(a.hashCode(), sameProject.hashCode());
		assertNotEquals(a, otherProject);
		assertNotEquals(a, otherPeriod);
		assertEquals("BookId=1;VchTypeId=2;PeriodId=3;UnionFieldValue=v1;ExtFields={project=P1};", a.toString());
	}
}
