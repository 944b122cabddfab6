/*
 * Checks the static factories of FahOlapCommandBuilder, which fill MetadataCommandInfo and
 * FunctionCommandInfo objects without contacting a server. The tests cover owner naming, actions,
 * items, measure types and argument checks. names() flattens a command's items into one string so
 * whole item lists can be compared with a single assertEquals.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import kd.bos.olap.common.CommandTypes;
import kd.bos.olap.dataSources.FunctionCommandInfo;
import kd.bos.olap.dataSources.MetadataCommandInfo;
import kd.bos.olap.dataSources.MetadataItem;
import kd.bos.olap.metadata.MetadataTypes;
import kd.bos.olap.metadata.OlapDataTypes;
import org.junit.Test;

public class FahOlapCommandBuilderTest {

    /**
     * Each name is followed by ';', so two items give "A;B;" and no items give an empty string.
     */
    private static String names(MetadataCommandInfo cmd) {
        StringBuilder sb = new StringBuilder();
        for (MetadataItem item : cmd.getItems()) {
            sb.append(item.getName()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void ownersActionsAndItems() {
        // The owner is "cube.dimension", the null member is skipped, and the remaining members
        // keep their order.
        MetadataCommandInfo member = FahOlapCommandBuilder.createMember("GL", "Org", Arrays.asList("A", null, "B"));
        assertEquals("GL.Org", member.getOwnerUniqueName());
        assertEquals(MetadataTypes.Member, member.getMetadataType());
        assertEquals("A;B;", names(member));

        // no members: the command stays unconfigured
        assertNull(FahOlapCommandBuilder.createMember("GL", "Org", Collections.<String>emptyList()).getAction());
        // a drop without members is still configured
        MetadataCommandInfo drop = FahOlapCommandBuilder.dropBatchMember(new MetadataCommandInfo(), "GL", "Org", null, true);
        // A drop is configured even with null members, and the last argument sets the
        // allow-when-referenced flag.
        assertEquals(CommandTypes.drop, drop.getAction());
        assertTrue(drop.isAllowDropMemberWhenRowReferenced());

        // Partitions use the repair action, with the cube alone as the owner and the dimensions in
        // the given order.
        MetadataCommandInfo partitions = FahOlapCommandBuilder.createPartitions("GL", new String[]{"Period", "Org"});
        assertEquals(CommandTypes.repair, partitions.getAction());
        assertEquals("GL", partitions.getOwnerUniqueName());
        assertEquals(Arrays.asList("Period", "Org"), partitions.getPartitions());

        // Renaming a dimension uses the alter action, with the old and the new name stored
        // separately.
        MetadataCommandInfo rename = FahOlapCommandBuilder.alterDimension("GL", "Org", "Company");
        assertEquals(CommandTypes.alter, rename.getAction());
        assertEquals("Org", rename.getName());
        assertEquals("Company", rename.getNewName());

        // The boolean argument is stored as the string property "children".
        FunctionCommandInfo names = FahOlapCommandBuilder.getMetadataNames("GL.Org", true);
        assertEquals("getMetadataNames", names.getFunctionName());
        assertEquals("true", names.getProperties().get("children"));
    }

    @Test
    public void measureDataTypesPerEngine() {
        // The boolean chooses the type: true gives int64 and false gives object.
        // createMeasure_MDDX takes the type directly, accepts decimal, and refuses int64, object
        // and null.
        assertEquals(OlapDataTypes.int64, FahOlapCommandBuilder.createMeasure_MDD("GL", "qty", true).getDataType());
        assertEquals(OlapDataTypes.object, FahOlapCommandBuilder.createMeasure_MDD("GL", "memo", false).getDataType());
        assertEquals(OlapDataTypes.decimal, FahOlapCommandBuilder.createMeasure_MDDX("GL", "amount", OlapDataTypes.decimal).getDataType());
        for (OlapDataTypes refused : new OlapDataTypes[]{OlapDataTypes.int64, OlapDataTypes.object, null}) {
            try {
                FahOlapCommandBuilder.createMeasure_MDDX("GL", "amount", refused);
                fail("MDDX accepted " + refused);
            } catch (IllegalArgumentException expected) {
                // refused before the command is filled
            }
        }
    }

    @Test
    public void blankNamesLeaveTheCommandUntouched() {
        // One command is reused for every bad call. Each blank, empty or null name throws before
        // anything is written, so action and name are still null on the next pass.
        MetadataCommandInfo cmd = new MetadataCommandInfo();
        String[][] bad = {{" ", "Org"}, {"GL", ""}, {"GL", null}};
        for (String[] names : bad) {
            try {
                FahOlapCommandBuilder.createDimension(cmd, names[0], names[1]);
                fail("accepted " + Arrays.toString(names));
            } catch (IllegalArgumentException expected) {
                assertNull(cmd.getAction());
                assertNull(cmd.getName());
            }
        }
        try {
            FahOlapCommandBuilder.createPartitions(cmd, "GL", new String[]{"Period", " "});
            fail("blank partition dimension");
        } catch (IllegalArgumentException expected) {
            // The partition list stays empty although "Period" is valid, so every entry is checked
            // before any is added.
            assertTrue(cmd.getPartitions().isEmpty());
        }
    }
}
