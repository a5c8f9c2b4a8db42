/*
 * Lets a network's reward video report start and completion: each reports the event with its view
 * info first, then tells the listener if one is set.
 */
package com.ap.android.trunk.sdk.ad.base.video;

import com.ap.android.trunk.sdk.ad.api.AdViewInfo;
import com.ap.android.trunk.sdk.ad.base.FullScreenWrapBase;

/**
 * A network's reward video and its video events; the complete event is the reward.
 */
public abstract class AdVideoWrapBase extends FullScreenWrapBase<AdVideoEventListener> {

    public void callbackAdVideoStart(AdViewInfo adViewInfo) {
        reportAdVideoStart(adViewInfo);
        if (getListener() != null) {
            getListener().onVideoStart(getIntegrationHandler());
        }
    }

    /**
     * Completion reaches the listener as onPlayComplete, not under a video-complete name.
     */
    public void callbackAdVideoComplete(AdViewInfo adViewInfo) {
        reportAdVideoComplete(adViewInfo);
        if (getListener() != null) {
            getListener().onPlayComplete(getIntegrationHandler());
        }
    }
}
