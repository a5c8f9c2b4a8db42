/*
 * Checks how NativeInterstitialPresenter puts native material over an activity. The listener sees
 * the views bound and then shown, a tap on the close control removes the overlay, and a missing
 * activity or picture fails the show.
 */
package com.ap.android.trunk.sdk.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.ad.HostListeners;
import com.ap.android.trunk.sdk.ad.nativ.NativeAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeInterstitialPresenterTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own list, listener and
     * activity.
     */
    private final List<String> calls = new ArrayList<>();
    private final InterstitialViewListener listener = HostListeners.recording(InterstitialViewListener.class, calls);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Material with an icon url, an image url and the given picture; the icon bitmap is always
     * null.
     */
    private static NativeAdParams material(Bitmap image) {
        return new NativeAdParams("title", "desc", "icon-url", "image-url", null, image, 5f, 0L, false, "open");
    }

    @Test
    public void theAdCoversTheActivityUntilItsCloseControlIsTapped() {
        new NativeInterstitialPresenter(activity, "placement-1", "slot-1")
                .show(material(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), listener);
        // The views are bound before the show is reported.
        assertEquals(Arrays.asList("onBindViews", "onViewShown"), calls);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The presenter's root is the last child added to the content frame, and its child at
        // index 1 is the close control.
        ViewGroup root = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        root.getChildAt(1).performClick();
        assertEquals(Arrays.asList("onBindViews", "onViewShown", "onClose"), calls);
        // Tapping close tells the listener and detaches the root, so the activity is uncovered.
        assertNull(root.getParent());
    }

    @Test
    public void withoutAnActivityOrAPictureTheShowFails() {
        new NativeInterstitialPresenter(null, "placement-1", "slot-1")
                .show(material(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), listener);
        // A null activity fails the show, and so does a null picture with a real activity. Each
        // failure gives one onShowFailed and no bind.
        new NativeInterstitialPresenter(activity, "placement-1", "slot-1").show(material(null), listener);
        assertEquals(Arrays.asList("onShowFailed", "onShowFailed"), calls);
    }
}
