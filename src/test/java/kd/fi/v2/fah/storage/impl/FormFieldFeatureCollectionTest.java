/*
 * Tests FormFieldFeatureCollection, which stages features through chained cacheFeature calls and
 * makes them visible only on flush. It also checks replacement by name, case-sensitive lookup by
 * default, deep copies and the case-insensitive array constructor.
 */
package kd.fi.v2.fah.storage.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.fi.v2.fah.formbuilder.fieldcfg.prop.CustomFormFieldPropCfg;

public class FormFieldFeatureCollectionTest {

    @Test
    public void cachedFeaturesAreStoredByNameOnFlush() {
        FormFieldFeatureCollection features = new FormFieldFeatureCollection();
        features.cacheFeature("maxLength", Integer.class, 50).cacheFeature("mustInput", Boolean.class, true);
        // Cached features stay staged, so the collection is still empty until flush.
        assertTrue(features.isEmpty());
        features.flush();
        assertEquals(2, features.size());
        assertEquals(50, features.get("maxLength").getFeatureValue());

        // a feature of the same name replaces the old one in its place
        features.cacheFeature("maxLength", Integer.class, 80).flush();
        // Re-caching maxLength replaces the old feature in place, so the size stays 2 and the new
        // value sits at index 0.
        assertEquals(2, features.size());
        assertEquals(80, features.getValues()[0].getFeatureValue());
        // The default collection matches names by exact case, so "MAXLENGTH" finds nothing.
        assertNull(features.get("MAXLENGTH"));

        FormFieldFeatureCollection copy = features.createNewCopy();
        assertEquals(2, copy.size());
        // createNewCopy makes new feature objects that keep the same values.
        assertNotSame(features.get("mustInput"), copy.get("mustInput"));
        assertEquals(true, copy.get("mustInput").getFeatureValue());
    }

    @Test
    public void caseInsensitiveCollectionFindsFeaturesInAnyCase() {
        FormFieldFeatureCollection features = new FormFieldFeatureCollection(new CustomFormFieldPropCfg[]{
                new CustomFormFieldPropCfg<>("Scale", 2, Integer.class, null),
                new CustomFormFieldPropCfg<>("Precision", 18, Integer.class, null)}, false);
        assertEquals(2, features.get("SCALE").getFeatureValue());
        // Indexes follow the array order: Scale is 0 and Precision is 1.
        assertEquals(1, features.getIndex("precision"));
    }
}
