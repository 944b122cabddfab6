/*
 * Drives FahOlapServiceHelper against an OlapWebServer started on the configured port and then
 * inspects the cube state held by the server. The first test builds the cube step by step in the
 * order the server needs: cube, dimensions, partitions, members, measures and lock. A dimension on
 * a missing cube is refused, as the second test shows. createMeasureSchemes and lockMeasure take
 * no connection info, so they reach whichever server the settings name.
 */
package kd.fi.v2.fah.drivers.olap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import kd.bos.olap.dataSources.MetadataCommandInfo;
import kd.bos.olap.metadata.OlapDataTypes;
import kd.bos.olap.server.OlapWebServer;
import org.junit.Test;

public class FahOlapServiceHelperTest {

    /** executeCommand reaches the server named in DBConnection.properties, so the stand-in listens there. */
    private static int configuredPort() throws Exception {
        Properties props = new Properties();
        try (InputStream is = FahOlapServiceHelper.class.getClassLoader().getResourceAsStream("DBConnection.properties")) {
            props.load(is);
        }
        // The port must exist in DBConnection.properties; parseInt fails on a missing or
        // non-numeric value.
        return Integer.parseInt(props.getProperty("olap1.port"));
    }

    @Test
    public void buildsCubeLocksMeasureAndChecksOnline() throws Exception {
        FahOlapConnectionInfo info;
        try (OlapWebServer server = OlapWebServer.start(configuredPort())) {
            // Built from the port the server actually reports, for the cube "GL".
            info = FahOlapConnectionInfo.create("localhost", String.valueOf(server.getPort()), "GL", "fah", "pwd", false);
            FahOlapServiceHelper.execute_olap_meta_command(info, FahOlapCommandBuilder.createCube("GL"));
            FahOlapServiceHelper.execute_olap_meta_command(info, FahOlapCommandBuilder.createDimension("GL", "Org"));
            FahOlapServiceHelper.execute_olap_meta_command(info, FahOlapCommandBuilder.createDimension("GL", "Period"));
            FahOlapServiceHelper.execute_olap_meta_command(info, FahOlapCommandBuilder.createPartitions("GL", new String[]{"Period"}));
            FahOlapServiceHelper.execute_olap_meta_command(info, FahOlapCommandBuilder.createMember("GL", "Org", Arrays.asList("O1", "O2", "O3")));
            FahOlapServiceHelper.execute_olap_meta_command(info, FahOlapCommandBuilder.createMeasure_MDD("GL", "amount", false));
            // true gives qty and price the int64 type, and false gives memo object. Together with
            // amount, added earlier as object, the four measures appear in the order they were
            // created.
            FahOlapServiceHelper.createMeasureSchemes("GL", true, "qty", "price");
            FahOlapServiceHelper.createMeasureSchemes("GL", false, "memo");
            // Locking qty and then dropping O2 should leave one locked measure and the members O1
            // and O3.
            FahOlapServiceHelper.lockMeasure("GL", "qty", true);
            FahOlapServiceHelper.execute_olap_meta_command(info,
                    FahOlapCommandBuilder.dropBatchMember(new MetadataCommandInfo(), "GL", "Org", Collections.singleton("O2"), false));

            OlapWebServer.Cube cube = server.getCube("GL");
            assertEquals(Arrays.asList("Period"), cube.partitions);
            assertEquals(Arrays.asList("O1", "O3"), Arrays.asList(cube.dimensions.get("Org").toArray()));
            assertEquals(Arrays.asList("amount", "qty", "price", "memo"), Arrays.asList(cube.measures.keySet().toArray()));
            assertEquals(OlapDataTypes.object, cube.measures.get("amount"));
            assertEquals(OlapDataTypes.object, cube.measures.get("memo"));
            assertEquals(OlapDataTypes.int64, cube.measures.get("qty"));
            assertEquals(Collections.singleton("qty"), cube.lockedMeasures);

            // Unlocking empties the lock set, and the helper reports the server online while it
            // runs.
            FahOlapServiceHelper.lockMeasure("GL", "qty", false);
            assertTrue(cube.lockedMeasures.isEmpty());
            assertTrue(FahOlapServiceHelper.checkIsOnline(info));
        }
        // The try-with-resources block has closed the server by now, so the same connection info
        // reports offline.
        assertFalse(FahOlapServiceHelper.checkIsOnline(info));
    }

    @Test
    public void refusalsReachTheCaller() throws Exception {
        try (OlapWebServer server = OlapWebServer.start(configuredPort())) {
            FahOlapConnectionInfo info = FahOlapConnectionInfo.create("localhost", String.valueOf(server.getPort()), "AP", "fah", "pwd", false);
            try {
                // Cube AP was never created, so the server refuses the dimension, and the helper
                // raises IllegalStateException carrying the server's message.
                FahOlapServiceHelper.execute_olap_meta_command(info, FahOlapCommandBuilder.createDimension("AP", "Org"));
                fail("dimension of a missing cube");
            } catch (IllegalStateException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("cube AP not found"));
            }
            try {
                // An empty model number is refused with IllegalArgumentException.
                FahOlapServiceHelper.lockMeasure("", "qty", true);
                fail("empty model number");
            } catch (IllegalArgumentException expected) {
                // checked before anything is sent
            }
        }
    }
}
