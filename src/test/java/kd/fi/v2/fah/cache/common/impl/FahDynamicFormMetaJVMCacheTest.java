/*
 * FahDynamicFormMetaJVMCache holds its values per thread: a panel put on the test thread reads
 * back there, while a new thread reading the same key gets null.
 */
package kd.fi.v2.fah.cache.common.impl;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import kd.bos.metadata.form.container.FlexPanelAp;

public class FahDynamicFormMetaJVMCacheTest {

    @Test
    public void panelsAreCachedPerThread() throws Exception {
        FlexPanelAp panel = new FlexPanelAp();
        FahDynamicFormMetaJVMCache.instance.put("fah_form_panel", panel);
        assertSame(panel, FahDynamicFormMetaJVMCache.instance.get("fah_form_panel"));

        // Starts non-null, so a null afterwards can only come from the other thread's get.
        AtomicReference<Object> seenByOtherThread = new AtomicReference<>(new Object());
        Thread other = new Thread(() -> seenByOtherThread.set(FahDynamicFormMetaJVMCache.instance.get("fah_form_panel")));
        other.start();
        // join makes the other thread's write visible before the assertion reads it.
        other.join();
        assertNull(seenByOtherThread.get());
    }
}
