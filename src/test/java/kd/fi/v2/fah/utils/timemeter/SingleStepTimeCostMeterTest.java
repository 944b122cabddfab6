/*
 * Checks the step timing meter in two ways: the text it passes to its output callback for a run of
 * steps that includes a nested sub-step group and a failed step, and the test-only hook that makes
 * a registered step throw when it completes. Both hooks are static switches, so cleanUp resets
 * them after every test to keep one test's registration out of the next.
 */
package kd.fi.v2.fah.utils.timemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import kd.fi.v2.fah.exception.FahJUnitTestExceptionWrapper;

public class SingleStepTimeCostMeterTest {

    @After
    public void cleanUp() {
        SingleStepTimeCostMeter.clean_register_throwException();
        SingleStepTimeCostMeter._JUnitTest_setJUnitTestMode(false);
    }

    @Test
    public void writesOneLinePerStepWithGroupPrefixes() {
        List<String> lines = new ArrayList<>();
        // The callback gets each finished step's message and an error flag; the "E " prefix lets
        // the assertions see which lines were reported as failures.
        SingleStepTimeCostMeter meter = new SingleStepTimeCostMeter("job", (msg, isError) -> lines.add((isError ? "E " : "") + msg));
        meter.startStep("load");
        meter.stepCompleted("2 rows");
        // The test expects load as 1), inner inside [sub] as 2), and save after the group closes
        // as 2) again, without the [sub] prefix.
        meter.startNewSubStepGrp("sub");
        meter.startStep("inner");
        meter.stepFailed(new IllegalStateException("boom"));
        meter.completedSubStepGrp();
        meter.startStep("save");
        meter.stepCompleted();
        // A second stepCompleted with no step open must write nothing, because only three lines
        // are expected.
        meter.stepCompleted();
        assertEquals(3, lines.size());
        // The elapsed time varies, so it is matched with \d+; S marks success and the text given
        // to stepCompleted follows "ms".
        assertTrue(lines.get(0), lines.get(0).matches("\\[job]\\.1\\)\\.load: S timecost=\\d+ ms 2 rows"));
        // A failed step gives F and the exception's toString, and is reported with the error flag
        // set.
        assertTrue(lines.get(1), lines.get(1).matches("E \\[job]\\.\\[sub]\\.2\\)\\.inner: F timecost=\\d+ ms java.lang.IllegalStateException: boom"));
        assertTrue(lines.get(2), lines.get(2).startsWith("[job].2).save: S"));
    }

    @Test
    public void registeredStepThrowsSimulatedExceptionOnce() {
        IllegalArgumentException simulated = new IllegalArgumentException("simulated");
        SingleStepTimeCostMeter._JUnitTest_setJUnitTestMode(true);
        SingleStepTimeCostMeter._JUnitTest_register_throwExceptionOnCompleted("save", simulated);
        SingleStepTimeCostMeter meter = new SingleStepTimeCostMeter("job");
        meter.startStep("load");
        // load is not registered, so completing it must not throw.
        meter.stepCompleted();
        meter.startStep("save");
        try {
            meter.stepCompleted();
            fail("the registered step must throw");
        } catch (FahJUnitTestExceptionWrapper ex) {
            // The registered exception arrives wrapped, with the very same instance as cause.
            assertSame(simulated, ex.getCause());
        }
        // Running save a second time must pass, which shows the registration fires only once.
        meter.startStep("save");
        meter.stepCompleted();
    }
}
