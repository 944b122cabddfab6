/*
 * Checks that TaskShareCacheFactory hands out one TaskShareComponentPack per request id, also
 * under concurrent calls, and drops it on removeCacheService so the next call builds a new pack. A
 * pack holds a lookup cache of DynamicObjects per entity name, into which repeated updates merge.
 * It also holds pushVoucherExecutor, which runs execution blocks on threads other than the
 * caller's.
 */
package kd.fi.v2.fah.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.fi.v2.fah.task.executor.impl.FahBaseTaskExecutionBlockImpl;

public class TaskShareCacheFactoryTest {

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty factory.
     */
    private final TaskShareCacheFactory<TaskShareCacheFactory.TaskShareComponentPack> factory = new TaskShareCacheFactory<>();

    /**
     * Each id gets its own new object, so the assertSame checks prove that the stored instances
     * come back.
     */
    private static Map<Object, DynamicObject> objects(Object... ids) {
        Map<Object, DynamicObject> map = new HashMap<>();
        for (Object id : ids) {
            map.put(id, new DynamicObject(new DynamicObjectType("bd_material")));
        }
        return map;
    }

    @Test
    public void sharesOnePackPerRequestWithItsLookupCacheAndExecutor() throws Exception {
        TaskShareCacheFactory.TaskShareComponentPack pack = factory.getTaskShareComponentPack(1001L);
        // Extra arguments for an existing id return the existing pack instead of a new one.
        assertSame(pack, factory.getTaskShareComponentPack(1001L, 3, true));
        assertNotSame(pack, factory.getTaskShareComponentPack(1002L));

        Map<Object, DynamicObject> first = objects(1L, 2L);
        Map<Object, DynamicObject> second = objects(3L);
        assertTrue(pack.updateDynLookupCache("bd_material", first));
        // The second update merges with the first rather than replacing it, so ids 1 and 3 are
        // both found and 4 is missing.
        assertTrue(pack.updateDynLookupCache("bd_material", second));
        // A blank entity name is refused.
        assertFalse(pack.updateDynLookupCache(" ", second));
        Map<Object, DynamicObject> found = pack.getDynLookupCache("bd_material", Arrays.asList(1L, 3L, 4L));
        assertEquals(2, found.size());
        assertSame(first.get(1L), found.get(1L));
        assertSame(second.get(3L), found.get(3L));
        assertTrue(pack.getDynLookupCache("bd_customer", Collections.singleton(1L)).isEmpty());

        FahBaseTaskExecutionBlockImpl<String, Object, String> block =
                new FahBaseTaskExecutionBlockImpl<>("voucher-1", null, (data, p) -> data + "@" + Thread.currentThread().getName());
        pack.pushVoucherExecutor.execute(block);
        // get() waits for the executor to finish the block.
        String result = block.get();
        assertTrue(result.startsWith("voucher-1@"));
        assertFalse(result.endsWith("@" + Thread.currentThread().getName()));

        factory.removeCacheService(1001L);
        assertNotSame(pack, factory.getTaskShareComponentPack(1001L));
    }

    @Test
    public void concurrentCallersForOneRequestGetTheSamePack() throws Exception {
        Set<Object> packs = ConcurrentHashMap.newKeySet();
        ExecutorService pool = Executors.newFixedThreadPool(8);
        for (int i = 0; i < 32; i++) {
            // All 32 calls race for the same request id and must end up with a single pack.
            pool.execute(() -> packs.add(factory.getTaskShareComponentPack(2001L)));
        }
        pool.shutdown();
        assertTrue(pool.awaitTermination(30, TimeUnit.SECONDS));
        assertEquals(1, packs.size());
    }
}
