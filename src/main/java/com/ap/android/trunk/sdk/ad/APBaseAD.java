/*
 * Runs the load at most once per instance. Its flags loadStarted, presented and destroyed are
 * plain fields, and the watcher reads and writes them on the main thread. The watcher polls the
 * handlers every 100 ms instead of reacting to callbacks, so a wrapper only has to set its
 * handler's loadState. Subclasses supply the format and constructWrapAd, and override the empty
 * hooks to tell their host.
 */
package com.ap.android.trunk.sdk.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ap.android.trunk.sdk.ad.base.AdManager;
import com.ap.android.trunk.sdk.ad.base.WrapADBase;
import com.ap.android.trunk.sdk.ad.utils.AdDataStore;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The mediation every ad format stands on. {@link #startLoad()} makes one handler per integration of the slot
 * whose network is in the build, has each network's wrapper made and constructed by the format
 * ({@link #constructWrapAd}), then watches the handlers' load states on the main looper: the first loaded one wins
 * ({@link #onLoadSuccess()}, {@link #onHandlerReady}); when all failed, or {@link #maxLoadIntervalMs} passed first,
 * the load fails ({@link #onLoadFail(int)}).
 */
public abstract class APBaseAD {
    /**
     * Polling period: a handler that turns LOADED is noticed up to about 100 ms later.
     */
    private static final long WATCH_INTERVAL_MS = 100;

    protected String tag;
    protected String slotId;
    /**
     * How long a round of requests may take before the load fails; 3 s, the splash's figure.
     */
    protected long maxLoadIntervalMs = 3000;
    protected APADIntegrationManager integrationManager = new APADIntegrationManager();

    /**
     * Bound to the main looper, so checkHandlers and the success and fail hooks it calls always
     * run on the main thread.
     */
    private final Handler watcher = new Handler(Looper.getMainLooper());
    private final Runnable watch = new Runnable() {
        @Override
        public void run() {
            checkHandlers();
        }
    };
    private long roundStartTime;
    private boolean loadStarted;
    private boolean presented;
    private boolean destroyed;

    public APBaseAD(String slotId, APAdType adType) {
        this.slotId = slotId;
        // The format's enum name, for example SPLASH, is the log tag. The adType argument is not
        // stored; getAdType chooses the wrappers.
        this.tag = adType.name();
    }

    public abstract APAdType getAdType();

    /**
     * Gives the handler the wrapper made for it and constructs the wrapper, which then loads the network's ad.
     */
    public abstract void constructWrapAd(APADIntegrationHandler handler, WrapADBase wrapAd);

    public void prepareLoad() {
    }

    /**
     * The load ended with this error code.
     */
    public void onLoadFail(int code) {
    }

    /**
     * The load ended with a loaded handler, the manager's loaded one.
     */
    public void onLoadSuccess() {
    }

    /**
     * The handler's ad is loaded and may be shown.
     */
    public void onHandlerReady(APADIntegrationHandler handler) {
    }

    public void onFirstRequest() {
    }

    public void onDestroyed() {
    }

    public void close() {
    }

    public boolean isCloseDisabled() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public void startLoad() {
        // A second call does nothing, even after a failure, because loadStarted is never reset.
        if (loadStarted) {
            return;
        }
        loadStarted = true;
        prepareLoad();
        Map<String, Object> slot = AdDataStore.getSlotConfig(slotId);
        // A missing slot, missing key or empty list fails with the missing-config code before any
        // handler is made. A non-list value throws ClassCastException.
        List<Map<String, Object>> integrations = slot != null ? (List<Map<String, Object>>) slot.get("integrations") : null;
        if (integrations == null || integrations.isEmpty()) {
            onLoadFail(ErrorCodes.AP_AD_STATUS_CODE_MISSING_SLOT_CONFIG);
            return;
        }
        List<String> platforms = AdManager.getInstance().getSupportedPlatforms(getAdType());
        for (Map<String, Object> integration : integrations) {
            APADIntegrationHandler.PlatformConfig platformConfig = new APADIntegrationHandler.PlatformConfig(integration);
            // Integrations whose platform this build has no wrapper for, for this format, are
            // dropped. The handlers keep the config's order.
            if (platforms.contains(platformConfig.platform)) {
                integrationManager.handlers.add(new APADIntegrationHandler(slotId, platformConfig));
            }
        }
        if (integrationManager.handlers.isEmpty()) {
            onLoadFail(ErrorCodes.AP_AD_STATUS_CODE_NO_AVALIABLE_AD_PLATFORM);
            return;
        }
        // Left null when the slot has no extras.
        integrationManager.config.extras = (Map<String, Object>) slot.get("extras");
        integrationManager.setRequestId(UUID.randomUUID().toString());
        if (integrationManager.isFirstRequest()) {
            onFirstRequest();
        }
        for (APADIntegrationHandler handler : integrationManager.handlers) {
            try {
                loadIntegration(handler);
            } catch (Throwable t) {
                LogUtils.w(tag, "", t);
                handler.loadState = APADIntegrationHandler.APIntegrationLoadState.CONSTRUCT_FAILED;
            }
        }
        onRequestsSent();
    }

    /**
     * Requests the handler's network ad again: a new wrapper from {@link AdManager}, constructed by the format.
     * A handler whose ad is loaded keeps its state, so the format can skip it.
     */
    public void loadIntegration(APADIntegrationHandler handler) {
        handler.ignoreLoadSuccess = false;
        // Clearing to null puts the handler back to pending for the watcher. A LOADED handler
        // keeps its state, so the next check counts it as the winner at once.
        if (handler.loadState != APADIntegrationHandler.APIntegrationLoadState.LOADED) {
            handler.loadState = null;
        }
        WrapADBase wrapAd = AdManager.getInstance().getWrappedAD(handler.platformConfig.platform,
                handler.platformConfig.adType, getAdType());
        // A null wrapper marks the handler done, so it does not hold the round open.
        if (wrapAd == null) {
            handler.loadState = APADIntegrationHandler.APIntegrationLoadState.CONSTRUCT_FAILED;
        } else {
            constructWrapAd(handler, wrapAd);
        }
    }

    /**
     * A round of requests was sent: watch the handlers until one is loaded, all failed or the time is up.
     */
    public void onRequestsSent() {
        integrationManager.firstRequestSent = true;
        // Measured on the uptime clock, which wall-clock changes do not move.
        roundStartTime = SystemClock.uptimeMillis();
        // Removing first keeps a single watch chain when a new round starts while an old one is
        // still being watched.
        watcher.removeCallbacks(watch);
        watcher.post(watch);
    }

    private void checkHandlers() {
        // A destroyed ad stops polling and reports nothing more.
        if (destroyed) {
            return;
        }
        boolean pending = false;
        for (APADIntegrationHandler handler : integrationManager.handlers) {
            // The first LOADED handler in list order wins even when several are loaded.
            // onLoadSuccess runs before onHandlerReady.
            if (handler.loadState == APADIntegrationHandler.APIntegrationLoadState.LOADED) {
                ignoreOtherLoads(handler);
                integrationManager.loadedHandler = handler;
                onLoadSuccess();
                onHandlerReady(handler);
                return;
            }
            // A null, REQUESTING, FILLED or SHOWN state all keep the round pending.
            pending |= handler.loadState != APADIntegrationHandler.APIntegrationLoadState.CONSTRUCT_FAILED
                    && handler.loadState != APADIntegrationHandler.APIntegrationLoadState.FAILED;
        }
        // Example: with the 3000 ms limit, a handler still REQUESTING at 2950 ms gets one more
        // check at about 3050 ms, and that check fails the round. When every handler has failed,
        // the round fails on this check without waiting.
        if (pending && SystemClock.uptimeMillis() - roundStartTime < maxLoadIntervalMs) {
            watcher.postDelayed(watch, WATCH_INTERVAL_MS);
            return;
        }
        // A null winner flags every handler, so a load that ends late is not taken.
        ignoreOtherLoads(null);
        // A timeout and all handlers failing both report the same no-fill code.
        onLoadFail(ErrorCodes.AP_AD_STATUS_CODE_NO_FILL);
    }

    /**
     * Loads that end after the round was decided are not taken.
     */
    private void ignoreOtherLoads(APADIntegrationHandler winner) {
        for (APADIntegrationHandler handler : integrationManager.handlers) {
            if (handler != winner) {
                handler.ignoreLoadSuccess = true;
            }
        }
    }

    public boolean hasLoadStarted() {
        return loadStarted;
    }

    public boolean isLoaded() {
        return integrationManager.isLoaded();
    }

    public boolean hasPresented() {
        return presented;
    }

    public void markPresented() {
        presented = true;
    }

    /**
     * The format told the host its ad was shown.
     */
    public void onShown() {
        markPresented();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * No price comes with the networks' ads, so it is 0.
     */
    public int getECPM() {
        return 0;
    }

    public void destroy() {
        // Wrappers are destroyed, but the handlers and loadedHandler stay, so isLoaded can still
        // return true after destroy.
        watcher.removeCallbacks(watch);
        for (APADIntegrationHandler handler : integrationManager.handlers) {
            if (handler.wrapAd != null) {
                handler.wrapAd.destroy();
            }
        }
        destroyed = true;
        onDestroyed();
    }
}
