/*
 * Keeps a process-wide map from download key to live ad, so the download and install components
 * can route their callbacks back to the ad. It also turns touches on a bound view into clicks that
 * carry the touch and view geometry. Subclasses supply the material getters and the video,
 * download and install handlers.
 */
package com.ap.android.trunk.sdk.ad.api;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.download.DownloadItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One of the SDK's own (API) ads: its material, and what it does on a click, on its video's steps and on the steps
 * of the APK it downloads. The concrete ad reads all of that from the ad response. The network wrappers' events take
 * it as an optional parameter.
 */
public abstract class APIBaseAD {
    /**
     * Synchronized map. A second ad registered under the same key replaces the first, and the
     * class never removes entries, so a registered ad stays reachable from here.
     */
    private static final Map<String, APIBaseAD> LIVE_ADS = Collections.synchronizedMap(new HashMap<String, APIBaseAD>());

    public String appName;
    public String packageName;

    /**
     * registers the ad under the key its downloads carry, so that DownloadService and APKInstallReceiver find it
     */
    protected APIBaseAD(String key) {
        // Registration runs in the base constructor, so the map can hold the ad before the
        // subclass constructor has finished.
        LIVE_ADS.put(key, this);
    }

    /**
     * the live ad registered under the key a download carried; null when none
     */
    public static APIBaseAD findAd(String key) {
        return LIVE_ADS.get(key);
    }

    /**
     * a touch on clickView that ends in a lift becomes a click on this ad, measured against container
     */
    public void bindViews(ViewGroup container, ViewGroup clickView) {
        // Replaces any touch listener clickView had. Each call makes a new listener with its own
        // AdViewInfo, and container only supplies the size read at the lift.
        clickView.setOnTouchListener(new ClickTouchListener(this, container));
    }

    /**
     * @param tagged whether the touched view carries the ad's click tag
     * @return whether the click was taken
     */
    public abstract boolean handleClick(AdViewInfo info, boolean tagged);

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract String getActionText();

    public abstract String getLandingUrl();

    public abstract String getDeeplinkUrl();

    public abstract double getRating();

    public abstract int getInteractionType();

    /** the video's size as "WxH" */
    public abstract String getVideoSize();

    public abstract void reportSkip();

    public abstract void onVideoStart();

    /** total and remaining seconds */
    public abstract void onVideoProgress(int total, int remaining);

    public abstract void onVideoPause();

    public abstract void onVideoResume();

    public abstract void handleDownloadResumed(String apkPath, String url, float progress);

    public abstract void handleDownloadPaused(String apkPath, String url, int soFarBytes);

    public abstract void handleDownloadFailed(String id, String url);

    public abstract void handleDownloadItem(DownloadItem item);

    public abstract void handleRetriedDownloadItem(DownloadItem item);

    public abstract void handleDownloadCompleted(String path, String adPlatform, String url);

    public abstract void handleApkInstalled(String filePath, String adPlatform, String packageName, String adId);

    /**
     * turns a touch that ends in a lift on the bound view into a click on the ad
     */
    private static final class ClickTouchListener implements View.OnTouchListener {
        final APIBaseAD ad;
        final View targetView;
        final AdViewInfo adViewInfo;

        /**
         * One AdViewInfo per listener, reused across gestures, so the down and up points of a
         * gesture meet in the same object. Its x, y and offset fields stay 0.
         */
        ClickTouchListener(APIBaseAD ad, View view) {
            this.ad = ad;
            this.targetView = view;
            this.adViewInfo = new AdViewInfo();
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Coordinates are relative to the touched view and truncated to int.
                    this.adViewInfo.downX = (int) event.getX();
                    this.adViewInfo.downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    this.adViewInfo.upX = (int) event.getX();
                    this.adViewInfo.upY = (int) event.getY();
                    this.adViewInfo.height = this.targetView.getHeight();
                    this.adViewInfo.width = this.targetView.getWidth();
                    // The view's tag must be a String or null here; any other type throws
                    // ClassCastException.
                    String id = (String) view.getTag();
                    // handleClick's result decides whether the lift is consumed. tagged is true
                    // only when the tag equals the text StringFog returns.
                    return this.ad.handleClick(this.adViewInfo, (id != null) && (id.equals(StringFog.a(new byte[]{}, new byte[]{}))));
            }
            // Every other action, DOWN included, is consumed, because a view that refuses DOWN
            // would not receive the later UP.
            return true;
        }
    }
}
