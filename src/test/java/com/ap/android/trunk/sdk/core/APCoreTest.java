/*
 * Robolectric tests of APCore.init. They cover the state it keeps (context, app id, session id),
 * the event manager it starts on the shared executor, and the config it loads. They also check the
 * guard flag that makes later init calls no-ops until the flag is cleared. Every test clears the
 * flag first, so init runs afresh regardless of what earlier tests did.
 */
package com.ap.android.trunk.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ap.android.trunk.sdk.core.analytics.AsyncTaskExecutor;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.SpHelper;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class APCoreTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flag persists between tests, so it is cleared each time to let init run.
        APCore.isSDKInitSuccessCalled().set(false);
    }

    @Test
    public void initKeepsTheStartStateAndStartsTheEventManager() throws Exception {
        APCore.init(app, "app-1");

        assertTrue(APCore.isSDKInitSuccessCalled().get());
        assertEquals(app, APCore.getContext());
        assertEquals("app-1", APCore.getAppID());
        // Init creates a session id; a later test shows that a repeated init keeps it.
        assertNotNull(APCore.getSessionId());
        // the event manager's start ran on its thread with the stored app id: its database file is there
        CountDownLatch done = new CountDownLatch(1);
        // Queues a task and waits up to 5 s for it, which gives the event manager's earlier start
        // on the executor time to finish before the file check.
        AsyncTaskExecutor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The database file is named with the MD5 of the app id followed by the SDK version.
        assertTrue(new File(app.getFilesDir(), CoreUtils.md5("app-1" + APCore.getSdkVersion())).exists());
    }

    @Test
    public void initStopsOnBadParamsAndOnASecondCall() {
        // A null context and an empty app id are both rejected and leave the flag unset.
        APCore.init(null, "app-1");
        APCore.init(app, "");
        assertFalse(APCore.isSDKInitSuccessCalled().get());

        APCore.init(app, "app-1");
        String session = APCore.getSessionId();
        // While the flag is set, a second init changes nothing: the app id and the session stay
        // the same.
        APCore.init(app, "app-2");
        assertEquals("app-1", APCore.getAppID());
        assertEquals(session, APCore.getSessionId());

        APCore.isSDKInitSuccessCalled().set(false);
        // Once the flag is cleared, init runs again and creates a new session id.
        APCore.init(app, "app-2");
        assertNotEquals(session, APCore.getSessionId());
    }

    @Test
    public void aStoredConfigReachesTheDebugModule() {
        APCore.init(app, "app-1");
        assertNull(ShadowToast.getLatestToast());
        // With no stored config, the config object is empty JSON and no toast is shown.
        assertEquals("{}", APConfigManager.getInstance().getConfig().getConfigObject().toString());

        // the debug section turns debug mode on: the module shows its toast
        new SpHelper(app).putString(APConfigManager.KEY_CONFIG, "{\"\":{\"\":1}}", false);
        // Clears the flag so init reads the config just stored.
        APCore.isSDKInitSuccessCalled().set(false);
        APCore.init(app, "app-1");
        assertNotNull(ShadowToast.getLatestToast());
    }
}
