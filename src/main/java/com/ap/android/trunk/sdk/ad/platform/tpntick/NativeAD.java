/*
 * Adapts a third-party native ad to the base native wrapper by delegating to NativeADHelper, which
 * holds the network ad object in its nativeAd field. createNetworkAd builds the helper with the
 * placement id and a listener that forwards load, error, click, exposure and render-failure events
 * to the base reporting methods. Every later method assumes the helper already exists. Title,
 * description and action text, view binding and destruction call methods on helper.nativeAd by
 * name through reflection, while icon and image URLs come from helper methods.
 */
package com.ap.android.trunk.sdk.ad.platform.tpntick;

import android.view.View;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.nativ.AdNativeWrapBase;
import com.ap.android.trunk.sdk.ad.nativ.APAdNativeAdContainer;
import com.ap.android.trunk.sdk.ad.nativ.APNativeVideoController;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAD extends AdNativeWrapBase {

    private NativeADHelper helper;
    /**
     * The tag is a fixed prefix followed by this object's hashCode, for example prefix plus
     * 12345678.
     */
    private final String instanceTag =
            StringFog.a(new byte[]{}, new byte[]{}) + hashCode();
    private List<View> clickViews = new ArrayList<>();

    @Override public void createNetworkAd(AdConfig2 config) throws Exception {
        helper = new NativeADHelper(getPlacementId(), new NativeADHelper.NativeListener() {
            @Override public void onLoaded() {
                NativeAD.this.callbackThirdAdFillAndLoadSuccess(null);
            }

            @Override public void onError(String msg) {
                NativeAD.this.callbackAdRequestOrLoadFailed(null, msg, true);
            }

            @Override public void onClick() {
                NativeAD.this.callbackAdClicked(null);
            }

            @Override public void onExposure() {
                NativeAD.this.callbackAdExposure(null);
            }

            // A render failure is reported to the base class as an exposure failure, carrying the
            // network's message.
            @Override public void onRenderFail(String msg) {
                NativeAD.this.callbackAdExposureFailed(msg);
            }
        });
    }

    @Override public void loadNetworkAd() throws Exception {
        // The load method is looked up on a class resolved by name rather than on nativeAd's
        // runtime class, and is then invoked with no arguments on helper.nativeAd.
        RefUtils.getMethod(
                RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{})),
                StringFog.a(new byte[]{}, new byte[]{})).invoke(helper.nativeAd);
    }

    @Override public void initSdk(String appId, String appKey, AdCallback adCallback) {
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, adCallback);
    }

    @Override public String realGetIconUrl() throws Exception {
        return helper.getIconUrl();
    }

    @Override public String realGetImageUrl() throws Exception {
        return helper.getImageUrl();
    }

    @Override public String realGetDesc() throws Exception {
        // getMethod finds only public methods. The result goes through toString, so a null return
        // throws NullPointerException, which reaches the caller through the declared throws
        // Exception.
        return helper.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}))
                .invoke(helper.nativeAd).toString();
    }

    @Override public String realGetTitle() throws Exception {
        return helper.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}))
                .invoke(helper.nativeAd).toString();
    }

    @Override public String realGetActionText() throws Exception {
        return helper.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}))
                .invoke(helper.nativeAd).toString();
    }

    @Override
    public void realBindAdToView(APAdNativeAdContainer view, List<View> clickViews) throws Exception {
        // The bind method is matched by the exact parameter types View and List, and the container
        // and click views are passed in unchanged.
        helper.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}), View.class,
                List.class).invoke(helper.nativeAd, view, clickViews);
        this.clickViews = clickViews;
        // Replacing a null argument with an empty list keeps the clickViews field non-null.
        if (this.clickViews == null) {
            this.clickViews = new ArrayList<>();
        }
    }

    @Override public void onDestroy() throws Exception {
        super.onDestroy();
        // Base cleanup runs first, and then the network ad's no-argument destroy method is
        // invoked.
        helper.nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}))
                .invoke(helper.nativeAd);
    }

    /**
     * Always reports a non-video ad, consistent with the null video controller returned below.
     */
    @Override public boolean realIsVideoADType() throws Exception {
        return false;
    }

    @Override public APNativeVideoController realGetVideoController() throws Exception {
        return null;
    }
}
