/*
 * Exercises FahBizDimComDao lookups against event rules saved through the ORM. The first test
 * builds two rules that share a line type, each line carrying dimension sub-entry rows, and looks
 * the rules up by inner id and by line type. The second writes a line's dimension group straight
 * into t_fah_evtline_gen_rule to show which column the line-type query filters on.
 */
package kd.fi.v2.fah.dao.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class FahBizDimComDaoTest {

    @Test
    public void findsRulesThroughEntryAndSubEntryPaths() {
        // The line type is saved first because each rule line below stores its generated id, which
        // the line-type query later returns as LT1 with its name.
        DynamicObject lineType = BusinessDataServiceHelper.newDynamicObject("fah_evt_linetype");
        lineType.set("number", "LT1");
        lineType.set("name", "Revenue line");
        Long lineTypeId = (Long) SaveServiceHelper.save(new DynamicObject[]{lineType})[0];
        // Rule i gets bizdim 10*i and inner ids 7500 and 7600+i, so 7500 is shared by both rules
        // while 7601 and 7602 each belong to one rule.
        for (int i = 1; i <= 2; i++) {
            DynamicObject rule = BusinessDataServiceHelper.newDynamicObject("fah_evt_gen_rule");
            rule.set("number", "BR" + i);
            rule.set("name", "Rule " + i);
            DynamicObject line = rule.getDynamicObjectCollection("evtrule_line").addNew();
            line.set("bizdim", 10L * i);
            line.set("entry_linetype", lineTypeId);
            line.getDynamicObjectCollection("dimextract").addNew().set("diminnerid", 7500L);
            line.getDynamicObjectCollection("dimextract").addNew().set("diminnerid", 7600L + i);
            SaveServiceHelper.save(new DynamicObject[]{rule});
        }
        FahBizDimComDao dao = new FahBizDimComDao();
        // every sub-entry row is looked at, not only the first one
        assertEquals("BR2", dao.getQuoteEventRuleValueByMasterId(7602L).get(0)[0]);
        assertEquals(2, dao.getQuoteEventRuleValueByMasterId(7500L).size());
        assertTrue(dao.getQuoteEventRuleValueByMasterId(7999L).isEmpty());
        // 20 is rule 2's bizdim (10*2); the list holds the real line type plus 7, which no rule
        // uses, so the single row reads number, name, line type number and line type name.
        List<String[]> byLineType = dao.getQuoteEventRuleValueByLineTypeId(20L, Arrays.asList(lineTypeId, 7L));
        assertEquals("[BR2, Rule 2, LT1, Revenue line]", Arrays.toString(byLineType.get(0)));
    }

    @Test
    public void ruleLineDimensionGroupIsTheColumnSqlReads() {
        DynamicObject rule = BusinessDataServiceHelper.newDynamicObject("fah_evt_gen_rule");
        rule.set("number", "DG1");
        DynamicObject line = rule.getDynamicObjectCollection("evtrule_line").addNew();
        line.set("bizdim", 8001L);
        line.set("entry_linetype", 8100L);
        SaveServiceHelper.save(new DynamicObject[]{rule});
        FahBizDimComDao dao = new FahBizDimComDao();
        // the line has a dimension group, so it is not among the rules whose line has none
        assertTrue(dao.getQuoteEventRuleByEvtLineId(Arrays.asList(8100L)).isEmpty());
        // Setting the column directly to 8002, not the saved 8001, shows that the next query
        // matches on fdimgrptypeid.
        DB.execute(DBRoute.of("ai"), "update t_fah_evtline_gen_rule set fdimgrptypeid = ? where fevtlinetypeid = ?", new Object[]{8002L, 8100L});
        assertEquals("DG1", dao.getQuoteEventRuleValueByLineTypeId(8002L, Arrays.asList(8100L)).get(0)[0]);
    }
}
