/*
 * Manages a self-refreshing banner ad in a caller-supplied ViewGroup. Loads are requested from
 * every integration handler, each wrapped banner is built and loaded through a callback, and a
 * ready handler's view is swapped into the container only while the container is visible. A
 * main-looper Handler drives the timing. Visible display time accumulates in elapsedMillis, and a
 * refresh check shows the next ready banner once that time reaches refreshIntervalMs. The next
 * load is requested at half that interval. Per-placement load failures are counted in impressions
 * and, past a configured limit, block rebuilding that placement for a configured window.
 */
package com.ap.android.trunk.sdk.ad.banner;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.APAdType;
import com.ap.android.trunk.sdk.ad.APBaseAD;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.WrapADBase;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.ap.android.trunk.sdk.ad.base.banner.BannerAdCallback;
import com.ap.android.trunk.sdk.ad.base.banner.BannerHelper;
import com.ap.android.trunk.sdk.ad.utils.DensityUtils;
import com.ap.android.trunk.sdk.ad.utils.ViewChecker;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.MapUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class APAdBanner extends APBaseAD {
    /**
     * Message codes for messageHandler: a load that waits for visibility, a visible-time tick, a
     * show retry and a re-run of the refresh decision.
     */
    private static final int MSG_LOAD = 1;
    private static final int MSG_TICK = 2;
    private static final int MSG_SHOW = 3;
    private static final int MSG_REFRESH_CHECK = 4;
    /**
     * The step by which elapsedMillis grows on each visible tick, and the shortest delay
     * checkRefresh will schedule.
     */
    private static final int TICK_INTERVAL_MS = 2000;
    /**
     * Used when the configured limit is absent, reads as -1 or cannot be read.
     */
    private static final int DEFAULT_IMPRESSION_LIMIT = 3;

    /**
     * Per-placement counter with the time of its last update; a record starts at count 1 because
     * it is only created on the first counted event.
     */
    static final class ImpressionRecord {
        long lastShownMillis;
        int count = 1;

        ImpressionRecord(long lastShownMillis) {
            this.lastShownMillis = lastShownMillis;
        }

        private static ImpressionRecord create() {
            return new ImpressionRecord(System.currentTimeMillis());
        }

        private void increment() {
            count++;
            lastShownMillis = System.currentTimeMillis();
        }

        private int getCount() {
            return count;
        }

        private long getLastShownMillis() {
            return lastShownMillis;
        }
    }

    /**
     * Every banner view is placed here; it is emptied on construction and before each new view is
     * added.
     */
    private final ViewGroup container;
    /**
     * Time the current banner has spent visible, in TICK_INTERVAL_MS steps; replaceHandler resets
     * it to 0 and checkRefresh compares it with refreshIntervalMs.
     */
    private final AtomicLong elapsedMillis = new AtomicLong(0);
    /**
     * Keyed by placementId. recordImpression adds to it, a successful load removes the entry, and
     * isImpressionCapped removes it once its window has passed.
     */
    private final Map<String, ImpressionRecord> impressions = new HashMap<>();

    /**
     * Passed to the integration manager on each load round and regenerated each time a new banner
     * is shown.
     */
    private String requestId;
    /**
     * Handler whose view is currently in the container; null until the first banner is shown,
     * which makes checkRefresh show immediately.
     */
    private APADIntegrationHandler currentHandler;
    private final BannerListener listener;
    long refreshIntervalMs = 30000L; // 30s
    final BannerHelper bannerHelper;
    String deepLinkTips;

    public APAdBanner(String adUnitId, APAdBannerSize bannerSize,
            ViewGroup container, BannerListener listener) {
        super(adUnitId, APAdType.BANNER);
        this.requestId = UUID.randomUUID().toString();
        this.listener = listener;
        this.container = container;
        // Clears anything the caller left in the container so only banner views end up inside it.
        this.container.removeAllViews();
        this.bannerHelper = new BannerHelper(APCore.getContext());
        bannerHelper.imageSize = DensityUtils.dp2px(bannerHelper.context, 68.0F);
        bannerHelper.buttonHeight = DensityUtils.dp2px(bannerHelper.context, 28.0F);
        bannerHelper.buttonTextSize = 12.0F;
        bannerHelper.horizontalMargin = DensityUtils.dp2px(bannerHelper.context, 15.0F);
        bannerHelper.verticalMargin = DensityUtils.dp2px(bannerHelper.context, 14.0F);
        bannerHelper.padding = DensityUtils.dp2px(bannerHelper.context, 10.0F);
        bannerHelper.titleTextSize = 14;
        bannerHelper.descTextSize = 11;
        bannerHelper.spacing = DensityUtils.dp2px(bannerHelper.context, 5.0F);
        bannerHelper.textOffset = DensityUtils.parseDp2px(bannerHelper.context, StringFog.a(new byte[]{}, new byte[]{})) * 5.0F + bannerHelper.padding;
        bannerHelper.logoWidth = DensityUtils.dp2px(bannerHelper.context, 40.0F);
        bannerHelper.logoHeight = DensityUtils.dp2px(bannerHelper.context, 14.0F);
        // the requested size in dp, as px no larger than the screen (as APAdBannerView.setImageAcceptedSize takes it)
        int[] size = DensityUtils.parseSize(bannerSize.getSize());
        // Each side is capped by the screen; for example, a converted width of 1200 px on a screen
        // 1080 px wide gives a width of 1080.
        setBannerSize(Math.min(DensityUtils.dp2px(bannerHelper.context, size[0]), CoreUtils.getScreenWidth(bannerHelper.context)),
                Math.min(DensityUtils.dp2px(bannerHelper.context, size[1]), CoreUtils.getScreenHeight(bannerHelper.context)));
    }

    /**
     * Bound to the main looper, so visibility checks, view swaps and all timed steps run on the UI
     * thread in posted order.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages still queued after destroy are ignored here, along with what destroy's
            // removeCallbacksAndMessages clears.
            if (isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case MSG_LOAD:
                    //need check visibility
                    checkVisibilityAndLoad();
                    break;
                case MSG_TICK:
                    // Time only counts while the container is visible, so a hidden banner does not
                    // move toward refresh. The tick reposts itself until checkRefresh or destroy
                    // removes it.
                    if (ViewChecker.isVisible(container)) {
                        elapsedMillis.set(elapsedMillis.get() + TICK_INTERVAL_MS);
                    }

                    messageHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
                    break;
                case MSG_SHOW:
                    showBanner();
                    break;
                case MSG_REFRESH_CHECK:
                    checkRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loading is deferred while the container is hidden, and visibility is polled every 2000 ms
     * until it becomes visible.
     */
    private void checkVisibilityAndLoad() {
        LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
        if (ViewChecker.isVisible(container)) {
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
            loadIntegrations();
        } else {
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
            messageHandler.sendEmptyMessageDelayed(MSG_LOAD, 2000);
        }
    }

    /**
     * 设置 banner 广告尺寸
     */
    private void setBannerSize(int width, int height) {
        if (bannerHelper != null) {
            bannerHelper.width = width;
            bannerHelper.height = height;
        }
    }

    /**
     * Starts loading through the base class; load returns normally even if startLoad throws.
     */
    public void load() {
        try {
            startLoad();
        } catch (Exception e) {
        }
    }

    /**
     * Sends one request round: it tags the manager with the current requestId, runs the
     * first-request hook once, asks every handler to load and then signals that requests were
     * sent.
     */
    private void loadIntegrations() {
        if (integrationManager == null || integrationManager.handlers == null) {
            return;
        }

        integrationManager.setRequestId(requestId);

        if (integrationManager.isFirstRequest()) {
            onFirstRequest();
        }

        for (APADIntegrationHandler h : integrationManager.handlers) {
            // Each handler is loaded in its own try, so a handler that throws is logged and the
            // rest are still requested.
            try {
                loadIntegration(h);
            } catch (Throwable t) {
                LogUtils.w(tag, StringFog.a(new byte[]{}, new byte[]{}), t);
            }
        }

        onRequestsSent();
    }

    /**
     * 设置广告刷新间隔
     *
     * @param seconds 刷新时间，单位 s
     */
    private void setRefreshInterval(int seconds) {
        // Multiplying by a long keeps large second values from overflowing int; a value of 0 or
        // less turns refresh off through isRefreshEnabled.
        refreshIntervalMs = seconds * 1000L;
    }

    private void setDeepLinkTips(String deepLinkTips) {
        this.deepLinkTips = deepLinkTips;
    }

    /**
     * Starts a record at count 1 for an unseen placement, or raises its count and updates its
     * timestamp.
     */
    private void recordImpression(APADIntegrationHandler h) {
        String adUnitId = h.platformConfig.placementId;
        if (this.impressions != null) {
            if (this.impressions.containsKey(adUnitId)) {
                ImpressionRecord record = this.impressions.get(adUnitId);
                record.count++;
                record.lastShownMillis = System.currentTimeMillis();
            } else {
                this.impressions.put(adUnitId, new ImpressionRecord(System.currentTimeMillis()));
            }
        }
    }

    /**
     * A placement is capped once its count reaches getImpressionLimit, then stays capped while the
     * window since the last count has not passed. For example, with limit 3 and a 60 s window,
     * three counts with the last at time t give capped at t+30 s. At t+61 s the entry is removed
     * and the placement is free again.
     */
    private boolean isImpressionCapped(String adUnitId) {
        boolean result = false;
        if (this.impressions.containsKey(adUnitId)) {
            int shownCount = this.impressions.get(adUnitId).count;
            long lastShownTs = this.impressions.get(adUnitId).lastShownMillis;
            result = shownCount >= getImpressionLimit();
            if (result) {
                long window = getImpressionWindowMillis();
                if (window == 0) {
                    // A window of 0 caps without expiry.
                    result = true;
                } else if (System.currentTimeMillis() - lastShownTs < window) {
                    result = true;
                } else {
                    result = false;
                }
                // Removing the expired record restarts counting from scratch at the next
                // recordImpression.
                if (!result) {
                    LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}) + adUnitId + StringFog.a(new byte[]{}, new byte[]{}));
                    this.impressions.remove(adUnitId);
                }
            }
        }
        return result;
    }

    private void removeImpression(APADIntegrationHandler h) {
        String adUnitId = h.platformConfig.placementId;
        if (this.impressions != null) {
            this.impressions.remove(adUnitId);
        }
    }

    /**
     * Called for each integration handler. It skips handlers already LOADED or capped, gives the
     * wrapper the shared BannerHelper, deepLinkTips and a config sized to the banner, and
     * constructs it. Loading starts only when the wrapper reports creation.
     */
    @Override
    public final void constructWrapAd(APADIntegrationHandler integrationHandler, WrapADBase wrapAD) {
        String placementId = integrationHandler.platformConfig.placementId;
        if (integrationHandler.loadState == APADIntegrationHandler.APIntegrationLoadState.LOADED) {
            LogUtils.w(tag, String.format(
                    StringFog.a(new byte[]{}, new byte[]{}), placementId));
            return;
        }
        // A capped placement gets no wrapper, so its handler is not loaded in this round.
        if (isImpressionCapped(placementId)) {
            LogUtils.w(tag, String.format(
                    StringFog.a(new byte[]{}, new byte[]{}), placementId, getImpressionWindowMillis()));
            return;
        }

        // The wrapper is stored on the handler so showBanner can later read its view and
        // destroyHandler can release it.
        final AdBannerWrapBase wrapper = (AdBannerWrapBase) wrapAD;
        integrationHandler.wrapAd = wrapper;

        AdConfig2 config = new AdConfig2.AdConfigBuilder()
                .setHeight((int) bannerHelper.height)
                .setWidth((int) bannerHelper.width)
                .config;

        wrapper.setBannerHelper(bannerHelper);
        wrapper.setDeepLinkTips(deepLinkTips);
        wrapper.constructObject(integrationHandler, config, new BannerAdCallback() {
            @Override
            public final void onCreated(APADIntegrationHandler integrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), integrationHandler.platformConfig.getName()));
                // Loading waits for onCreated, so loadAd is never called on an unconstructed
                // wrapper.
                wrapper.loadAd();
            }

            @Override
            public final void onRequested(APADIntegrationHandler integrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), integrationHandler.platformConfig.getName()));
            }

            @Override
            public final void onLoadFailed(APADIntegrationHandler integrationHandler, String error) {
                LogUtils.e(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), integrationHandler.platformConfig.getName(), error));
                // Failures count toward the placement's cap only when refresh is on, since refresh
                // is what keeps requesting again.
                if (isRefreshEnabled()) {
                    recordImpression(integrationHandler);
                }
            }

            @Override
            public final void onLoaded(APADIntegrationHandler integrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), integrationHandler.platformConfig.getName()));
                // A successful load clears the placement's failure count.
                removeImpression(integrationHandler);
            }

            @Override
            public final void onShown(APADIntegrationHandler integrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), integrationHandler.platformConfig));
                // Notifies the listener first, then the base class.
                onBannerShown();
            }

            @Override
            public final void onClicked(APADIntegrationHandler integrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), integrationHandler.platformConfig.getName()));
                LogUtils.w(tag, StringFog.a(new byte[]{}, new byte[]{}) + integrationHandler.trackingInfo);
                onBannerClicked();
            }

            @Override
            public final void onDismissed() {
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public final void onShowFailed(APADIntegrationHandler integrationHandler, String error) {

            }

            @Override
            public final void onClosed(APADIntegrationHandler integrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), integrationHandler.platformConfig.getName()));
            }

            @Override
            public final void onLeftApplication(APADIntegrationHandler integrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), integrationHandler.platformConfig.getName()));
            }

            @Override
            public final void onReturned(APADIntegrationHandler integrationHandler) {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), integrationHandler.platformConfig.getName()));
            }
        });
    }

    @Override
    public final APAdType getAdType() {
        return APAdType.BANNER;
    }

    /**
     * Reports the failure to the listener and, when refresh is on, retries after half the refresh
     * interval; with the default 30000 ms this retries after 15000 ms.
     */
    @Override
    public final void onLoadFail(int errCode) {
        super.onLoadFail(errCode);

        if (listener != null) {
            listener.onError(errCode, ErrorCodes.getErrorMsg(errCode));
        }

        if (isRefreshEnabled()) {
            // Retry Delay
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}) + refreshIntervalMs / 2L);
            messageHandler.sendEmptyMessageDelayed(MSG_LOAD, refreshIntervalMs / 2L);
        }
    }

    /**
     * Each handler that becomes ready triggers the refresh decision, which may show it now or
     * later.
     */
    @Override
    public final void onHandlerReady(APADIntegrationHandler integrationHandler) {
        super.onHandlerReady(integrationHandler);
        checkRefresh();
    }

    /**
     * Shows immediately when nothing is displayed yet. Otherwise it shows once visible time
     * reaches the interval, or checks again after the remaining time, never sooner than 2000 ms.
     * For example, with an interval of 30000 ms, elapsed 26000 waits 4000 ms, and elapsed 29000
     * waits 2000 ms.
     */
    private void checkRefresh() {
        if (currentHandler != null) {
            boolean isTimeToRefresh = elapsedMillis.get() >= refreshIntervalMs;
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}) + isTimeToRefresh + StringFog.a(new byte[]{}, new byte[]{}) + elapsedMillis + StringFog.a(new byte[]{}, new byte[]{}) + refreshIntervalMs);
            if (isTimeToRefresh) {
                // The tick is stopped before showing because showBanner starts a new tick for the
                // next banner; without this, ticks would stack.
                messageHandler.removeMessages(MSG_TICK);
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                showBanner();
            } else {
                long remains = Math.max(TICK_INTERVAL_MS, refreshIntervalMs - elapsedMillis.get());
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}) + remains);
                messageHandler.sendEmptyMessageDelayed(MSG_REFRESH_CHECK, remains);
            }
        } else {
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
            showBanner();
        }
    }

    /**
     * Does nothing when no handler is ready. While the container is hidden it retries every 2000
     * ms. Otherwise it puts the ready handler's view in the container, makes that handler current
     * and, if refresh is on, starts the tick and the next load.
     */
    private void showBanner() {
        APADIntegrationHandler integrationHandler = integrationManager.getReadyHandler();
        if (integrationHandler == null) {
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        } else {
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}) + integrationHandler.platformConfig);
        }

        if (!ViewChecker.isVisible(container)) {
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
            messageHandler.sendEmptyMessageDelayed(MSG_SHOW, 2000);
            return;
        }

        LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
        // Releases the outgoing handler first, but only for the one platform that destroyIfNeeded
        // matches.
        destroyIfNeeded(currentHandler);
        final View view = ((AdBannerWrapBase) integrationHandler.wrapAd).getView();
        if (view != null) {
            container.removeAllViews();
            if (deepLinkTips != null) {
                this.deepLinkTips = deepLinkTips;
            }
            container.addView(view);
            container.setBackgroundColor(Color.WHITE);
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}) + integrationHandler.platformConfig +
                    StringFog.a(new byte[]{}, new byte[]{}) + ViewChecker.isAreaVisible(view, 20));

            view.post(new Runnable() {
                @Override
                public final void run() {
                    LogUtils.d(tag, StringFog.a(new byte[]{}, new byte[]{}) + view.getHeight() + StringFog.a(new byte[]{}, new byte[]{}) + view.getWidth());
                }
            });
            // Called after the view is added, so the new handler becomes current and elapsedMillis
            // restarts from 0 only once its view is displayed.
            replaceHandler(integrationHandler);

            if (isRefreshEnabled()) {
                messageHandler.sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL_MS);
                // The next load is requested at half the interval so a replacement can be ready
                // when checkRefresh decides to show it.
                messageHandler.sendEmptyMessageDelayed(MSG_LOAD, refreshIntervalMs / 2L);
            }
        } else {
            // A ready handler with no view starts a new load round instead of leaving the
            // container unchanged.
            LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
            loadIntegrations();
        }
    }

    /**
     * Destroys the handler only when its platform name matches one fixed value, ignoring case; any
     * exception, including a missing platform, is logged and not thrown.
     */
    private void destroyIfNeeded(APADIntegrationHandler integrationHandler) {
        if (integrationHandler == null) {
            return;
        }
        try {
            if (integrationHandler.platformConfig.platform.equalsIgnoreCase(StringFog.a(new byte[]{}, new byte[]{}))) {
                destroyHandler(integrationHandler);
            }
        } catch (Exception e) {
            LogUtils.w(tag, "", e);
        }
    }

    /**
     * Releases the previous banner, resets the visible-time counter and opens a new requestId
     * before the manager marks the new handler as shown under that id.
     */
    private void replaceHandler(APADIntegrationHandler newHandler) {
        if (currentHandler != null) {
            destroyHandler(currentHandler);
        }

        elapsedMillis.set(0);
        requestId = UUID.randomUUID().toString();
        currentHandler = newHandler;
        integrationManager.markShown(currentHandler, requestId);
    }

    /**
     * refreshIntervalMs of 0 or less disables the tick, the next-load request and failure retries.
     */
    private boolean isRefreshEnabled() {
        return refreshIntervalMs > 0L;
    }

    /**
     * Exceptions from the wrapper's destroy are logged and passed to CoreUtils.handleExceptions
     * rather than thrown to the caller.
     */
    private void destroyHandler(APADIntegrationHandler integrationHandler) {
        try {
            integrationHandler.wrapAd.destroy();
        } catch (Exception e) {
            LogUtils.w(tag, StringFog.a(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
        }
    }

    private void onBannerShown() {
        if (listener != null) {
            listener.onShown();
        }
        onShown();
    }

    /**
     * Nothing to close for a banner; its views leave only through container swaps.
     */
    @Override
    public final void close() {
    }

    /**
     * Runs the base success handling before telling the listener.
     */
    @Override
    public final void onLoadSuccess() {
        super.onLoadSuccess();
        if (listener != null) {
            listener.onLoaded();
        }
    }

    private void onBannerClicked() {
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public final boolean isCloseDisabled() {
        return false;
    }

    /**
     * 释放广告所持有的资源，主要为 handler message
     */
    @Override
    public void destroy() {
        // The base class is torn down first, then the displayed banner is released. Finally every
        // pending load, tick, show and refresh message is dropped, so no timed step runs after
        // destroy.
        super.destroy();
        if (currentHandler != null) {
            destroyHandler(currentHandler);
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Callbacks to the app: onError carries a code and its message from ErrorCodes, and the rest
     * report load, click and display.
     */
    interface BannerListener {
        void onError(int code, String msg);

        void onLoaded();

        void onClicked();

        void onShown();
    }

    /**
     * Reads the cap limit from the manager's config extras; a value of -1 or any exception, such
     * as a null config, falls back to 3.
     */
    private int getImpressionLimit() {
        int impressionLimit = DEFAULT_IMPRESSION_LIMIT;
        try {
            impressionLimit = MapUtils.getInt(integrationManager.config.extras,
                    StringFog.a(new byte[]{}, new byte[]{}));
            if (impressionLimit == -1) {
                impressionLimit = DEFAULT_IMPRESSION_LIMIT;
            }
        } catch (Exception e) {
            // Nothing to do but return default impressionLimit value.
        }
        return impressionLimit;
    }

    /**
     * Reads the cap window in seconds from the config extras. A value of -1 or an exception gives
     * 0, which isImpressionCapped treats as a cap with no expiry.
     */
    private long getImpressionWindowMillis() {
        int windowSeconds = 0;
        try {
            windowSeconds = MapUtils.getInt(integrationManager.config.extras,
                    StringFog.a(new byte[]{72, 77, 68, 66, 79, 94, 117, 94, 79, 88, 88, 85, 117, 79, 69, 67, 70, 72, 69, 91, 68}, new byte[]{}));
            if (windowSeconds == -1) {
                windowSeconds = 0;
            }
        } catch (Exception e) {
            // Do nothing.
        }
        // Seconds become milliseconds as a long; for example, 60 gives 60000.
        return windowSeconds * 1000L;
    }
}
