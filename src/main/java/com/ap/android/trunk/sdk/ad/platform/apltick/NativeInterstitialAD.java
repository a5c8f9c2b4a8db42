/*
 * Shows an interstitial that NativeInterstitialPresenter renders from a native ad's material.
 * createNetworkAd creates the native helper, and loadNetworkAd registers a listener that fetches
 * the icon and image bitmaps after a fill and marks the ad ready once at least one is present.
 * showNetworkAd passes the text, URLs and bitmaps to the presenter and maps its view events to
 * exposure, show failure, close and click binding. The isReady flag and the loaded bitmaps carry
 * state from load to show; onDestroy recycles the bitmaps and destroys the helper.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.api.AdViewInfo;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.annotation.PrimaryAdapter;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.ad.interstitial.InterstitialViewListener;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.util.List;

@PrimaryAdapter
public class NativeInterstitialAD extends AdInterstitialWrapBase {
    private APLTickNativeADHelper nativeHelper;
    private final MaterialLoadHelper materialLoader = new MaterialLoadHelper();
    /**
     * Set to true only after at least one bitmap has loaded; nothing in this class sets it back to
     * false.
     */
    private boolean isReady;

    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {
        nativeHelper = new APLTickNativeADHelper(getPlacementId());
    }

    @Override
    public void loadNetworkAd() throws Exception {
        nativeHelper.setListener(new APLTickNativeADHelper.NativeAdListener() {
            @Override
            public void onAdLoaded() {
                // The fill is reported first; success or failure follows once the bitmaps arrive.
                callbackThirdAdFillAndStartLoad(null);
                materialLoader.loadBitmaps(nativeHelper.getIconUrl(), nativeHelper.getImageUrl(), new MaterialLoadHelper.BitmapsCallback() {
                    @Override
                    public void onBitmapsLoaded(Bitmap icon, Bitmap image) {
                        // Fails only when both images are missing, since the presenter receives
                        // both bitmaps and can work with either.
                        if (null == icon && null == image) {
                            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), true);
                            return;
                        }
                        // Readiness is set before success is reported, so realIsReady already
                        // returns true inside the success callback.
                        isReady = true;
                        callbackAdLoadSuccess(null);
                    }
                });
            }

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
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        // The presenter receives both the image URLs and the bitmaps already loaded; one of the
        // bitmaps may be null if only one image loaded.
        new com.ap.android.trunk.sdk.ad.interstitial.NativeInterstitialPresenter(getActivity(), getPlacementId(), getSlotId())
                .show(new com.ap.android.trunk.sdk.ad.nativ.NativeAdParams(
                        nativeHelper.getTitle(),
                        nativeHelper.getDesc(),
                        nativeHelper.getIconUrl(),
                        nativeHelper.getImageUrl(),
                        materialLoader.primaryBitmap,
                        materialLoader.secondaryBitmap,
                        5f,
                        0L,
                        false,
                        nativeHelper.getActionText()
                ), new InterstitialViewListener() {
                    @Override
                    public void onViewShown(final View view) {
                        // Posting to the view's queue runs the measurement later on the UI thread
                        // rather than inside onViewShown, so the size and position reported with
                        // the exposure come from the view as laid out.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                AdViewInfo info = new AdViewInfo();
                                info.width = view.getWidth();
                                info.height = view.getHeight();
                                // Position is truncated from float to int, for example a y of
                                // 120.7 becomes 120.
                                info.y = (int) view.getY();
                                info.x = (int) view.getX();
                                callbackAdExposure(info);
                            }
                        });
                    }

                    @Override
                    public void onShowFailed(String errMsg) {
                        // Show failures from the presenter are reported as exposure failures with
                        // the presenter's message.
                        callbackAdExposureFailed(errMsg);
                    }

                    @Override
                    public void onClose(AdViewInfo info) {
                        callbackAdClose(info);
                    }

                    @Override
                    public void onAdViewEvent(AdViewInfo info) {
                    }

                    @Override
                    public void onBindViews(ViewGroup adRoot, List<View> clickableViews) {
                        try {
                            // A binding error is logged and swallowed, so it does not propagate
                            // out of the presenter's callback.
                            nativeHelper.bindToView(adRoot, clickableViews);
                        } catch (Throwable e) {
                            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
                        }
                    }
                });
    }

    @Override
    public void initSdk(String appId, String slotId, AdCallback callback) {
        // Same shared initialization as the other adapters, taking its parameters from the
        // platform config.
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, callback);
    }

    @Override
    public boolean realIsReady() {
        return isReady;
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // Recycled bitmaps can no longer be drawn, so this teardown must come after the
        // presenter's view is gone.
        materialLoader.recycleBitmaps();
        // Guarded because onDestroy can run even when createNetworkAd never created the helper.
        if (null != nativeHelper) {
            nativeHelper.destroy();
        }
    }

    @Override
    public boolean isVideo() {
        return false;
    }
}
