/*
 * Follows a proxy object through ProxyActivity from start until its activity is destroyed.
 * startAndRun launches the proxy from a host activity and checks that it is the top proxy. It then
 * builds ProxyActivity from the recorded intent and runs create and destroy. A proxy whose
 * hashCode is 7 is cleared after destroy, while one with hashCode -1 stays on top.
 */
package com.ap.android.trunk.sdk.tick.bridge.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

    /**
     * Only hashCode is overridden, so each proxy's hash is exactly the number passed in.
     */
    private static Object proxyWithHash(final int hash) {
        return new Object() {
            @Override
            public int hashCode() {
                return hash;
            }
        };
    }

    /** starts the proxy from a host activity and runs the proxy activity it asked for through create and destroy */
    private static ActivityController<ProxyActivity> startAndRun(Object proxy) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProxyActivity.start(host, proxy, new Intent());
        assertSame(proxy, ProxyActivity.getTopProxy());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyActivity> controller = Robolectric.buildActivity(ProxyActivity.class, started).create();
        // the forwarded method's name is hidden: the call fails and the activity finishes
        assertTrue(controller.get().isFinishing());
        // destroy returns the same controller after onDestroy, which is the point where an
        // accepted proxy is released.
        return controller.destroy();
    }

    @Test
    public void aProxyIsMappedAndDroppedWithItsActivityAndABadHashIsRefused() {
        startAndRun(proxyWithHash(7));
        assertNull(ProxyActivity.getTopProxy());

        Object refused = proxyWithHash(-1);
        startAndRun(refused);
        // The refused proxy is still on top after its activity is destroyed, so it was never tied
        // to that activity.
        assertSame(refused, ProxyActivity.getTopProxy());
    }
}
