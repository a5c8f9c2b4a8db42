/*
 * Wraps a network's native video view in a FrameLayout that the host can add to its own views. The
 * view comes from the wrapper's video controller, and play, pause and mute go straight to that
 * controller. Without a controller, the view stays empty and every call does nothing.
 */
package com.ap.android.trunk.sdk.ad.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.ad.base.nativ.AdNativeWrapBase;
import com.ap.android.trunk.sdk.ad.listener.APAdNativeVideoViewListener;

/**
 * A native ad's video for the host to add to its views: holds the network's video view and passes play, pause and
 * mute to the wrapper's {@link APNativeVideoController}.
 */
public class APAdNativeVideoView extends FrameLayout {
    public enum VideoState {
        PLAYING, RESUMED, PAUSED, BUFFERING, COMPLETED, FAILED
    }

    /**
     * Static, so every instance shares one listener: setting it on any view replaces it for all.
     */
    public static APAdNativeVideoViewListener videoViewListener;

    private final APNativeVideoController controller;

    public APAdNativeVideoView(Context context, AdNativeWrapBase wrapAd) throws Exception {
        super(context);
        // The wrapper may throw, which is why the constructor declares Exception; it may also
        // return null.
        controller = wrapAd.realGetVideoController();
        View videoView = controller != null ? controller.getVideoView() : null;
        // A controller without a view leaves this frame empty, but the playback calls still reach
        // the controller.
        if (videoView != null) {
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setApAdNativeVideoViewListener(APAdNativeVideoViewListener listener) {
        videoViewListener = listener;
    }

    public void play() {
        if (controller != null) {
            // Always passed as a user operation, since only the host calls play.
            controller.play(true);
        }
    }

    public void pause() {
        if (controller != null) {
            controller.pause();
        }
    }

    public void setMute(boolean mute) {
        if (controller != null) {
            if (mute) {
                controller.mute();
            } else {
                controller.unmute();
            }
        }
    }
}
