/*
 * FahEhCacheService stores values under a type key plus an item key. buildCacheTypeKey joins its
 * parts with underscores, so "VCH_RESULT", 1001 and "A" become "VCH_RESULT_1001_A". get and
 * getAndRemove return null when the stored value is not of the requested class, and getAndRemove
 * then leaves the entry in place.
 */
package kd.fi.v2.fah.cache.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FahEhCacheServiceTest {

    @Test
    public void keepsTaskResultsUnderTypeAndKey() {
        FahEhCacheService service = new FahEhCacheService();
        String typeKey = service.buildCacheTypeKey("VCH_RESULT", 1001L, "A");
        assertEquals("VCH_RESULT_1001_A", typeKey);

        List<Long> voucherIds = Arrays.asList(11L, 12L);
        assertTrue(service.put(typeKey, 1, voucherIds, 0));
        assertTrue(service.put(typeKey, 2, "done", 30));
        // A null item key is refused and put returns false.
        assertFalse(service.put(typeKey, null, "no key", 30));

        assertEquals(voucherIds, service.get(typeKey, 1, List.class));
        // The same item key under another type key finds nothing.
        assertNull(service.get("OTHER_TYPE", 1, List.class));
        // a value of another type reads as null and stays cached
        assertNull(service.getAndRemove(typeKey, 2, Integer.class));
        assertEquals("done", service.getAndRemove(typeKey, 2, String.class));
        // The matching getAndRemove above removed the entry, so it is gone now.
        assertNull(service.get(typeKey, 2, String.class));

        service.remove(typeKey, 1);
        assertNull(service.get(typeKey, 1, List.class));
        service.put(typeKey, 3, "x", 0);
        // clear drops the entries of every type key, not just one.
        service.clear();
        assertNull(service.get(typeKey, 3, String.class));
    }
}
