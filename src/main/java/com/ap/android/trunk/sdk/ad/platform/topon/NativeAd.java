/*
 * Adapts a network native ad to AdNativeWrapBase. createNetworkAd builds an ATNative manager whose
 * proxied network listener caches the loaded NativeAd in nativeAd after a successful load. The
 * material getters read from that cached ad. realBindAdToView wraps the caller's container in an
 * ATNativeAdView and a tagged FrameLayout, reusing them on later binds, then renders and prepares
 * the ad with the click views. It finally installs an event proxy for exposure, click and video
 * callbacks. The expected order is create, load, then bind, because binding uses nativeAd.
 */
package com.ap.android.trunk.sdk.ad.platform.topon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.nativ.AdNativeWrapBase;
import com.ap.android.trunk.sdk.ad.nativ.APAdNativeAdContainer;
import com.ap.android.trunk.sdk.ad.nativ.APNativeVideoController;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NativeAd extends AdNativeWrapBase {
    /**
     * Cleared and refilled on each bind with the hash codes of the existing ATNativeAdView's
     * children; nothing in this class reads it.
     */
    private final List<Integer> adViewHashList = new ArrayList<>();
    private ATNative nativeManager;
    private com.anythink.nativead.api.NativeAd nativeAd;

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {
        // 动态代理事件
        Object nativeListener = ReflectUtils.onClass(ATNativeNetworkListener.class)
                .newProxyInstance((o, method, args) -> {
                    // The load listener logs each call, then branches on the method name.
                    logD(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() +
                            StringFog.a(new byte[]{}, new byte[]{}) + args);
                    String name = method.getName();
                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // 当前广告源是否有广告可用于展示
                        boolean isReady = nativeManager.checkAdStatus().isReady();
                        // This is the only place nativeAd is assigned, so the getters and the bind
                        // use the ad from the most recent load callback.
                        nativeAd = nativeManager.getNativeAd();
                        if (!isReady || nativeAd == null) {
                            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), false);
                        } else {
                            callbackThirdAdFillAndStartLoad(null);
                            callbackAdLoadSuccess(null);
                        }
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        AdError error = (AdError) args[0];
                        // The network error is forwarded as code plus description from the AdError
                        // in the first argument.
                        callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getDesc(), false);
                    }
                    return null;
                });
        // 构造函数
        nativeManager = new ATNative(getContext(), getPlacementId(), (ATNativeNetworkListener) nativeListener);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        if (nativeManager != null) {
            // A request is made only after createNetworkAd has created the manager.
            nativeManager.makeAdRequest();
        }
    }

    @Override
    public void initSdk(String appId, String appToken, AdCallback callback) {
        SdkUtils.initSdk(getContext(), appId, appToken, callback);
    }

    @Override
    public String realGetIconUrl() throws Exception {
        // Each material getter goes through getAdMaterial, which yields the cached ad's material
        // or null when no ad has loaded.
        return getAdMaterial().getIconImageUrl();
    }

    private ATNativeMaterial getAdMaterial() {
        if (nativeAd != null) {
            return nativeAd.getAdMaterial();
        }
        return null;
    }

    @Override
    public String realGetImageUrl() throws Exception {
        return getAdMaterial().getMainImageUrl();
    }

    @Override
    public String realGetDesc() throws Exception {
        return getAdMaterial().getDescriptionText();
    }

    @Override
    public String realGetTitle() throws Exception {
        return getAdMaterial().getTitle();
    }

    @Override
    public String realGetActionText() throws Exception {
        return getAdMaterial().getCallToActionText();
    }

    @Override
    public boolean realIsVideoADType() throws Exception {
        // The ad counts as video when its ad type equals a StringFog constant; Objects.equals
        // returns false if the type is null.
        return Objects.equals(getAdMaterial().getAdType(), StringFog.a(new byte[]{}, new byte[]{}));
    }

    @Override
    public void realBindAdToView(APAdNativeAdContainer container, List<View> clickViews) throws Exception {
        // Both wrappers start out null; the scan below fills them from the container's current
        // children if an earlier bind left them there.
        FrameLayout adContainer = null; // 父容器
        ATNativeAdView nativeAdView = null; // sdk specify
        // The hash list is cleared so it reflects only this bind's scan.
        adViewHashList.clear();
        int len = container.getChildCount();
        List<View> templateViews = new ArrayList<>(len);
        for (int i = 0; i < len; ++i) {
            if (container.getChildAt(i) instanceof ViewGroup) {
                // 获取已经得到ad2下一级的子view，包括模版内以及直接到添加到ad2上的view
                ViewGroup viewGroup = (ViewGroup) container.getChildAt(i);
                // A child ViewGroup with the StringFog tag is the FrameLayout from an earlier
                // bind. An ATNativeAdView is the wrapper from an earlier bind, and its children
                // are searched for the tagged FrameLayout. Any other child is a template view
                // supplied by the caller.
                if (StringFog.a(new byte[]{}, new byte[]{}).equals(viewGroup.getTag())) {
                    // 获取父容器
                    adContainer = (FrameLayout) viewGroup;
                } else if (viewGroup instanceof ATNativeAdView) {
                    // 获取父容器
                    nativeAdView = (ATNativeAdView) viewGroup;
                    // 获取子view从而获取hashCode，并找回上次放入其中的父容器
                    for (int j = 0, childCount = viewGroup.getChildCount(); j < childCount; j++) {
                        this.adViewHashList.add(viewGroup.getChildAt(j).hashCode());
                        if (StringFog.a(new byte[]{}, new byte[]{}).equals(viewGroup.getChildAt(j).getTag())) {
                            adContainer = (FrameLayout) viewGroup.getChildAt(j);
                        }
                    }
                } else {
                    templateViews.add(viewGroup);
                }
            } else if (container.getChildAt(i) instanceof View) {
                templateViews.add(container.getChildAt(i));
            }
        }

        // On the first bind, no wrapper is found, so the hierarchy is rebuilt as container, then
        // ATNativeAdView, then tagged FrameLayout, then template views. For example, a container
        // holding a TextView and an ImageView ends up with both inside the new FrameLayout. On a
        // second bind, the scan finds the wrapper and the tagged FrameLayout again, and this block
        // is skipped.
        if (nativeAdView == null) {
            // The children are removed before being re-added elsewhere, because Android does not
            // allow a View to be added while it still has a parent.
            container.removeAllViews();
            nativeAdView = new ATNativeAdView(getContext());
            adContainer = new FrameLayout(getContext());
            adContainer.setTag(StringFog.a(new byte[]{}, new byte[]{}));
            container.addView(nativeAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            for (View view : templateViews) {
                adContainer.addView(view);
            }
            nativeAdView.addView(adContainer);
        }
        ATNativePrepareInfo nativePrepareInfo = new ATNativePrepareInfo();
        // The ad is rendered into the wrapper and container first, then prepared with the caller's
        // click views, in that order.
        nativeAd.renderAdContainer(nativeAdView, adContainer);
        nativePrepareInfo.setClickViewList(clickViews);
        // 调用api的prepare来绑定view
        nativeAd.prepare(nativeAdView, nativePrepareInfo);

        // A new event proxy is built on every bind and attached to the cached ad after prepare.
        Object eventListener = ReflectUtils.onClass(ATNativeEventExListener.class)
                .newProxyInstance((o, method, args) -> {
                    logD(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() +
                            StringFog.a(new byte[]{}, new byte[]{}) + args);
                    String name = method.getName();
                    if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdExposure(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdClicked(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        callbackAdVideoStart(null);
                    } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // Passes null, unlike the interstitial adapter, which calls the
                        // no-argument form.
                        callbackAdVideoComplete(null);
                    }
                    return null;
                });
        // 设置监听
        nativeAd.setNativeEventListener((ATNativeEventExListener) eventListener);
    }

    @Override
    public APNativeVideoController realGetVideoController() throws Exception {
        // No video controller is provided; callers always get null.
        return null;
    }

}
