/*
 * BosMetaJVMCacheService caches main entity types and form build data packs per tenant, using the
 * tenant set in the current RequestContext. The tests register types in EntityMetadataCache,
 * switch tenants with useTenant, and check that a cached entry outlives later platform
 * registrations until the current tenant's cache is cleared or the entry is removed. setUp makes
 * tenant_A current. tearDown unregisters the test entity, removes the form pack and clears every
 * tenant's cache, because the service is one shared instance.
 */
package kd.fi.v2.fah.cache.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDBizException;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.fi.v2.fah.formbuilder.DynamicFormConfig;
import kd.fi.v2.fah.formbuilder.builder.FahDynamicFormBuildDataPack;

public class BosMetaJVMCacheServiceTest {

    private static final String ENTITY = "fah_jvmcache_test_entity";
    /**
     * getInstance hands out the one shared service, so entries would leak between tests without
     * the cleanup in tearDown.
     */
    private final BosMetaJVMCacheService service = BosMetaJVMCacheService.getInstance();

    @Before
    public void setUp() {
        useTenant("tenant_A");
    }

    @After
    public void tearDown() {
        EntityMetadataCache.unregister(ENTITY);
        service.removeDynamicFormBuildDataPack("fah_jvmcache_form", false);
        service.clearAll();
    }

    /**
     * Puts a fresh RequestContext on the current thread, with the account id derived from the
     * tenant id, e.g. "tenant_B" gives "tenant_B_acct"; service calls made afterwards use this
     * tenant.
     */
    private static void useTenant(String tenantId) {
        RequestContext ctx = new RequestContext();
        ctx.setTenantId(tenantId);
        ctx.setAccountId(tenantId + "_acct");
        RequestContext.set(ctx);
    }

    @Test
    public void keepsMainTypesPerTenantUntilCleared() {
        MainEntityType type = new MainEntityType(ENTITY);
        EntityMetadataCache.register(type);
        assertSame(type, service.loadMainType(ENTITY));
        // the platform's replacement is not seen while the tenant's JVM cache holds the first type
        EntityMetadataCache.register(new MainEntityType(ENTITY));
        // Still the first type, because tenant_A's cache answers before the platform is consulted.
        assertSame(type, service.loadMainType(ENTITY));

        useTenant("tenant_B");
        // tenant_B has nothing cached, so it gets a type other than the one tenant_A holds.
        MainEntityType typeOfB = service.loadMainType(ENTITY);
        assertNotSame(type, typeOfB);

        useTenant("tenant_A");
        // Clears only tenant_A's entries; tenant_B still gets its own earlier type below.
        service.clearCurrentTenantCache();
        MainEntityType third = new MainEntityType(ENTITY);
        EntityMetadataCache.register(third);
        assertSame(third, service.loadMainType(ENTITY));
        useTenant("tenant_B");
        assertSame(typeOfB, service.loadMainType(ENTITY));
    }

    @Test
    public void missingEntityIsReportedWithItsNumber() {
        try {
            // The entity was never registered, so loading it must fail with a KDBizException
            // naming it.
            service.loadMainType("fah_jvmcache_missing");
            fail("a missing entity must be reported");
        } catch (KDBizException ex) {
            assertTrue(ex.getMessage().contains("fah_jvmcache_missing"));
        }
    }

    @Test
    public void buildsAFormPackOnlyWhenNoneIsCached() {
        AtomicInteger builds = new AtomicInteger();
        // Counts its calls and builds a pack whose config carries the form number; getItemKey
        // returns that number, as checked below.
        Function<String, FahDynamicFormBuildDataPack> supplier = formNumber -> {
            builds.incrementAndGet();
            DynamicFormConfig config = new DynamicFormConfig();
            config.setFormNumber(formNumber);
            return new FahDynamicFormBuildDataPack(config, new FlexPanelAp());
        };
        FahDynamicFormBuildDataPack pack = service.getDynamicFormBuildDataPack("fah_jvmcache_form", supplier, false);
        assertEquals("fah_jvmcache_form", pack.getItemKey());
        // The second call finds the cached pack and does not run the supplier, so the count stays
        // 1.
        assertSame(pack, service.getDynamicFormBuildDataPack("fah_jvmcache_form", supplier, false));
        assertEquals(1, builds.get());

        // remove returns the pack it dropped, so the next get must build again and the count
        // becomes 2.
        assertSame(pack, service.removeDynamicFormBuildDataPack("fah_jvmcache_form", false));
        assertNotSame(pack, service.getDynamicFormBuildDataPack("fah_jvmcache_form", supplier, false));
        assertEquals(2, builds.get());
    }

    @Test
    public void buildsAFormPackPerTenantAndAgainOnForceReload() {
        Function<String, FahDynamicFormBuildDataPack> supplier = formNumber -> new FahDynamicFormBuildDataPack(new DynamicFormConfig(), new FlexPanelAp());
        FahDynamicFormBuildDataPack packOfA = service.getDynamicFormBuildDataPack("fah_jvmcache_form", supplier, false);
        useTenant("tenant_B");
        // tenant_B gets its own pack rather than tenant_A's.
        FahDynamicFormBuildDataPack packOfB = service.getDynamicFormBuildDataPack("fah_jvmcache_form", supplier, false);
        assertNotSame(packOfA, packOfB);
        // Passing true builds a new pack even though tenant_B already has one cached.
        assertNotSame(packOfB, service.getDynamicFormBuildDataPack("fah_jvmcache_form", supplier, true));
    }
}
