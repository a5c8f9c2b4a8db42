/*
 * Declares the common events a network wrapper raises for its ad; each format's listener turns
 * them into its own names with default methods, so one wrapper base can serve every format.
 */
package com.ap.android.trunk.sdk.ad.base;

import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;

/**
 * What a network wrapper ({@link WrapADBase}) tells its ad. Each format's listener forwards these calls to
 * its own names with default methods.
 */
public interface AdListener2 {
    void onConstructComplete(APADIntegrationHandler handler);

    void onAdLoadSuccess(APADIntegrationHandler handler);

    void onAdFill(APADIntegrationHandler handler);

    void onAdRequestOrLoadFailed(APADIntegrationHandler handler, String reason);

    void onAdClicked(APADIntegrationHandler handler);

    void onAdExposure(APADIntegrationHandler handler);

    void onAdExposureFailed(APADIntegrationHandler handler, String reason);

    /**
     * Unlike every other event here, closing passes no integration handler.
     */
    void onAdClose();

    void onLandingPageOpen(APADIntegrationHandler handler);

    void onLandingPageClose(APADIntegrationHandler handler);

    /**
     * The interstitial and native listeners give this no default, so their implementers must write
     * it.
     */
    void onApplicationWillEnterBackground(APADIntegrationHandler handler);
}
