/*
 * Wraps a banner ad from a network SDK reached through reflection. initSdk runs Initer and then
 * reports success. createNetworkAd builds the network banner object for the currently resumed
 * activity, sized from the banner helper. loadNetworkAd builds a proxy listener that maps network
 * callbacks onto base-class callbacks and passes it to the banner object. getAdView and onDestroy
 * call methods on that stored object, so createNetworkAd must run before the other ad calls.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.is;

import android.view.View;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAD extends AdBannerWrapBase {
    /**
     * Banner object set by createNetworkAd; null until then.
     */
    private Object adView;

    @Override
    public void initSdk(String appInfo, String adInfo, AdCallback callback) {
        Initer.initSdk(getContext(), getIntegrationHandler().platformConfig.initParams);
        // Initer.initSdk catches and logs its own errors, so success is reported even when network
        // init failed.
        callback.onSuccess();
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig2) throws Exception {
        // Width and height are truncated to int, so 320.7 becomes 320. The constructor receives
        // the resumed activity rather than the application context.
        adView = ReflectUtils.onClass(ReflectUtils.loadClass(StringFog.a(new byte[]{}, new byte[]{})))
                .create(CoreUtils.getCurrentResumedActivity(), (int) getBannerHelper().width, (int) getBannerHelper().height, getPlacementId()).object;
    }

    @Override
    public void loadNetworkAd() throws Exception {

        final Class<?> listenerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        Object listener = RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // When args is null or empty, failure callbacks fall back to a fixed message
                // instead of args[0]. A null args[0] throws on toString, and that error is caught
                // and logged below instead of being forwarded.
                if (method != null) {
                    try {
                        String name = method.getName();
                        if (name.equals(StringFog
                                .a(new byte[]{}, new byte[]{}))) {
                            callbackThirdAdFillAndLoadSuccess(null);
                        } else if (name.equals(StringFog
                                .a(new byte[]{}, new byte[]{}))) {
                            // The failure text is the first argument's toString.
                            callbackAdRequestOrLoadFailed(null, (args != null && args.length > 0 ? args[0].toString() : StringFog
                                    .a(new byte[]{}, new byte[]{})), true);
                        } else if (name.equals(StringFog
                                .a(new byte[]{}, new byte[]{}))) {
                            callbackAdExposure(null);
                        } else if (name.equals(StringFog
                                .a(new byte[]{}, new byte[]{}))) {
                            callbackAdExposureFailed((args != null && args.length > 0 ? args[0].toString() : StringFog.a(new byte[]{}, new byte[]{})));
                        } else if (name.equals(StringFog
                                .a(new byte[]{}, new byte[]{}))) {
                            callbackAdClicked(null);
                        } else if (name.equals(StringFog
                                .a(new byte[]{}, new byte[]{}))) {
                            callbackAdClose(null);
                        }
                    } catch (Exception e) {
                        // Callback errors are logged as warnings and not rethrown, so the network
                        // SDK never sees them.
                        LogUtils.w(TAG, StringFog
                                .a(new byte[]{}, new byte[]{}), e);
                    }

                }

                // Every proxied call returns null.
                return null;
            }
        });
        // The listener is handed to the banner object through a method call taking one argument.
        ReflectUtils.wrap(adView).invoke(StringFog
                .a(new byte[]{}, new byte[]{}), new Object[]{listener});
    }

    @Override
    public View getAdView() throws Exception {
        // The displayable View is obtained from the banner object by a method call and then cast.
        // Before createNetworkAd has run, this returns null.
        return adView != null ? (View) ReflectUtils.wrap(adView).invoke(StringFog.a(new byte[]{}, new byte[]{})).object : null;
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        if (adView != null) {
            // Unlike RewardVideoAD, errors from this teardown call are not caught and propagate
            // out of onDestroy.
            ReflectUtils.wrap(adView).invoke(StringFog.a(new byte[]{}, new byte[]{}));
        }
    }
}
