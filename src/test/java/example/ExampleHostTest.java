package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ap.android.trunk.sdk.core.APCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: runs the example host under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostTest {

    @Test
    public void hostStartsTheSdk() {
        APCore.isSDKInitSuccessCalled().set(false);
        Robolectric.buildActivity(ExampleHostActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(APCore.isSDKInitSuccessCalled().get());
        assertEquals(ExampleHostActivity.APP_ID, APCore.getAppID());
    }
}
