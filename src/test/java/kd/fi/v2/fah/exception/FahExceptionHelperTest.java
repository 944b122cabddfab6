/*
 * Tests two FahExceptionHelper routines. waitForAllFutureCompleted drains a list of futures and
 * either maps each failure to a message or rethrows the first failure. checkException wraps
 * collected exceptions in a FahServiceException and, when given one it produced earlier, flattens
 * it back into the original exceptions.
 */
package kd.fi.v2.fah.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

import kd.fi.v2.fah.task.executor.impl.FahBaseTaskExecutionBlockImpl;
import kd.fi.v2.fah.task.executor.impl.FahTaskExecutorImpl;
import kd.fi.v2.fah.task.futures.IFahFutureWrapper;

public class FahExceptionHelperTest {

    @Test
    public void waitsForEveryFutureAndThrowsTheFirstFailure() throws Exception {
        // Runs the four blocks on an executor created with the value 3.
        FahTaskExecutorImpl executor = FahTaskExecutorImpl.createExecuteOnceExecutor(3);
        LinkedList<IFahFutureWrapper<?, ?>> futures = new LinkedList<>();
        List<FahBaseTaskExecutionBlockImpl<String, Object, String>> blocks = new LinkedList<>();
        for (String row : Arrays.asList("r1", "bad-r2", "r3", "bad-r4")) {
            // Each block receives its row string as data. Rows starting with "bad" throw, and the
            // others return the upper-cased row.
            FahBaseTaskExecutionBlockImpl<String, Object, String> b = new FahBaseTaskExecutionBlockImpl<>(row, null, (data, p) -> {
                if (data.startsWith("bad")) {
                    throw new IllegalStateException("failed " + data);
                }
                return data.toUpperCase();
            });
            blocks.add(b);
            futures.add(executor.execute(b));
        }
        // The mapper gets each failure with its block's source data and reads getCause because the
        // block's exception arrives wrapped. The messages come back in list order, bad-r2 before
        // bad-r4.
        List<String> errors = FahExceptionHelper.waitForAllFutureCompleted(futures, null,
                (ex, srcData) -> srcData + ": " + ex.getCause().getMessage(), 10, false);
        // The helper removes futures from the list as it consumes them, so the caller's list ends
        // empty.
        assertTrue(futures.isEmpty());
        assertEquals(Arrays.asList("bad-r2: failed bad-r2", "bad-r4: failed bad-r4"), errors);

        for (FahBaseTaskExecutionBlockImpl<String, Object, String> b : blocks) {
            // The blocks themselves are added back as futures. They already ran, so their outcomes
            // are known before waiting.
            futures.add(b);
        }
        try {
            FahExceptionHelper.waitForAllFutureCompleted(futures, null);
            fail("the first failure must be rethrown");
        } catch (ExecutionException ex) {
            // The rethrown ExecutionException carries the first failure in list order, and the
            // list is still drained.
            assertEquals("failed bad-r2", ex.getCause().getMessage());
            assertTrue(futures.isEmpty());
        }
    }

    /**
     * Returns the FahServiceException that checkException throws, and fails the test if nothing is
     * thrown.
     */
    private static FahServiceException checked(List<Exception> exceptions) {
        try {
            FahExceptionHelper.checkException(exceptions);
        } catch (FahServiceException ex) {
            return ex;
        }
        throw new AssertionError("the exceptions must be thrown");
    }

    @Test
    public void flattensAnExceptionItCollectedBefore() {
        List<Exception> failures = Arrays.asList(new FahServiceException("row 1"), new FahServiceException("row 2"));
        FahServiceException collected = checked(failures);
        // Feeding back the wrapper gives the two row exceptions again as source exceptions, not a
        // single entry holding the wrapper.
        assertEquals(failures, checked(Arrays.asList(collected)).getSrcExceptions());
    }
}
