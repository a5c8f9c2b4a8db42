/*
 * Checks the splash creative that SplashAssistant builds from native material that has no picture,
 * including its width and its child order, and that a zero width gives no view.
 */
package com.ap.android.trunk.sdk.ad.api.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.android.trunk.sdk.ad.nativ.NativeAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAssistantTest {

    @Test
    public void withoutAnImageTheIconLeadsTheTexts() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty image url and a null image bitmap, with a 4x4 icon bitmap, lead to the layout
        // without a picture.
        NativeAdParams data = new NativeAdParams("title", "desc", "icon-url", "", Bitmap.createBitmap(4, 4,
                Bitmap.Config.ARGB_8888), null, 5f, 0L, false, "open");
        LinearLayout creative = (LinearLayout) new SplashAssistant(context, data, null, 300, 400).buildAdView();

        // The creative's width is the 300 given to SplashAssistant.
        assertEquals(300, creative.getLayoutParams().width);
        // Four children: the icon at index 0 and the action text "open" at index 3.
        assertEquals(4, creative.getChildCount());
        assertEquals(data.iconBitmap, ((BitmapDrawable)
                ((ImageView) creative.getChildAt(0)).getDrawable()).getBitmap());
        assertEquals("open", ((TextView) creative.getChildAt(3)).getText().toString());
        // A width of 0 gives null instead of a view, so callers must handle a missing creative.
        assertNull(new SplashAssistant(context, data, null, 0, 400).buildAdView());
    }
}
