/*
 * Loads and shows a Google Mobile Ads rewarded ad as the host SDK's video type. loadNetworkAd
 * starts an asynchronous RewardedAd load, and LoadCallback stores the ad and sets the ready flag
 * that realIsReady returns. showNetworkAd installs a ContentCallback that forwards clicks,
 * impressions, dismissal and show failures, then shows the ad with an empty reward listener, so no
 * reward event is passed on.
 */
package com.ap.android.trunk.sdk.ad.platform.admob;

import android.app.Activity;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class VideoAd extends AdVideoWrapBase {
    private RewardedAd rewardedAd;
    /**
     * Set by a successful load, and cleared by a failed load or by dismissal.
     */
    private boolean ready = false;

    /**
     * Left empty because the rewarded ad only comes from RewardedAd.load.
     */
    @Override
    public void createNetworkAd(AdConfig2 adConfig2) throws Exception {
    }

    @Override
    public void initSdk(String appId, String secret, AdCallback callback) {
        SdkIniter.initWithCallback(getContext(), callback);
    }

    public class LoadCallback extends RewardedAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            rewardedAd = null;
            ready = false;
            callbackAdRequestOrLoadFailed(null,
                    String.format(StringFog.a(new byte[]{}, new byte[]{}),
                            loadAdError.getCode(), loadAdError.getMessage()),
                    true);
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            // Qualified with VideoAd.this because the parameter shadows the field of the same
            // name.
            VideoAd.this.rewardedAd = rewardedAd;
            ready = true;
            callbackThirdAdFillAndLoadSuccess(null);
        }
    }

    @Override
    public void loadNetworkAd() throws Exception {
        AdRequest adRequest = new AdRequest.Builder().build();
        logD(StringFog.a(new byte[]{}, new byte[]{}) + getPlacementId());
        // The load is asynchronous, and its outcome arrives on LoadCallback.
        RewardedAd.load(getContext(), getPlacementId(),
                adRequest, new LoadCallback());
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        Activity activity = getActivity();
        if (activity == null) {
            callbackAdExposureFailed(
                    StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        // Requires a successful earlier load: rewardedAd is null before any load and after a
        // failed one.
        rewardedAd.setFullScreenContentCallback(new ContentCallback() {
            // Overriding onAdClicked only calls the superclass, which still calls onClicked, so
            // clicks are reported there.
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onClicked() {
                callbackAdClicked(null);
            }

            @Override
            public void onImpression() {
                callbackAdExposure(null);
            }

            @Override
            public void onDismissedFullScreenContent() {
                // Readiness is cleared on dismissal so the consumed ad is not reported ready
                // again; rewardedAd itself is kept.
                ready = false;
                callbackAdClose(null);
            }

            @Override
            public void onFailedToShowFullScreenContent(AdError adError) {
                callbackAdExposureFailed(String.format(StringFog.a(new byte[]{}, new byte[]{}),
                        adError.getCode(), adError.getMessage()));
            }

            @Override
            public void onShowedFullScreenContent() {

            }
        });
        // The reward listener is left empty, so earned rewards are not reported to the host.
        rewardedAd.show(activity, rewardItem -> {
            // 不需要实现
        });
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }
}
