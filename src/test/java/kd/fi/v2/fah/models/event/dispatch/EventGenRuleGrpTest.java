/*
 * Saves two event generation rules, stores an EventGenRuleGrp that points to them, loads it back
 * from fah_evt_disp_en and checks the fields rebuilt from the stored record. The rule numbers and
 * names come from the saved rules, and the optional flag on fromDynamicObject gives the group a
 * new id.
 */
package kd.fi.v2.fah.models.event.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class EventGenRuleGrpTest {

    /**
     * Builds a new fah_evt_gen_rule with only number and name, saves it and takes the first value
     * returned by the save as the new rule's id.
     */
    private static Long saveRule(String number, String name) {
        DynamicObject rule = BusinessDataServiceHelper.newDynamicObject("fah_evt_gen_rule");
        rule.set("number", number);
        rule.set("name", name);
        return (Long) SaveServiceHelper.save(new DynamicObject[]{rule})[0];
    }

    @Test
    public void dispatchGroupRoundTripsThroughItsRows() {
        Long r1 = saveRule("R1", "Sales");
        Long r2 = saveRule("R2", "Returns");

        // Group id 7001, number G1 and dispatch 88, with R1 and R2 as its target rules in that
        // order.
        EventGenRuleGrp grp = new EventGenRuleGrp(7001L, "G1", 88L, null, Arrays.asList(r1, r2));
        SaveServiceHelper.save(new DynamicObject[]{grp.toDynamicObject()});
        // Loaded by the group's own id, the same 7001 used in the constructor.
        DynamicObject stored = BusinessDataServiceHelper.loadSingle(7001L, "fah_evt_disp_en");

        EventGenRuleGrp loaded = EventGenRuleGrp.fromDynamicObject(stored);
        assertEquals(Long.valueOf(88L), loaded.getDispatchId());
        assertEquals(Arrays.asList(r1, r2), loaded.getTargetEvtGenRules());
        // Numbers and names are looked up from the rule ids and keep their order; the display name
        // joins the names with ";", giving "Sales;Returns".
        assertEquals(Arrays.asList("R1", "R2"), loaded.getTargetEvtGenRuleNumbers());
        assertEquals("Sales;Returns", loaded.getShowName());
        // With the flag set, the rebuilt group gets an id other than the stored 7001.
        assertNotEquals(Long.valueOf(7001L), EventGenRuleGrp.fromDynamicObject(stored, true).getId());
        // A null record gives a null group.
        assertNull(EventGenRuleGrp.fromDynamicObject(null));
    }
}
