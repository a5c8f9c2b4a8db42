/*
 * Adapts a rewarded-video network, reached only through reflection, to the AdVideoWrapBase
 * lifecycle. createNetworkAd looks up the network's listener interface and ad class by name,
 * builds a dynamic proxy for the listener, and constructs the ad with the context, the numeric
 * placement id and that proxy, keeping it in networkAd. loadNetworkAd, showNetworkAd and
 * realIsReady then call methods on that stored object by name, so createNetworkAd must run first.
 * Listener calls from the network come back through the proxy as base class callbacks, and initSdk
 * hands SDK start-up to SDKIniter.
 */
package com.ap.android.trunk.sdk.ad.platform.imbtick;

import android.content.Context;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoAD extends AdVideoWrapBase {

    /**
     * Instance of the network's ad class created in createNetworkAd, held as Object because its
     * type is only known at runtime.
     */
    private Object networkAd;

    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {
        Class adListenerClazz = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        Class adClazz = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The constructor must take exactly Context, a primitive long and the listener interface;
        // otherwise getConstructor throws NoSuchMethodException, which propagates out of
        // createNetworkAd.
        Constructor adConstructor = adClazz.getConstructor(Context.class, long.class, adListenerClazz);
        Object listener = RefUtils.newInterfaceInstance(adListenerClazz, new InvocationHandler() {
            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) {
                try {
                    String name = method.getName();
                    int event = -1;
                    // Two-step dispatch: the hash narrows to one candidate name and equals
                    // confirms it, since different names can share a hash; an unmatched name
                    // leaves event at -1 and no callback fires.
                    switch (name.hashCode()) {
                        case -1648180007:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                event = 5;
                            }
                            break;
                        case -1640758179:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                event = 2;
                            }
                            break;
                        case -610376507:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                event = 4;
                            }
                            break;
                        case -522055096:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                event = 6;
                            }
                            break;
                        case 116028939:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                event = 3;
                            }
                            break;
                        case 1452342117:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                event = 0;
                            }
                            break;
                        case 1960433767:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                event = 1;
                            }
                            break;
                    }
                    switch (event) {
                        case 0:
                            // 点击
                            callbackAdClicked(null);
                            break;
                        case 1:
                            // 关闭
                            callbackAdClose(null);
                            break;
                        case 2:
                            // 曝光失败
                            callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}));
                            break;
                        case 3:
                            // 展示
                            callbackAdExposure(null);
                            // One show event reports both exposure and the start of playback, in
                            // that order.
                            callbackAdVideoStart(null);
                            break;
                        case 4:
                            // The failure reason comes from the listener's second argument via
                            // Utils.extractResultString; the true flag is passed to the base class
                            // unchanged.
                            callbackAdRequestOrLoadFailed(null, Utils.extractResultString(args), true);
                            break;
                        case 5:
                            // 准备好
                            callbackThirdAdFillAndLoadSuccess(null);
                            break;
                        case 6:
                            // 播放完成
                            callbackAdVideoComplete(null);
                            break;
                    }
                } catch (Throwable t) {
                }
                return null;
            }
        });
        // Long.parseLong throws NumberFormatException unless the placement id is a plain decimal
        // number: "12345" parses, "abc" fails, and then networkAd stays unset.
        networkAd = adConstructor.newInstance(getContext(), Long.parseLong(getPlacementId()), listener);
    }

    @Override
    public void initSdk(String appId, String appKey, AdCallback callback) {
        // appId and appKey are not used; start-up reads the platform's encoded initParams instead
        // and reports through callback.
        SDKIniter.initWithConfig(getIntegrationHandler().platformConfig.initParams, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Method loadAdMt = RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        loadAdMt.invoke(networkAd);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base class step runs before the network's show method is invoked.
        super.showNetworkAd();
        Method showAdMt = RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        showAdMt.invoke(networkAd);
    }

    @Override
    public boolean realIsReady() {
        try {
            Method isReadyMt = RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
            // Returns true only when the reflected readiness method returns true; a reflection
            // failure or a null networkAd ends in the catch and yields false.
            if (networkAd != null && (boolean) isReadyMt.invoke(networkAd)) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
    }
}
