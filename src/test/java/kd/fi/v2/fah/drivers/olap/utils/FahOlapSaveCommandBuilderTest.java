/*
 * Checks that FahOlapSaveCommandBuilder sorts chained dimension and measure additions into the
 * value and fixed lists of a SaveCommandInfo, keeping their order.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import kd.bos.olap.dataSources.SaveCommandInfo;
import org.junit.Test;

public class FahOlapSaveCommandBuilderTest {

    @Test
    public void splitsValueAndFixedColumnsInOrder() {
        // Trace: Org and Account are added as value dimensions, Period as fixed, and the blank " "
        // is dropped. Fixing Org then removes it from the value dimensions, leaving only Account.
        // amount and price become value measures, and qty goes into the fixed-measure map.
        SaveCommandInfo info = new FahOlapSaveCommandBuilder()
                .add_ValueDimension("Org").add_ValueDimension("Account").add_FixedDimension("Period", "2024-01")
                .add_ValueDimension(" ")
                .add_FixedDimension("Org", "O1")   // replaces the value column, keeps its place
                .add_ValueMeasure("amount").add_FixedMeasure("qty", "0").add_ValueMeasure("price")
                .setIncrement(Boolean.TRUE)
                .build();
        assertArrayEquals(new String[]{"Account"}, info.getDimensions());
        assertEquals(2, info.getFixedDimensions().size());
        assertArrayEquals(new String[]{"Org", "O1"}, info.getFixedDimensions().get(0));
        assertArrayEquals(new String[]{"Period", "2024-01"}, info.getFixedDimensions().get(1));
        assertArrayEquals(new String[]{"amount", "price"}, info.getMeasures());
        assertEquals(Collections.singletonMap("qty", "0"), info.getFixedMeasures());
        // Increment carries the value given to the builder, while ignoreDataLock was never set and
        // stays null.
        assertEquals(Boolean.TRUE, info.getIncrement());
        assertNull(info.getIgnoreDataLock());
    }
}
