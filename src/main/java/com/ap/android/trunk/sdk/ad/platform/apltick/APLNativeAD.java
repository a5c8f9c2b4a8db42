/*
 * Adapts a native ad to AdNativeWrapBase by delegating every call to an APLTickNativeADHelper.
 * createNetworkAd must run first, because it builds the helper that loadNetworkAd, the getters,
 * binding and onDestroy all use. loadNetworkAd registers a listener that turns the helper's load,
 * failure, click and exposure events into the base class callbacks. The ad is never reported as
 * video, so the video controller is always null.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

import android.view.View;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.nativ.AdNativeWrapBase;
import com.ap.android.trunk.sdk.ad.nativ.APAdNativeAdContainer;
import com.ap.android.trunk.sdk.ad.nativ.APNativeVideoController;

import java.util.ArrayList;
import java.util.List;

public class APLNativeAD extends AdNativeWrapBase {
    private final String tag = StringFog.a(new byte[]{}, new byte[]{}) + hashCode();
    private List<View> adViews = new ArrayList<>();
    private APLTickNativeADHelper helper;

    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {

        helper = new APLTickNativeADHelper(getPlacementId());
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Each helper event maps to one base callback with a null first argument. Failures pass
        // the error text and true to the failure callback.
        helper.setListener(new APLTickNativeADHelper.NativeAdListener() {

            @Override
            public void onAdLoaded() {
                APLNativeAD.this.callbackThirdAdFillAndLoadSuccess(null);
            }

            @Override
            public void onAdFailed(String error) {
                APLNativeAD.this.callbackAdRequestOrLoadFailed(null, error, true);
            }

            @Override
            public void onAdClicked() {
                APLNativeAD.this.callbackAdClicked(null);
            }

            @Override
            public void onAdExposure() {
                APLNativeAD.this.callbackAdExposure(null);
            }
        });
    }

    @Override
    public void initSdk(String appId, String accountId, AdCallback callback) {
        // Initialization uses the init params from the integration handler's platform config;
        // appId and accountId are not read.
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, callback);
    }

    @Override
    public String realGetIconUrl() throws Exception {
        return helper.getIconUrl();
    }

    @Override
    public String realGetImageUrl() throws Exception {
        return helper.getImageUrl();
    }

    @Override
    public String realGetDesc() throws Exception {
        return helper.getDesc();
    }

    @Override
    public String realGetTitle() throws Exception {
        return helper.getTitle();
    }

    @Override
    public String realGetActionText() throws Exception {
        return helper.getActionText();
    }

    @Override
    public void realBindAdToView(APAdNativeAdContainer container, List<View> views) throws Exception {
        helper.bindToView(container, views);
        // Keeps the views that were bound, replacing a null list with an empty one, so adViews is
        // never null after binding.
        adViews = views;
        if (adViews == null) {
            adViews = new ArrayList<>();
        }
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // The base cleanup runs first, then the helper releases its target; this needs the helper
        // built in createNetworkAd.
        helper.destroy();
    }

    @Override
    public APNativeVideoController realGetVideoController() throws Exception {
        return null;
    }

    @Override
    public boolean realIsVideoADType() throws Exception {
        return false;
    }
}
