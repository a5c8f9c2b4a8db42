/*
 * Wraps one NativeVideoTextureView and acts as both the view's playback listener and the
 * APNativeVideoController the ad's user drives. play, mute and unmute set the view's public flags
 * (paused, muted) as well as calling it. viewState drives refreshViewState: while playing the
 * screen is kept on, and after completion the player is released. Progress, completion and errors
 * are forwarded to the native ad's listener when it has one; start, pause and resume are not
 * forwarded.
 */
package com.ap.android.trunk.sdk.ad.api;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.ad.activity.APIVideoADActivity;
import com.ap.android.trunk.sdk.ad.components.NativeVideoTextureView;
import com.ap.android.trunk.sdk.ad.nativ.APNativeVideoController;
import com.ap.android.trunk.sdk.ad.nativ.fit.APINativeBase;
import com.ap.android.trunk.sdk.ad.nativ.fit.NativeVideoListener;
import com.ap.android.trunk.sdk.ad.utils.ClickMistakeMonitor;
import com.ap.android.trunk.sdk.core.utils.ViewHelper;

/**
 * Plays one API ad's video in a NativeVideoTextureView and tells the native ad's listener how the playback goes.
 */
public class APIADVideoController implements APNativeVideoController, NativeVideoListener {

    public enum ViewState {
        PLAYING, END
    }

    /**
     * What the video reports to the ad's tracking; playStatus is the playing view, which knows of a skip.
     */
    public static class Tracker {
        public final NativeVideoTextureView playStatus;

        Tracker(NativeVideoTextureView playStatus) {
            this.playStatus = playStatus;
        }
    }

    public final Tracker tracker;
    /**
     * Becomes END only in onVideoComplete and returns to PLAYING only in play.
     */
    public ViewState viewState = ViewState.PLAYING;
    /** set by the screen that shows the video */
    public APIVideoADActivity.OnCloseListener closeListener;
    public ClickMistakeMonitor clickMonitor;
    private final NativeVideoTextureView videoView;

    public APIADVideoController(Context context, APINativeBase nativeAd, APIBaseAD ad, Uri videoUri) {
        // The view is created once per controller and reused; createVideoView moves it into each
        // new container.
        videoView = new NativeVideoTextureView(context, nativeAd, ad, this);
        videoView.videoUri = videoUri;
        tracker = new Tracker(videoView);
    }

    /**
     * a container of that layout size with the video centred in it
     */
    public View createVideoView(int width, int height) {
        // A view can have only one parent, so without this step addView would throw
        // IllegalStateException when the view is already placed.
        ViewHelper.removeSelfFromParent(videoView);
        FrameLayout container = new FrameLayout(videoView.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return container;
    }

    @Override
    public View getVideoView() {
        return videoView;
    }

    /**
     * resumes the player, or prepares it; without a surface yet, the view prepares it once the surface comes
     */
    @Override
    public void play(boolean userOperation) {
        viewState = ViewState.PLAYING;
        videoView.paused = false;
        // paused is cleared before either call, so the view is not left paused if it prepares
        // later once its surface arrives.
        if (videoView.mediaPlayer != null) {
            videoView.resume();
        } else if (videoView.isAvailable()) {
            videoView.prepare(videoView.looping);
        }
    }

    @Override
    public void pause() {
        // viewState is not changed, so it stays PLAYING while paused.
        videoView.pause();
    }

    @Override
    public void mute() {
        videoView.muted = true;
        videoView.mute();
    }

    @Override
    public void unmute() {
        videoView.muted = false;
        videoView.unmute();
    }

    /**
     * keeps the screen on while the video plays; at the end the player is released
     */
    public void refreshViewState() {
        videoView.setKeepScreenOn(viewState == ViewState.PLAYING);
        if (viewState == ViewState.END) {
            videoView.release();
        }
    }

    // start, pause and resume have no event in the ad's listener; the view tells the APIBaseAD of them itself
    @Override
    public void onVideoStart(APINativeBase ad, AdViewInfo info) {
    }

    @Override
    public void onVideoProgress(APINativeBase ad, int total, int remaining) {
        // Without a listener, progress goes nowhere. The total and remaining values pass through
        // unchanged from the view.
        if (ad.listener != null) {
            ad.listener.onVideoProgress(ad, total, remaining);
        }
    }

    @Override
    public void onVideoPause(APINativeBase ad, AdViewInfo info, double fraction) {
    }

    @Override
    public void onVideoResume(APINativeBase ad, AdViewInfo info, double positionMs) {
    }

    @Override
    public void onVideoComplete(APINativeBase ad) {
        // END is set and refreshed first, so keep-screen-on drops and the player is released
        // before the listener hears of completion.
        viewState = ViewState.END;
        refreshViewState();
        if (ad.listener != null) {
            ad.listener.onVideoComplete(ad);
        }
    }

    @Override
    public void onVideoError(APINativeBase ad, String message) {
        if (ad.listener != null) {
            ad.listener.onVideoError(ad, message);
        }
    }
}
