/*
 * Lets a network's interstitial report video start and completion: each reports the event first,
 * then tells the listener if one is set.
 */
package com.ap.android.trunk.sdk.ad.base.interstitial;

import com.ap.android.trunk.sdk.ad.api.AdViewInfo;
import com.ap.android.trunk.sdk.ad.base.FullScreenWrapBase;

/**
 * A network's interstitial, with the video events of a video interstitial.
 */
public abstract class AdInterstitialWrapBase extends FullScreenWrapBase<InterstitialWrapListener> {

    public abstract boolean isVideo();

    public void callbackAdVideoStart(AdViewInfo adViewInfo) {
        reportAdVideoStart(adViewInfo);
        if (getListener() != null) {
            getListener().onVideoStart();
        }
    }

    public void callbackAdVideoComplete() {
        // Completion reports with no AdViewInfo, unlike start.
        reportAdVideoComplete(null);
        if (getListener() != null) {
            getListener().onVideoComplete();
        }
    }
}
