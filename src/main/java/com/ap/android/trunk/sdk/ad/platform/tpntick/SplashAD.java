/*
 * Adapts a splash ad from a third-party SDK to the AdSplashWrapBase lifecycle through reflection.
 * createNetworkAd builds a listener proxy and stores the ad object in splashAd, which
 * loadNetworkAd and showNetworkAd then call into. SDK events are mapped to base-class callbacks by
 * method name. Display goes through the SDK's show method with the splash root view, and getAdView
 * returns null.
 */
package com.ap.android.trunk.sdk.ad.platform.tpntick;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.splash.AdSplashWrapBase;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SplashAD extends AdSplashWrapBase {
    /**
     * Set by createNetworkAd and dereferenced by load and show, so it must be created first.
     */
    private Object splashAd;

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {

        Class<?> adCls = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));

        Class<?> listenerCls = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // 按回调方法名分发到对应的广告回调
        Object listenerObj = RefUtils.newInterfaceInstance(listenerCls, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] methodArgs) throws Throwable {
                try {
                    String methodName = method.getName();
                    if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        SplashAD.this.callbackAdLoadSuccess(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // A null first element also falls back to the fixed message, so this
                        // branch does not throw on it.
                        String str = methodArgs != null && methodArgs.length > 0 && methodArgs[0] != null ?
                                methodArgs[0].toString() :
                                StringFog.a(new byte[]{}, new byte[]{});
                        SplashAD.this.callbackAdRequestOrLoadFailed(null, str, true);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        SplashAD.this.callbackAdClose(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // Exposure is reported with its flag set to false.
                        SplashAD.this.callbackAdExposure(null, false);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        SplashAD.this.callbackAdClicked(null);
                    }
                } catch (Throwable ignore) {
                }
                return null;
            }
        });
        // Requires a public constructor declared exactly as (String, listener class).
        Constructor constructor = adCls.getConstructor(String.class, listenerCls);
        splashAd = constructor.newInstance(getPlacementId(), listenerObj);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Method loadMthd = RefUtils.getMethod(splashAd.getClass(),
                                             StringFog.a(new byte[]{}, new byte[]{}));
        loadMthd.invoke(splashAd);
    }

    @Override
    public void initSdk(String appId, String appKey, AdCallback adCallback) {
        // appId and appKey are ignored; initialization uses the platform config's initParams.
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, adCallback);
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // Requires an SDK method declared exactly as (Activity, ViewGroup).
        Method showMthd = RefUtils.getMethod(splashAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}), Activity.class, ViewGroup.class);
        // The ad is shown into the container from getSplashRootView, with the activity that is
        // currently resumed.
        showMthd.invoke(splashAd, CoreUtils.getCurrentResumedActivity(), getSplashRootView());
    }

    @Override
    public void onDestroy() throws Exception {
        // Only base-class cleanup runs; nothing is invoked on splashAd.
        super.onDestroy();
    }

    @Override
    public View getAdView() throws Exception {
        // No view is returned, since the SDK places the ad into the splash root view during show.
        return null;
    }
}
