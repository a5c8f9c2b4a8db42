/*
 * Declares what a network wrapper must provide to play a native ad's video: the view that shows
 * it, plus pause, play, mute and unmute.
 */
package com.ap.android.trunk.sdk.ad.nativ;

import android.view.View;

/**
 * Plays a native ad's video: the network wrapper hands it out ({@code realGetVideoController}), the host drives it
 * through {@link APAdNativeVideoView}.
 */
public interface APNativeVideoController {
    View getVideoView();

    void pause();

    /**
     * @param userOperation whether the host (the user) asked for it
     */
    void play(boolean userOperation);

    void mute();

    void unmute();
}
