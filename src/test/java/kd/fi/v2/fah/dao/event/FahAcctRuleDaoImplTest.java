/*
 * Tests FahAcctRuleDaoImpl's saving, loading by id, publishing and copying of accounting rule
 * configs. Class setup saves one account purpose and one event rule with one line, and every rule
 * built here refers to their ids. newRule builds a rule with one purpose group holding a public
 * info row at seq 0 and an account line at seq 1. Further tests check that these survive a save
 * and load: multi-language names, value sets keyed by branch, org mapping, and the public info
 * org, book and dates when a loaded rule is saved again. One test runs the copy statements that
 * move temporary entry rows into their tables.
 */
package kd.fi.v2.fah.dao.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.Collections;

import com.alibaba.fastjson.JSON;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.v2.fah.constant.FahAccRuleConstant;
import kd.fi.v2.fah.constant.enums.ExtractTypeEnum;
import kd.fi.v2.fah.models.event.acctrule.AcctInfo;
import kd.fi.v2.fah.models.event.acctrule.AcctPurposeCollection;
import kd.fi.v2.fah.models.event.acctrule.AcctRuleCfg;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSet;
import kd.fi.v2.fah.models.event.eventrule.DynamicExtractFieldValueSetData;
import kd.fi.v2.fah.storage.impl.BaseMutableArrayMapStorage;

public class FahAcctRuleDaoImplTest {

    /**
     * Saved once in class setup and shared by every test, since each rule points at the same
     * purpose and event rule line.
     */
    private static Object purposeId;
    private static Object eventRuleId;
    private static long eventLineId;

    @BeforeClass
    public static void saveEventRuleAndPurpose() {
        DynamicObject purpose = BusinessDataServiceHelper.newDynamicObject("fah_evt_accountpurpose");
        purpose.set("number", "P01");
        purpose.set("name", "Statutory");
        purposeId = SaveServiceHelper.save(new DynamicObject[]{purpose})[0];
        DynamicObject eventRule = BusinessDataServiceHelper.newDynamicObject("fah_evt_gen_rule");
        // The line is added before the save; its id is read after the save, by which point the
        // test expects it to be set.
        DynamicObject eventLine = eventRule.getDynamicObjectCollection("evtrule_line").addNew();
        eventRuleId = SaveServiceHelper.save(new DynamicObject[]{eventRule})[0];
        eventLineId = eventLine.getLong("id");
    }

    /**
     * Every id comes from DB.genLongId for its own table, so each call builds rows that no earlier
     * test used.
     */
    private static AcctRuleCfg newRule(long id) {
        AcctRuleCfg rule = new AcctRuleCfg();
        rule.setId(id);
        rule.setNumber("AR" + id);
        rule.setMultiLangName("{\"zh_CN\":\"Rule one\"}");
        rule.setEventRuleId((Long) eventRuleId);
        AcctPurposeCollection purpose = new AcctPurposeCollection(DB.genLongId("t_fah_evt_acctgroup"), "Statutory");
        purpose.setAcctPurposeId((Long) purposeId);
        purpose.setSeq(1);
        AcctInfo pub = new AcctInfo();
        // The public info row is at seq 0 and the account line at seq 1; after loading, get(0) and
        // get(1) of the purpose return them in that order.
        pub.setSeq(0);
        pub.setId(DB.genLongId("t_fah_evt_acctpublicinfo"));
        pub.setVoucherType(11L);
        AcctInfo line = new AcctInfo();
        line.setSeq(1);
        line.setId(DB.genLongId("t_fah_evt_acctline"));
        line.setAccount(22L);
        line.setEventLineRuleId(eventLineId);
        purpose.add(pub);
        purpose.add(line);
        rule.add(purpose);
        return rule;
    }

    @Test
    public void savesLoadsAndCopiesARule() {
        // save returns the id of the saved rule, which the load then uses.
        long id = FahAcctRuleDaoImpl.save(newRule(DB.genLongId("t_fah_evt_acctrule")));
        AcctRuleCfg loaded = FahAcctRuleDaoImpl.loadFromDBById(id);
        assertEquals("AR" + id, loaded.getNumber());
        // The name comes from the multi-language JSON, here its only zh_CN entry.
        assertEquals("Rule one", loaded.getName());
        // Purposes inside the loaded rule are looked up by the account purpose id.
        AcctPurposeCollection purpose = loaded.get((Long) purposeId);
        assertEquals(2, purpose.size());
        assertEquals(Long.valueOf(22L), purpose.get(1).getAccount());

        AcctRuleCfg copy = loaded.copy();
        // The copy gets a new id but keeps the number.
        assertNotEquals(loaded.getId(), copy.getId());
        assertEquals(loaded.getNumber(), copy.getNumber());
    }

    @Test
    public void ruleNameLoadsBackInEveryLanguage() {
        long id = DB.genLongId("t_fah_evt_acctrule");
        AcctRuleCfg rule = newRule(id);
        rule.setMultiLangName("{\"zh_CN\":\"采购入库\",\"en_US\":\"Purchase receipt\"}");
        FahAcctRuleDaoImpl.save(rule);
        AcctRuleCfg loaded = FahAcctRuleDaoImpl.loadFromDBById(id);
        // Compared as parsed JSON objects, so differences in key order or spacing do not matter.
        assertEquals(JSON.parseObject(rule.getMultiLangName()), JSON.parseObject(loaded.getMultiLangName()));
    }

    @Test
    public void publishedRuleLoadsBackWithStatusC() {
        long id = FahAcctRuleDaoImpl.save(newRule(DB.genLongId("t_fah_evt_acctrule")));
        FahAcctRuleDaoImpl.publishAcctRule(Collections.singleton(id));
        // Publishing sets the rule's status on fah_acctrule to "C".
        assertEquals("C", BusinessDataServiceHelper.loadSingle(id, "fah_acctrule").getString("status"));
    }

