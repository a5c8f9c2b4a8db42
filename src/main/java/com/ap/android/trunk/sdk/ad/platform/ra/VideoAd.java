/*
 * Adapts a third-party rewarded-video SDK to the base video wrapper. initSdk hands setup to the
 * shared SdkIniter. createNetworkAd registers a dynamic-proxy RewardedVideoListener, whose handler
 * maps listener method names to base-class callbacks. Load and show are called on an SDK class
 * found by name at runtime. The load and show methods share two flags with the proxy: loading
 * gates load-result events, and ready holds the last accepted load result, which a close event
 * clears.
 */
package com.ap.android.trunk.sdk.ad.platform.ra;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.annotation.PrimaryAdapter;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;
import com.foxad.ads.RewardedVideoListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

@PrimaryAdapter
public class VideoAd extends AdVideoWrapBase {

    /**
     * ready follows the boolean in an accepted load-result event and is reset on close; loading is
     * true only between loadNetworkAd and the next accepted load result.
     */
    private boolean ready = false, loading;

    @Override
    public void initSdk(String appid, String appkey, AdCallback callback) {
        getContext();
        SdkIniter.init(appid, callback);
    }

    @Override
    public void createNetworkAd(final AdConfig2 adConfig) throws Exception {
        RewardedVideoListener listener = (RewardedVideoListener) ReflectUtils.onClass(RewardedVideoListener.class).newProxyInstance(new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                logD(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() + StringFog.a(new byte[]{}, new byte[]{}) + args);
                String name = method.getName();
                // map the invoked listener method to an event
                int event = -1;
                // The hash picks a candidate name and equals confirms it; names that fail either
                // check keep event at -1 and trigger nothing.
                switch (name.hashCode()) {
                    case 571999414:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 0;
                        }
                        break;
                    case -812638467:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 1;
                        }
                        break;
                    case -1825433847:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 2;
                        }
                        break;
                    case -465697286:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 3;
                        }
                        break;
                    case -593925793:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 4;
                        }
                        break;
                    case -830638421:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 5;
                        }
                        break;
                    case 2109256976:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 6;
                        }
                        break;
                    case 703195275:
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            event = 7;
                        }
                        break;
                }
                // Events 3 and 4 have no case, so those listener methods are only logged.
                switch (event) {
                    case 0:
                        callbackAdClicked(null);
                        break;
                    case 1:
                        // Clearing ready on close makes realIsReady false until another load
                        // succeeds, so a shown ad is not reported ready again.
                        ready = false;
                        callbackAdClose(null);
                        break;
                    case 2:
                        callbackAdVideoComplete(null);
                        break;
                    case 5:
                        callbackAdExposureFailed("");
                        break;
                    case 6:
                        callbackAdExposure(null);
                        // A single exposure event reports both the exposure and the start of the
                        // video.
                        callbackAdVideoStart(null);
                        break;
                    case 7:
                        // A load result that arrives when no load is pending is ignored, so a late
                        // or repeated result cannot change ready.
                        if (!loading) {
                            return null;
                        }
                        // The first listener argument is taken as the load result: false clears
                        // ready and reports a load failure, while true marks the ad ready and
                        // reports a fill.
                        ready = (Boolean) args[0];
                        loading = false;
                        if (!ready) {
                            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
                        } else {
                            callbackThirdAdFillAndLoadSuccess(null);
                        }
                        break;
                }
                return null;
            }
        });
        Class<?> sdkClz = ReflectUtils.loadClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The proxy is passed as the single argument to a method, named by string, on a class
        // loaded by name; this is how the SDK's rewarded-video events reach this wrapper.
        ReflectUtils.onClass(sdkClz).invoke(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{listener});
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // loading is set before the reflective load call, so a load-result event raised during or
        // after the call is accepted.
        loading = true;
        Class<?> sdkClz = ReflectUtils.loadClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The load request is a no-argument method call on a class loaded by name; its outcome
        // arrives later as a load-result event on the proxy.
        ReflectUtils.onClass(sdkClz).invoke(StringFog.a(new byte[]{}, new byte[]{}));
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base show logic runs before the reflective no-argument call that displays the video.
        super.showNetworkAd();
        Class<?> sdkClz = ReflectUtils.loadClass(StringFog.a(new byte[]{}, new byte[]{}));
        ReflectUtils.onClass(sdkClz).invoke(StringFog.a(new byte[]{}, new byte[]{}));
    }
}
