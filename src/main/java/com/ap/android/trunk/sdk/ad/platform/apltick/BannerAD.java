/*
 * Loads a banner by constructing a view of a class found at runtime and driving it through
 * reflection. loadNetworkAd creates the view from the placement id and context, sizes it,
 * registers a proxy listener, then invokes the load method. On success the listener runs
 * showAdView before reporting load success; click and failure events go straight to the base
 * callbacks. getAdView returns the same view, and onDestroy calls a cleanup method on it and drops
 * the reference.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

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

/**
 * 横幅广告
 */
public class BannerAD extends AdBannerWrapBase {
    private View bannerView;

    @Override
    public void loadNetworkAd() throws Exception {
        final Class<?> bannerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        final Class<?> listenerInterface = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The banner class needs a constructor taking String then Context, and it must be a View
        // for the cast to succeed.
        bannerView = (View) RefUtils.getConstructor(bannerClass, String.class, Context.class).newInstance(getPlacementId(), getContext());
        // The view fills the parent's width and wraps its content's height, and this is set before
        // getAdView can hand it out.
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Method setListener = RefUtils.getMethod(bannerClass, StringFog.a(new byte[]{}, new byte[]{}), listenerInterface);
        // setAccessible lets the method be invoked even if its declaring class is not public.
        setListener.setAccessible(true);
        setListener.invoke(bannerView, RefUtils.newInterfaceInstance(listenerInterface, new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, final Object[] args) {
                try {
                    // dispatch by the name of the called listener method
                    String name = method.getName();
                    int hashCode = name.hashCode();
                    // Names are compared by hash first and then exactly; any other method is
                    // ignored and the proxy returns null.
                    if (hashCode == 1452342117 && name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                    } else if (hashCode == -610376507 && name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // The error text is the second argument when it is present and non-null;
                        // otherwise a fixed fallback string is used.
                        callbackAdRequestOrLoadFailed(null, args != null && args.length >= 2 && args[1] != null ? args[1].toString() : StringFog.a(new byte[]{}, new byte[]{}), true);
                    } else if (hashCode == 861234439 && name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // showAdView runs before the success callback, so the view is already set
                        // up when the host receives it.
                        showAdView();
                        callbackAdLoadSuccess(null);
                    }
                } catch (Throwable ignored) {
                }
                return null;
            }
        }));
        Method loadMethod = RefUtils.getMethod(bannerView.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        // Load is invoked only after the listener is set, so every load event reaches the proxy.
        loadMethod.invoke(bannerView);
    }

    private void showAdView() {
        // Calls a two-String method with fixed values, then a no-argument method. A failure is
        // only logged, and the caller still reports load success.
        if (bannerView != null) {
            try {
                Method paramsMethod = RefUtils.getMethod(
                        bannerView.getClass(),
                        StringFog.a(new byte[]{}, new byte[]{}),
                        String.class, String.class
                );
                paramsMethod.invoke(bannerView, StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

                Method noArgMethod = RefUtils.getMethod(bannerView.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
                noArgMethod.invoke(bannerView);
            } catch (Throwable throwable) {
                LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    public void initSdk(String appId, String appKey, AdCallback callback) {
        // Initialization uses the platform config's init params; appId and appKey are not read.
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, callback);
    }

    @Override
    public View getAdView() throws Exception {
        return bannerView;
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        if (bannerView != null) {
            RefUtils.getMethod(bannerView.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(bannerView);
            // Clearing the field makes a second onDestroy do nothing and makes getAdView return
            // null afterwards.
            bannerView = null;
        }
    }

    /**
     * Nothing is prepared here; the banner view is created in loadNetworkAd.
     */
    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {

    }
}
