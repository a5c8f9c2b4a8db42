/*
 * Adapts a native ad into a splash ad. createNetworkAd builds the helper for the placement, and
 * loadNetworkAd registers its listener. When the helper reports a load, the icon and image bitmaps
 * are fetched, and load success is reported only if at least one bitmap arrives. showNetworkAd
 * builds the view with SplashAssistant, binds clicks and attaches an ExposureChecker that pauses
 * and resumes the splash countdown as visibility changes. The exposed and clicked flags are shared
 * by the listener and the checker, and they decide whether an exposure starts the timer or ends
 * the splash.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

import android.graphics.Bitmap;
import android.view.View;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.api.splash.SplashAssistant;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.annotation.PrimaryAdapter;
import com.ap.android.trunk.sdk.ad.base.splash.AdSplashWrapBase;
import com.ap.android.trunk.sdk.ad.nativ.NativeAdParams;
import com.ap.android.trunk.sdk.ad.utils.ExposureChecker;

import java.util.ArrayList;
import java.util.List;

@PrimaryAdapter
public class NativeSplashAD extends AdSplashWrapBase {

    private final String logTag = StringFog.a(new byte[]{},
            new byte[]{}) + hashCode();

    private APLTickNativeADHelper nativeADHelper;
    private final MaterialLoadHelper materialLoader = new MaterialLoadHelper();

    /**
     * Set on the first exposure callback and never cleared, so exposure is reported at most once
     * per instance.
     */
    private boolean exposed;
    /**
     * Set by the click callback; once true, later exposures and visibility changes end the splash
     * instead of running the countdown.
     */
    private boolean clicked;

    /**
     * Filled by loadMaterials and handed to NativeAdParams in showNetworkAd; either one may be
     * null.
     */
    Bitmap iconBitmap;
    Bitmap imageBitmap;

    @Override
    public void initSdk(String appID, String extraKey, final AdCallback cb) {
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, cb);
    }

    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {
        nativeADHelper = new APLTickNativeADHelper(getPlacementId());
    }

    @Override
    public void onSplashTickSkip() {
        super.onSplashTickSkip();
        // Closes the ad after the base class handles the skip, passing the current view info.
        callbackAdClose(getViewInfo());
    }

    @Override
    public void loadNetworkAd() throws Exception {
        // Only registers the listener here; the rest of the load flow continues through these
        // callbacks.
        nativeADHelper.setListener(new APLTickNativeADHelper.NativeAdListener() {
            @Override
            public void onAdLoaded() {
                // Fill is reported before the materials load, so success comes later from
                // loadMaterials.
                callbackThirdAdFillAndStartLoad(null);
                loadMaterials();
            }

            @Override
            public void onAdFailed(String error) {
                callbackAdRequestOrLoadFailed(null, error, true);
            }

            @Override
            public void onAdClicked() {
                clicked = true;
                // Pausing on click stops the countdown while the user follows the ad.
                pauseTimer();
                callbackAdClicked(null);
            }

            @Override
            public void onAdExposure() {
                // First exposure with no click sets exposed, starts the timer and reports exposure
                // once. First exposure after a click marks exposed and completes the splash
                // without reporting. Later exposures complete the splash only if a click happened
                // and are ignored otherwise.
                if (exposed) {
                    if (clicked) {
                        onSplashTickComplete();
                    }
                } else {
                    exposed = true;
                    if (!clicked) {
                        startTimer();
                        callbackAdExposure(null, true);
                    } else {
                        onSplashTickComplete();
                    }
                }
            }
        });
    }

    private void loadMaterials() {
        // Fails with a false flag only when both bitmaps are null. An icon with a null image still
        // counts as success.
        materialLoader.loadBitmaps(nativeADHelper.getIconUrl(), nativeADHelper.getImageUrl(), new MaterialLoadHelper.BitmapsCallback() {
            @Override
            public void onBitmapsLoaded(Bitmap iconBitmap, Bitmap imageBitmap) {
                NativeSplashAD.this.iconBitmap = iconBitmap;
                NativeSplashAD.this.imageBitmap = imageBitmap;
                if (NativeSplashAD.this.iconBitmap == null && NativeSplashAD.this.imageBitmap == null) {
                    callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}), false);
                } else {
                    callbackAdLoadSuccess(null);
                }
            }
        });
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();

        NativeAdParams nativeAdData = new NativeAdParams(nativeADHelper.getTitle(), nativeADHelper.getDesc(), nativeADHelper.getIconUrl(), nativeADHelper.getImageUrl(), iconBitmap, imageBitmap, 5.f, 0, false, nativeADHelper.getActionText());
        SplashAssistant splashAssistant = new SplashAssistant(getContext(),
                nativeAdData,
                getSplashRootView(),
                (int) getSplashRootView().getContainerWidth(),
                (int) getSplashRootView().getContainerHeight());
        View adView = splashAssistant.buildAdView();
        // With no view, nothing is added or bound and the show ends as an exposure failure with an
        // empty message.
        if (adView == null) {
            callbackAdExposureFailed("");
            return;
        }

        getAdContainerView().addView(adView);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adView);
        // The ad view is the only clickable view, bound against the splash root.
        nativeADHelper.bindToView(getSplashRootView(), clickableViews);

        final ExposureChecker exposureChecker = new ExposureChecker(getContext(), getAdContainerView(), StringFog.a(new byte[]{}, new byte[]{}));
        exposureChecker.setViewShowStateChangeListener(new ExposureChecker.ViewShowStateChangeListener(){
            @Override
            public void onViewShowStateChanged(boolean showEnough) {
                // When the view is shown enough after a click, the splash completes and the timer
                // pauses. Without a click, a paused timer resumes. When it is not shown enough,
                // the timer always pauses.
                if (showEnough) {
                    if (clicked) {
                        onSplashTickComplete();
                        pauseTimer();
                    } else if (isPause()) {
                        resumeTimer();
                    }
                } else {
                    pauseTimer();
                }
            }

            @Override
            public void onShowStart() {

            }

            @Override
            public void onShowEnd() {

            }

            @Override
            public void onViewChanged(View view) {

            }
        });
        exposureChecker.setShouldCheckExposureState(false);
        // The checker is added to the splash root so it observes visibility inside that hierarchy.
        getSplashRootView().addView(exposureChecker);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // The helper is null if createNetworkAd never ran, so it is checked first. The bitmaps are
        // recycled regardless.
        if (nativeADHelper != null) {
            nativeADHelper.destroy();
        }
        materialLoader.recycleBitmaps();
    }

    @Override
    public View getAdView() throws Exception {
        return null;
    }
}
