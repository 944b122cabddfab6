/*
 * Exercises FahSimpleAsyncResultPool, FahSimpleFuturePool and the executors behind them, using
 * FahBaseTaskExecutionBlockImpl blocks that each hold an input, a shared parameter and a function.
 * Blocks go in through execute. waitAllDataCompleted then returns error tuples whose first item is
 * the block's sequence and whose third is the exception. The Ex variants throw FahServiceException
 * instead, and can also take a consumer that receives each result. The block helper records which
 * thread ran it, so the tests can check where work ran as well as results, ordering, thread limits
 * and failure reporting. The last test checks that a queued block runs with the RequestContext of
 * the thread that submitted it.
 */
package kd.fi.v2.fah.cache.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.fi.v2.fah.exception.FahServiceException;
import kd.fi.v2.fah.models.common.ThreeValueTuple;
import kd.fi.v2.fah.task.executor.FahExecutorFactory;
import kd.fi.v2.fah.task.executor.FahExecutorTaskTypeEnum;
import kd.fi.v2.fah.task.executor.impl.FahBaseTaskExecutionBlockImpl;
import kd.fi.v2.fah.task.executor.impl.FahTaskExecutorImpl;

public class FahSimpleAsyncResultPoolTest {

    /**
     * The block adds the running thread's name to the shared set and throws
     * IllegalStateException("bad row " + input) for negative input; otherwise it returns twice the
     * input, e.g. 3 gives 6.
     */
    private static FahBaseTaskExecutionBlockImpl<Integer, Set<String>, Integer> block(int value, Set<String> threads) {
        return new FahBaseTaskExecutionBlockImpl<>(value, threads, (data, threadNames) -> {
            threadNames.add(Thread.currentThread().getName());
            if (data < 0) {
                throw new IllegalStateException("bad row " + data);
            }
            return data * 2;
        });
    }

