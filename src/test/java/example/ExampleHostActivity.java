package example;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.ad.banner.APAdBannerSize;
import com.ap.android.trunk.sdk.ad.banner.APAdBannerView;
import com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial;
import com.ap.android.trunk.sdk.ad.listener.APAdBannerViewListener;
import com.ap.android.trunk.sdk.ad.listener.APAdInterstitialListener;
import com.ap.android.trunk.sdk.ad.listener.APAdRewardVideoListener;
import com.ap.android.trunk.sdk.ad.video.APAdRewardVideo;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.others.APAdError;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;
import com.applovin.impl.mediation.MaxRewardImpl;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.NeftaMediationAdapter;
import com.applovin.sdk.AppLovinSdk;

/** A host app: starts the SDK and uses each ad as an app would; the listeners print what arrives. */
public class ExampleHostActivity extends Activity {

    static final String APP_ID = "example-app-id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startSdk();
        loadBanner();
        loadInterstitial();
        loadRewardVideo();
        runNeftaAdapter();
    }

    private void startSdk() {
        APCore.init(getApplicationContext(), APP_ID);
        System.out.println("SDK started: " + APCore.isSDKInitSuccessCalled().get()
                + ", app id " + APCore.getAppID()
                + ", session " + APCore.getSessionId()
                + ", version " + APCore.getSdkVersion()
                + ", config " + APConfigManager.getInstance().getConfig());
    }

    // ---- The SDK's ad classes (the slot ids are the host's; its config has none yet, so the loads fail) ----

    private void loadBanner() {
        try {
            APAdBannerView banner = new APAdBannerView("example-banner", APAdBannerSize.APAdBannerSize728x90, new APAdBannerViewListener() {
                public void onAPAdBannerViewLoadSuccess(APAdBannerView view) { System.out.println("banner: loaded"); }
                public void onAPAdBannerViewLoadFail(APAdBannerView view, APAdError error) { System.out.println("banner: load failed " + error.getCode()); }
                public void onAPAdBannerViewPresentSuccess(APAdBannerView view) { System.out.println("banner: presented"); }
                public void onAPAdBannerViewClick(APAdBannerView view) { System.out.println("banner: clicked"); }
            });
            banner.load();
            addContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Resources.NotFoundException e) {
            System.out.println("banner: not made, " + e);
        }
    }

    private void loadInterstitial() {
        new APAdInterstitial("example-interstitial", new APAdInterstitialListener() {
            public void onApAdInterstitialLoadSuccess(APAdInterstitial ad) {
                System.out.println("interstitial: loaded");
                ad.presentWithActivity(ExampleHostActivity.this);
            }
            public void onApAdInterstitialLoadFail(APAdInterstitial ad, APAdError error) { System.out.println("interstitial: load failed " + error.getCode()); }
            public void onApAdInterstitialPresentSuccess(APAdInterstitial ad) { System.out.println("interstitial: presented"); }
            public void onApAdInterstitialPresentFail(APAdInterstitial ad, APAdError error) { System.out.println("interstitial: present failed " + error.getCode()); }
            public void onApAdInterstitialClick(APAdInterstitial ad) { System.out.println("interstitial: clicked"); }
            public void onApAdInterstitialDidPresentLanding(APAdInterstitial ad) { System.out.println("interstitial: landing page shown"); }
            public void onApAdInterstitialDidDismissLanding(APAdInterstitial ad) { System.out.println("interstitial: landing page closed"); }
            public void onApAdInterstitialApplicationWillEnterBackground(APAdInterstitial ad) { System.out.println("interstitial: app to background"); }
            public void onAPAdInterstitialDismiss(APAdInterstitial ad) { System.out.println("interstitial: dismissed"); }
        }).load();
    }

    private void loadRewardVideo() {
        APAdRewardVideo video = new APAdRewardVideo("example-reward-video", new APAdRewardVideoListener() {
            public void onAPAdRewardVideoLoadSuccess(APAdRewardVideo ad) { System.out.println("reward video: loaded"); }
            public void onAPAdRewardVideoLoadFail(APAdRewardVideo ad, APAdError error) { System.out.println("reward video: load failed " + error.getCode()); }
            public void onAPAdRewardVideoPresentSuccess(APAdRewardVideo ad) { System.out.println("reward video: presented"); }
            public void onAPAdRewardVideoPresentFail(APAdRewardVideo ad, APAdError error) { System.out.println("reward video: present failed " + error.getCode()); }
            public void onAPAdRewardVideoClick(APAdRewardVideo ad) { System.out.println("reward video: clicked"); }
            public void onAPAdRewardVideoDidPlayComplete(APAdRewardVideo ad) { System.out.println("reward video: played to the end, reward"); }
            public void onAPAdRewardVideoDismiss(APAdRewardVideo ad) { System.out.println("reward video: dismissed"); }
        });
        video.load();
        video.presentWithViewContainer(this);
    }

    // ---- The Nefta adapter, driven as the AppLovin MAX SDK drives it (placement ids are the Nefta stand-in's). ----

    private void runNeftaAdapter() {
        Bundle server = new Bundle();
        server.putString("app_id", "example-app");
        AppLovinSdk sdk = new AppLovinSdk();
        new NeftaMediationAdapter(sdk).initialize(() -> server, this,
                (status, message) -> System.out.println("nefta: initialize " + status + " " + message));

        NeftaMediationAdapter interstitial = new NeftaMediationAdapter(sdk);
        MaxAdapterResponseParameters interstitialParams = maxParams("Interstitial");
        interstitial.loadInterstitialAd(interstitialParams, this, new MaxInterstitialAdapterListener() {
            public void onInterstitialAdLoaded() {
                System.out.println("nefta interstitial: loaded");
                interstitial.showInterstitialAd(interstitialParams, ExampleHostActivity.this, this);
            }
            public void onInterstitialAdLoadFailed(MaxAdapterError error) { System.out.println("nefta interstitial: load failed " + error); }
            public void onInterstitialAdDisplayed() { System.out.println("nefta interstitial: displayed"); }
            public void onInterstitialAdDisplayFailed(MaxAdapterError error) { System.out.println("nefta interstitial: display failed " + error); }
            public void onInterstitialAdClicked() { System.out.println("nefta interstitial: clicked"); }
            public void onInterstitialAdHidden() { System.out.println("nefta interstitial: hidden"); }
        });

        NeftaMediationAdapter rewarded = new NeftaMediationAdapter(sdk);
        MaxAdapterResponseParameters rewardedParams = maxParams("RewardedVideo");
        rewarded.loadRewardedAd(rewardedParams, this, new MaxRewardedAdapterListener() {
            public void onRewardedAdLoaded() {
                System.out.println("nefta rewarded: loaded");
                rewarded.showRewardedAd(rewardedParams, ExampleHostActivity.this, this);
            }
            public void onRewardedAdLoadFailed(MaxAdapterError error) { System.out.println("nefta rewarded: load failed " + error); }
            public void onRewardedAdDisplayed() { System.out.println("nefta rewarded: displayed"); }
            public void onRewardedAdDisplayFailed(MaxAdapterError error) { System.out.println("nefta rewarded: display failed " + error); }
            public void onRewardedAdClicked() { System.out.println("nefta rewarded: clicked"); }
            public void onRewardedAdHidden() { System.out.println("nefta rewarded: hidden"); }
            public void onUserRewarded(MaxRewardImpl reward) { System.out.println("nefta rewarded: user rewarded"); }
        });

        new NeftaMediationAdapter(sdk).loadAdViewAd(maxParams("Banner"), null, this, new MaxAdViewAdapterListener() {
            public void onAdViewAdLoaded(View view) {
                System.out.println("nefta banner: loaded");
                setContentView(view);
            }
            public void onAdViewAdLoadFailed(MaxAdapterError error) { System.out.println("nefta banner: load failed " + error); }
            public void onAdViewAdDisplayed() { System.out.println("nefta banner: displayed"); }
            public void onAdViewAdClicked() { System.out.println("nefta banner: clicked"); }
            public void onAdViewAdCollapsed() { System.out.println("nefta banner: collapsed"); }
        });
    }

    private static MaxAdapterResponseParameters maxParams(String placementId) {
        return new MaxAdapterResponseParameters() {
            public String getThirdPartyAdPlacementId() { return placementId; }
            public Bundle getCustomParameters() { return null; }
        };
    }
}
