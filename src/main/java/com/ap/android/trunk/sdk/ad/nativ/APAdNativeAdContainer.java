/*
 * Gives the host a plain FrameLayout into which it places a native ad's views.
 */
package com.ap.android.trunk.sdk.ad.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The host's view that holds a native ad's views; {@link APAdNative#bindAdToView} binds the ad to it.
 */
public class APAdNativeAdContainer extends FrameLayout {
    public APAdNativeAdContainer(Context context) {
        super(context);
    }
}