    @Test
    public void loadsARuleWhoseRowsCarryValueSets() {
        long id = DB.genLongId("t_fah_evt_acctrule");
        AcctRuleCfg rule = newRule(id);
        // Value sets are stored by branch id, here 11.
        rule.setDynamicExtractFieldCfgs(new BaseMutableArrayMapStorage<>());
        rule.getDynamicExtractFieldCfgs().add(sourceFieldValueSet(id, 11L, "billno"));
        FahAcctRuleDaoImpl.save(rule);

        AcctRuleCfg loaded = FahAcctRuleDaoImpl.loadFromDBById(id);
        // get(11L) returns that branch's data, and its first value set keeps the source field
        // name.
        assertEquals("billno", loaded.getDynamicExtractFieldCfgs().get(11L).getFieldValueSetList().get(0).getTextValue());
    }

    @Test
    public void copyStatementsMoveTemporaryEntriesIntoTheirTables() {
        long id = DB.genLongId("t_fah_ae_headers");
        DB.execute(DBRoute.of("fi"), "insert into t_fah_ae_headers_tmp (fid, fnumber) values (?,?)", new Object[]{id, "AE1"});
        DB.execute(DBRoute.of("fi"), "insert into t_fah_ae_lines_tmp (fid, fentryid, fseq) values (?,?,?)", new Object[]{id, id + 1, 1});
        DB.execute(DBRoute.of("fi"), "insert into t_fah_ae_lines_tmp (fid, fentryid, fseq) values (?,?,?)", new Object[]{id, id + 2, 2});
        // Both copy statements take the header id; afterwards both lines and the header number
        // appear in the main tables.
        DB.execute(DBRoute.of("fi"), FahAccRuleConstant.FULL_COVERAGE_HEADER, new Object[]{id});
        DB.execute(DBRoute.of("fi"), FahAccRuleConstant.FULL_COVERAGE_LINE, new Object[]{id});
        assertEquals(Integer.valueOf(2), DB.query(DBRoute.of("fi"), "select count(*) from t_fah_ae_lines where fid = ?", new Object[]{id},
                rs -> rs.next() ? rs.getInt(1) : 0));
        assertEquals("AE1", DB.query(DBRoute.of("fi"), "select fnumber from t_fah_ae_headers where fid = ?", new Object[]{id},
                rs -> rs.next() ? rs.getString(1) : null));
    }

    @Test
    public void keepsTheOrgMappingValueSetOnSave() {
        long id = DB.genLongId("t_fah_evt_acctrule");
        AcctRuleCfg rule = newRule(id);
        // The public info row's org mapping is 33, and a value set is added on branch 33, so the
        // mapping and its value set share an id.
        rule.get((Long) purposeId).get(0).setAcctOrgMapping(33L);
        rule.setDynamicExtractFieldCfgs(new BaseMutableArrayMapStorage<>());
        rule.getDynamicExtractFieldCfgs().add(sourceFieldValueSet(id, 33L, "org"));
        FahAcctRuleDaoImpl.save(rule);

        AcctRuleCfg loaded = FahAcctRuleDaoImpl.loadFromDBById(id);
        assertEquals(Long.valueOf(33L), loaded.get((Long) purposeId).get(0).getAcctOrgMapping());
        assertEquals("org", loaded.getDynamicExtractFieldCfgs().get(33L).getFieldValueSetList().get(0).getTextValue());
    }

    @Test
    public void savingALoadedRuleKeepsThePublicInfoOrgBookAndDates() {
        long id = DB.genLongId("t_fah_evt_acctrule");
        AcctRuleCfg rule = newRule(id);
        AcctInfo pub = rule.get((Long) purposeId).get(0);
        pub.setAcctOrg(41L);
        pub.setAcctBook(42L);
        pub.setAcctDate(43L);
        pub.setAcctPeriod(44L);
        pub.setBizDate(45L);
        FahAcctRuleDaoImpl.save(rule);
        // The loaded rule is saved again, so the public info fields have to survive a full load
        // and save.
        FahAcctRuleDaoImpl.save(FahAcctRuleDaoImpl.loadFromDBById(id));

        DynamicObject saved = BusinessDataServiceHelper.loadSingle("fah_evt_acctpublicinfo", "acctorg,acctbook,acctdate,acctperiod,bizdate",
                new QFilter[]{new QFilter("acctrule", "=", id)});
        // The five fields come back as 41 to 45 in the order they were set.
        assertEquals(Arrays.asList(41L, 42L, 43L, 44L, 45L), Arrays.asList(saved.getLong("acctorg"), saved.getLong("acctbook"),
                saved.getLong("acctdate"), saved.getLong("acctperiod"), saved.getLong("bizdate")));
    }

    /** A value set of the rule on the given branch that reads one source field. */
    private static DynamicExtractFieldValueSetData sourceFieldValueSet(long ruleId, long branchId, String field) {
        DynamicExtractFieldValueSet valueSet = new DynamicExtractFieldValueSet();
        valueSet.setId(DB.genLongId("t_fah_dyn_extfld_val"));
        valueSet.setRuleId(ruleId);
        // SOURCE_FIELD with a text value makes the value set read the named source field.
        valueSet.setGetValueType(ExtractTypeEnum.SOURCE_FIELD);
        valueSet.setTextValue(field);
        DynamicExtractFieldValueSetData data = new DynamicExtractFieldValueSetData();
        // The branch id is the key by which the loaded rule returns this data.
        data.setBranchId(branchId);
        data.setFieldValueSetList(Collections.singletonList(valueSet));
        return data;
    }
}
