/*
 * Checks what NativeVideoTextureView does when its surface goes away while paused, using
 * Robolectric's shadow media player with a registered clip. The test sets the view's fields
 * directly, supplies the surface through the view's own listener, prepares and pauses playback,
 * and then destroys the surface. The released player and the new one made on resume are then
 * checked through the shadows.
 */
package com.ap.android.trunk.sdk.ad.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;

import com.ap.android.trunk.sdk.ad.api.APIBaseAD;
import com.ap.android.trunk.sdk.ad.api.AdViewInfo;
import com.ap.android.trunk.sdk.ad.download.DownloadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoTextureViewTest {

    /** An API ad that only holds the video's material; the view tells it of the playback. */
    static class VideoAd extends APIBaseAD {
        /**
         * Only the id given to the constructor matters. Every other member returns an empty value
         * or does nothing, so playback reports have no effect.
         */
        VideoAd() { super("video-ad"); }
        @Override public boolean handleClick(AdViewInfo info, boolean tagged) { return false; }
        @Override public String getTitle() { return null; }
        @Override public String getDescription() { return null; }
        @Override public String getIconUrl() { return null; }
        @Override public String getImageUrl() { return null; }
        @Override public String getActionText() { return null; }
        @Override public String getLandingUrl() { return null; }
        @Override public String getDeeplinkUrl() { return null; }
        @Override public double getRating() { return 0; }
        @Override public int getInteractionType() { return 0; }
        @Override public String getVideoSize() { return null; }
        @Override public void reportSkip() { }
        @Override public void onVideoStart() { }
        @Override public void onVideoProgress(int total, int remaining) { }
        @Override public void onVideoPause() { }
        @Override public void onVideoResume() { }
        @Override public void handleDownloadResumed(String apkPath, String url, float progress) { }
        @Override public void handleDownloadPaused(String apkPath, String url, int soFarBytes) { }
        @Override public void handleDownloadFailed(String id, String url) { }
        @Override public void handleDownloadItem(DownloadItem item) { }
        @Override public void handleRetriedDownloadItem(DownloadItem item) { }
        @Override public void handleDownloadCompleted(String path, String adPlatform, String url) { }
        @Override public void handleApkInstalled(String filePath, String adPlatform, String packageName, String adId) { }
    }

    @Test
    public void aSurfaceLostWhilePausedReleasesThePlayerAndResumePlaysAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Uri video = Uri.parse("file:///video.mp4");
        // Registers a 10000 ms clip with no preparation delay for this uri, so the shadow player
        // can prepare it without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(10000, 0));
        NativeVideoTextureView view = new NativeVideoTextureView(app, null, new VideoAd(), null);
        // The uri and, later, the paused flag are set directly on the fields.
        view.videoUri = video;
        TextureView.SurfaceTextureListener surfaceListener = view.getSurfaceTextureListener();
        SurfaceTexture texture = new SurfaceTexture(0);
        // Supplies a 320x180 surface through the view's own listener, as a real TextureView would
        // after being attached.
        surfaceListener.onSurfaceTextureAvailable(texture, 320, 180);
        // With paused set to false, the prepared player starts playing. The idle that follows lets
        // the shadow finish preparing on the main looper.
        view.paused = false;
        view.prepare(false);
        shadowOf(Looper.getMainLooper()).idle();
        view.pause();

        // the view scrolls off screen: its player is released, not only reset
        MediaPlayer player = view.mediaPlayer;
        surfaceListener.onSurfaceTextureDestroyed(texture);
        // END is the shadow state after release(); a plain reset would leave the player in IDLE.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // the host resumes the video: a new player is prepared and plays
        view.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The field now holds a different instance, which plays once the looper has run its
        // prepare.
        assertTrue(view.mediaPlayer.isPlaying());
        // Releases the new player before the test ends.
        view.release();
    }
}
