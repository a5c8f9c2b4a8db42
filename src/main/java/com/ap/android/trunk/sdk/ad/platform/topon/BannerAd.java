/*
 * Adapts a network banner ad to the AdBannerWrapBase lifecycle. createNetworkAd builds the banner
 * view by reflection from a StringFog class name and gives it the placement id and a pixel size.
 * It then registers a dynamic proxy listener that turns the network's events into base-class
 * callbacks. loadNetworkAd and getAdView both work on the object stored in bannerView, so
 * createNetworkAd must run first.
 */
package com.ap.android.trunk.sdk.ad.platform.topon;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.AdError;
import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.ap.android.trunk.sdk.ad.utils.DensityUtils;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;

public class BannerAd extends AdBannerWrapBase {
    /**
     * Held as Object because the instance comes from reflection; it stays null until
     * createNetworkAd assigns it.
     */
    private Object bannerView;

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {
        //构造函数
        bannerView = ReflectUtils.onClass(ReflectUtils.loadClass(
                StringFog.a(new byte[]{}, new byte[]{}))).create(new Object[]{getContext()}).object;
        // Passes the placement id to the new view through a method looked up by name.
        ReflectUtils.wrap(bannerView).invoke(
                StringFog.a(new byte[]{}, new byte[]{}), new Object[]{getPlacementId()});

        // The helper's sizes are truncated to int, and zero means unset; an unset width becomes
        // 320 dp and an unset height 50 dp, converted to pixels.
        int w = (int) getBannerHelper().width;
        int h = (int) getBannerHelper().height;
        if (w == 0) {
            w = DensityUtils.dp2px(getContext(), 320.0F);
        }
        if (h == 0) {
            h = DensityUtils.dp2px(getContext(), 50.0F);
        }
        // The size reaches the view as FrameLayout.LayoutParams, so a host container sizes it to w
        // by h.
        ReflectUtils.wrap(bannerView).invoke(
                StringFog.a(new byte[]{}, new byte[]{}),
                new Object[]{new FrameLayout.LayoutParams(w, h)});
        //动态代理事件
        ATBannerListener proxySetBannerListener = (ATBannerListener) ReflectUtils
                .onClass(ATBannerListener.class)
                .newProxyInstance((o, method, args) -> {
                    // Every listener call is logged and then matched on its method name against
                    // StringFog constants; names that match no branch are ignored.
                    logD(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() +
                            StringFog.a(new byte[]{}, new byte[]{}) + args);
                    String name = method.getName();
                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // A successful load reports fill first and then load success, in that
                        // order.
                        callbackThirdAdFillAndStartLoad(null);
                        callbackAdLoadSuccess(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        AdError error = (AdError) args[0];
                        // The failure message joins the AdError code and description from the
                        // first argument.
                        callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getDesc(), false);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdExposure(null);
                    }
                    return null;
                });
        // The proxy is attached only after it is fully built, so no event can arrive before the
        // handler exists.
        ReflectUtils.wrap(bannerView).invoke(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{proxySetBannerListener});
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Starts the network load through a no-argument method on the stored view.
        ReflectUtils.wrap(bannerView).invoke(StringFog.a(new byte[]{}, new byte[]{}));
    }

    @Override
    public void initSdk(String appId, String appToken, AdCallback callback) {
        // Initialisation goes to the shared SdkUtils, as in the other adapters here.
        SdkUtils.initSdk(getContext(), appId, appToken, callback);
    }

    @Override
    public View getAdView() throws Exception {
        // Before createNetworkAd this returns null; afterwards it returns the reflected object
        // cast to View.
        return bannerView != null ? (View) bannerView : null;
    }
}
