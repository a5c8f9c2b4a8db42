/*
 * Registers the core debug receiver via DebugUtils after a fresh APCore.init and finds it among
 * the application's receivers. It checks that the receiver is exported and filters on the package
 * name as its action. The receiver's static lastReceiveTimeMillis then shows whether a broadcast
 * was handled or dropped as a repeat.
 */
package com.ap.android.trunk.sdk.debug.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.debug.DebugUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class DebugReceiverTest {

    @Test
    public void aRegisteredReceiverTakesTheBroadcastAndDropsRepeats() {
        Application app = RuntimeEnvironment.getApplication();
        APCore.isSDKInitSuccessCalled().set(false);
        APCore.init(app, "app-1");
        DebugUtils.registerCoreDebugReceiver();
        ShadowApplication.Wrapper registered = shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof DebugReceiver).findFirst().get();
        assertEquals(Context.RECEIVER_EXPORTED, registered.flags);
        assertTrue(registered.intentFilter.hasAction(app.getPackageName()));

        // Zeroing the stamp puts the first broadcast far outside the repeat window, so it must be
        // handled and leave a positive time.
        DebugReceiver.lastReceiveTimeMillis = 0;
        app.sendBroadcast(new Intent(app.getPackageName()));
        // sendBroadcast queues delivery on the main looper, and idling runs onReceive before the
        // stamp is read.
        shadowOf(Looper.getMainLooper()).idle();
        long received = DebugReceiver.lastReceiveTimeMillis;
        assertTrue(received > 0);

        // a second broadcast within 500 ms is dropped
        DebugReceiver.lastReceiveTimeMillis = received - 100;
        // The stamp now sits 100 ms before the first receive, so this broadcast comes well under
        // 500 ms later. An unchanged stamp shows it was dropped.
        app.sendBroadcast(new Intent(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(received - 100, DebugReceiver.lastReceiveTimeMillis);
    }
}
