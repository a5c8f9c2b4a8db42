/*
 * Native-format adapter that serves no ads. Loading always reports failure, every asset getter
 * returns null or false, binding does nothing, and the video controller it returns has no view and
 * ignores all commands. Only initSdk does real work, through the same init path as the other
 * adapters in this package.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.fb;

import android.view.View;

import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.nativ.AdNativeWrapBase;
import com.ap.android.trunk.sdk.ad.nativ.APAdNativeAdContainer;
import com.ap.android.trunk.sdk.ad.nativ.APNativeVideoController;

import java.util.List;

public class NativeAD extends AdNativeWrapBase {


    @Override
    public void loadNetworkAd() throws Exception {
        // native ads are not supported here, so loading always fails
        callbackAdRequestOrLoadFailed(null, null, true);
    }

    @Override
    public void initSdk(String appId, String adUnitId, AdCallback adCallback) {
        // Initializes the shared platform even though this format never loads anything.
        SDKIniter.initWithConfig(getIntegrationHandler().platformConfig.initParams, adCallback);
    }

    /**
     * Every text and URL getter returns null, so callers must handle null values.
     */
    @Override
    public String realGetTitle() throws Exception {
        return null;
    }

    @Override
    public String realGetDesc() throws Exception {
        return null;
    }

    @Override
    public String realGetActionText() throws Exception {
        return null;
    }

    @Override
    public String realGetImageUrl() throws Exception {
        return null;
    }

    @Override
    public String realGetIconUrl() throws Exception {
        return null;
    }

    /**
     * Always false, so the host treats the ad as a non-video format.
     */
    @Override
    public boolean realIsVideoADType() throws Exception {
        return false;
    }

    /**
     * Binding does nothing, so no views are registered for clicks or impressions.
     */
    @Override
    public void realBindAdToView(APAdNativeAdContainer apAdNativeAdContainer, List<View> list) throws Exception {

    }

    @Override
    public APNativeVideoController realGetVideoController() throws Exception {
        // Returns a new inert controller on each call. getVideoView gives null, and pause, play,
        // mute and unmute have no effect.
        return new APNativeVideoController() {
            @Override
            public View getVideoView() {
                return null;
            }

            @Override
            public void pause() {

            }

            @Override
            public void play(boolean userOperation) {

            }

            @Override
            public void mute() {

            }

            @Override
            public void unmute() {

            }
        };
    }

    @Override
    public void onDestroy() throws Exception {
        // Only the base-class cleanup runs, since no library object is ever created here.
        super.onDestroy();
    }

    /**
     * Empty because there is no network ad to create.
     */
    @Override
    public void createNetworkAd(AdConfig2 adConfig2) throws Exception {

    }
}
