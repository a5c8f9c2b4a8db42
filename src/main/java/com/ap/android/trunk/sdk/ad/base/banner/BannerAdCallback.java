/*
 * Maps the common wrapper events onto banner names through default methods, so a banner implements
 * only the banner names; several common events share one banner name.
 */
package com.ap.android.trunk.sdk.ad.base.banner;

import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.base.AdListener2;

/**
 * The banner's names for what its network wrapper tells it.
 */
public interface BannerAdCallback extends AdListener2 {
    void onCreated(APADIntegrationHandler handler);

    void onRequested(APADIntegrationHandler handler);

    void onLoadFailed(APADIntegrationHandler handler, String error);

    void onLoaded(APADIntegrationHandler handler);

    void onShown(APADIntegrationHandler handler);

    void onClicked(APADIntegrationHandler handler);

    void onDismissed();

    void onShowFailed(APADIntegrationHandler handler, String error);

    void onClosed(APADIntegrationHandler handler);

    void onLeftApplication(APADIntegrationHandler handler);

    void onReturned(APADIntegrationHandler handler);

    @Override
    default void onConstructComplete(APADIntegrationHandler handler) {
        onCreated(handler);
    }

    /**
     * A fill is reported under the banner's onRequested name.
     */
    @Override
    default void onAdFill(APADIntegrationHandler handler) {
        onRequested(handler);
    }

    @Override
    default void onAdLoadSuccess(APADIntegrationHandler handler) {
        onLoaded(handler);
    }

    /**
     * Request and load failures alike arrive as onLoadFailed with the network's reason.
     */
    @Override
    default void onAdRequestOrLoadFailed(APADIntegrationHandler handler, String reason) {
        onLoadFailed(handler, reason);
    }

    @Override
    default void onAdExposure(APADIntegrationHandler handler) {
        onShown(handler);
    }

    @Override
    default void onAdExposureFailed(APADIntegrationHandler handler, String reason) {
        onShowFailed(handler, reason);
    }

    @Override
    default void onAdClicked(APADIntegrationHandler handler) {
        onClicked(handler);
    }

    /**
     * Closing goes to onDismissed, which like onAdClose takes no handler.
     */
    @Override
    default void onAdClose() {
        onDismissed();
    }

    /**
     * Opening a landing page and the app going to background both become onLeftApplication, so a
     * banner can't tell them apart by that call.
     */
    @Override
    default void onLandingPageOpen(APADIntegrationHandler handler) {
        onLeftApplication(handler);
    }

    @Override
    default void onApplicationWillEnterBackground(APADIntegrationHandler handler) {
        onLeftApplication(handler);
    }

    /**
     * Closing the landing page is reported as onReturned, the counterpart of onLeftApplication.
     */
    @Override
    default void onLandingPageClose(APADIntegrationHandler handler) {
        onReturned(handler);
    }
}
