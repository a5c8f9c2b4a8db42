/*
 * Adapts a reward video ad from a third-party SDK to the AdVideoWrapBase lifecycle, entirely
 * through reflection. createNetworkAd builds a listener proxy and the ad object for the placement
 * id. loadNetworkAd and showNetworkAd invoke methods on that stored adObject, so createNetworkAd
 * must run first. SDK events arriving through the proxy are turned into base-class callbacks, and
 * load success also sets the ready flag that realIsReady reports.
 */
package com.ap.android.trunk.sdk.ad.platform.tpntick;

import android.app.Activity;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoAD extends AdVideoWrapBase {
    /**
     * Both class names are resolved once in the static block at the end of the class.
     */
    private static final String adClassName;
    private static final String listenerClassName;
    private Object adObject;
    /**
     * Starts false and is set true only on the load-success callback; nothing in this class resets
     * it.
     */
    private boolean ready;

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {
        Class<?> adCls = RefUtils.getClass(adClassName);

        Class<?> listenerCls = RefUtils.getClass(listenerClassName);
        // 按回调方法名分发到对应的广告回调
        Object listenerObj = RefUtils.newInterfaceInstance(listenerCls, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] methodArgs) throws Throwable {
                try {
                    String methodName = method.getName();

                    if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // The success callback runs before ready is set, so a realIsReady check
                        // made from within it still returns false.
                        RewardVideoAD.this.callbackThirdAdFillAndLoadSuccess(null);
                        ready = true;
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // The message is the first argument's toString, or a fixed fallback when
                        // there are no arguments; a null first element throws and the callback is
                        // skipped.
                        RewardVideoAD.this.callbackAdRequestOrLoadFailed(null,
                                methodArgs != null && methodArgs.length > 0 ?
                                        methodArgs[0].toString() :
                                        StringFog.a(new byte[]{}, new byte[]{}),
                                true);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // One SDK event drives three reports in this order: exposure, render, then
                        // video start.
                        RewardVideoAD.this.callbackAdExposure(null);
                        reportAdRender(null);
                        RewardVideoAD.this.callbackAdVideoStart(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        RewardVideoAD.this.callbackAdClose(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        RewardVideoAD.this.callbackAdClicked(null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        RewardVideoAD.this.callbackAdVideoComplete(null);
                    }
                } catch (Throwable ignore) {
                }
                return null;
            }
        });
        // Requires a public constructor declared exactly as (String, listener class).
        Constructor constructor = adCls.getConstructor(String.class, listenerCls);
        adObject = constructor.newInstance(getPlacementId(), listenerObj);
    }

    @Override
    public void initSdk(String appId, String appKey, AdCallback adCallback) {
        // appId and appKey are ignored; initialization uses the platform config's initParams
        // instead.
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, adCallback);
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Method loadMthd = RefUtils.getMethod(adObject.getClass(),
            StringFog.a(new byte[]{}, new byte[]{}));
        loadMthd.invoke(adObject);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // Base-class show handling runs before the SDK show method is invoked with the activity
        // that is resumed at that moment.
        super.showNetworkAd();
        Method showMthd = RefUtils.getMethod(adObject.getClass(),
            StringFog.a(new byte[]{}, new byte[]{}), Activity.class);
        showMthd.invoke(adObject, CoreUtils.getCurrentResumedActivity());
    }

    @Override
    public void onDestroy() throws Exception {
        // Only base-class cleanup runs; no method is invoked on adObject here.
        super.onDestroy();
    }

    static {
        adClassName = StringFog.a(new byte[]{}, new byte[]{});
        listenerClassName = StringFog.a(new byte[]{}, new byte[]{});
    }
}
