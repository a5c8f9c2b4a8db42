/*
 * Declares the callbacks through which an API native ad reports clicks, show and impression with
 * their eCPM, video progress, skip, completion and error, and closing.
 */
package com.ap.android.trunk.sdk.ad.nativ.fit;

import com.ap.android.trunk.sdk.ad.api.AdViewInfo;

/**
 * The host's listener of a native API ad.
 */
public interface NativeAdListener {

    /**
     * info carries the size and touch points of the click.
     */
    void onAdClicked(APINativeBase ad, AdViewInfo info);

    void onAdShow(APINativeBase ad, AdViewInfo info, double eCPM);

    void onAdImpression(APINativeBase ad, AdViewInfo info, double eCPM);

    /** total and remaining seconds */
    void onVideoProgress(APINativeBase ad, int total, int remain);

    void onVideoSkip(APINativeBase ad);

    void onVideoComplete(APINativeBase ad);

    void onAdClose(APINativeBase ad);

    void onVideoError(APINativeBase ad, String message);
}
