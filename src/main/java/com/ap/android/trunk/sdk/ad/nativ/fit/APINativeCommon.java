/*
 * Loads and renders native ads from an API ad source, and subclasses only choose the API type.
 * loadAd builds a JSON request from the slot config and the stored ad types, then posts it. The
 * results arrive through a single AdCallback, which uses the material load style to decide whether
 * the ad is ready at once or only after its image, icon or video has been preloaded. Those
 * callbacks share the flags ready, videoReady and loaded, so a video-style ad reports ready only
 * when both image and video are in, and a material failure is reported at most once per instance.
 * After loading, the getters and view methods delegate to the stored APIAD, and bindViews attaches
 * an exposure watcher whose first visible report records the impression.
 */
package com.ap.android.trunk.sdk.ad.nativ.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.APAdType;
import com.ap.android.trunk.sdk.ad.api.AdCallback;
import com.ap.android.trunk.sdk.ad.api.APIAD;
import com.ap.android.trunk.sdk.ad.api.APIADLoader;
import com.ap.android.trunk.sdk.ad.api.APIADLoader$1;
import com.ap.android.trunk.sdk.ad.api.APIADVideoController;
import com.ap.android.trunk.sdk.ad.api.APIBaseAD;
import com.ap.android.trunk.sdk.ad.api.APIBaseAD$3;
import com.ap.android.trunk.sdk.ad.api.APIBaseAD$4;
import com.ap.android.trunk.sdk.ad.nativ.APNativeVideoController;
import com.ap.android.trunk.sdk.ad.utils.AdDataStore;
import com.ap.android.trunk.sdk.ad.utils.ExposureView;
import com.ap.android.trunk.sdk.ad.utils.VideoThumbnailUtils;
import com.ap.android.trunk.sdk.ad.utils.guard.AdClickGuard;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.EventParamsBuilder;
import com.ap.android.trunk.sdk.core.utils.JSONUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.TaskUtils;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;
import com.ap.android.trunk.sdk.core.utils.net.FileFetcher;
import com.ap.android.trunk.sdk.core.utils.net.RequestSender;
import com.liulishuo.filedownloader.wrap.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class APINativeCommon extends APINativeBase {

    private static final String LOG_PREFIX = StringFog.a(new byte[]{}, new byte[]{});
    private static final String LOG_SUFFIX = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * This is built during construction by calling the abstract getApiType. Subclass
     * implementations must therefore return a value without relying on their own fields, which are
     * not yet initialised when this runs.
     */
    protected String tag = StringFog.a(new byte[]{}, new byte[]{}) + getApiType();

    private APINativeCommon.Callback callback;
    public APADIntegrationHandler.SlotConfig slotConfig;
    public String requestId;
    private final APIADLoader loader;
    private APIADVideoController videoController;
    /**
     * Set when the first material failure is reported, so later image, icon or video failures on
     * the same instance are not reported again.
     */
    private boolean loaded = false;
    /**
     * True once the main image has preloaded and false again if it fails; the icon and video
     * callbacks check it before reporting ready.
     */
    private boolean ready = false;
    /**
     * True once the video file has loaded; the image callback checks it so that a PRELOAD_VIDEO ad
     * waits for both materials.
     */
    private boolean videoReady = false;
    /**
     * Package-private so that ExposureListener can set it on the first visible report and skip any
     * later ones.
     */
    boolean exposed = false;

    public APINativeCommon(APAdType adType, String appId, String tagId, String appKey, APNativeFitListener listener) {
        super(adType, appId, tagId, listener);
        loader = new APIADLoader(APCore.getContext(), appKey, tagId, getApiType());
    }

    protected abstract APIADLoader.APIType getApiType();

    private void setRequestId(String adIntegration) {
        requestId = adIntegration;
    }

    private void setSlotConfig(APADIntegrationHandler.SlotConfig config) {
        slotConfig = config;
    }

    /**
     * Returns silently, with no callback at all, when slotConfig is null, so it must be set before
     * loading. Otherwise it copies size, style and request id into the loader before building the
     * request.
     */
    @Override protected final void loadAd() {
        if (slotConfig == null)
            return;
        loader.adWidth = slotConfig.adWidth;
        loader.adHeight = slotConfig.adHeight;
        loader.adStyle = slotConfig.adStyle;
        loader.requestId = requestId;
        // Only type b copies limitEnabled from the slot config. For other types the loader keeps
        // its own value, which still decides the limit flag sent in the request.
        if (getApiType() == APIADLoader.APIType.b)
            loader.limitEnabled = slotConfig.limitEnabled;
        AdCallback adCallback = new AdCallback() {
            @Override public void onVideoPause() {
            }

            @Override public void onVideoStart() {
            }

            // Readiness is decided by material style. A style equal to the fixed string with no
            // video fails at once. Download-type ads are ready immediately. Every other ad is
            // either ready now or waits for preload callbacks.
            @Override public void onAdLoaded(APIBaseAD ad) {
                if (StringFog.a(new byte[]{}, new byte[]{}).equalsIgnoreCase(APINativeCommon.this.slotConfig.adStyle) && !ad.hasVideo()) {
                    APINativeCommon.this.notifyLoadFailed(StringFog.a(new byte[]{}, new byte[]{}));
                } else if (ad.isDownloadType()) {
                    APINativeCommon.this.setAd(ad);
                    APINativeCommon.this.onAdReceived(ad);
                    APINativeCommon.this.onAdReady(ad);
                } else {
                    // Any ad with video asks for PRELOAD_VIDEO ahead of the style checks below,
                    // whatever style was configured.
                    if (ad.hasVideo()) {
                        APINativeCommon.this.setMaterialLoadStyle(MaterialLoadStyle.PRELOAD_VIDEO);
                    }
                    if (APINativeCommon.this.materialLoadStyle == MaterialLoadStyle.DIRECT && CoreUtils.isNotEmpty(ad.getImageUrl())) {
                        APINativeCommon.this.setAd(ad);
                        APINativeCommon.this.onAdReceived(ad);
                        APINativeCommon.this.onAdReady(ad);
                    } else if (APINativeCommon.this.materialLoadStyle == MaterialLoadStyle.PRELOAD_IMAGE && CoreUtils.isNotEmpty(ad.getImageUrl())) {
                        APINativeCommon.this.setAd(ad);
                        APINativeCommon.this.onAdReceived(ad);
                        APINativeCommon.getAppContext();
                        ad.preloadImage(true);
                    } else if (APINativeCommon.this.materialLoadStyle == MaterialLoadStyle.PRELOAD_IMAGE_OR_ICON && (CoreUtils.isNotEmpty(ad.getImageUrl()) || (
                            CoreUtils.isNotEmpty(ad.getTitle()) && CoreUtils.isNotEmpty(ad.getDescription()) && CoreUtils.isNotEmpty(ad.getIconUrl())))) {
                        // Accepted with an image URL, or with title, description and icon URL all
                        // present. It preloads with true when there is an image URL, otherwise
                        // with false, and onImageLoaded or onIconLoaded later reports ready.
                        APINativeCommon.this.setAd(ad);
                        APINativeCommon.this.onAdReceived(ad);
                        if (CoreUtils.isNotEmpty(ad.getImageUrl())) {
                            APINativeCommon.getAppContext();
                            ad.preloadImage(true);
                        } else if (CoreUtils.isNotEmpty(ad.getTitle())) {
                            APINativeCommon.getAppContext();
                            ad.preloadImage(false);
                        }
                    } else if (APINativeCommon.this.materialLoadStyle == MaterialLoadStyle.PRELOAD_VIDEO && CoreUtils.isNotEmpty(ad.getVideoUrl())) {
                        // Accepted only with a video URL. The video download starts here, and if
                        // there is no cache directory, onVideoLoadFailed goes to the ad's own
                        // callback instead.
                        APINativeCommon.this.setAd(ad);
                        APINativeCommon.this.onAdReceived(ad);
                        Context context = APINativeCommon.getAppContext();
                        String videoUrl = ad.getVideoUrl();
                        Log.i(APIBaseAD.TAG, StringFog.a(new byte[]{}, new byte[]{}) + videoUrl);
                        File cacheDir = APIBaseAD.getVideoCacheDir(context);
                        if (cacheDir == null) {
                            if (CoreUtils.isNotEmpty(ad.adCallback)) {
                                ad.adCallback.onVideoLoadFailed();
                            }
                        } else {
                            // Remote ad config chooses between FileDownloader, writing into the
                            // cache path, and FileFetcher. Each gets a listener built from the ad
                            // and the context.
                            boolean useFileDownloader = APConfigManager.getInstance().getAdConfig().isFileDownloaderEnabled();
                            LogUtils.d(APIBaseAD.TAG, StringFog.a(new byte[]{}, new byte[]{}) + useFileDownloader);
                            if (useFileDownloader) {
                                String cachePath = cacheDir.getAbsolutePath();
                                FileDownloader.setup(context);
                                FileDownloader.getImpl().create(videoUrl).setPath(cachePath, true)
                                        .setListener(new APIBaseAD$3(ad, context)).start();
                            } else {
                                FileFetcher.fetch(videoUrl, new APIBaseAD$4(ad, context));
                            }
                        }
                        // The image and title preloads run alongside the video download, so
                        // onImageLoaded and onVideoLoaded may come in either order. The ready and
                        // videoReady flags let whichever finishes second report ready.
                        if (CoreUtils.isNotEmpty(ad.getImageUrl())) {
                            APINativeCommon.getAppContext();
                            ad.preloadImage(true);
                        }
                        if (CoreUtils.isNotEmpty(ad.getTitle())) {
                            APINativeCommon.getAppContext();
                            ad.preloadImage(false);
                        }
                    } else {
                        // Every other case fails the load, for example DIRECT with no image URL,
                        // or PRELOAD_VIDEO with no video URL.
                        APINativeCommon.this.notifyLoadFailed(StringFog.a(new byte[]{}, new byte[]{}));
                    }
                }
            }

            @Override public void onNoAd() {
                APINativeCommon.this.notifyLoadFailed(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override public void onIconLoaded(APIBaseAD ad) {
                // An icon counts only in PRELOAD_IMAGE_OR_ICON, and only while the main image has
                // not already set ready, so the ad is not reported ready twice.
                if (materialLoadStyle == MaterialLoadStyle.PRELOAD_IMAGE_OR_ICON && !APINativeCommon.this.ready) {
                    APINativeCommon.this.onAdReady(ad);
                }
            }

            @Override public void onImageLoaded(APIBaseAD ad) {
                // ready is set before the switch so that a later onVideoLoaded sees the image as
                // done. DIRECT needs no case here because it was already reported ready in
                // onAdLoaded.
                APINativeCommon.this.ready = true;
                switch (materialLoadStyle) {
                    case PRELOAD_IMAGE:
                    case PRELOAD_IMAGE_OR_ICON:
                        APINativeCommon.this.onAdReady(ad);
                        break;
                    case PRELOAD_VIDEO:
                        // In PRELOAD_VIDEO the image alone is not enough; readiness is reported
                        // here only if the video finished first.
                        if (videoReady)
                            APINativeCommon.this.onAdReady(ad);
                        break;
                }
            }

            @Override public void onImageLoadFailed(final APIBaseAD ad) {
                ready = false;
                // In PRELOAD_IMAGE_OR_ICON a failed image falls back to preloadImage(false) rather
                // than failing; other styles report a material failure.
                if (materialLoadStyle == MaterialLoadStyle.PRELOAD_IMAGE_OR_ICON) {
                    APINativeCommon.getAppContext();
                    ad.preloadImage(false);
                } else
                    onLoadFailed();
            }

            @Override public void onVideoLoaded(APIBaseAD ad) {
                videoReady = true;
                if (materialLoadStyle == MaterialLoadStyle.PRELOAD_VIDEO) {
                    if (CoreUtils.isEmpty(ad.getImageUrl())) {
                        // No image url: use a frame of the video as the image
                        TaskUtils.execute(new CaptureVideoThumbTask() {
                            // Called on the main thread with the captured frame. A null frame
                            // clears videoReady and fails the load, so the ad never becomes ready
                            // without an image.
                            @Override protected void onResult(Bitmap bitmap) {
                                if (bitmap != null) {
                                    ad.imageBitmap = bitmap;
                                    APINativeCommon.this.onAdReady(ad);
                                } else {
                                    videoReady = false;
                                    onLoadFailed();
                                }
                            }
                        }, new String[]{ad.getVideoFilePath()});
                    } else {
                        // With an image URL, readiness is reported here only if the image already
                        // loaded; otherwise onImageLoaded reports it.
                        if (ready)
                            APINativeCommon.this.onAdReady(ad);
                    }
                }
            }

            @Override public void onIconLoadFailed() {
                onLoadFailed();
            }

            @Override public void onVideoLoadFailed() {
                videoReady = false;
                onLoadFailed();
            }

            @Override public void onAdClosed() {
                APINativeCommon.this.notifyAdClosed();
            }

            @Override public void onAdClicked() {
                APINativeCommon.this.notifyAdClicked();
            }

            @Override public void onDeeplinkSuccess(String msg) {
                listener.onDeeplinkSuccess(msg);
            }

            @Override public void onClickUrl(String msg) {
                APINativeCommon.this.notifyClickUrl(msg);
            }

            @Override public void onDeeplinkStart(String msg) {
                listener.onDeeplinkStart(msg);
            }

            @Override public void onDeeplinkFailed(String msg) {
                listener.onDeeplinkFailed(msg);
            }

            @Override public void onVideoClicked() {
                APINativeCommon.this.notifyAdClicked();
            }

            @Override public void onVideoComplete() {
            }

            @Override public void onDownloadStart(String id, String msg) {
                APINativeCommon.this.notifyDownloadStart(id, msg);
            }

            @Override public void onDownloadPaused(String id, String msg) {
                APINativeCommon.this.notifyDownloadPaused(id, msg);
            }

            @Override public void onDownloadCompleted(String id, String msg) {
                LogUtils.d(APINativeCommon.this.tag, StringFog.a(new byte[]{}, new byte[]{}));
                APINativeCommon.this.notifyDownloadCompleted(id, msg);
            }

            @Override public void onDownloadFailed(String id, String msg) {
                APINativeCommon.this.notifyDownloadFailed(id, msg);
            }

            @Override public void onInstalled(String id, String msg) {
                APINativeCommon.this.notifyInstalled(id, msg);
            }

            @Override public void onDownloadProgress(String id, String msg, double v) {
                APINativeCommon.this.notifyDownloadProgress(id, msg, v);
            }

            @Override public void onDownloadResumed(String id, String msg, double v) {
                LogUtils.d(APINativeCommon.this.tag, StringFog.a(new byte[]{}, new byte[]{}));
                APINativeCommon.this.notifyDownloadResumed(id, msg, v);
            }

            @Override public void onInstallStart(String id, List<String> list) {
                APINativeCommon.this.notifyInstallStart(id, list);
            }

            @Override public void onInstallCompleted(String id, List<String> list) {
                APINativeCommon.this.notifyInstallCompleted(id, list);
            }

            // Reports the material failure only the first time, because nothing in this class
            // clears loaded again.
            void onLoadFailed() {
                if (!loaded) {
                    loaded = true;
                    APINativeCommon.this.notifyMaterialFailed(StringFog.a(new byte[]{}, new byte[]{}));
                }
            }
        };
        // The request is sent only when ad unit id, app key and style are all non-empty. Otherwise
        // onNoAd fails the load through this same callback.
        if (!CoreUtils.isEmpty(adUnitId) && !CoreUtils.isEmpty(loader.appKey) && !CoreUtils.isEmpty(loader.adStyle)) {
            int limitFlag = 0;
            List list;
            // If reading the stored ad types throws, the list falls back to 1, 3 and 5.
            try {
                AdDataStore.getInstance();
                list = AdDataStore.getAdTypes(slotId);
            } catch (Exception e) {
                list = Arrays.asList(new Integer[]{1, 3, 5});
            }
            JSONArray array = new JSONArray();
            try {
                // A single JSON object describes the slot: the formats the loader builds for 5,
                // the style, and the ad type list.
                JSONObject object = new JSONObject();
                object.put(StringFog.a(new byte[]{}, new byte[]{}),
                        loader.buildFormats(new Integer[]{Integer.valueOf(5)}));
                object.put(StringFog.a(new byte[]{}, new byte[]{}), loader.adStyle);
                object.put(StringFog.a(new byte[]{}, new byte[]{}), JSONUtils.toJSONArray(list));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The values go in this order: app key, request id (empty if unset), ad unit id,
            // current time in milliseconds, the slot array, a fixed string, and the limit flag.
            // The flag is 1 only when limitEnabled is true and AdClickGuard reports no current
            // limit; otherwise it is 0.
            Map<String, Object> params = EventParamsBuilder.build(new String[]{},
                    new Object[]{loader.appKey, CoreUtils.isNotEmpty(loader.requestId) ? loader.requestId : "", adUnitId,
                            System.currentTimeMillis(), array, StringFog.a(new byte[]{}, new byte[]{}),
                            loader.limitEnabled && !AdClickGuard.isLimited() ? 1 : limitFlag});
            // Type b posts to one fixed endpoint and every other type to another. The response is
            // handed to a handler built from the loader and adCallback.
            RequestSender.post(loader.apiType == APIADLoader.APIType.b
                    ? StringFog.a(new byte[]{}, new byte[]{})
                    : StringFog.a(new byte[]{}, new byte[]{}), params, new APIADLoader$1(loader, adCallback));
            // Returns early so that a sent request does not also fall through to onNoAd.
            return;
        }
        adCallback.onNoAd();
    }

    /**
     * For type b the argument must be an APIAD, or the cast throws. An ad flagged frequencyLimited
     * is recorded with AdClickGuard under this slot and unit before readiness is passed to the
     * base class.
     */
    @Override public final void onAdReady(Object o) {
        if (this.getApiType() == APIADLoader.APIType.b && ((APIAD) o).frequencyLimited) {
            AdClickGuard.record(slotId, adUnitId);
        }
        super.onAdReady(o);
    }

    public final APIAD getApiAd() {
        return (APIAD) super.getAd();
    }

    /**
     * Created once on first use and reused after that. It captures whatever getApiAd returns at
     * that moment, so it should be called only after the ad has been set.
     */
    @Override protected final APNativeVideoController getVideoController() {
        if (videoController == null) {
            videoController = new APIADVideoController(this, getApiAd(), slotId, APCore.getContext(), videoConfig);
        }
        return this.videoController;
    }

    /**
     * This getter and the text getters below return false or an empty string while no ad is
     * stored, instead of throwing.
     */
    @Override protected final boolean hasVideo() {
        if (this.getApiAd() != null)
            return this.getApiAd().hasVideo();
        return false;
    }

    @Override protected final String getTitle() {
        if (this.getApiAd() == null)
            return "";
        return this.getApiAd().getTitle();
    }

    @Override protected final String getDescription() {
        if (this.getApiAd() == null)
            return "";
        return this.getApiAd().getDescription();
    }

    @Override protected final String getIconUrl() {
        if (this.getApiAd() == null)
            return "";
        return this.getApiAd().getIconUrl();
    }

    /**
     * Body text is the ad's description, the same value getDescription returns.
     */
    @Override protected final String getBodyText() {
        if (this.getApiAd() == null)
            return "";
        return this.getApiAd().getDescription();
    }

    @Override protected final String getActionText() {
        if (this.getApiAd() == null)
            return "";
        return this.getApiAd().getActionText();
    }

    /**
     * In video mode the view comes from the video controller, otherwise it is inflated into
     * parent. getApiAd is dereferenced without a null check, so an ad must already be loaded.
     */
    @Override protected final View createAdView(ViewGroup parent, int layoutId, int mediaViewId) {
        View container;
        if (isVideoMode()) {
            container = ((APIADVideoController) this.getNativeVideoController()).createView(layoutId, mediaViewId);
        } else {
            container = this.inflateAdView(parent, layoutId, mediaViewId);
        }
        this.getApiAd().registerView(parent, container);
        return container;
    }

    /**
     * Copies extraInfo onto the ad only when there is some, then reports the impression.
     */
    @Override protected final void recordImpression() {
        if (hasExtraInfo()) {
            this.getApiAd().extraInfo = this.extraInfo;
        }

        this.getApiAd().reportImpression();
    }

    @Override public final boolean isVideoAd() {
        if (this.getApiAd() != null)
            return this.getApiAd().isVideoAd();
        return false;
    }

    @Override public final boolean isDownloadAd() {
        if (this.getApiAd() != null)
            return this.getApiAd().isDownloadType();
        return false;
    }

    /**
     * A null list becomes just the parent, so with parent P the call registers (P, P). Each view
     * is registered with parent as its container, or with itself when parent is null. The exposure
     * watcher is added only when there is a parent.
     */
    @Override protected final void bindViews(ViewGroup parent, List<View> createViews) {
        if (createViews == null) {
            createViews = new ArrayList<>();
            if (parent != null) {
                createViews.add(parent);
            }
        }
        if (createViews != null) {
            for (View view : createViews) {
                this.getApiAd().registerView(parent != null ? parent : view, view);
            }
        }
        if (parent != null) {
            this.addExposureListener(parent);
        }
    }

    /**
     * The ExposureView is added as a child of the container. Its listener is attached before
     * exposure checking is switched on, so the first shown report reaches ExposureListener.
     */
    private void addExposureListener(final ViewGroup adViewContainer) {
        ExposureView exposureView = new ExposureView(APCore.getContext(), adViewContainer,
                StringFog.a(new byte[]{}, new byte[]{}));
        adViewContainer.addView(exposureView);
        exposureView.setViewShowStateChangeListener(new ExposureListener(this, adViewContainer));
        exposureView.setShouldCheckExposureState(true);
    }

    static void trimChildViews(ViewGroup parent) {
        int count = parent.getChildCount();
        if (count >= 2) {
            parent.getChildAt(count - 2);
        }
    }

    private void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override protected final Bitmap getIconBitmap() {
        if (this.getApiAd() != null)
            return this.getApiAd().iconBitmap;
        return null;
    }

    @Override protected final Bitmap getImageBitmap() {
        if (this.getApiAd() != null)
            return this.getApiAd().imageBitmap;
        return null;
    }

    @Override protected final String getAdTypeName() {
        return getApiType().toString();
    }

    @Override public final boolean isClickable() {
        APIAD apiAd = getApiAd();
        return false;
    }

    @Override protected final boolean isNative() {
        return true;
    }

    public interface Callback {
        void onComplete();
    }

    /**
     * Reads a thumbnail from the first path in the background. Any Throwable is logged and turned
     * into a null bitmap, and onResult then gets that result on the main thread.
     */
    abstract class CaptureVideoThumbTask extends AsyncTask<String, Void, Bitmap> {

        private CaptureVideoThumbTask() {}

        @Override protected Bitmap doInBackground(String... url) {
            Bitmap bitmap = null;
            try {
                bitmap = VideoThumbnailUtils.getVideoThumbnail(url[0]);
            } catch (Throwable t) {
                LogUtils.w(tag, StringFog.a(new byte[]{}, new byte[]{}) + t.toString(), t);
            }
            return bitmap;
        }

        @Override protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            onResult(bitmap);
        }

        protected abstract void onResult(Bitmap bitmap);
    }

}
