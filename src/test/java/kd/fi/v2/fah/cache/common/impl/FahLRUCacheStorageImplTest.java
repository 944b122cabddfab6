/*
 * Eight threads each call computeIfAbsent on keys 0 to 49 of one LRU map. The test checks that the
 * builder ran exactly once per key, giving 50 builds in total, even though callers race on the
 * same keys.
 */
package kd.fi.v2.fah.cache.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class FahLRUCacheStorageImplTest {

    @Test
    public void computeIfAbsentBuildsEachValueOnceUnderConcurrentCallers() throws Exception {
        // Capacity 100 exceeds the 50 keys, so nothing is evicted and the size must end at 50.
        Map<Integer, Integer> lru = new FahLRUCacheStorageImpl<>(100);
        AtomicInteger builds = new AtomicInteger();
        ExecutorService pool = Executors.newFixedThreadPool(8);
        for (int t = 0; t < 8; t++) {
            pool.execute(() -> {
                for (int i = 0; i < 50; i++) {
                    lru.computeIfAbsent(i, k -> {
                        builds.incrementAndGet();
                        return k * 10;
                    });
                }
            });
        }
        pool.shutdown();
        // awaitTermination returns false if the 30 second limit passes first, failing the test.
        assertTrue(pool.awaitTermination(30, TimeUnit.SECONDS));
        assertEquals(50, builds.get());
        assertEquals(50, lru.size());
        // Key 49 was built as 49 * 10 = 490.
        assertEquals(Integer.valueOf(490), lru.get(49));
    }
}
