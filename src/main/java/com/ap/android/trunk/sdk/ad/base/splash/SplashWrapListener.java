/*
 * Maps the common wrapper events onto splash names through default methods, and adds onAdShow and
 * onAdTick for events the common listener lacks. Every common event gets a default, so an
 * implementer writes only the splash names.
 */
package com.ap.android.trunk.sdk.ad.base.splash;

import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.base.AdListener2;

/**
 * The splash's names for what its network wrapper tells it: beside the common calls, the ad is shown in the
 * splash's root ({@link #onAdShow}) and the countdown ticks ({@link #onAdTick}).
 */
public interface SplashWrapListener extends AdListener2 {
    void onPresentTimeLeft(long timeLeft);

    void onRenderSuccess(APADIntegrationHandler handler);

    void onReadyToLoad(APADIntegrationHandler handler);

    void onLoaded(APADIntegrationHandler handler);

    void onLoadFail(APADIntegrationHandler handler, String errorMsg);

    void onExposure(APADIntegrationHandler handler);

    void onPresentSuccess(APADIntegrationHandler handler);

    void onShowFail(APADIntegrationHandler handler, String errorMsg);

    void onClick(APADIntegrationHandler handler);

    void onDismiss();

    void onPresentLanding(APADIntegrationHandler handler);

    void onDismissLanding(APADIntegrationHandler handler);

    void onEnterBackground(APADIntegrationHandler handler);

    void onAdPaused();

    void onAdResumed();

    /**
     * Showing in the splash root reports onPresentSuccess, while a common exposure reports
     * onExposure, so the two stay separate events.
     */
    default void onAdShow(APADIntegrationHandler handler) {
        onPresentSuccess(handler);
    }

    /**
     * A countdown tick passes its time left unchanged to onPresentTimeLeft.
     */
    default void onAdTick(long timeLeft) {
        onPresentTimeLeft(timeLeft);
    }

    /**
     * Construction is reported as onReadyToLoad.
     */
    @Override
    default void onConstructComplete(APADIntegrationHandler handler) {
        onReadyToLoad(handler);
    }

    @Override
    default void onAdLoadSuccess(APADIntegrationHandler handler) {
        onLoaded(handler);
    }

    /**
     * Empty: a splash hears nothing on fill unless it overrides this.
     */
    @Override
    default void onAdFill(APADIntegrationHandler handler) {
    }

    /**
     * Request and load failures both arrive as onLoadFail with the network's reason.
     */
    @Override
    default void onAdRequestOrLoadFailed(APADIntegrationHandler handler, String reason) {
        onLoadFail(handler, reason);
    }

    @Override
    default void onAdExposure(APADIntegrationHandler handler) {
        onExposure(handler);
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
     * Closing goes to onDismiss, with no handler, as onAdClose has none.
     */
    @Override
    default void onAdClose() {
        onDismiss();
    }

    @Override
    default void onLandingPageOpen(APADIntegrationHandler handler) {
        onPresentLanding(handler);
    }

    @Override
    default void onLandingPageClose(APADIntegrationHandler handler) {
        onDismissLanding(handler);
    }

    /**
     * The app going to background is reported as onEnterBackground; pause and resume have no
     * common event to map from.
     */
    @Override
    default void onApplicationWillEnterBackground(APADIntegrationHandler handler) {
        onEnterBackground(handler);
    }
}
