/*
 * Maps the common wrapper events onto reward-video names through default methods; fills, landing
 * pages and background events are dropped, so an implementer writes only the video names.
 */
package com.ap.android.trunk.sdk.ad.base.video;

import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.base.AdListener2;

/**
 * The reward video's names for what its network wrapper tells it.
 */
public interface AdVideoEventListener extends AdListener2 {
    void onVideoSkip(APADIntegrationHandler handler);

    void onPlayComplete(APADIntegrationHandler handler);

    void onConstructSuccess(APADIntegrationHandler handler);

    void onLoadSuccess(APADIntegrationHandler handler);

    void onLoadFail(APADIntegrationHandler handler, String error);

    void onRenderSuccess(APADIntegrationHandler handler);

    void onShowSuccess(APADIntegrationHandler handler);

    void onShowFailed(APADIntegrationHandler handler, String error);

    void onClick(APADIntegrationHandler handler);

    void onDismiss();

    void onVideoStart(APADIntegrationHandler handler);

    void onVideoPause(APADIntegrationHandler handler);

    void onVideoResume(APADIntegrationHandler handler);

    /**
     * Construction is reported as onConstructSuccess.
     */
    @Override
    default void onConstructComplete(APADIntegrationHandler handler) {
        onConstructSuccess(handler);
    }

    @Override
    default void onAdLoadSuccess(APADIntegrationHandler handler) {
        onLoadSuccess(handler);
    }

    /**
     * Request and load failures both arrive as onLoadFail with the network's reason.
     */
    @Override
    default void onAdRequestOrLoadFailed(APADIntegrationHandler handler, String reason) {
        onLoadFail(handler, reason);
    }

    /**
     * Exposure counts as a successful show, through onShowSuccess.
     */
    @Override
    default void onAdExposure(APADIntegrationHandler handler) {
        onShowSuccess(handler);
    }

    /**
     * Exposure failure passes its reason on as onShowFailed.
     */
    @Override
    default void onAdExposureFailed(APADIntegrationHandler handler, String reason) {
        onShowFailed(handler, reason);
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
     * Empty, like the landing-page and background defaults below: a reward video hears none of
     * these unless it overrides them.
     */
    @Override
    default void onAdFill(APADIntegrationHandler handler) {
    }

    @Override
    default void onLandingPageOpen(APADIntegrationHandler handler) {
    }

    @Override
    default void onLandingPageClose(APADIntegrationHandler handler) {
    }

    @Override
    default void onApplicationWillEnterBackground(APADIntegrationHandler handler) {
    }
}
