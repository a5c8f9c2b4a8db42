/*
 * Drives an interstitial ad from a reflected library in two phases. createNetworkAd builds the ad
 * with the app context from APCore, attaches a dynamic-proxy listener, and applies the mute
 * setting. loadNetworkAd and showNetworkAd then call into that same object, so createNetworkAd
 * must run before either of them. realIsReady and isVideo query the ad and return false on any
 * failure, and onDestroy forwards destroy to it.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.fb;

import android.content.Context;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAD extends AdInterstitialWrapBase {

    private static final String adClassName = SdkConfig.withPackagePrefix(StringFog.a(new byte[]{}, new byte[]{}));
    private static final String listenerClassName = SdkConfig.withPackagePrefix(StringFog.a(new byte[]{}, new byte[]{}));

    /**
     * Assigned in createNetworkAd and never reassigned afterwards.
     */
    private Object interstitialAd;

    @Override
    public void createNetworkAd(AdConfig2 adConfig2) throws Exception {
        Class<?> adClass = RefUtils.getClass(adClassName);
        // Uses APCore.getContext() rather than the wrapper's getContext(), unlike the banner
        // adapter.
        interstitialAd = adClass.getConstructor(String.class, Context.class).newInstance(getPlacementId(), APCore.getContext());

        Class<?> listenerClass = RefUtils.getClass(listenerClassName);
        Method setAdListener = RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}), listenerClass);
        Object listener = RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Exceptions raised while dispatching are printed and not rethrown, so the library
                // never sees them.
                try {
                    String methodName = method.getName();
                    // An error reports args[1] as the message when at least two arguments arrive.
                    // Otherwise a fixed fallback string is used.
                    if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // error
                        callbackAdRequestOrLoadFailed(null, (args != null) && (args.length >= 2) ? args[1].toString() : StringFog.a(new byte[]{}, new byte[]{}), true);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // A load is reported through callbackThirdAdFillAndLoadSuccess, whereas
                        // the banner and splash adapters use callbackAdLoadSuccess.
                        callbackThirdAdFillAndLoadSuccess(null);
                        // loaded
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // show failed
                        callbackAdExposureFailed(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // show
                        callbackAdExposure(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClose(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                        // click
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // Video start and completion callbacks are forwarded separately from
                        // exposure and close.
                        callbackAdVideoStart(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdVideoComplete();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        setAdListener.invoke(interstitialAd, listener);
        // isMute() is read once here at creation time, so changing the mute setting afterwards
        // does not reach this ad.
        Method setMuteMethod = RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}), boolean.class);
        setMuteMethod.invoke(interstitialAd, isMute());
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Needs interstitialAd from createNetworkAd, because getClass on null throws.
        Method loadMethod = RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        loadMethod.invoke(interstitialAd);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base-class show runs before the library's show method.
        super.showNetworkAd();
        Method showMethod = RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        showMethod.invoke(interstitialAd);
    }

    @Override
    public void initSdk(String appId, String adUnitId, AdCallback adCallback) {
        SDKIniter.initWithConfig(getIntegrationHandler().platformConfig.initParams, adCallback);
    }

    @Override
    public boolean realIsReady() {
        try {
            // The method is looked up before the null test. When interstitialAd is null, getClass
            // throws, and the catch returns false, which gives the same result as an unloaded ad.
            Method isAdLoadedMethod = RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
            if (interstitialAd != null && (boolean) isAdLoadedMethod.invoke(interstitialAd)) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public boolean isVideo() {
        try {
            Method isVideoMethod = RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
            // The reflected result is unboxed to boolean. A failed lookup or call, or a
            // non-boolean result, yields false.
            return (boolean) isVideoMethod.invoke(interstitialAd);
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // Destroy is forwarded only when an ad was created, and the reference stays set
        // afterwards.
        if (interstitialAd != null) {
            Method destroyMethod = RefUtils.getMethodWithBestTry(interstitialAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
            destroyMethod.invoke(interstitialAd);
        }
    }
}
