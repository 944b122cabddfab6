/*
 * IDConverterHelper collects base data numbers and ids per entity, resolves them in batches when
 * finishCollect or finishCollectName is called, and then converts numbers to ids and ids to names
 * or numbers. Before each test the "bd_h5mat" base data type is registered with a long id, a
 * number and a multi-language name, and materials are saved so their returned primary keys can be
 * compared. Two tests cover related readers: SysBasePropDataDaoImpl passes each row's id and
 * number to a callback, and BatchQueryDynamicObjectConvertor reuses objects already held in a
 * task's component pack and queries only the rest.
 */
package kd.fi.v2.fah.converters.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityTypeFixture;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.v2.fah.cache.TaskShareCacheFactory;
import kd.fi.v2.fah.converters.writeback.ObjectArrayWritebackRefImpl;
import kd.fi.v2.fah.dao.sys.SysBasePropDataDaoImpl;

public class IDConverterHelperTest {

    /**
     * Saves one material and returns the primary key produced by the save, which the tests then
     * use as its id.
     */
    private static Object saveMaterial(String number, String name) {
        DynamicObject m = BusinessDataServiceHelper.newDynamicObject("bd_h5mat");
        m.set("number", number);
        m.set("name", name);
        return SaveServiceHelper.save(new DynamicObject[]{m})[0];
    }

    /**
     * Registered before each test so the entity type exists before any material is saved.
     */
    @Before
    public void registerMaterial() {
        EntityTypeFixture.registerBasedata("bd_h5mat", "id:long, number, name:mltext");
    }

    @Test
    public void convertsNumbersToIdsAndIdsToNamesInBatches() {
        Object m1 = saveMaterial("M01", "Steel");
        Object m2 = saveMaterial("M02", "Copper");

        IDConverterHelper helper = new IDConverterHelper(100000L);
        helper.collectBasedataNumbers("bd_h5mat", Arrays.asList("M01", "M02", "ZZ9"));
        helper.collectBaseDataPkIdForName("bd_h5mat", Arrays.asList(m2, 42L));
        // finishCollect resolves the collected numbers and finishCollectName the ids collected for
        // names; both must run before the conversions below.
        helper.finishCollect(null);
        helper.finishCollectName(null);

        // unknown numbers add nothing to a batch and give null on their own
        assertEquals(Arrays.asList(m1, m2), helper.convertBasedataNumbers("bd_h5mat", Arrays.asList("ZZ9", "M01", "M02")));
        assertNull(helper.convertBasedataNumber("bd_h5mat", "ZZ9"));
        // A blank number gives an empty list, unlike an unknown number, which gives null.
        assertEquals(Collections.emptyList(), helper.convertBasedataNumber("bd_h5mat", " "));
        assertEquals("Copper", helper.convertIDToBaseDataName("bd_h5mat", m2));
        // No material has id 42, so its name reads null.
        assertNull(helper.convertIDToBaseDataName("bd_h5mat", 42L));
    }

    @Test
    public void keepsTheFirstBatchAfterASecondOne() {
        Object m1 = saveMaterial("M101", "Iron");
        Object m2 = saveMaterial("M102", "Tin");
        IDConverterHelper helper = new IDConverterHelper(100000L);
        helper.collectBasedataNumber("bd_h5mat", "M101");
        helper.finishCollect(null);
        helper.collectBasedataNumber("bd_h5mat", "M102");
        // The second finishCollect adds M102 without discarding M101, which was resolved first.
        helper.finishCollect(null);
        assertEquals(Arrays.asList(m1, m2), helper.convertBasedataNumbers("bd_h5mat", Arrays.asList("M101", "M102")));
    }

    @Test
    public void readsPkAndNumberOfBaseData() {
        Object m1 = saveMaterial("M201", "Zinc");
        Map<Object, Object> numbers = new HashMap<>();
        // The callback receives each row of the entity with its "id" and "number" values.
        SysBasePropDataDaoImpl.queryBaseDataPkAndNumber("bd_h5mat", null, row -> numbers.put(row.get("id"), row.get("number")));
        assertEquals("M201", numbers.get(m1));
    }

    @Test
    public void keepsObjectsTheParentPackServed() {
        Object m1 = saveMaterial("M301", "Lead");
        Object m2 = saveMaterial("M302", "Nickel");
        // The pack for this task id has its lookup cache seeded below with a new, unsaved object
        // standing for m1.
        TaskShareCacheFactory.TaskShareComponentPack pack = new TaskShareCacheFactory<>().getTaskShareComponentPack(3001L);
        DynamicObject served = BusinessDataServiceHelper.newDynamicObject("bd_h5mat");
        Map<Object, DynamicObject> packed = new HashMap<>();
        packed.put(m1, served);
        pack.updateDynLookupCache("bd_h5mat", packed);
        BatchQueryDynamicObjectConvertor convertor = new BatchQueryDynamicObjectConvertor(pack, -1);
        convertor.collectBasePropDataLookupKeys("bd_h5mat", Arrays.asList(m1, m2));
        convertor.finishCollect();
        // m1 is answered with the exact object from the pack; m2 is not in the pack, so it is
        // queried and carries its saved number M302.
        assertSame(served, convertor.convertBasePropData("bd_h5mat", m1));
        assertEquals("M302", convertor.convertBasePropData("bd_h5mat", m2).getString("number"));
    }

    @Test
    public void writesTheNumberBackForAnIdCollectedTwice() {
        Object m1 = saveMaterial("M401", "Gold");
        Object[] row = {m1};
        IDConverterHelper helper = new IDConverterHelper(100000L);
        helper.collectBaseDataPkIdForNumber("bd_h5mat", m1);
        // The same id is collected a second time, now with a writeback to row[0]; after
        // finishCollectName the number M401 replaces the id there, although the first collection
        // had no writeback.
        helper.collectBaseDataPkIdForNumber("bd_h5mat", m1, new ObjectArrayWritebackRefImpl(row, 0), false);
        helper.finishCollectName(null);
        assertEquals("M401", row[0]);
    }
}
