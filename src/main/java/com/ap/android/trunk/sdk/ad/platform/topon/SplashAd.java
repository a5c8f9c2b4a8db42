/*
 * Adapts the anythink ATSplashAd to the AdSplashWrapBase lifecycle. createNetworkAd builds a proxy
 * listener first, because the splash ad takes that listener when it is constructed. loadNetworkAd
 * and showNetworkAd do nothing until createNetworkAd has run. The listener maps SDK events to the
 * base callbacks. Showing draws the ad into the base's container view instead of returning a view
 * of its own.
 */
package com.ap.android.trunk.sdk.ad.platform.topon;

import android.view.View;

import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.splash.AdSplashWrapBase;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SplashAd extends AdSplashWrapBase {
    private ATSplashAd splashAd;

    @Override
    public void initSdk(String key, String value, final AdCallback cb) {
        SdkUtils.initSdk(getContext(), key, value, cb);
    }

    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {
        // The listener is a dynamic proxy that dispatches on the callback method name
        ATSplashAdListener listener = (ATSplashAdListener) ReflectUtils
                .onClass(ATSplashAdListener.class)
                .newProxyInstance(new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        logD(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() + StringFog.a(new byte[]{}, new byte[]{}) + args);
                        String name = method.getName();
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            // The handler reads the splashAd field, which is assigned after the
                            // listener is built, so events from loadAd find it set. A load event
                            // with no ready ad is reported as a load failure instead of a success.
                            if (splashAd.isAdReady()) {
                                callbackThirdAdFillAndStartLoad(null);
                                callbackAdLoadSuccess(null);
                            } else {
                                callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}),false);
                            }
                        } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            // This callback carries no error details, so it fails the load with a
                            // fixed message.
                            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}),false);
                        } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            callbackAdExposure(null);
                        } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            AdError adError = (AdError) args[0];
                            // Unlike the reward video, this AdError callback ends in the
                            // load-failure callback rather than an exposure failure, with the code
                            // and description in the message.
                            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + adError.getDesc(), false);
                        } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            callbackAdClicked(null);
                        } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            // A close is also reported as a skip, and the skip is sent before the
                            // close callback.
                            reportAdSkip(null);
                            callbackAdClose(null);
                        }
                        return null;
                    }
                });
        // The listener is passed in here rather than set later, so it must exist before the ad is
        // constructed.
        splashAd = new ATSplashAd(getContext(), getPlacementId(), listener, 3000, "");
    }

    @Override
    public void loadNetworkAd() throws Exception {
        if (splashAd!=null)
        splashAd.loadAd();
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        if (splashAd==null) return;
        // If the ad is not ready, nothing is shown and no failure is reported from here.
        if (splashAd.isAdReady()) {
            splashAd.show(getActivity(), getAdContainerView());
        }
    }

    @Override
    public View getAdView() throws Exception {
        // The splash is drawn into getAdContainerView during show, so there is no separate view to
        // return.
        return null;
    }
}
