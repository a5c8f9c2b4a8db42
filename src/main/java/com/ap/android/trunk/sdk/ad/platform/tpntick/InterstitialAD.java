/*
 * Adapts a third-party interstitial ad, reached through reflection, to the base interstitial
 * wrapper. createNetworkAd builds a listener proxy and constructs the ad with the placement id.
 * loadNetworkAd and showNetworkAd then call methods on the stored networkAd by name. Callbacks
 * arriving through the proxy report clicks, close, exposure and failures to the base class, and on
 * load they set the ready flag that realIsReady returns.
 */
package com.ap.android.trunk.sdk.ad.platform.tpntick;

import android.app.Activity;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAD extends AdInterstitialWrapBase {

    /**
     * Both class names are computed once when the class loads and are shared by every instance;
     * createNetworkAd resolves them through RefUtils.
     */
    private static final String adClassName =
            StringFog.a(new byte[]{}, new byte[]{});
    private static final String listenerClassName =
            StringFog.a(new byte[]{}, new byte[]{});
    private Object networkAd;
    /**
     * Only the load-success callback writes this flag, and nothing here clears it, so once true it
     * stays true for this instance.
     */
    private boolean ready;

    /**
     * Tells the base class that this interstitial is not a video ad.
     */
    @Override public boolean isVideo() {
        return false;
    }

    @Override public void createNetworkAd(AdConfig2 config) throws Exception {
        final Class listenerClass = RefUtils.getClass(listenerClassName);
        // Proxy for the network's listener interface, dispatched by callback method name
        Object listenerDynamicProxy =
                RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {
                        try {
                            String methodName = method.getName();
                            if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                callbackAdClicked(null);
                            } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                callbackAdClose(null);
                            } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                callbackAdExposure(null);
                            } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                // The message comes from the first argument's toString, or from a
                                // fixed fallback when args is null, empty or starts with null.
                                callbackAdRequestOrLoadFailed(null, (args != null) &&
                                                (args.length > 0) && (args[0] != null) ? args[0].toString()
                                                : StringFog.a(new byte[]{}, new byte[]{}),
                                        true);
                            } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                // The flag is set before the success report, so any readiness
                                // check triggered by that report already sees true.
                                ready = true;
                                callbackThirdAdFillAndLoadSuccess(null);
                            }
                        } catch (Throwable e) {
                            // Dispatch errors are printed and swallowed, and the proxy still
                            // returns null.
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
        // The ad constructor is matched by the parameter types String and the listener interface.
        networkAd = RefUtils.getClass(adClassName)
                .getConstructor(String.class, listenerClass)
                .newInstance(getPlacementId(), listenerDynamicProxy);
    }

    @Override public void loadNetworkAd() throws Exception {
        RefUtils.getMethod(networkAd.getClass(),
                StringFog.a(new byte[]{}, new byte[]{}))
                .invoke(networkAd);
    }

    @Override public void showNetworkAd() throws Exception {
        // The base show logic runs first. Then the network's show method that takes an Activity is
        // invoked with the activity CoreUtils reports as currently resumed.
        super.showNetworkAd();
        RefUtils.getMethod(networkAd.getClass(),
                StringFog.a(new byte[]{}, new byte[]{}),
                Activity.class).invoke(networkAd, CoreUtils.getCurrentResumedActivity());
    }

    @Override public void initSdk(String appId, String appKey, AdCallback adCallback) {
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, adCallback);
    }

    @Override public boolean realIsReady() {
        return ready;
    }

    @Override public void onDestroy() throws Exception {
        super.onDestroy();
    }
}
