/*
 * Wraps a banner view created by reflection from a library whose class names are built with
 * SdkConfig.withPackagePrefix. loadNetworkAd creates the view, attaches a dynamic-proxy listener
 * that forwards load, click and error callbacks to the base class, starts loading, and then calls
 * activateBanner. The load-success callback calls activateBanner again. getAdView hands this same
 * view to the host, and onDestroy releases it and clears the field.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.fb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAD extends AdBannerWrapBase {
    /**
     * Resolved once at class initialization. Both names get the package prefix from SdkConfig.
     */
    private static final String viewClassName = SdkConfig.withPackagePrefix(StringFog.a(new byte[]{}, new byte[]{}));
    /**
     * Created in loadNetworkAd and returned by getAdView. It is null before loading and after
     * onDestroy.
     */
    private View bannerView;
    private static final String listenerClassName = SdkConfig.withPackagePrefix(StringFog.a(new byte[]{}, new byte[]{}));

    @Override
    public void loadNetworkAd() throws Exception {

        final Class<?> viewClass = RefUtils.getClass(viewClassName);
        final Class<?> listenerClass = RefUtils.getClass(listenerClassName);

        this.bannerView = (View) RefUtils.getConstructor(viewClass, String.class, Context.class).newInstance(getPlacementId(), getContext());
        // Match-parent width and wrap-content height let the host container decide the width while
        // the banner sizes its own height.
        this.bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // getMethodWithBestTry looks up the listener setter that takes the reflected listener type
        // as its single parameter.
        Method setListener = RefUtils.getMethodWithBestTry(viewClass, StringFog.a(new byte[]{},
                new byte[]{}), listenerClass);
        Object listener = RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Exceptions thrown from the base-class callbacks are swallowed here and do not
                // reach the library.
                try {
                    String methodName = method.getName();
                    if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // loaded
                        activateBanner();
                        // The banner is activated before success is reported, so the refresh call
                        // runs before the host reacts to the load.
                        callbackAdLoadSuccess(null);

                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // click
                        callbackAdClicked(null);

                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // error
                        callbackAdRequestOrLoadFailed(null, null, true);
                    }
                } catch (Throwable ignored) {
                }

                return null;
            }
        });

        // The listener must be attached before the load call below, otherwise early callbacks
        // would be missed.
        setListener.invoke(bannerView, listener);

        Method loadMethod = RefUtils.getMethodWithBestTry(bannerView.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        loadMethod.invoke(bannerView);

        // activateBanner also runs straight after the load request, so together with the loaded
        // callback it can be invoked twice per load.
        activateBanner();
    }


    /**
     * Invokes a no-argument method on the view and does nothing when the view is null. Any failure
     * is logged as a warning and not rethrown, so it cannot abort loadNetworkAd or the loaded
     * callback.
     */
    private void activateBanner() {
        if (bannerView != null) {
            try {
                Method startRefreshMethod = RefUtils.getMethodWithBestTry(bannerView.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
                startRefreshMethod.invoke(bannerView);
            } catch (Throwable e) {
                LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    public void initSdk(String appId, String adUnitId, AdCallback adCallback) {
        // Shares the initWithConfig path and the platform-config init params with the other
        // adapters in this package.
        SDKIniter.initWithConfig(getIntegrationHandler().platformConfig.initParams, adCallback);
    }

    @Override
    public View getAdView() throws Exception {
        // Returns null before loadNetworkAd and after onDestroy.
        return bannerView;
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // The null check lets destroy run safely more than once. The field is cleared so the view
        // is not destroyed twice.
        if (bannerView != null) {
            Method destroyMethod = RefUtils.getMethodWithBestTry(bannerView.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
            destroyMethod.invoke(bannerView);
            bannerView = null;
        }
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig2) throws Exception {

    }
}
