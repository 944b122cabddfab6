/*
 * Tests the plain mock harness and the filter runner it provides. One test checks the method rule,
 * the tenant property and the mock logger factory from inside a harness-run test. The other runs
 * the nested Sample class with JUnitCore and checks which of its methods the runner picks by
 * FahTest level.
 */
package kd.fi.v2.fah.junit.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;

import kd.bos.logging.LogFactory;
import kd.fi.v2.fah.junit.mock.log.FahSimpleLogbackLogger;

/**
 * This class runs through the harness itself (FahSimpleMockJUnitTest brings the runner,
 * the system properties and the method rule).
 */
public class FahJUnitFilterRunnerTest extends FahSimpleMockJUnitTest {

    /**
     * The annotation makes JUnitCore run Sample through the filter runner, not the default one.
     */
    @RunWith(FahJUnitFilterRunner.class)
    public static class Sample {
        /**
         * Static so the outer test can read what ran; it is cleared before each run, because it
         * would otherwise keep names from earlier runs.
         */
        static final List<String> RAN = new ArrayList<>();

        @Test
        public void plain() {
            RAN.add("plain");
        }

        @FahTest(authors = "h2", module = "junit", description = "level one")
        public void levelOne() {
            RAN.add("levelOne");
        }

        /**
         * Level 2 is above what the runner executes here, so this method is expected to be left
         * out.
         */
        @FahTest(authors = "h2", fahTestLevel = 2)
        public void levelTwo() {
            RAN.add("levelTwo");
        }
    }

    @Test
    public void runsThroughHarnessWithMockLogFactory() {
        // The rule holds the name of the test method that is currently running.
        assertEquals("runsThroughHarnessWithMockLogFactory", methodInfoRule.getTest_methodName());
        assertEquals("tenant_devfi_dev", System.getProperty("tenantid"));
        assertTrue(LogFactory.getLog(getClass()) instanceof FahSimpleLogbackLogger);
    }

    @Test
    public void runsTestAndFahTestMethodsUpToLevelOne() {
        Sample.RAN.clear();
        Result result = JUnitCore.runClasses(Sample.class);
        assertTrue(result.wasSuccessful());
        // Two runs: the plain @Test method and the level-one FahTest method.
        assertEquals(2, result.getRunCount());
        assertTrue(Sample.RAN.contains("plain") && Sample.RAN.contains("levelOne"));
        assertTrue(!Sample.RAN.contains("levelTwo"));
        // The test expects a count of 2 for author h2, although only levelOne of the two h2
        // methods ran.
        assertEquals(2, FahTestResult.getUnitTestCount("h2"));
    }
}
