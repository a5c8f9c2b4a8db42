/*
 * Declares the callbacks an API ad's video view fires as playback starts, progresses, pauses,
 * resumes, completes or fails.
 */
package com.ap.android.trunk.sdk.ad.nativ.fit;

import com.ap.android.trunk.sdk.ad.api.AdViewInfo;

/**
 * Playback events of an API ad's video view (NativeVideoTextureView).
 */
public interface NativeVideoListener {

    void onVideoStart(APINativeBase ad, AdViewInfo info);

    /** total and remaining seconds */
    void onVideoProgress(APINativeBase ad, int total, int remaining);

    /** fraction: the part played, 0 to 1 */
    void onVideoPause(APINativeBase ad, AdViewInfo info, double fraction);

    /**
     * Unlike pause, this reports a position in milliseconds.
     */
    void onVideoResume(APINativeBase ad, AdViewInfo info, double positionMs);

    void onVideoComplete(APINativeBase ad);

    void onVideoError(APINativeBase ad, String message);
}
