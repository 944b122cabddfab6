package kd.fi.v2.fah.converters.basedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityTypeFixture;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class IDConverterHelperTest {

    private static Object saveMaterial(String number, String name) {
        DynamicObject m = BusinessDataServiceHelper.newDynamicObject("bd_h5mat");
        m.set("number", number);
        m.set("name", name);
        return SaveServiceHelper.save(new DynamicObject[]{m})[0];
    }

    @Test
    public void convertsNumbersToIdsAndIdsToNamesInBatches() {
        EntityTypeFixture.registerBasedata("bd_h5mat", "id:long, number, name:mltext");
        Object m1 = saveMaterial("M01", "Steel");
        Object m2 = saveMaterial("M02", "Copper");

        IDConverterHelper helper = new IDConverterHelper(100000L);
        helper.collectBasedataNumbers("bd_h5mat", Arrays.asList("M01", "M02", "ZZ9"));
        helper.collectBaseDataPkIdForName("bd_h5mat", Arrays.asList(m2, 42L));
        helper.finishCollect(null);
        helper.finishCollectName(null);

        // unknown numbers add nothing to a batch and give null on their own
        assertEquals(Arrays.asList(m1, m2), helper.convertBasedataNumbers("bd_h5mat", Arrays.asList("ZZ9", "M01", "M02")));
        assertNull(helper.convertBasedataNumber("bd_h5mat", "ZZ9"));
        assertEquals(Collections.emptyList(), helper.convertBasedataNumber("bd_h5mat", " "));
        assertEquals("Copper", helper.convertIDToBaseDataName("bd_h5mat", m2));
        assertNull(helper.convertIDToBaseDataName("bd_h5mat", 42L));
    }
}
