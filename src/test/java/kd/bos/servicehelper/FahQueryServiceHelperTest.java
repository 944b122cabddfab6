/*
 * Registers a group type and a bill type with the entity fixture, saves one group and three bills
 * once for the class, and then checks that the query helpers read back exactly what was saved.
 * Both tests share the saved rows and the stored group key. Bills B1 to B3 have amounts 10, 20 and
 * 30, and entry counts 1, 2 and 3. Only B1 and B2 point at the group.
 */
package kd.bos.servicehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityTypeFixture;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class FahQueryServiceHelperTest {

    /**
     * Primary key the save returned for the one group; later checks compare loaded bill references
     * against it.
     */
    private static Object groupId;

    @BeforeClass
    public static void saveBills() {
        // The group is registered as base data, so bills can reference it through a ref column.
        EntityTypeFixture.registerBasedata("h5_group", "id:long, number, name:mltext");
        EntityTypeFixture.register("h5_bill", "id:long, billno, amount:decimal, group:ref(h5_group), entryentity:entry(seq:int, qty:decimal)");
        DynamicObject group = FahBusinessDataServiceHelper.newDynamicObject("h5_group");
        group.set("number", "G01");
        group.set("name", "Group one");
        // Save returns one primary key per saved object, so element 0 is the group's key.
        groupId = SaveServiceHelper.save(new DynamicObject[]{group})[0];
        for (int i = 1; i <= 3; i++) {
            DynamicObject bill = FahBusinessDataServiceHelper.newDynamicObject("h5_bill");
            bill.set("billno", "B" + i);
            bill.set("amount", new BigDecimal(i * 10));
            // B3 gets no group, which is why a group-number filter later finds only B1 and B2.
            bill.set("group", i < 3 ? groupId : null);
            DynamicObjectCollection rows = bill.getDynamicObjectCollection("entryentity");
            // Bill i gets i entry rows with qty 1 to i, giving six entry rows in all (1 + 2 + 3).
            for (int r = 1; r <= i; r++) {
                rows.addNew().set("qty", new BigDecimal(r));
            }
            SaveServiceHelper.save(new DynamicObject[]{bill});
        }
    }

    @Test
    public void queriesWhatWasSavedThroughThePassThroughHelpers() {
        // G01 matches B1 and B2, and "billno desc" puts B2 first, so rows.get(1) is B1 and its
        // joined group name is read through the dotted field.
        DynamicObjectCollection rows = FahQueryServiceHelper.query("h5_bill", "billno, group.number gnum, group.name",
                new QFilter("group.number", "=", "G01").toArray(), "billno desc");
        assertEquals(2, rows.size());
        assertEquals("B2", rows.get(0).getString("billno"));
        assertEquals("Group one", rows.get(1).getString("group.name"));
        List<String> amounts = new ArrayList<>();
        // amount >= 20 keeps B2 (20) and B3 (30), ordered by amount ascending. Try-with-resources
        // closes the data set after it is iterated.
        try (DataSet ds = FahQueryServiceHelper.queryDataSet("h5", "h5_bill", "billno, amount", new QFilter("amount", ">=", 20).toArray(), "amount")) {
            for (Row row : ds) {
                amounts.add(row.getString("billno"));
            }
        }
        assertEquals("[B2, B3]", amounts.toString());
        // queryOne gives one row with only the id. The full bill is then loaded to check that its
        // group reference kept the saved key.
        Object pk = FahQueryServiceHelper.queryOne("h5_bill", "id", new QFilter("billno", "=", "B1").toArray()).get("id");
        assertEquals(groupId, FahBusinessDataServiceHelper.loadSingle(pk, "h5_bill").getDynamicObject("group").getPkValue());
        // No bill B9 was saved, so exists must report false.
        assertFalse(FahQueryServiceHelper.exists("h5_bill", new QFilter("billno", "=", "B9").toArray()));
    }

    @Test
    public void filtersOnEntryPathsCombinedWithAndOr() {
        // one row per matching entry row; or/and evaluated left to right on dotted paths
        QFilter filter = new QFilter("entryentity.qty", ">", 1).and(new QFilter("billno", "in", new String[]{"B2", "B3"}));
        // qty > 1 leaves one entry row of B2 (qty 2) and two of B3 (qty 2 and 3). With the billno
        // filter that gives 3 rows.
        assertEquals(3, FahQueryServiceHelper.query("h5_bill", "billno, qty", filter.toArray()).size());
        // The assertion expects group.id = 0 to match the groupless B3, so B1 and B3 come back
        // ordered by billno.
        QFilter either = new QFilter("billno", "=", "B1").or(new QFilter("group.id", "=", 0L));
        assertEquals("[B1, B3]", billNos(FahQueryServiceHelper.query("h5_bill", "billno", either.toArray(), "billno")));
        // "1!=1" is never true, so no keys come back. No order is given and -1 is passed as the
        // limit.
        assertTrue(FahQueryServiceHelper.queryPrimaryKeys("h5_bill", QFilter.of("1!=1").toArray(), null, -1).isEmpty());
    }

    /**
     * Joins the billno values in row order into the List.toString form, so any comparison with it
     * also checks the query's ordering.
     */
    private static String billNos(DynamicObjectCollection rows) {
        List<String> nos = new ArrayList<>();
        for (DynamicObject row : rows) {
            nos.add(row.getString("billno"));
        }
        return nos.toString();
    }
}
