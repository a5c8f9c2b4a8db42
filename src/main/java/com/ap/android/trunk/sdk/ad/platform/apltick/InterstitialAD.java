/*
 * Wraps a network interstitial ad whose class, listener interface and method names are all
 * resolved at run time through reflection. createNetworkAd builds the ad object from the placement
 * id and the currently resumed activity. It installs a dynamic proxy as the ad's listener, which
 * maps callback method names onto the base class's click, close, load, exposure and failure
 * callbacks, and it applies the mute flag. loadNetworkAd, showNetworkAd, realIsReady and onDestroy
 * then call methods on that stored object, so createNetworkAd must run before any of them.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

import android.app.Activity;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * =========================================
 * <p>
 * 插屏广告
 * <p>
 * =========================================
 */
public class InterstitialAD extends AdInterstitialWrapBase {
    /**
     * Names of the network's ad class and listener interface, turned into classes through
     * RefUtils.getClass in createNetworkAd.
     */
    private static final String adClassName = StringFog.a(new byte[]{}, new byte[]{});
    private static final String listenerClassName = StringFog.a(new byte[]{}, new byte[]{});
    // 广告对象
    private Object adInstance;

    @Override
    public void initSdk(String appId, String slotId, AdCallback callback) {
        // Initialization reads its parameters from the integration handler's platform config
        // rather than from appId or slotId, and reports its result through the callback.
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, callback);
    }

    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {
        Class<?> adClass = RefUtils.getClass(adClassName);
        // The ad class must have a public constructor taking exactly (String, Activity); otherwise
        // getConstructor throws NoSuchMethodException, which propagates out of createNetworkAd.
        Constructor<?> constructor = adClass.getConstructor(String.class, Activity.class);
        adInstance = constructor.newInstance(getPlacementId(), CoreUtils.getCurrentResumedActivity());
        // 设置监听
        Class<?> listenerClass = RefUtils.getClass(listenerClassName);
        // The listener setter is found by name, with the listener interface as its single
        // parameter type.
        Method setListener = RefUtils.getMethod(adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{}), listenerClass);
        // The proxy implements the listener interface and routes each call by method name alone,
        // so argument types and overloads are ignored, and a name that matches no branch does
        // nothing.
        setListener.invoke(adInstance, RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    String name = method.getName();
                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))
                            || name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // Two different callback names both count as a close.
                        callbackAdClose(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackThirdAdFillAndLoadSuccess(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdExposure(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // A default message is kept unless the callback passes at least two
                        // arguments with a non-null second one. For example, a call with one
                        // argument keeps the default, while a call with two uses
                        // args[1].toString().
                        String message = StringFog.a(new byte[]{}, new byte[]{});
                        if (args != null && args.length >= 2 && args[1] != null) {
                            message = args[1].toString();
                        }
                        callbackAdRequestOrLoadFailed(null, message, true);
                    }
                } catch (Throwable e) {
                    // Errors thrown by the base callbacks are printed and swallowed here, so they
                    // don't propagate back into the network's listener call.
                    e.printStackTrace();
                }
                // Null is returned for every listener method, so the listener's methods are
                // treated as void.
                return null;
            }
        }));
        Method setMute = RefUtils.getMethod(adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{}), boolean.class);
        // Mute is applied only here at creation, so a later change to isMute does not reach this
        // ad instance.
        setMute.invoke(adInstance, isMute());
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Calls the ad's no-argument load method; the outcome arrives later through the listener
        // proxy.
        RefUtils.getMethod(adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(adInstance);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base class's show logic runs first, then the network's no-argument show method.
        super.showNetworkAd();
        RefUtils.getMethod(adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(adInstance);
    }

    @Override
    public boolean realIsReady() {
        try {
            Method realIsReadyMethod = RefUtils.getMethod(adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
            // A reflection failure, a thrown exception or a false result all make the ad report
            // not ready.
            if (adInstance != null && (boolean) realIsReadyMethod.invoke(adInstance)) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void onDestroy() throws Exception {
        // Base teardown runs first; the network object is destroyed only if createNetworkAd
        // created one.
        super.onDestroy();
        if (adInstance != null) {
            Method destroyMethod = RefUtils.getMethod(adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
            destroyMethod.invoke(adInstance);
        }
    }

    @Override
    public boolean isVideo() {
        return false;
    }
}
