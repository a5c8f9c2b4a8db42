/*
 * Maps the common wrapper events onto interstitial names through default methods; fill events are
 * dropped, and background events get no default, so implementers must handle
 * onApplicationWillEnterBackground themselves.
 */
package com.ap.android.trunk.sdk.ad.base.interstitial;

import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.base.AdListener2;

/**
 * The interstitial's names for what its network wrapper tells it.
 */
public interface InterstitialWrapListener extends AdListener2 {
    void onVideoStart();

    void onVideoComplete();

    void onVideoSkip();

    void onConstructed(APADIntegrationHandler handler);

    void onAdLoaded(APADIntegrationHandler handler);

    void onAdLoadFailed(APADIntegrationHandler handler, String error);

    void onRenderSuccess(APADIntegrationHandler handler);

    void onShowSuccess(APADIntegrationHandler handler);

    void onShowFail(APADIntegrationHandler handler, String error);

    void onClick(APADIntegrationHandler handler);

    void onDismiss();

    void onPresentLanding(APADIntegrationHandler handler);

    void onDismissLanding(APADIntegrationHandler handler);

    @Override
    default void onConstructComplete(APADIntegrationHandler handler) {
        onConstructed(handler);
    }

    @Override
    default void onAdLoadSuccess(APADIntegrationHandler handler) {
        onAdLoaded(handler);
    }

    /**
     * Request and load failures both arrive as onAdLoadFailed with the network's reason.
     */
    @Override
    default void onAdRequestOrLoadFailed(APADIntegrationHandler handler, String reason) {
        onAdLoadFailed(handler, reason);
    }

    /**
     * Empty: an interstitial hears nothing on fill unless it overrides this.
     */
    @Override
    default void onAdFill(APADIntegrationHandler handler) {
    }

    /**
     * Exposure counts as a successful show, reported through onShowSuccess rather than
     * onRenderSuccess.
     */
    @Override
    default void onAdExposure(APADIntegrationHandler handler) {
        onShowSuccess(handler);
    }

    @Override
    default void onAdExposureFailed(APADIntegrationHandler handler, String reason) {
        onShowFail(handler, reason);
    }

    @Override
    default void onAdClicked(APADIntegrationHandler handler) {
        onClick(handler);
    }

    /**
     * Closing goes to onDismiss, which like onAdClose carries no handler.
     */
    @Override
    default void onAdClose() {
        onDismiss();
    }

    /**
     * Landing-page open and close map to onPresentLanding and onDismissLanding as a pair.
     */
    @Override
    default void onLandingPageOpen(APADIntegrationHandler handler) {
        onPresentLanding(handler);
    }

    @Override
    default void onLandingPageClose(APADIntegrationHandler handler) {
        onDismissLanding(handler);
    }
}
