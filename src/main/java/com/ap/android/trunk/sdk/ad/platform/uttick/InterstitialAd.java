/*
 * Adapts a third-party interstitial to the SDK's interstitial wrapper. createNetworkAd records the
 * placement id. loadNetworkAd requests an ad through UnityAds.load with a proxied load listener,
 * and showNetworkAd displays it through UnityAds.show with a proxied show listener. Listener
 * methods are matched by name and turned into fill, failure, exposure, click, completion and close
 * callbacks. realIsReady reports the ready flag, which only the load-success branch sets and
 * nothing in this class clears.
 */
package com.ap.android.trunk.sdk.ad.platform.uttick;

import android.app.Activity;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.apd.sdk.tick.ut.show.ads.IUnityAdsLoadListener;
import com.apd.sdk.tick.ut.show.ads.IUnityAdsShowListener;
import com.apd.sdk.tick.ut.show.ads.UnityAds;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAd extends AdInterstitialWrapBase {

    /**
     * Captured in createNetworkAd and used by both load and show, so createNetworkAd must run
     * first or null is passed to them.
     */
    private String adUnitId;
    private boolean ready;

    @Override
    public void initSdk(String appId, String clientId, AdCallback adCallback) {
        SdkIniter.init(getContext(), getIntegrationHandler().platformConfig.initParams, appId, adCallback);
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {
        adUnitId = getPlacementId();
        logD(StringFog.decrypt(new byte[]{}, new byte[]{}) + adUnitId);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // When the load listener interface cannot be resolved, the failure is reported and no load
        // request is made.
        Class<?> iListener = RefUtils.getClass(StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (null == iListener) {
            callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[]{}, new byte[]{}), true);
            return;
        }
        // Load listener proxy; callbacks are dispatched by method name
        Object listener = RefUtils.newInterfaceInstance(iListener, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    // Success is reported before ready is set, so code reacting synchronously to
                    // this callback still sees realIsReady return false.
                    callbackThirdAdFillAndLoadSuccess(null);
                    ready = true;
                } else if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[]{}, new byte[]{}), true);
                }

                return null;
            }
        });
        UnityAds.load(adUnitId, (IUnityAdsLoadListener) listener);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base implementation runs before the activity and listener checks, even when those
        // checks then fail.
        super.showNetworkAd();

        Activity activity = getActivity();
        Class<?> iShowListener = RefUtils.getClass(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // A missing activity or show listener interface is reported as an exposure failure instead
        // of being thrown.
        if (null == activity || null == iShowListener) {
            callbackAdExposureFailed(StringFog.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        // Show listener proxy; callbacks are dispatched by method name
        Object listener = RefUtils.newInterfaceInstance(iShowListener, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    // The failure text ends with the first callback argument, appended by string
                    // concatenation.
                    callbackAdExposureFailed(StringFog.decrypt(new byte[]{}, new byte[]{}) + args[0]);
                } else if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    // The start of a show is reported as video start and then as exposure, in that
                    // order.
                    callbackAdVideoStart(null);
                    callbackAdExposure(null);
                } else if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    callbackAdClicked(null);
                } else if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    // One listener method reports both completion and close, completion first.
                    callbackAdVideoComplete();
                    callbackAdClose(null);
                }
                return null;
            }
        });
        UnityAds.show(getActivity(), adUnitId, (IUnityAdsShowListener) listener);
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }

    @Override
    public boolean isVideo() {
        // Marks this format as video for the base class.
        return true;
    }
}
