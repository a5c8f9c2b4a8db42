/*
 * Maps the common wrapper events onto native-ad names through default methods; exposure failures
 * are swallowed and background events have no default, so implementers must write
 * onApplicationWillEnterBackground.
 */
package com.ap.android.trunk.sdk.ad.base.nativ;

import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.base.AdListener2;

/**
 * The native ad's names for what its network wrapper tells it.
 */
public interface NativeAdCallback extends AdListener2 {
    void onVideoStart(APADIntegrationHandler handler);

    void onVideoComplete(APADIntegrationHandler handler);

    void onVideoPause(APADIntegrationHandler handler);

    void onVideoResume(APADIntegrationHandler handler);

    void onVideoFailed(APADIntegrationHandler handler, String message);

    void onCreateSuccess(APADIntegrationHandler handler);

    void onLoadStarted(APADIntegrationHandler handler);

    void onCreateFailed(APADIntegrationHandler handler, String message);

    void onLoadSuccess(APADIntegrationHandler handler);

    void onPresentSuccess(APADIntegrationHandler handler);

    void onLoadFailed(APADIntegrationHandler handler, String message);

    void onClick(APADIntegrationHandler handler);

    void onPresentLanding(APADIntegrationHandler handler);

    void onDismissLanding(APADIntegrationHandler handler);

    void onClose();

    /**
     * Construction counts as creation success, reported as onCreateSuccess.
     */
    @Override
    default void onConstructComplete(APADIntegrationHandler handler) {
        onCreateSuccess(handler);
    }

    /**
     * A fill is reported as onLoadStarted.
     */
    @Override
    default void onAdFill(APADIntegrationHandler handler) {
        onLoadStarted(handler);
    }

    @Override
    default void onAdLoadSuccess(APADIntegrationHandler handler) {
        onLoadSuccess(handler);
    }

    /**
     * Request and load failures both arrive as onLoadFailed with the network's reason.
     */
    @Override
    default void onAdRequestOrLoadFailed(APADIntegrationHandler handler, String reason) {
        onLoadFailed(handler, reason);
    }

    /**
     * Exposure is reported as onPresentSuccess.
     */
    @Override
    default void onAdExposure(APADIntegrationHandler handler) {
        onPresentSuccess(handler);
    }

    /**
     * Empty: a native listener hears nothing when exposure fails unless it overrides this.
     */
    @Override
    default void onAdExposureFailed(APADIntegrationHandler handler, String reason) {
    }

    @Override
    default void onAdClicked(APADIntegrationHandler handler) {
        onClick(handler);
    }

    /**
     * Closing goes to onClose, which like onAdClose has no handler.
     */
    @Override
    default void onAdClose() {
        onClose();
    }

    /**
     * Landing-page open and close pair up as onPresentLanding and onDismissLanding.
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
