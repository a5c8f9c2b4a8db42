/*
 * Wraps a rewarded video ad from a network SDK that is reached only through reflection, using
 * class names built by SdkConfig.withPackagePrefix. createNetworkAd loads the ad class, constructs
 * it with the placement id and the app context, attaches a dynamic proxy listener that maps the
 * network's callback method names onto the base class's callbacks, and then applies the mute
 * setting. The adInstance field holds the result and is used by realIsReady, loadNetworkAd,
 * showNetworkAd and onDestroy, so createNetworkAd must run before loading or showing.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.fb;

import android.content.Context;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Reward video ad.
 */
public class RewardVideoAD extends AdVideoWrapBase {

    /** The name of network video ad class */
    private static final String adClassName = SdkConfig.withPackagePrefix(StringFog.a(new byte[]{}, new byte[]{}));

    /** The name of network video ad rewarded listener */
    private static final String rewardListenerClassName = SdkConfig.withPackagePrefix(StringFog.a(new byte[]{}, new byte[]{}));


    /**
     * Network ad object set by createNetworkAd and null until then. realIsReady and onDestroy
     * check for null, but loadNetworkAd and showNetworkAd use it directly, so they require
     * createNetworkAd to have run first.
     */
    private Object adInstance;

    @Override
    public void createNetworkAd(AdConfig2 adConfig2) throws Exception {
        Class<?> adClass = RefUtils.getClass(adClassName);
        Class<?> rewardListenerClass = RefUtils.getClass(rewardListenerClassName);
        // The network class needs a public constructor taking (String, Context). Any reflection
        // failure here leaves createNetworkAd through its declared Exception.
        adInstance = RefUtils.getClass(adClassName).getConstructor(String.class, Context.class).newInstance(getPlacementId(), APCore.getContext());
        // The setter is looked up with the listener interface as its parameter type, and the proxy
        // from RefUtils.newInterfaceInstance receives every call made on that interface.
        RefUtils.getMethodWithBestTry(adClass, StringFog
                .a(new byte[]{}, new byte[]{}), rewardListenerClass).invoke(adInstance, RefUtils.newInterfaceInstance(rewardListenerClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Calls are matched by method name only, so overloads share a branch. Any error
                // while forwarding is swallowed and never reaches the network SDK, and the proxy
                // returns null for every call.
                try {
                    String name = method.getName();
                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdVideoComplete(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // Playback start also counts as render, so reportAdRender runs before
                        // callbackAdVideoStart.
                        reportAdRender(null);
                        callbackAdVideoStart(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdExposureFailed(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClose(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdExposure(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // Load failure is forwarded with no code or message; the trailing true is
                        // passed straight to the base class.
                        callbackAdRequestOrLoadFailed(null, null, true);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackThirdAdFillAndLoadSuccess(null);
                    }
                } catch (Throwable t) {
                }
                return null;
            }
        }));
        // The mute flag from isMute is applied through a setter taking one boolean, after the
        // listener is in place.
        RefUtils.getMethodWithBestTry(adClass, StringFog.a(new byte[]{}, new byte[]{}), boolean.class)
                .invoke(adInstance, isMute());
    }

    @Override
    public void initSdk(String appInfo, String adInfo, AdCallback cb) {
        SDKIniter.initWithConfig(getIntegrationHandler().platformConfig.initParams, cb);
    }

    @Override
    public boolean realIsReady() {
        try {
            // Readiness is asked of the network object on each call. A null instance, a lookup or
            // invocation error, or a false or null result all end in false, since unboxing null
            // throws and is caught.
            if (adInstance != null && (Boolean) RefUtils.getMethodWithBestTry(adInstance.getClass(), StringFog
                    .a(new byte[]{}, new byte[]{})).invoke(adInstance)) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    @Override
    public void loadNetworkAd() throws Exception {
        RefUtils.getMethodWithBestTry(adInstance.getClass(), StringFog
                .a(new byte[]{}, new byte[]{})).invoke(adInstance);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base showNetworkAd runs first, then the network object's own show method.
        super.showNetworkAd();
        RefUtils.getMethodWithBestTry(adInstance.getClass(), StringFog
                .a(new byte[]{}, new byte[]{})).invoke(adInstance);
    }

    @Override
    public void onDestroy() throws Exception {
        // Base cleanup runs first. Errors from the network teardown call are ignored, so destroy
        // still completes.
        super.onDestroy();
        if (adInstance != null) {
            try {
                RefUtils.getMethodWithBestTry(adInstance.getClass(), StringFog
                        .a(new byte[]{}, new byte[]{})).invoke(adInstance);
            } catch (Throwable t) {
            }
        }
    }
}
