/*
 * Wraps a Google Mobile Ads banner for the host SDK's banner slot. initSdk starts the Mobile Ads
 * SDK through SdkIniter, and createNetworkAd builds a standard-size AdView bound to the placement
 * id with a BannerListener attached. loadNetworkAd then requests an ad into that view, and the
 * listener forwards load success, load failure and clicks to the base class callbacks. The adView
 * field is shared by load, getAdView and onDestroy, so createNetworkAd must run before
 * loadNetworkAd or the load is reported as failed.
 */
package com.ap.android.trunk.sdk.ad.platform.admob;

import android.view.View;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAd extends AdBannerWrapBase {

    private AdView adView;

    @Override
    public void initSdk(String appId, String secret, AdCallback callback) {
        SdkIniter.initWithCallback(getContext(), callback);
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getPlacementId());
        adView.setAdListener(new BannerListener());
    }

    @Override
    public void loadNetworkAd() throws Exception {
        if (adView == null) {
            // A null view means createNetworkAd was not called or threw, so the load is reported
            // as failed instead of being attempted on null.
            callbackAdRequestOrLoadFailed(null,
                    StringFog.a(new byte[]{}, new byte[]{}),
                    true);
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // 拉取广告
        adView.loadAd(adRequest);
    }

    @Override
    public View getAdView() throws Exception {
        // This is null before createNetworkAd runs, and the view is returned even if no ad has
        // loaded into it yet.
        return adView;
    }

    @Override
    public void onDestroy() throws Exception {
        // Base teardown runs first, and the AdView is destroyed only if it was ever created.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * This is an inner class so its events reach the enclosing wrapper's callback methods; opened
     * and impression events go only to the superclass and are not reported.
     */
    class BannerListener extends AdListener {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            callbackThirdAdFillAndLoadSuccess(null);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            // The failure message is formatted from the error code and message of the failed load.
            callbackAdRequestOrLoadFailed(null,
                    String.format(StringFog.a(new byte[]{}, new byte[]{}),
                            adError.getCode(), adError.getMessage()),
                    true);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            callbackAdClicked(null);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // A close is only logged here and is not reported to the host as an ad close.
            logD(StringFog.a(new byte[]{}, new byte[]{}));
        }
    }

}