    @Test
    public void runsBlocksOnWorkerThreadsAndCollectsResults() throws Exception {
        FahSimpleAsyncResultPool pool = FahSimpleAsyncResultPool.createDBASyncWritePool(7001L);
        // A concurrent set, because several worker threads add their names at once.
        Set<String> threads = ConcurrentHashMap.newKeySet();
        List<FahBaseTaskExecutionBlockImpl<Integer, Set<String>, Integer>> blocks = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            FahBaseTaskExecutionBlockImpl<Integer, Set<String>, Integer> b = block(i, threads);
            blocks.add(b);
            // Blocks take sequences 1 to 5 in submission order, as the loop below checks.
            pool.execute(b);
        }
        // An empty error list means every block succeeded.
        assertTrue(pool.waitAllDataCompleted().isEmpty());
        for (int i = 0; i < 5; i++) {
            assertEquals(Integer.valueOf((i + 1) * 2), blocks.get(i).get());
            assertEquals(i + 1, blocks.get(i).getSequence());
        }
        // The names are all worker threads: none of the blocks ran on the test thread.
        assertTrue(!threads.isEmpty() && !threads.contains(Thread.currentThread().getName()));
        // executeSyncMode returns the block's result directly: 3 doubled is 6.
        assertEquals(Integer.valueOf(6), pool.executeSyncMode(block(3, threads)));
    }

    @Test
    public void handsEachFinishedResultToTheConsumer() {
        FahSimpleAsyncResultPool pool = FahSimpleAsyncResultPool.createDBASyncWritePool(7003L);
        Set<String> threads = ConcurrentHashMap.newKeySet();
        for (int i = 1; i <= 4; i++) {
            pool.execute(block(i, threads));
        }
        List<Object> results = new ArrayList<>();
        // The consumer receives results in submission order: inputs 1 to 4 doubled give 2, 4, 6,
        // 8.
        pool.waitAllDataCompletedEx((result, future) -> results.add(result));
        assertEquals(Arrays.asList(2, 4, 6, 8), results);
    }

    @Test
    public void reportsEveryFailureAndThrowsTheFirst() {
        FahSimpleAsyncResultPool pool = new FahSimpleAsyncResultPool(7002L, FahTaskExecutorImpl.createExecuteOnceExecutor(2));
        Set<String> threads = ConcurrentHashMap.newKeySet();
        pool.execute(block(1, threads));
        pool.execute(block(-2, threads));
        pool.execute(block(3, threads));
        pool.execute(block(-4, threads));
        try {
            // Two blocks failed, but the message carries the first failure, from input -2.
            pool.waitAllDataCompletedEx();
            fail("the failures must be thrown");
        } catch (FahServiceException ex) {
            assertTrue(ex.getMessage().contains("bad row -2"));
        }
        // The errors are still available after the throw: two tuples, for sequences 2 and 4 in
        // submission order.
        List<ThreeValueTuple<Long, String, Exception>> errors = pool.waitAllDataCompleted();
        assertEquals(2, errors.size());
        assertEquals(Long.valueOf(2), errors.get(0).getItem1());
        assertEquals("bad row -4", errors.get(1).getItem3().getMessage());
        try {
            // After the wait the pool refuses new blocks with IllegalStateException.
            pool.execute(block(5, threads));
            fail("a closed pool takes no more blocks");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void futurePoolHandsResultsOverInOrderWithinItsThreadLimit() {
        AtomicInteger running = new AtomicInteger();
        AtomicInteger maxRunning = new AtomicInteger();
        // The assertion on maxRunning shows this executor runs at most two blocks at a time.
        FahSimpleFuturePool pool = new FahSimpleFuturePool(FahTaskExecutorImpl.createExecuteOnceExecutor(2));
        for (int i = 1; i <= 6; i++) {
            pool.execute(new FahBaseTaskExecutionBlockImpl<Integer, Object, Integer>(i, null, (data, p) -> {
                // running counts the blocks inside their function at this moment, and maxRunning
                // keeps the highest count seen.
                maxRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
                try {
                    // The sleep makes blocks overlap, so the thread limit is actually exercised.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                running.decrementAndGet();
                // Block 5 fails, so the five results are 10, 20, 30, 40 and 60; index 4 holds 60
                // because 50 is missing.
                if (data == 5) {
                    throw new IllegalArgumentException("row 5");
                }
                return data * 10;
            }));
        }
        List<Object> results = new ArrayList<>();
        List<ThreeValueTuple<Long, String, Exception>> errors = pool.waitAllDataCompleted((result, future) -> results.add(result));
        assertEquals(5, results.size());
        assertEquals(10, results.get(0));
        assertEquals(60, results.get(4));
        assertEquals(1, errors.size());
        assertEquals(Long.valueOf(5), errors.get(0).getItem1());
        assertTrue(maxRunning.get() <= 2);
    }

    @Test
    public void futurePoolThrowsItsFailuresAsSourceExceptions() {
        FahSimpleFuturePool pool = new FahSimpleFuturePool(FahTaskExecutorImpl.createExecuteOnceExecutor(2));
        Set<String> threads = ConcurrentHashMap.newKeySet();
        pool.execute(block(1, threads));
        pool.execute(block(-2, threads));
        pool.execute(block(-3, threads));
        try {
            // Both negative blocks fail, and each failure appears in getSrcExceptions.
            pool.waitAllDataCompletedEx();
            fail("the failures must be thrown");
        } catch (FahServiceException ex) {
            assertEquals(2, ex.getSrcExceptions().size());
            // Each source exception wraps the block's own exception as its cause; the second comes
            // from input -3.
            assertEquals("bad row -3", ex.getSrcExceptions().get(1).getCause().getMessage());
        }
    }

    @Test
    public void executorFactoryRunsSyncTypesOnTheCallingThread() throws Exception {
        Set<String> threads = ConcurrentHashMap.newKeySet();
        FahBaseTaskExecutionBlockImpl<Integer, Set<String>, Integer> b = block(4, threads);
        // The SyncThread executor finishes the block before execute returns, on the calling
        // thread, so isDone is already true and the set holds the test thread's name.
        FahExecutorFactory.getExecutor(FahExecutorTaskTypeEnum.SyncThread).execute(b);
        assertTrue(b.isDone());
        assertEquals(Integer.valueOf(8), b.get());
        assertTrue(threads.contains(Thread.currentThread().getName()));

        Set<String> pushThreads = ConcurrentHashMap.newKeySet();
        FahBaseTaskExecutionBlockImpl<Integer, Set<String>, Integer> pushed = block(5, pushThreads);
        // The PushVCH sub-task executor runs the block on another thread, and get waits for its
        // result, 10.
        FahExecutorFactory.getSubTaskExecutor(FahExecutorTaskTypeEnum.PushVCH).execute(pushed);
        assertEquals(Integer.valueOf(10), pushed.get());
        assertNotEquals(Thread.currentThread().getName(), pushThreads.iterator().next());
    }

    @Test
    public void queuedBlockRunsWithItsSubmittersContext() throws Exception {
        // A single worker, so the second block waits in the queue behind the first.
        FahTaskExecutorImpl executor = FahTaskExecutorImpl.createExecuteOnceExecutor(1);
        CountDownLatch release = new CountDownLatch(1);
        RequestContext.set(new RequestContext());
        // The submitting context for the first block carries tenant code "a".
        RequestContext.getOrCreate().setTenantCode("a");
        FahBaseTaskExecutionBlockImpl<Integer, Object, String> first = new FahBaseTaskExecutionBlockImpl<>(1, null, (data, p) -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return RequestContext.getOrCreate().getTenantCode();
        });
        // The first block waits on the latch and holds the only worker until it is released.
        executor.execute(first);
        // The test thread's context changes before the second submit, so each block has to carry
        // the context captured when it was submitted.
        RequestContext.set(new RequestContext());
        RequestContext.getOrCreate().setTenantCode("b");
        FahBaseTaskExecutionBlockImpl<Integer, Object, String> second = new FahBaseTaskExecutionBlockImpl<>(2, null,
                (data, p) -> RequestContext.getOrCreate().getTenantCode());
        executor.execute(second);
        release.countDown();
        // The test thread's context is cleared before get, so neither result can come from reading
        // it.
        RequestContext.set(null);
        assertEquals("a", first.get());
        // The second block sees "b", not the "a" used by the block that ran before it on the same
        // worker.
        assertEquals("b", second.get());
    }
}
