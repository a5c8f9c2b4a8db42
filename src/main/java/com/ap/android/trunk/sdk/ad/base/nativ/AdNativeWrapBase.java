/*
 * Passes the host's calls for a native ad's material and binding on to the network's real*
 * methods, and reports video events through reportAdVideo* and then to the listener. Unlike the
 * banner and full-screen bases, its getters don't catch: a network's exception reaches the caller.
 */
package com.ap.android.trunk.sdk.ad.base.nativ;

import android.view.View;

import com.ap.android.trunk.sdk.ad.api.AdViewInfo;
import com.ap.android.trunk.sdk.ad.base.WrapADBase;
import com.ap.android.trunk.sdk.ad.nativ.APAdNativeAdContainer;
import com.ap.android.trunk.sdk.ad.nativ.APNativeVideoController;

import java.util.List;

/**
 * A network's native ad: the host reads its material and binds it to its views through the {@code real*} methods
 * each network implements.
 */
public abstract class AdNativeWrapBase extends WrapADBase<NativeAdCallback> {

    public String getTitle() throws Exception {
        return realGetTitle();
    }

    public String getDesc() throws Exception {
        return realGetDesc();
    }

    public String getIconUrl() throws Exception {
        return realGetIconUrl();
    }

    public String getImageUrl() throws Exception {
        return realGetImageUrl();
    }

    public String getActionText() throws Exception {
        return realGetActionText();
    }

    public boolean isVideoAdType() throws Exception {
        return realIsVideoADType();
    }

    /**
     * The click views are handed to the network as given; which views answer clicks is up to the
     * network's binding.
     */
    public void bindAdToView(APAdNativeAdContainer container, List<View> clickViews) throws Exception {
        realBindAdToView(container, clickViews);
    }

    /**
     * The host's activity is resumed; no network needs it yet.
     */
    public void onResume() {
    }

    /**
     * Reports the start with its view info, then notifies the listener with this wrapper's
     * integration handler when a listener is set.
     */
    public void callbackAdVideoStart(AdViewInfo adViewInfo) {
        reportAdVideoStart(adViewInfo);
        if (getListener() != null) {
            getListener().onVideoStart(getIntegrationHandler());
        }
    }

    /**
     * Completion carries its AdViewInfo to the report, unlike the interstitial's, and reaches the
     * listener as onVideoComplete.
     */
    public void callbackAdVideoComplete(AdViewInfo adViewInfo) {
        reportAdVideoComplete(adViewInfo);
        if (getListener() != null) {
            getListener().onVideoComplete(getIntegrationHandler());
        }
    }

    public abstract String realGetTitle() throws Exception;

    public abstract String realGetDesc() throws Exception;

    public abstract String realGetIconUrl() throws Exception;

    public abstract String realGetImageUrl() throws Exception;

    public abstract String realGetActionText() throws Exception;

    public abstract boolean realIsVideoADType() throws Exception;

    public abstract void realBindAdToView(APAdNativeAdContainer container, List<View> clickViews) throws Exception;

    public abstract APNativeVideoController realGetVideoController() throws Exception;
}
