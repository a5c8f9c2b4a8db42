/*
 * Plays one video ad inside a TextureView by rendering a MediaPlayer onto a Surface wrapped around
 * the view's SurfaceTexture. The surface listener creates that Surface when the texture appears
 * and calls prepare if playback was already requested; when the texture goes away it saves the
 * position and releases the player. prepare builds a fresh player, wires error, completion,
 * prepared and size callbacks, and prepares asynchronously. onPrepared then seeks to the saved
 * position and starts. The paused flag and savedPosition are shared by the surface callbacks,
 * play, pause and resume. A one-second timer reports elapsed and remaining seconds to both ad
 * listeners.
 */
package com.ap.android.trunk.sdk.ad.components;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.api.APIBaseAD;
import com.ap.android.trunk.sdk.ad.nativ.fit.APINativeBase;
import com.ap.android.trunk.sdk.ad.nativ.fit.NativeVideoListener;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class NativeVideoTextureView extends TextureView {
    public static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    int[] progressSteps = new int[]{25, 50, 70, 100};
    public APINativeBase nativeAd;
    public NativeVideoListener adListener;
    public MediaPlayer mediaPlayer;
    public Uri videoUri;
    /**
     * Filled in by the player's size-changed callback and zeroed by release; while either is zero,
     * adjustVideoTransform leaves the transform untouched.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Created when the texture becomes available and released and nulled when it is destroyed;
     * prepare hands whatever this holds to the new player.
     */
    Surface surface;
    private Timer progressTimer;
    /**
     * When true, adjustVideoTransform always fits the whole video inside the view with one uniform
     * scale, regardless of orientation.
     */
    boolean isNative;
    /**
     * Remembered by play so that prepares started later, from the surface callback or from resume
     * without a player, keep the same looping setting.
     */
    public boolean looping = false;
    /**
     * Playback position in milliseconds, captured by pause and by surface destruction; onPrepared
     * seeks here when it is nonzero and resume seeks here before starting.
     */
    int savedPosition = 0;
    /**
     * Latched to true by the first reported completion; nothing in this class sets it back to
     * false.
     */
    private boolean completed = false;
    /**
     * Starts true so a texture becoming available does not start playback on its own; play and
     * resume clear it, and pause sets it again.
     */
    public boolean paused = true;
    /**
     * When true, pause skips its call to baseAd.onVideoPause.
     */
    private boolean skipped = false;
    public boolean muted = false;
    private APIBaseAD baseAd;

    /**
     * The inflation constructors only log; unlike the four-argument constructor, they set no ad
     * references and install no surface listener.
     */
    public NativeVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String str = StringFog.a(new byte[]{}, new byte[]{});
        String str2 = StringFog.a(new byte[]{}, new byte[]{});
        Log.e(str, str2);
    }

    public NativeVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String str = StringFog.a(new byte[]{}, new byte[]{});
        String str2 = StringFog.a(new byte[]{}, new byte[]{});
        Log.e(str, str2);
    }

    /**
     * Stores the ad objects used in every callback and installs the surface listener that drives
     * the player lifecycle.
     */
    public NativeVideoTextureView(Context context, APINativeBase callerAd, APIBaseAD baseAd, NativeVideoListener adListener) {
        super(context);
        this.nativeAd = callerAd;
        this.adListener = adListener;
        this.baseAd = baseAd;
        String str = StringFog.a(new byte[]{}, new byte[]{});
        LogUtils.i(TAG, str);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                String str = StringFog.a(new byte[]{}, new byte[]{});
                String str2 = StringFog.a(new byte[]{}, new byte[]{});
                Log.i(str, str2 + width + StringFog.a(new byte[]{}, new byte[]{}) + height);
                surface = new Surface(texture);
                // If play ran before the texture existed, or the texture was recreated while
                // playback is wanted, playback is restarted here with the remembered looping flag.
                if (!paused) {
                    prepare(looping);
                }
            }

            public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                String str = StringFog.a(new byte[]{}, new byte[]{});
                String str2 = StringFog.a(new byte[]{}, new byte[]{});
                Log.i(str, str2 + width + StringFog.a(new byte[]{}, new byte[]{}) + height);
                // The scale factors depend on the view size, so a new view size needs a new
                // transform.
                adjustVideoTransform();
            }

            public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                String str = StringFog.a(new byte[]{}, new byte[]{});
                Log.i(str, StringFog.a(new byte[]{}, new byte[]{}));
                if (mediaPlayer != null) {
                    try {
                        // Saved before teardown so the next prepare resumes from here through
                        // onPrepared instead of from the start.
                        savedPosition = mediaPlayer.getCurrentPosition();
                        str = StringFog.a(new byte[]{}, new byte[]{});
                        LogUtils.i(str, StringFog.a(new byte[]{}, new byte[]{}) + savedPosition);
                        // Pause, stop, reset and release run in sequence; an exception at any step
                        // skips the remaining steps and the timer stop.
                        mediaPlayer.pause();
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopProgressTimer();
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    }
                }
                surface.release();
                surface = null;
                // Returning true lets the TextureView release the SurfaceTexture itself once this
                // callback returns.
                return true;
            }

            public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    public void setNative(boolean isNative) {
        this.isNative = isNative;
    }

    /**
     * Installs a listener that behaves the same way as the one the four-argument constructor
     * installs.
     */
    private void setupSurfaceListener() {
        String str = StringFog.a(new byte[]{}, new byte[]{});
        LogUtils.i(TAG, str);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                String str = StringFog.a(new byte[]{}, new byte[]{});
                String str2 = StringFog.a(new byte[]{}, new byte[]{});
                Log.i(str, str2 + width + StringFog.a(new byte[]{}, new byte[]{}) + height);
                surface = new Surface(texture);
                if (!paused) {
                    prepare(looping);
                }
            }

            public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                String str = StringFog.a(new byte[]{}, new byte[]{});
                String str2 = StringFog.a(new byte[]{}, new byte[]{});
                Log.i(str, str2 + width + StringFog.a(new byte[]{}, new byte[]{}) + height);
                adjustVideoTransform();
            }

            public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                String str = StringFog.a(new byte[]{}, new byte[]{});
                Log.i(str, StringFog.a(new byte[]{}, new byte[]{}));
                if (mediaPlayer != null) {
                    try {
                        savedPosition = mediaPlayer.getCurrentPosition();
                        String str2 = StringFog.a(new byte[]{}, new byte[]{});
                        LogUtils.i(str2, StringFog.a(new byte[]{}, new byte[]{}) + savedPosition);
                        mediaPlayer.pause();
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopProgressTimer();
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    }
                }
                surface.release();
                surface = null;
                return true;
            }

            public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    // Reports playback progress once per second.
    public final void startProgressTimer() {
        // Any running timer is cancelled first so only one reporting thread is active; if cancel
        // throws, the old reference stays and no new timer is scheduled.
        this.stopProgressTimer();
        if (this.progressTimer == null) {
            this.progressTimer = new Timer(StringFog.a(new byte[]{}, new byte[]{}));
            // Fires immediately and then every 1000 ms on the Timer's own background thread, so
            // listener progress callbacks do not arrive on the UI thread.
            this.progressTimer.schedule(new TimerTask() {
                public final void run() {
                    NativeVideoTextureView.this.reportProgress();
                }
            }, 0L, 1000L);
        }

    }

    /**
     * Works in whole seconds: position 12,400 ms and duration 30,000 ms give 12 and 30, reported
     * as total 30 and remaining 18. A clip shorter than one second, or an unknown duration,
     * divides down to zero or less and is not reported.
     */
    private void reportProgress() {
        try {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying() && this.adListener != null) {
                int currentPosition = this.mediaPlayer.getCurrentPosition() / 1000;
                int duration = this.mediaPlayer.getDuration() / 1000;
                if (duration > 0) {
                    this.adListener.onVideoProgress(this.nativeAd, duration, duration - currentPosition);
                    this.baseAd.onVideoProgress(duration, duration - currentPosition);
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps an error from ending the Timer thread, which would stop all
            // further reports.
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

    }

    final void stopProgressTimer() {
        if (this.progressTimer != null) {
            try {
                this.progressTimer.cancel();
                this.progressTimer = null;
            } catch (Exception e) {
                LogUtils.w(TAG, e.toString());
                CoreUtils.handleExceptions(e);
            }
        }

    }

    public void setMutePlay(boolean mutePlay) {
        String str2 = StringFog.a(new byte[]{}, new byte[]{});
        LogUtils.v(TAG, str2 + mutePlay);
        if (mutePlay) {
            this.mute();
        } else {
            this.unmute();
        }

    }

    /**
     * Always starts from a new player, so callers may call it repeatedly; it releases any existing
     * one, applies the stored mute and looping settings, attaches callbacks and the surface,
     * starts an asynchronous prepare, and restarts the progress timer.
     */
    public final void prepare(boolean loop) {
        if (this.mediaPlayer != null) {
            this.release();
        }

        this.mediaPlayer = new MediaPlayer();
        // A new MediaPlayer plays at full volume, so the stored muted flag must be reapplied to
        // each one.
        this.setMutePlay(this.muted);
        this.mediaPlayer.setLooping(loop);

        try {
            this.setErrorListener();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        try {
            this.refreshCompletionListener();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        try {
            this.mediaPlayer.setDataSource(this.getContext(), this.videoUri);
        } catch (IOException e) {
            LogUtils.w(TAG, e.toString());
            if (this.adListener != null) {
                this.adListener.onVideoError(this.nativeAd, e.getMessage());
            }
        }

        this.mediaPlayer.setSurface(this.surface);
        // Routes audio through the music stream, so the device's media volume applies.
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public final void onPrepared(MediaPlayer mp) {
                String str = StringFog.a(new byte[]{}, new byte[]{});
                String str2 = StringFog.a(new byte[]{}, new byte[]{});
                Log.i(str, str2);
                // If pause was called while the asynchronous prepare was running, the player stays
                // prepared but idle until resume starts it.
                if (!mp.isPlaying() && !paused) {
                    // Zero means play from the beginning; after a surface was destroyed at 8,200
                    // ms, playback seeks to 8,200 before starting.
                    if (savedPosition != 0) {
                        str = StringFog.a(new byte[]{}, new byte[]{});
                        str2 = StringFog.a(new byte[]{}, new byte[]{});
                        Log.i(str, str2 + savedPosition);
                        mp.seekTo(savedPosition);
                    }

                    mp.start();
                    if (adListener != null) {
                        // Fires on every prepare that reaches playback, including restarts after
                        // the texture was recreated; baseAd is told only when an ad listener
                        // exists.
                        adListener.onVideoStart(nativeAd, null);
                        baseAd.onVideoStart();
                    }
                }

            }
        });
        this.setCompletionListener();

        try {
            // Returns at once; onPrepared runs later, once the source is ready.
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
        }

        // Size reports arrive once the player knows the stream dimensions, and each one recomputes
        // the transform.
        this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public final void onVideoSizeChanged(MediaPlayer player, int vWidth, int vHeight) {
                videoWidth = vWidth;
                videoHeight = vHeight;
                adjustVideoTransform();

            }
        });
        // The timer may run before preparation finishes; reportProgress ignores ticks while the
        // player is not playing.
        this.startProgressTimer();
    }

    private void setCompletionListener() {
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public final void onCompletion(MediaPlayer player) {
                // Completion while paused is ignored and leaves completed false, so a later
                // completion can still be reported.
                if (adListener != null && !paused) {
                    String str = StringFog.a(new byte[]{}, new byte[]{});
                    String str2 = StringFog.a(new byte[]{}, new byte[]{});
                    LogUtils.i(str, str2);
                    // Completion is reported only once.
                    if (!completed) {
                        completed = true;
                        if (adListener != null) {
                            adListener.onVideoComplete(nativeAd);
                        }
                    }
                }
            }
        });
    }

    /**
     * The flag is stored even with no player, so the next prepare applies it through setMutePlay.
     */
    public final void mute() {
        this.muted = true;
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.setVolume(0.0F, 0.0F);
            } catch (Exception e) {
                LogUtils.w(TAG, "", e);
                CoreUtils.handleExceptions(e);
            }
        }

    }

    public final void unmute() {
        this.muted = false;
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.setVolume(1.0F, 1.0F);
            } catch (Exception e) {
                LogUtils.w(TAG, "", e);
                CoreUtils.handleExceptions(e);
            }
        }

    }

    // Centers the video in the view and scales it according to the video and screen orientation.
    private void adjustVideoTransform() {
        // TextureView stretches the video to the view by default. The pre-scale undoes that
        // stretch, the translation centers the native-size frame, and the post-scale about the
        // view center fits it. For example, a 1080x600 view and 1920x1080 video give imageW
        // 0.5625, imageH about 0.556, and dx, dy of -420, -240. Native mode scales both axes by
        // the smaller ratio, showing 1067x600 centered. Portrait, or landscape with a wide video,
        // stretches to exactly 1080x600. Landscape with a tall video uses the same uniform fit as
        // native mode.
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        // Guards the divisions; the view has no size before layout, and the video size is zero
        // until reported or after release.
        if (viewWidth != 0 && viewHeight != 0) {
            if (this.videoWidth != 0 && this.videoHeight != 0) {
                float viewWidthF = this.getWidth();
                float videoWidthF = this.videoWidth;
                float imageW = viewWidthF / videoWidthF;
                float viewHeightF = this.getHeight();
                float videoHeightF = this.videoHeight;
                float imageH = viewHeightF / videoHeightF;
                Matrix matrix = new Matrix();
                // The arithmetic shift halves with sign kept, so (1080 - 1920) >> 1 is -420.
                int dx = this.getWidth() - this.videoWidth >> 1;
                int dy = this.getHeight() - this.videoHeight >> 1;
                matrix.preTranslate(dx, dy);
                matrix.preScale(videoWidthF / this.getWidth(), videoHeightF / this.getHeight());
                if (this.isNative) {
                    if (imageW >= imageH) {
                        matrix.postScale(imageH, imageH, this.getWidth() >> 1, this.getHeight() >> 1);
                    } else {
                        matrix.postScale(imageW, imageW, this.getWidth() >> 1, this.getHeight() >> 1);
                    }
                } else if (CoreUtils.isActivityPortrait(APCore.getContext())) {
                    matrix.postScale(imageW, imageH, this.getWidth() >> 1, this.getHeight() >> 1);
                } else if (this.videoWidth >= this.videoHeight) {
                    matrix.postScale(imageW, imageH, this.getWidth() >> 1, this.getHeight() >> 1);
                } else if (imageW >= imageH) {
                    matrix.postScale(imageH, imageH, this.getWidth() >> 1, this.getHeight() >> 1);
                } else {
                    matrix.postScale(imageW, imageW, this.getWidth() >> 1, this.getHeight() >> 1);
                }


                this.setTransform(matrix);
                // Requests a redraw so the new transform is shown.
                this.postInvalidate();

            }
        }

    }


    private void setErrorListener() {
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public final boolean onError(MediaPlayer mp, int what, int extra) {
                        if (adListener != null) {
                            // The message is built from the what code, a fixed string and the
                            // extra code.
                            adListener.onVideoError(nativeAd, what + StringFog.a(new byte[]{84}, new byte[]{}) + extra);
                        }

                        // Returning false makes MediaPlayer also call the completion listener, so
                        // an error while not paused can also mark the video completed.
                        return false;
                    }
                });
            }

        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
    }

    private void refreshCompletionListener() {
        try {
            if (this.mediaPlayer != null) {
                this.setCompletionListener();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

    }

    /**
     * Returns 0 when there is no player or the query throws.
     */
    public int getCurrentPosition() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        return 0;
    }

    /**
     * Returns -1 when there is no player or the query throws.
     */
    public int getDuration() {
        try {
            if (this.mediaPlayer != null) {
                return this.mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        return -1;
    }

    /**
     * Zeroing the size keeps transforms from using stale dimensions until the next player reports
     * its size; the player reference is cleared even if release throws.
     */
    public final void release() {
        try {
            this.videoWidth = 0;
            this.videoHeight = 0;
            this.stopProgressTimer();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        this.mediaPlayer = null;
    }

    /**
     * With the same URI and a playing player, only looping changes. With the same URI and a
     * stopped player, it resumes and reports the resume position. With a different URI, or no
     * player at all, it prepares a new player for the given URI.
     */
    private void play(Uri videoUri, boolean looping) {
        String str2 = StringFog.a(new byte[]{}, new byte[]{});
        LogUtils.i(TAG, str2 + videoUri + StringFog.a(new byte[]{}, new byte[]{}) + looping);
        // Cleared first so that onPrepared, or a texture that becomes available later, starts
        // playback.
        this.paused = false;
        if (this.mediaPlayer != null) {
            String str3;
            str3 = StringFog.a(new byte[]{}, new byte[]{});
            LogUtils.i(TAG, str3);
            if (this.videoUri.equals(videoUri)) {
                str2 = StringFog.a(new byte[]{}, new byte[]{});
                LogUtils.i(TAG, str2);
                this.setMutePlay(this.muted);
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.setLooping(looping);
                    str2 = StringFog.a(new byte[]{}, new byte[]{});
                    LogUtils.i(TAG, str2);
                } else {
                    this.mediaPlayer.setLooping(looping);
                    this.resume();
                    if (this.adListener != null) {
                        this.adListener.onVideoResume(this.nativeAd, null, this.getCurrentPosition());
                    }
                }
            } else {
                this.videoUri = videoUri;
                str2 = StringFog.a(new byte[]{}, new byte[]{});
                LogUtils.i(TAG, str2);
                this.release();
                this.prepare(looping);
            }
        } else {
            this.videoUri = videoUri;
            String str3 = StringFog.a(new byte[]{}, new byte[]{});
            LogUtils.i(TAG, str3);
            this.prepare(looping);
        }

        // Stored after every branch so later prepares from the surface callbacks reuse this URI
        // and looping flag; the timer is restarted because only one may run.
        this.videoUri = videoUri;
        this.looping = looping;
        this.startProgressTimer();
    }

    /**
     * Reports progress as a fraction of duration: 15,000 of 30,000 ms gives 0.5. Float division
     * means a zero duration yields NaN or infinity instead of throwing.
     */
    public final void pause() {
        try {
            if (this.mediaPlayer != null) {
                this.savedPosition = this.mediaPlayer.getCurrentPosition();
                int duration = this.mediaPlayer.getDuration();

                this.mediaPlayer.pause();
                String str2 = StringFog.a(new byte[]{}, new byte[]{});
                Log.i(TAG, str2 + this.savedPosition);
                // paused is set only when a player exists, so a pause before any prepare leaves a
                // later surface callback free to start playback.
                this.paused = true;
                if (this.adListener != null) {
                    this.adListener.onVideoPause(this.nativeAd, null, 1.0F * this.savedPosition / duration);
                }
            }

            this.stopProgressTimer();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
        // Runs whether or not a player existed or an exception occurred; only the skip flag
        // suppresses it.
        if (!skipped) {
            baseAd.onVideoPause();
        }
    }

    public final void resume() {
        try {

            if (this.mediaPlayer != null) {
                // SEEK_CLOSEST seeks to the exact saved frame rather than to the nearest sync
                // frame.
                this.mediaPlayer.seekTo(this.savedPosition, MediaPlayer.SEEK_CLOSEST);
                this.mediaPlayer.start();
                this.paused = false;
            } else {
                this.paused = false;
                // With no player, the saved position is applied by onPrepared once the new player
                // is ready.
                this.prepare(this.looping);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
        // baseAd is notified on every call, even when restarting the player failed.
        baseAd.onVideoResume();
    }
    /**
     * Lets callers stop pause from notifying baseAd, for example when playback ends because the ad
     * was skipped.
     */
    public void setSkipStatus(boolean skipped){
        this.skipped = skipped;
    }
}
