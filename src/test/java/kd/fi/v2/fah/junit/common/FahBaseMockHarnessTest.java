/*
 * Checks the database-backed base harness from a test class. One test checks the account property
 * it sets, writes a row in a separate transaction and reads it back through FahAsyncApiLogUtil.
 * Another makes a step meter throw a registered exception and checks that it arrives wrapped. The
 * last checks that a long API result is cut to 255 characters when the log is updated.
 */
package kd.fi.v2.fah.junit.common;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;

import kd.fi.v2.fah.constant.FAHCommonConstant;
import kd.fi.v2.fah.exception.FahJUnitTestExceptionWrapper;
import kd.fi.v2.fah.utils.FahAsyncApiLogUtil;
import kd.fi.v2.fah.utils.timemeter.SingleStepTimeCostMeter;

/**
 * With the database: the tenant environment is restored from the shipped resource, SQL runs in
 * its own transaction and a registered step failure is checked with the harness's assertion.
 */
public class FahBaseMockHarnessTest extends FahBaseMockJUnitTest {

    @Test
    public void restoresEnvironmentAndRunsSqlInNewTransaction() {
        // The harness is expected to have set the account property before any test method runs.
        assertEquals("devfi_dev", System.getProperty("accountId"));
        db_execute_with_new_TX(FAHCommonConstant.FAH,
                "insert into t_fah_asyn_api_status(fid, fcreatetime, fapicode, fapiresult) values(?, ?, ?, ?)",
                31001L, new Date(), "harness", "ok");
        // Reads the row back by the same id, 31001, used in the insert above.
        assertEquals("ok", FahAsyncApiLogUtil.getApiResult(31001L));
    }

    @Test
    public void simulatedStepFailureIsWrapped() {
        IllegalStateException expected = new IllegalStateException("step failed");
        // JUnit mode is switched on before the failure is registered; the finally block clears the
        // registration and switches the mode off again, so later tests get a meter that completes
        // normally.
        SingleStepTimeCostMeter._JUnitTest_setJUnitTestMode(true);
        SingleStepTimeCostMeter._JUnitTest_register_throwExceptionOnCompleted("write", expected);
        SingleStepTimeCostMeter meter = new SingleStepTimeCostMeter("harness");
        // Starting the step does not throw; the registered exception for "write" only surfaces at
        // stepCompleted.
        meter.startStep("write");
        try {
            meter.stepCompleted();
            fail("the step must fail");
        } catch (FahJUnitTestExceptionWrapper ex) {
            assertFahJUnitTestException(ex, expected);
        } finally {
            SingleStepTimeCostMeter.clean_register_throwException();
            SingleStepTimeCostMeter._JUnitTest_setJUnitTestMode(false);
        }
    }

    @Test
    public void longApiResultIsStoredOnCompletion() {
        // Thirty copies of the 10-character "error text" give 300 characters, so the stored value
        // is expected to be only the first 255.
        String result = String.join("", Collections.nCopies(30, "error text"));
        FahAsyncApiLogUtil.saveLog(31002L, new Date(), null, "api", "running");
        FahAsyncApiLogUtil.updateLog(31002L, result, new Date());
        assertEquals(result.substring(0, 255), FahAsyncApiLogUtil.getApiResult(31002L));
    }
}
