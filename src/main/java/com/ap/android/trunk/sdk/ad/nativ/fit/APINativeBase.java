/*
 * Gives the SDK's own native ads a common shape: a public listener field and accessors for the
 * underlying ad and its video controller.
 */
package com.ap.android.trunk.sdk.ad.nativ.fit;

import com.ap.android.trunk.sdk.ad.nativ.APNativeVideoController;

/**
 * One native ad of the SDK's own (API) ads: the host's listener, the ad behind it and its video.
 */
public abstract class APINativeBase {
    /** the host's listener; a screen showing the ad may wrap it */
    public NativeAdListener listener;

    /** the ad behind this one (an APIBaseAD) */
    public abstract Object getBaseAd();

    /**
     * How the video of this ad is played and controlled.
     */
    public abstract APNativeVideoController getVideoController();
}
