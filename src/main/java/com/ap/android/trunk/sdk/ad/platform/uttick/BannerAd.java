/*
 * Adapts a third-party banner view to the SDK's banner wrapper lifecycle. initSdk hands setup to
 * SdkIniter, and createNetworkAd builds the view, sized from the config, inside a FrameLayout.
 * loadNetworkAd then starts the request, and the view's listener calls are turned into the base
 * class callbacks. createNetworkAd must run before loadNetworkAd; otherwise bannerView is null and
 * the load is reported as failed. getAdView returns the container, which stays null until
 * createNetworkAd has run.
 */
package com.ap.android.trunk.sdk.ad.platform.uttick;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.ap.android.trunk.sdk.ad.utils.DensityUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.apd.sdk.tick.ut.show.services.banners.BannerView;
import com.apd.sdk.tick.ut.show.services.banners.UnityBannerSize;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAd extends AdBannerWrapBase {

    private BannerView bannerView;
    private ViewGroup container;
    private boolean loaded;

    @Override
    public void initSdk(String appId, String clientId, AdCallback adCallback) {
        SdkIniter.init(getContext(), getIntegrationHandler().platformConfig.initParams, appId, adCallback);
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {
        // Width and height from the config go through DensityUtils.dp2px before sizing the banner.
        int width = DensityUtils.dp2px(getContext(), adConfig.width);
        int height = DensityUtils.dp2px(getContext(), adConfig.height);
        container = new FrameLayout(getContext());
        bannerView = new BannerView(getActivity(), getPlacementId(), new UnityBannerSize(width, height));
        // The listener interface is resolved by name at runtime and implemented below through a
        // dynamic proxy instead of a concrete class.
        Class<?> iListener = RefUtils.getClass(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // Listener proxy; callbacks are dispatched by method name
        Object listener = RefUtils.newInterfaceInstance(iListener, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Every interface method lands here and is matched by name against four branches.
                // Names that match none are ignored, and null is returned for every call.
                String name = method.getName();
                if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    callbackThirdAdFillAndLoadSuccess(null);
                } else if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    // The message is a fixed prefix joined with the first callback argument by
                    // string concatenation, so a null argument appears as "null".
                    callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[]{}, new byte[]{}) + args[0], true);
                } else if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    callbackAdClicked(null);
                } else if (name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    callbackApplicationWillEnterBackground();
                }
                return null;
            }
        });
        // The cast only succeeds if the resolved interface is BannerView.IListener or a subtype of
        // it; otherwise a ClassCastException leaves createNetworkAd.
        bannerView.setListener((BannerView.IListener) listener);
        container.addView(bannerView);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        if (bannerView == null) {
            callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[]{}, new byte[]{}), true);
            return;
        }
        bannerView.load();
    }

    @Override
    public View getAdView() throws Exception {
        return container;
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // Guards the case where onDestroy runs before createNetworkAd has created the view.
        if (null != bannerView) {
            bannerView.destroy();
        }
    }
}
