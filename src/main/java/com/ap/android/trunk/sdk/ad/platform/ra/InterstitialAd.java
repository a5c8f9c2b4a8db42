/*
 * Adapts a third-party interstitial ad SDK to the base interstitial wrapper. initSdk hands setup
 * to the shared SdkIniter. createNetworkAd registers a dynamic-proxy InterstitialListener, whose
 * handler turns each listener method name into a base-class callback. loadNetworkAd and
 * showNetworkAd then drive the SDK directly. The load and show methods share two flags with the
 * proxy: loading decides whether a load-success event is accepted, and ready is what realIsReady
 * reports.
 */
package com.ap.android.trunk.sdk.ad.platform.ra;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.annotation.PrimaryAdapter;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;
import com.foxad.ads.FoxSdk;
import com.foxad.ads.InterstitialListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

@PrimaryAdapter
public class InterstitialAd extends AdInterstitialWrapBase {

    /**
     * ready becomes true only through an accepted load-success event and nothing in this class
     * sets it back to false; loading is set by loadNetworkAd and cleared by that same event.
     */
    private boolean ready, loading;

    @Override
    public void initSdk(String appid, String appkey, AdCallback callback) {
        getContext();
        // Setup is shared with VideoAd through SdkIniter, so once one adapter has initialized
        // successfully, later calls report success at once without calling the SDK again.
        SdkIniter.init(appid, callback);
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {
        // Every listener method, whatever its name, lands in this one handler; it always returns
        // null, so no listener result is passed back to the SDK.
        InterstitialListener listener = (InterstitialListener) ReflectUtils.onClass(InterstitialListener.class).newProxyInstance(new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                logD(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() + StringFog.a(new byte[]{}, new byte[]{}) + args);
                String name = method.getName();
                // map the invoked listener method to an event
                int event = -1;
                // The hash picks a candidate name and equals confirms it, so a colliding or
                // unknown method name leaves event at -1 and no callback is made.
                switch (name.hashCode()) {
                    case -148259815:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 0;
                        }
                        break;
                    case 965242682:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 1;
                        }
                        break;
                    case -1415612527:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 2;
                        }
                        break;
                    case 1312183863:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 3;
                        }
                        break;
                    case 598956565:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 4;
                        }
                        break;
                    case -416718744:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 5;
                        }
                        break;
                    case -530841002:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 6;
                        }
                        break;
                }
                // Event 3 has no case here, so that listener method is only logged; a failure
                // event reports a request or load failure with the trailing flag set to true.
                switch (event) {
                    case 0:
                        callbackAdClicked(null);
                        break;
                    case 1:
                        callbackAdClose(null);
                        break;
                    case 2:
                        callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
                        break;
                    case 4:
                        // A success event that arrives when no load is pending is dropped, so the
                        // wrapper never gets an unrequested or repeated fill.
                        if (!loading) {
                            return null;
                        }
                        // The flags change before the callback, so a realIsReady check made from
                        // inside the callback already sees true.
                        ready = true;
                        loading = false;
                        callbackThirdAdFillAndLoadSuccess(null);
                        break;
                    case 5:
                        callbackAdExposureFailed("");
                        break;
                    case 6:
                        callbackAdExposure(null);
                        break;
                }
                return null;
            }
        });
        Class<?> sdkClz = ReflectUtils.loadClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The proxy is passed as the single argument to a method, named by string, on a class
        // loaded by name; the SDK delivers its events only through the listener registered here.
        ReflectUtils.onClass(sdkClz).invoke(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{listener});
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // loading is set before the SDK call, so a success event raised during or after that call
        // is accepted by the proxy.
        loading = true;
        FoxSdk.loadInterstitial();
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base show logic runs first, before the SDK is asked to display the ad.
        super.showNetworkAd();
        FoxSdk.showInterstitial();

    }

    @Override
    public boolean isVideo() {
        return true;
    }
}
