/*
 * Adapts a network interstitial ad to AdInterstitialWrapBase. createNetworkAd constructs an
 * ATInterstitial for the placement and attaches a dynamic proxy listener. The listener dispatches
 * on callback method names and forwards load, failure, click, exposure, close, video and
 * show-failure events to the base class. loadNetworkAd, showNetworkAd and realIsReady then act on
 * the stored ATInterstitial, which exists only after createNetworkAd.
 */
package com.ap.android.trunk.sdk.ad.platform.topon;

import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;

public class InterstitialAd extends AdInterstitialWrapBase {
    /**
     * Null until createNetworkAd runs; the load and readiness methods check for that.
     */
    private ATInterstitial interstitialAd;

    @Override
    public boolean isVideo() {
        // Always reports a non-video interstitial, even though the listener below still forwards
        // video start and complete events.
        return false;
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {
        //构造函数
        interstitialAd = new ATInterstitial(getContext(), getPlacementId());
        //动态代理事件
        Object adListener = ReflectUtils
                .onClass(ATInterstitialListener.class)
                .newProxyInstance((o, method, args) -> {
                    // The handler chooses a branch by comparing the invoked method's name with
                    // StringFog constants; any unmatched name falls through and returns null.
                    String name = method.getName();
                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // On load success, fill is reported before load success, which matches the
                        // banner and native adapters.
                        callbackThirdAdFillAndStartLoad(null);
                        callbackAdLoadSuccess(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        AdError error = (AdError) args[0];
                        // Request or load failure reads the AdError from the first argument and
                        // reports its code and description, passing false as the final flag.
                        callbackAdRequestOrLoadFailed(null,
                                StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() +
                                        StringFog.a(new byte[]{}, new byte[]{}) + error.getDesc(), false);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdExposure(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClose(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdVideoStart(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // Unlike the other forwards here, this callback is called with no
                        // argument.
                        callbackAdVideoComplete();
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        AdError error = (AdError) args[0];
                        // Show-time failure goes to callbackAdExposureFailed instead of the
                        // load-failure callback, again built from the AdError code and
                        // description.
                        callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() +
                                StringFog.a(new byte[]{}, new byte[]{}) + error.getDesc());
                    }
                    return null;
                });
        //设置监听
        interstitialAd.setAdListener((ATInterstitialListener) adListener);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Calling load before createNetworkAd does nothing instead of starting a request.
        if (interstitialAd != null) {
            interstitialAd.load();
        }
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base-class step runs first. The ad is then shown on the current activity only if the
        // network says it is ready; otherwise the call ends without showing anything.
        super.showNetworkAd();
        if (interstitialAd.isAdReady()) {
            interstitialAd.show(getActivity());
        }
    }

    @Override
    public void initSdk(String appId, String appToken, AdCallback callback) {
        SdkUtils.initSdk(getContext(), appId, appToken, callback);
    }

    @Override
    public boolean realIsReady() {
        // Reports not ready until the interstitial has been created and the network confirms it is
        // ready.
        if (interstitialAd != null) {
            return interstitialAd.isAdReady();
        }
        return false;
    }
}
