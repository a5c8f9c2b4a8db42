/*
 * Loads and shows a Google Mobile Ads interstitial for the host SDK. loadNetworkAd starts an
 * asynchronous load, and LoadCallback stores the InterstitialAd and sets the loaded flag that
 * realIsReady returns. showNetworkAd attaches a ContentCallback and shows the stored ad on the
 * current activity. The flag is cleared on a failed load and on dismissal, so a shown ad stops
 * counting as ready once it is closed.
 */
package com.ap.android.trunk.sdk.ad.platform.admob;

import android.app.Activity;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Interstitial extends AdInterstitialWrapBase {

    /**
     * True between a successful load and the ad's dismissal or a later failed load.
     */
    private boolean loaded;

    private InterstitialAd interstitialAd;

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public void initSdk(String appId, String secret, AdCallback callback) {
        SdkIniter.initWithCallback(getContext(), callback);
    }

    /**
     * Left empty because the interstitial object only comes from the static load call in
     * loadNetworkAd.
     */
    @Override
    public void createNetworkAd(AdConfig2 adConfig2) throws Exception {

    }

    @Override
    public void loadNetworkAd() throws Exception {
        AdRequest adRequest = new AdRequest.Builder().build();
        String placementId = getPlacementId();
        logD(StringFog.a(new byte[]{}, new byte[]{}) + placementId);
        // The load is asynchronous: its result arrives in LoadCallback, not as a return value of
        // this method.
        InterstitialAd.load(getContext(), placementId, adRequest, new LoadCallback());
    }

    class LoadCallback extends InterstitialAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Both fields are cleared so that a failed reload does not leave an earlier ad counted
            // as ready.
            loaded = false;
            interstitialAd = null;
            callbackAdRequestOrLoadFailed(null,
                    String.format(StringFog.a(new byte[]{}, new byte[]{}),
                            loadAdError.getCode(), loadAdError.getMessage()),
                    true);
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            logD(StringFog.a(new byte[]{}, new byte[]{}));
            loaded = true;
            interstitialAd = ad;
            callbackThirdAdFillAndLoadSuccess(null);
        }
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        Activity activity = getActivity();
        // Showing needs an activity, so without one the exposure is reported as failed and nothing
        // is shown.
        if (activity == null) {
            callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }

        // If no ad has been loaded, nothing is shown and no callback fires.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new ContentCallback() {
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
                    // Cleared on dismissal so the same ad is not reported ready again;
                    // interstitialAd itself is kept.
                    loaded = false;
                    callbackAdClose(null);
                }

                @Override
                public void onFailedToShowFullScreenContent(AdError adError) {
                    callbackAdExposureFailed(String.format(StringFog.a(new byte[]{}, new byte[]{}), adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onShowedFullScreenContent() {

                }
            });
            interstitialAd.show(activity);
        }
    }

    @Override
    public boolean realIsReady() {
        return loaded;
    }
}
