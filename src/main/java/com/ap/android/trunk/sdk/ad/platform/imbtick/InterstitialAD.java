/*
 * Wraps an imbtick SDK interstitial for the interstitial base class, reaching it only through
 * reflection. createNetworkAd looks up the listener interface and the ad class, then builds the ad
 * with the context, the placement id as a long and a proxy listener, and stores it in sdkAd. The
 * listener is fixed at construction here, whereas the banner sets its listener just before
 * loading. Loading, readiness checks, showing and all callbacks run against that one object, so
 * createNetworkAd must run before the others.
 */
package com.ap.android.trunk.sdk.ad.platform.imbtick;

import android.content.Context;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAD extends AdInterstitialWrapBase {
    /**
     * Holds the reflectively built SDK ad. It is set only in createNetworkAd and is never cleared
     * in this class.
     */
    private Object sdkAd;

    @Override
    public boolean isVideo() {
        // Marks this interstitial as non-video for the base class.
        return false;
    }

    @Override
    public void initSdk(String platformName, String appId, AdCallback callback) {
        // Uses the same SDKIniter.initWithConfig as the banner and passes only the init params and
        // the callback; platformName and appId are not passed on.
        SDKIniter.initWithConfig(getIntegrationHandler().platformConfig.initParams, callback);
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {
        Class<?> listenerClass = RefUtils
                .getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The listener class is needed twice: once to pick the three-argument constructor and once
        // to build the proxy passed into it. If the placement id is not numeric, Long.parseLong
        // throws and no ad is created.
        sdkAd = RefUtils
                .getClass(StringFog.a(new byte[]{}, new byte[]{}))
                .getConstructor(Context.class, long.class, listenerClass)
                .newInstance(getContext(), Long.parseLong(getPlacementId()), RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Any Throwable during dispatch is printed and swallowed, so the SDK never
                        // sees it.
                        try {
                            // Dispatch on the listener method name.
                            String name = method.getName();
                            int event = -1;
                            // String.hashCode picks one of six cases and equals confirms the
                            // match, giving event codes 0 to 5. A name that matches none keeps -1
                            // and passes through the second switch with no callback.
                            switch (name.hashCode()) {
                                case -1648180007:
                                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        event = 5;
                                        break;
                                    }
                                    break;
                                case -1640758179:
                                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        event = 1;
                                        break;
                                    }
                                    break;
                                case -610376507:
                                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        event = 2;
                                        break;
                                    }
                                    break;
                                case 116028939:
                                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        event = 3;
                                        break;
                                    }
                                    break;
                                case 1452342117:
                                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        event = 0;
                                        break;
                                    }
                                    break;
                                case 1960433767:
                                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                        event = 4;
                                        break;
                                    }
                                    break;
                            }
                            switch (event) {
                                case 0:
                                    callbackAdClicked(null);
                                    break;
                                case 1:
                                    // Exposure failure is reported with a fixed message, and the
                                    // listener's arguments are not read.
                                    callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}));
                                    break;
                                case 2:
                                    // The load-failure message comes from
                                    // Utils.extractResultString applied to the listener's
                                    // arguments.
                                    callbackAdRequestOrLoadFailed(null, Utils.extractResultString(args), true);
                                    break;
                                case 3:
                                    callbackAdExposure(null);
                                    break;
                                case 4:
                                    callbackAdClose(null);
                                    break;
                                case 5:
                                    // Fill is reported as soon as the SDK signals it, with no
                                    // isReady check first.
                                    callbackThirdAdFillAndLoadSuccess(null);
                                    break;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }));
    }

    @Override
    public boolean realIsReady() {
        try {
            // The readiness method is looked up and invoked by reflection. Any Throwable from the
            // lookup, the call or unboxing the result is swallowed and the method returns false,
            // so readiness is false until createNetworkAd has built sdkAd.
            Method method = RefUtils.getMethod(sdkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
            if (sdkAd != null) {
                return (boolean) method.invoke(sdkAd);
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Starts the load on the object built in createNetworkAd. Results arrive through the
        // listener that was given to its constructor.
        RefUtils.getMethod(sdkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(sdkAd);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base class's show step runs first, and then the SDK's show method is invoked by name
        // on sdkAd.
        super.showNetworkAd();
        RefUtils.getMethod(sdkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(sdkAd);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
    }
}
