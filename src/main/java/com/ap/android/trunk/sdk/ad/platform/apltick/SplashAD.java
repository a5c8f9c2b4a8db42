/*
 * Adapts a splash ad from a library that is loaded by reflection into the AdSplashWrapBase
 * lifecycle, with the ad and listener classes looked up by name at load time rather than linked at
 * compile time. loadNetworkAd builds the ad object, attaches a dynamic-proxy listener that turns
 * the library's callbacks into the base class's callback methods, then fires the request.
 * showNetworkAd and onDestroy later reach the same object through the networkAd field, so
 * loadNetworkAd must run first. createNetworkAd is empty, so all setup happens at load time.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

import android.content.Context;
import android.view.View;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.splash.AdSplashWrapBase;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SplashAD extends AdSplashWrapBase {
    /**
     * Holds the library's ad instance from loadNetworkAd until onDestroy. It is null before
     * loading and after destroy.
     */
    private Object networkAd;

    @Override
    public void loadNetworkAd() throws Exception {

        final Class<?> adClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        final Class<?> listenerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));

        // The library class must offer a (String, Context) constructor. If the lookup or the
        // construction fails, the exception propagates out of loadNetworkAd.
        networkAd = adClass.getConstructor(String.class, Context.class)
                .newInstance(getPlacementId(), getContext());

        Method setAdListener = RefUtils.getMethod(adClass, StringFog.a(new byte[]{}, new byte[]{}), listenerClass);
        // setAccessible lets the call go through even when the reflected method is not public.
        setAdListener.setAccessible(true);

        // The proxy implements the library's listener interface, so every callback lands in invoke
        // and is dispatched by comparing the method name.
        Object listener = RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Exceptions thrown by the base-class callbacks are swallowed here so they never
                // propagate back into the library code that fired the callback.
                try {
                    String methodName = method.getName();
                    if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdLoadSuccess(null);

                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdExposure(null, false);

                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClose(null);

                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);

                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // The error text is taken from the second callback argument. If args is
                        // null, has fewer than two entries, or args[1] is null, a fixed fallback
                        // string is used instead; for example, a one-argument call gets the
                        // fallback.
                        callbackAdRequestOrLoadFailed(null, args == null || args.length < 2 || args[1] == null ? StringFog.a(new byte[]{}, new byte[]{}) : args[1].toString(), true);

                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdExposureFailed(args == null || args.length < 2 || args[1] == null ? StringFog.a(new byte[]{}, new byte[]{}) : args[1].toString());
                    }
                } catch (Throwable ignored) {
                }
                return null;
            }
        });

        // The listener is attached before the request below so that no load callback can arrive
        // unobserved.
        setAdListener.invoke(networkAd, listener);

        // This no-argument call starts the request, and its outcome comes back only through the
        // listener callbacks above.
        Method setAdMethod = RefUtils.getMethod(adClass, StringFog.a(new byte[]{}, new byte[]{}));
        setAdMethod.setAccessible(true);
        setAdMethod.invoke(networkAd);

    }

    @Override
    public void initSdk(String appId, String adUnionId, AdCallback adCallback) {
        // Initialization uses only the init params from the integration handler's platform config.
        // The appId and adUnionId arguments are ignored.
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, adCallback);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base-class show runs first. The reflected call after it needs networkAd from a prior
        // loadNetworkAd, because getClass on null throws.
        super.showNetworkAd();
        Method showMethod = RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        showMethod.invoke(networkAd);
    }

    @Override
    public View getAdView() throws Exception {
        // No view is exposed, so display goes only through showNetworkAd.
        return null;
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // The null check makes destroy before load a no-op. Clearing the field makes a second
        // destroy a no-op too.
        if (networkAd != null) {
            Method destroyMethod = RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
            destroyMethod.invoke(networkAd);
            networkAd = null;
        }
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig2) throws Exception {

    }
}
