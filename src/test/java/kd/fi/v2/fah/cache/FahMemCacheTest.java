/*
 * Exercises the process-wide FahMemCache singleton. Items are cached per account and per group
 * key, and a lookup returns only the keys found. Each group keeps at most the size limit of most
 * recently used items. A group older than the time limit drops the account's whole cache. The
 * limits come from supplier functions that setUp replaces and tearDown restores, and the account
 * comes from the current RequestContext. Because the singleton outlives each test, tearDown clears
 * both accounts used.
 */
package kd.fi.v2.fah.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;

public class FahMemCacheTest {

    /**
     * The singleton is shared by every test, so its state must be reset in tearDown.
     */
    private final FahMemCache cache = FahMemCache.getInstance();
    private Supplier<Integer> oldSizeFunc;
    private Supplier<Long> oldTimeFunc;

    @Before
    public void setUp() {
        // Keeps the original suppliers so the test limits do not leak into other tests.
        oldSizeFunc = cache.getGetMaxCacheBasePropNumNameSizeFunc();
        oldTimeFunc = cache.getGetMaxCacheBasePropNumNameTimeFunc();
        cache.setGetMaxCacheBasePropNumNameSizeFunc(() -> 100);
        cache.setGetMaxCacheBasePropNumNameTimeFunc(() -> 60_000L);
        useAccount("memcache_acct_A");
    }

    @After
    public void tearDown() {
        useAccount("memcache_acct_A");
        cache.clearCache();
        useAccount("memcache_acct_B");
        cache.clearCache();
        cache.setGetMaxCacheBasePropNumNameSizeFunc(oldSizeFunc);
        cache.setGetMaxCacheBasePropNumNameTimeFunc(oldTimeFunc);
    }

    /**
     * Installs a fresh context whose tenant id is derived from the account id. The concurrency
     * test calls this inside each worker.
     */
    private static void useAccount(String accountId) {
        RequestContext ctx = new RequestContext();
        ctx.setTenantId("tenant_" + accountId);
        ctx.setAccountId(accountId);
        RequestContext.set(ctx);
    }

    /**
     * Reads arguments as key, value pairs. An odd count fails on the last key.
     */
    private static Map<Object, Object> items(Object... keyValues) {
        Map<Object, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void cachesItemsPerGroupAndClearsThem() {
        assertTrue(cache.addDataItemMapToCache("bd_material", items(1L, "M1", 2L, "M2", 3L, "M3")));
        assertTrue(cache.addDataItemMapToCache("bd_customer", items(10L, "C10")));
        // a missing group key or an empty map is refused
        assertFalse(cache.addDataItemMapToCache(null, items(4L, "M4")));
        assertFalse(cache.addDataItemMapToCache("bd_material", Collections.emptyMap()));

        // Key 99 was never cached and is simply missing from the result.
        assertEquals(items(1L, "M1", 3L, "M3"), cache.getDataItemMapFromCache("bd_material", Arrays.asList(1L, 3L, 99L)));
        // Without a key the count is of groups (bd_material and bd_customer = 2). With a key it is
        // the items in that group (3).
        assertEquals(2, cache.getDataItemCnt());
        assertEquals(3, cache.getDataItemCnt("bd_material"));

        cache.clearCache("bd_material");
        assertEquals(1, cache.getDataItemCnt());
        assertTrue(cache.getDataItemMapFromCache("bd_material", Arrays.asList(1L, 2L)).isEmpty());

        cache.clearCache();
        assertEquals(0, cache.getDataItemCnt());
    }

    @Test
    public void tenantsDoNotSeeEachOthersItems() {
        cache.addDataItemMapToCache("bd_material", items(1L, "A1"));
        useAccount("memcache_acct_B");
        assertTrue(cache.getDataItemMapFromCache("bd_material", Collections.singleton(1L)).isEmpty());
        cache.addDataItemMapToCache("bd_material", items(1L, "B1"));
        useAccount("memcache_acct_A");
        assertEquals(items(1L, "A1"), cache.getDataItemMapFromCache("bd_material", Collections.singleton(1L)));
    }

    @Test
    public void expiredGroupDropsTheTenantsCache() {
        cache.addDataItemMapToCache("bd_customer", items(10L, "C10"));
        // A time limit of -1 makes any existing group count as expired.
        cache.setGetMaxCacheBasePropNumNameTimeFunc(() -> -1L);
        // a new group is never expired on creation, but is on its next lookup
        assertTrue(cache.addDataItemMapToCache("bd_material", items(1L, "M1")));
        assertTrue(cache.getDataItemMapFromCache("bd_material", Collections.singleton(1L)).isEmpty());
        // The lookup on the expired group cleared the account's whole cache, including
        // bd_customer, so no group is left.
        assertEquals(0, cache.getDataItemCnt());
    }

    @Test
    public void groupKeepsTheMostRecentlyUsedItemsWithinItsSizeLimit() {
        // With a limit of 2, reading key 1 after adding 2 leaves 2 as least recently used, so
        // adding 3 evicts 2.
        cache.setGetMaxCacheBasePropNumNameSizeFunc(() -> 2);
        cache.addDataItemMapToCache("bd_material", items(1L, "M1"));
        cache.addDataItemMapToCache("bd_material", items(2L, "M2"));
        cache.getDataItemMapFromCache("bd_material", Collections.singleton(1L));
        cache.addDataItemMapToCache("bd_material", items(3L, "M3"));
        assertEquals(items(1L, "M1", 3L, "M3"), cache.getDataItemMapFromCache("bd_material", Arrays.asList(1L, 2L, 3L)));
        assertEquals(2, cache.getDataItemCnt("bd_material"));
    }

    @Test
    public void concurrentWritersKeepEveryItem() throws Exception {
        cache.setGetMaxCacheBasePropNumNameSizeFunc(() -> 1000);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        for (int t = 0; t < 8; t++) {
            // Each thread writes its own key range, 8 * 50 = 400 distinct keys, while also reading
            // so that access order changes under concurrency.
            final long base = t * 1000L;
            pool.execute(() -> {
                useAccount("memcache_acct_A");
                for (long i = 0; i < 50; i++) {
                    cache.addDataItemMapToCache("bd_material", items(base + i, "V" + i));
                    cache.getDataItemMapFromCache("bd_material", Collections.singleton(base));
                }
            });
        }
        pool.shutdown();
        assertTrue(pool.awaitTermination(30, TimeUnit.SECONDS));
        // The limit of 1000 exceeds 400, so every write must survive.
        assertEquals(400, cache.getDataItemCnt("bd_material"));
    }

    @Test
    public void writingToAnExpiredGroupStartsTheGroupAgain() {
        cache.setGetMaxCacheBasePropNumNameTimeFunc(() -> -1L);
        cache.addDataItemMapToCache("bd_material", items(1L, "M1"));
        // the group is expired now; the next write builds a fresh one instead of failing
        assertTrue(cache.addDataItemMapToCache("bd_material", items(2L, "M2")));
        // The expired group was replaced rather than added to, so one group remains.
        assertEquals(1, cache.getDataItemCnt());
    }
}
