/*
 * Builds a banner locally from a native ad's text and images. createNetworkAd creates the native
 * helper for the placement, and loadNetworkAd registers a listener on it. When the ad fills, that
 * listener fetches the icon and large image through MaterialLoadHelper and reports success if at
 * least one arrived. getAdView then composes the banner from those bitmaps and the ad's title,
 * description and action text, and binds it for clicks. The helper and the loaded bitmaps are
 * shared across these calls, so they must happen in that order.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.annotation.PrimaryAdapter;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.ap.android.trunk.sdk.ad.base.banner.BannerHelper;
import com.ap.android.trunk.sdk.ad.nativ.APAdNativeAdContainer;

import java.util.Arrays;

/**
 * =========================================
 * 原生banner广告
 * =========================================
 */
@PrimaryAdapter
public class NativeBannerAD extends AdBannerWrapBase {
    private APLTickNativeADHelper nativeHelper;
    private final MaterialLoadHelper materialLoader = new MaterialLoadHelper();

    @Override
    public void initSdk(String appId, String slotId, AdCallback callback) {
        // Same shared initialization as the other adapters: its parameters come from the
        // integration handler's platform config.
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, callback);

    }

    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {
        nativeHelper = new APLTickNativeADHelper(getPlacementId());
    }

    @Override
    public void loadNetworkAd() throws Exception {
        nativeHelper.setListener(new APLTickNativeADHelper.NativeAdListener() {
            @Override
            public void onAdLoaded() {
                // The fill is reported first; load success or failure follows once the bitmaps
                // come back.
                callbackThirdAdFillAndStartLoad(null);
                materialLoader.loadBitmaps(nativeHelper.getIconUrl(), nativeHelper.getImageUrl(), new MaterialLoadHelper.BitmapsCallback() {
                    @Override
                    public void onBitmapsLoaded(Bitmap icon, Bitmap image) {
                        // Fails only when both images are missing, because getAdView can build a
                        // banner from either one.
                        if (null == icon && null == image) {
                            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
                            return;
                        }
                        callbackAdLoadSuccess(null);
                    }
                });
            }

            // The helper's exposure event is not forwarded in this adapter.
            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdClicked() {
                callbackAdClicked(null);
            }

            @Override
            public void onAdFailed(String failedReason) {
                callbackAdRequestOrLoadFailed(null, failedReason, true);
            }
        });
    }

    @Override
    public View getAdView() throws Exception {
        FrameLayout nativeContainer = new FrameLayout(getContext());

        BannerHelper bannerBuilder = getBannerHelper();

        ViewGroup view;
        // The large image takes priority. For example, with an icon loaded and the image null,
        // buildWithIcon is used; with both loaded, buildWithImage is used and the icon is ignored.
        if (null != materialLoader.secondaryBitmap) {
            view = bannerBuilder.buildWithImage(materialLoader.secondaryBitmap, nativeHelper.getTitle(), nativeHelper.getDesc(), nativeHelper.getActionText(), getBannerContainerWidth());
        } else {
            view = bannerBuilder.buildWithIcon(materialLoader.primaryBitmap, nativeHelper.getTitle(), nativeHelper.getDesc(), nativeHelper.getActionText(), getBannerContainerWidth());
        }
        nativeContainer.addView(view);

        // The composed view sits in a FrameLayout inside an APAdNativeAdContainer. bindToView
        // receives the inner frame, with the banner view as its only clickable view.
        APAdNativeAdContainer container = new APAdNativeAdContainer(getContext());
        container.addView(nativeContainer);

        // bind listener
        nativeHelper.bindToView(nativeContainer, Arrays.asList(new View[]{view}));
        return container;
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // Guarded because onDestroy can run even when createNetworkAd never created the helper.
        if (null != nativeHelper) {
            nativeHelper.destroy();
        }
    }
}
