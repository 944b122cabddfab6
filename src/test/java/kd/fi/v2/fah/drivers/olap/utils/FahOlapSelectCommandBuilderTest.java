/*
 * Checks that FahOlapSelectCommandBuilder collects dimensions, measures, filters and ordering into
 * a SelectCommandInfo, and that build can be called more than once.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import kd.bos.olap.dataSources.DynamicCalcVersion;
import kd.bos.olap.dataSources.OrderBy;
import kd.bos.olap.dataSources.SelectCommandInfo;
import org.junit.Test;

public class FahOlapSelectCommandBuilderTest {

    @Test
    public void gathersDimensionsMeasuresFiltersAndOrder() {
        // A null dimension list is ignored. Filters on the same dimension are appended with
        // duplicates kept, so O1 followed by O2, O1 gives [O1, O2, O1]. A blank dimension name or
        // an empty value list adds no filter, which leaves Org as the only key.
        FahOlapSelectCommandBuilder builder = new FahOlapSelectCommandBuilder()
                .addSelectDimensions(Arrays.asList("Org", "Period")).addSelectDimensions(null)
                .addSelectMeasure("amount")
                .addFilter("Org", Collections.singletonList("O1"))
                .addFilter("Org", Arrays.asList("O2", "O1"))
                .addFilter(" ", Collections.singletonList("X"))
                .addFilter("Period", Collections.<String>emptyList())
                .addOrderBy("Period", OrderBy.Desc);
        SelectCommandInfo info = builder.build();
        assertEquals(Arrays.asList("Org", "Period"), info.getDims());
        assertEquals(Collections.singletonList("amount"), info.getMeasures());
        assertEquals(Collections.singletonMap("Org", Arrays.asList("O1", "O2", "O1")), info.getFilters());
        assertEquals("Period", info.getOrderByItems().get(0).getName());
        // These defaults hold when nothing sets them: dynamic calculation version V2 and no top
        // limit.
        assertEquals(DynamicCalcVersion.V2, info.getDynamicCalcVersion());
        assertNull(info.getTop());
        // build keeps the builder's state: a second command has the same content
        assertEquals(info.getFilters(), builder.build().getFilters());
    }
}
