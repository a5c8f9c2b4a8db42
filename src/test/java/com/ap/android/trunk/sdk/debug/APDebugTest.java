/*
 * Runs APCore.init twice from stored configs that differ only in one nested number, 0 then 1, and
 * checks what the debug switch shows. With 0 there is no toast. With 1 there is a toast, but
 * neither a notification nor a registered DebugReceiver.
 */
package com.ap.android.trunk.sdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.SpHelper;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;
import com.ap.android.trunk.sdk.debug.receiver.DebugReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class APDebugTest {

    @Test
    public void debugOffShowsNothingAndDebugOnStopsBeforeTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        new SpHelper(app).putString(APConfigManager.KEY_CONFIG, "{\"\":{\"\":0}}", false);
        // The flag is cleared before each init so that both calls run the start-up path.
        APCore.isSDKInitSuccessCalled().set(false);
        APCore.init(app, "app-1");
        // ShadowToast keeps the latest toast for the whole test, so this check has to come before
        // the second init.
        assertNull(ShadowToast.getLatestToast());

        new SpHelper(app).putString(APConfigManager.KEY_CONFIG, "{\"\":{\"\":1}}", false);
        APCore.isSDKInitSuccessCalled().set(false);
        APCore.init(app, "app-1");
        assertNotNull(ShadowToast.getLatestToast());
        // the notification service is looked up by a hidden name: nothing is posted and the receiver is not registered
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).size());
        assertEquals(0, shadowOf(app).getRegisteredReceivers().stream()
                .filter(registered -> registered.broadcastReceiver instanceof DebugReceiver).count());
    }
}
