/*
 * Wraps one third-party ad network SDK behind a common lifecycle. constructObject checks that the
 * network SDK class is present, loading it through DynamicConfigLoader when missing. It then runs
 * the subclass's initSdk and createNetworkAd, after which loadAd and showAd hand off to
 * loadNetworkAd and showNetworkAd. Most callback methods notify the listener and then call a
 * matching report method. The report methods stamp times on the shared APADIntegrationHandler
 * (requestTime, lastEventTime, loadedTime, exposureTime, clickTime, downloadStartTime) and send
 * each event with the time elapsed since one of those stamps, so the order of calls decides every
 * reported duration. After exposure, an app foreground/background monitor keyed by
 * appRunningStateMonitorKey reports engage and disengage until it is unregistered on close,
 * destroy or view detach.
 */
package com.ap.android.trunk.sdk.ad.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.api.APIBaseAD;
import com.ap.android.trunk.sdk.ad.api.AdViewInfo;
import com.ap.android.trunk.sdk.ad.utils.click.AdClickGuard;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;
import com.ap.android.trunk.sdk.core.analytics.EventType;
import com.ap.android.trunk.sdk.core.utils.AppLifecycleTracker;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.DeviceCheck;
import com.ap.android.trunk.sdk.core.utils.DynamicConfigLoader;
import com.ap.android.trunk.sdk.core.utils.EventParamsBuilder;
import com.ap.android.trunk.sdk.core.utils.ExceptionFormatter;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Generic in the listener type so each ad format can use its own listener subtype; a single
 * listener instance, set in constructObject, receives every callback.
 */
public abstract class WrapADBase<T extends AdListener2>
        implements AdLifecycle<T> {
    /**
     * Key under which the foreground/background monitor is registered with AppLifecycleTracker. It
     * starts as a random UUID and is rebuilt on first exposure; unregisterAppRunningStateMonitor
     * passes whatever value the field holds at that moment, so it has to match the key used when
     * registering.
     */
    protected String appRunningStateMonitorKey;
    /**
     * Set by showAd just before showNetworkAd; reportAdRender measures from it when positive and
     * falls back to the handler's loadedTime while it is still zero.
     */
    protected long mRenderStartTime;
    /**
     * Log tag for every log helper; setPlatformName appends to it, so calling setPlatformName
     * twice leaves the name in the tag twice.
     */
    public String TAG;
    public int[] videoPlayProgressReportPoints;
    /**
     * Written only through setDeepLinkTips, which ignores empty input, so an earlier non-empty
     * value survives a later empty call.
     */
    public String deepLinkTips;
    /**
     * May remain null if constructObject was never reached; every callback checks it before
     * notifying.
     */
    private T listener;
    /**
     * One-shot latch so callbackAdExposure notifies and reports at most once per instance;
     * compareAndSet keeps that true even if two threads report exposure at once.
     */
    private final AtomicBoolean exposureCalled;
    /**
     * One-shot latch with the same compareAndSet rule for callbackAdLoadSuccess.
     */
    private final AtomicBoolean successCalled;
    private final boolean isClicked;
    /**
     * Context obtained from APCore when the wrapper is created, not from any Activity.
     */
    private final Context context;
    /**
     * Set by callbackAdConstructObjectFailed and never cleared, so after any construction failure
     * loadAd and showAd refuse to proceed for the rest of this instance's life.
     */
    private boolean isConstructFailure;
    private String platformName;
    /**
     * Must be set through setDynamicConfig before constructObject; otherwise getSdkClassName
     * throws NullPointerException, which constructObject's catch turns into a construction
     * failure.
     */
    private DynamicConfig mDynamicConfig;
    /**
     * Optional override for getPlacementId; when empty, the placement id comes from the handler's
     * platform config.
     */
    private String placementId;
    /**
     * Per-ad state shared with the integration layer: load state and the timestamps that every
     * report method reads and writes. It can be null, and each report method then does nothing.
     */
    private APADIntegrationHandler integrationHandler;
    /**
     * Held weakly so this wrapper does not keep a finished Activity in memory.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Becomes true only inside onInitSuccess, and is reset if createNetworkAd throws, so it means
     * init and ad creation both succeeded.
     */
    private boolean isInitSuccess;
    /**
     * Latch that lets callbackAdRequestOrLoadFailed act only once; it is never reset.
     */
    private boolean isLoadFailed;
    private boolean isDestroyed;

    {
        // Runs on every construction before any subclass constructor body, so each wrapper starts
        // with fresh one-shot flags and its own monitor key.
        context = APCore.getContext();
        exposureCalled = new AtomicBoolean(false);
        successCalled = new AtomicBoolean(false);
        isClicked = false;
        videoPlayProgressReportPoints = new int[]{25, 50, 75, 100};
        // A random key from the start means monitor calls made before the first exposure still
        // pass a non-null key.
        appRunningStateMonitorKey = UUID.randomUUID().toString();
        TAG = StringFog.decrypt(new byte[]{}, new byte[]{});
        isInitSuccess = false;
        isLoadFailed = false;
        isDestroyed = false;
    }

    /**
     * Must be called before constructObject, which reads the SDK class name from this config.
     */
    public void setDynamicConfig(DynamicConfig dynamicConfig) {
        mDynamicConfig = dynamicConfig;
    }

    public String getPlatformName() {
        return platformName;
    }

    /**
     * Appends rather than replaces, so the tag grows with each call.
     */
    public void setPlatformName(String platformName) {
        this.platformName = platformName;
        TAG += StringFog.decrypt(new byte[]{}, new byte[]{}) + this.platformName;
    }

    public T getListener() {
        return listener;
    }

    /**
     * Stores the listener and handler, then follows one of three paths. If the SDK class is
     * present, init runs at once. If it is missing on a device flagged as rooted, emulated or
     * debuggable while the risk check is on, construction fails. Otherwise the dynamic config is
     * loaded and init runs only if the class then exists. Success is signalled later by
     * callbackAdConstructObjectComplete from the init callback, not by this method returning.
     */
    public void constructObject(final APADIntegrationHandler integrationHandler,
                                final AdConfig2 adNetworkConfig,
                                T listener) {
        try {
            this.listener = listener;
            this.integrationHandler = integrationHandler;
            // Name of the network SDK class whose presence on the classpath decides whether it
            // must be loaded dynamically first.
            final String sdkClassName = mDynamicConfig.getSdkClassName();
            logD(StringFog.decrypt(new byte[]{}, new byte[]{}), getPlatformName(),
                    adNetworkConfig, sdkClassName);
            if (!isSdkAvailable(sdkClassName)) {
                // refuse to load the network SDK dynamically on flagged devices when configured so
                if (APConfigManager.getInstance().getSdkConfig().isRiskDeviceCheckEnabled() &&
                        (DeviceCheck.isRooted() || DeviceCheck.isEmulator() || DeviceCheck.isDebuggable(APCore.getContext()))) {
                    LogUtils.w(TAG,
                            StringFog.decrypt(new byte[]{}, new byte[]{}));
                    // Fails construction without attempting the dynamic load; nothing further
                    // happens for this instance.
                    callbackAdConstructObjectFailed(StringFog.decrypt(new byte[]{}, new byte[]{}));
                    return;
                }
                // The class may still be missing after a successful load, so onLoaded checks it
                // again before initialising.
                DynamicConfigLoader.load(mDynamicConfig,
                        new DynamicConfigLoader.DynamicConfigCallback() {
                            @Override
                            public final void onLoaded() {
                                if (isSdkAvailable(sdkClassName)) {
                                    doInitStuff(integrationHandler, adNetworkConfig);
                                } else {
                                    LogUtils.e(TAG,
                                            StringFog.decrypt(new byte[]{}, new byte[]{}));
                                    // Load reported success but the class is still not found, so
                                    // construction fails instead of calling into an absent SDK.
                                    callbackAdConstructObjectFailed(StringFog.decrypt(new byte[]{}, new byte[]{}));
                                }
                            }

                            @Override
                            public final void onLoadFailed(String reason) {
                                LogUtils.e(TAG,
                                        StringFog.decrypt(new byte[]{}, new byte[]{}) + reason);
                                // The loader's reason is appended so the construction-failure log
                                // carries it.
                                callbackAdConstructObjectFailed(StringFog.decrypt(new byte[]{}, new byte[]{}) + reason);
                            }
                        });
            } else {
                // SDK already on the classpath, so no dynamic load is needed.
                doInitStuff(integrationHandler, adNetworkConfig);
            }
        } catch (Throwable e) {
            // Any Throwable here, including a NullPointerException from a missing dynamic config,
            // ends as a construction failure with the formatted exception as reason.
            isInitSuccess = false;
            printStackTrace(e);
            callbackAdConstructObjectFailed(
                    "" + ExceptionFormatter.format(e));
        }
    }

    /**
     * Calls the subclass initSdk with the appId and appKey from the handler's platform config and
     * a callback that finishes construction. The log tolerates a null handler, but the initSdk
     * call dereferences it, so a null handler lands in the catch below and fails construction.
     */
    private void doInitStuff(final APADIntegrationHandler integrationHandler,
                             final AdConfig2 adNetworkConfig) {
        LogUtils.i(TAG,
                StringFog.decrypt(new byte[]{}, new byte[]{})
                        + (integrationHandler != null ?
                        integrationHandler.platformConfig :
                        null)
                        + StringFog.decrypt(new byte[]{}, new byte[]{}) + adNetworkConfig);
        try {
            initSdk(integrationHandler.platformConfig.appId, integrationHandler.platformConfig.appKey, new AdCallback() {
                @Override
                public void onInitSuccess() {
                    try {
                        // Set before createNetworkAd so that code sees init as done; reset in the
                        // catch if creation throws.
                        isInitSuccess = true;
                        logD(StringFog.decrypt(new byte[]{}, new byte[]{}));
                        // The network ad object must be created before completion is reported, so
                        // the listener never hears "complete" for an ad that could not be built.
                        createNetworkAd(adNetworkConfig);
                        callbackAdConstructObjectComplete();
                    } catch (Exception e) {
                        isInitSuccess = false;
                        callbackAdConstructObjectFailed("" + ExceptionFormatter.format(e));
                    }
                }

                @Override
                public void onInitFailed(String reason) {
                    // Init failure clears the flag, so loadAd and showAd will refuse even if the
                    // construction-failure flag were later reset.
                    isInitSuccess = false;
                    LogUtils.w(TAG,
                            StringFog.decrypt(new byte[]{}, new byte[]{}) + reason);
                    callbackAdConstructObjectFailed(StringFog.decrypt(new byte[]{}, new byte[]{}) + reason);
                }
            });
        } catch (Throwable e) {
            // Covers exceptions thrown synchronously by initSdk itself, as opposed to failures it
            // reports through onInitFailed.
            LogUtils.w(TAG,
                    StringFog.decrypt(new byte[]{}, new byte[]{}), e);
            isInitSuccess = false;
            callbackAdConstructObjectFailed(
                    StringFog.decrypt(new byte[]{}, new byte[]{}) + ExceptionFormatter.format(e));
        }
    }

    /**
     * Implementations report the outcome through the given AdCallback; construction completes only
     * when onInitSuccess runs and createNetworkAd does not throw.
     */
    protected abstract void initSdk(String appId, String appKey, AdCallback adCallback);

    /**
     * Any exception thrown here turns a successful init into a construction failure.
     */
    protected abstract void createNetworkAd(AdConfig2 adNetworkConfig) throws Exception;

    public APADIntegrationHandler getIntegrationHandler() {
        return integrationHandler;
    }

    public String getSlotId() {
        // Empty string when no handler is set, so the click guard and monitor code always receive
        // a non-null slot id.
        return getIntegrationHandler() != null ? getIntegrationHandler().slotId : "";
    }

    public String getPlacementId() {
        // A non-empty override wins; for example, after setPlacementId("p1") this returns "p1",
        // while setting "" falls back to the platform config value.
        if (CoreUtils.isNotEmpty(placementId)) {
            return placementId;
        }
        // Dereferences platformConfig without a null check, so a handler whose platformConfig is
        // null throws here.
        return getIntegrationHandler() != null ? getIntegrationHandler().platformConfig.placementId : "";
    }

    protected void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void loadAd() {
        try {
            logD(StringFog.decrypt(new byte[]{}, new byte[]{}));
            // Only a wrapper that constructed and initialised successfully may load; otherwise the
            // call is logged and neither the listener nor the handler hears about it.
            if (!isConstructFailure && isInitSuccess) {
                // Stamps requestTime and sets REQUESTING before the network call, because fill and
                // request-failure events measure their elapsed time from this stamp.
                reportAdStartRequest();
                loadNetworkAd();
            } else {
                logE(StringFog.decrypt(new byte[]{}, new byte[]{}));
            }
        } catch (Throwable e) {
            LogUtils.e(TAG,
                    StringFog.decrypt(new byte[]{}, new byte[]{}), e);
            // A throw from loadNetworkAd is treated as a request failure (isRequest true), so the
            // handler gets AD_REQUEST_FAILED and the listener is notified once.
            callbackAdRequestOrLoadFailed(null,
                    StringFog.decrypt(new byte[]{}, new byte[]{}) + ExceptionFormatter.format(e), true);
        }
    }

    protected abstract void loadNetworkAd() throws Exception;

    @Override
    public void showAd() {
        try {
            logD(StringFog.decrypt(new byte[]{}, new byte[]{}));
            // Same guard as loadAd, but a refused show only logs; no exposure-failure callback is
            // sent.
            if (isConstructFailure || !isInitSuccess) {
                LogUtils.e(TAG,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            // Recorded immediately before the subclass shows the ad, so reportAdRender measures
            // render time from this point.
            mRenderStartTime = System.currentTimeMillis();
            showNetworkAd();
        } catch (Throwable e) {
            LogUtils.e(TAG,
                    StringFog.decrypt(new byte[]{}, new byte[]{}), e);
            // A throw while showing becomes an exposure failure for the listener and the handler.
            callbackAdExposureFailed(StringFog.decrypt(new byte[]{}, new byte[]{}) + ExceptionFormatter.format(e));
        }
    }

    /**
     * Default does nothing; ad formats that need an explicit show step override it.
     */
    protected void showNetworkAd() throws Exception {
    }

    @Override
    public void setDeepLinkTips(String tips) {
        // Empty or null tips are ignored, keeping any tips set earlier.
        if (CoreUtils.isNotEmpty(tips)) {
            deepLinkTips = tips;
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the weakly held Activity if it is still alive, otherwise asks AppLifecycleTracker
     * for the resumed one and caches it. When nothing is resumed the result is null and the cached
     * reference is to null, so the next call queries the tracker again.
     */
    public Activity getActivity() {
        Activity activity =
                activityRef != null && activityRef.get() != null ? activityRef.get() : null;
        if (activity == null) {
            activity = AppLifecycleTracker.getCurrentlyResumedActivity();
            setActivity(activity);
        }
        return activity;
    }

    @Override
    public void setActivity(Activity activity) {
        // A null activity is wrapped too; getActivity then treats it like a collected reference
        // and falls back to the tracker.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void destroy() {
        try {
            onDestroy();
        } catch (Throwable e) {
            LogUtils.e(TAG,
                    StringFog.decrypt(new byte[]{}, new byte[]{}), e);
        }
        // Set even if onDestroy threw; monitor callbacks that fire afterwards see it and
        // unregister themselves.
        isDestroyed = true;
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * The message passes through String.format, so arguments fill the format's specifiers, and a
     * malformed specifier throws from inside the log call.
     */
    public void logI(String format, Object... args) {
        LogUtils.i(TAG, String.format(format, args));
    }

    public void logD(String format, Object... args) {
        LogUtils.d(TAG, String.format(format, args));
    }

    public void logW(String format, Object... args) {
        LogUtils.w(TAG, String.format(format, args));
    }

    protected void logE(String format, Object... args) {
        LogUtils.e(TAG, String.format(format, args));
    }

    protected void printStackTrace(Throwable e) {
        // Logs the throwable with an empty message so the stack trace itself is the log content.
        LogUtils.e(TAG, "", e);
    }

    /**
     * Base teardown unregisters the app-state monitor; an override that does not call super skips
     * this step.
     */
    protected void onDestroy() throws Exception {
        unregisterAppRunningStateMonitor();
    }

    public boolean isSdkAvailable(String className) {
        // Presence check by fully qualified class name; it decides in constructObject whether a
        // dynamic load is needed.
        return CoreUtils.isClassExist(className);
    }

    public AdViewInfo getViewInfo(View adView) {
        AdViewInfo viewInfo = new AdViewInfo();
        // A null view yields an AdViewInfo with default field values rather than null, so callers
        // can pass the result on without checking.
        if (adView == null) return viewInfo;
        viewInfo.height = adView.getHeight();
        viewInfo.width = adView.getWidth();
        // getX and getY are positions relative to the parent, including translation, cut to int;
        // for example, 12.7 becomes 12. Touch coordinates are left unset.
        viewInfo.x = (int) adView.getX();
        viewInfo.y = (int) adView.getY();
        return viewInfo;
    }

    protected void callbackAdConstructObjectComplete() {
        if (listener != null) {
            // Hands the handler to the listener so the integration layer can tell which network
            // finished construction.
            listener.onConstructComplete(getIntegrationHandler());
        }
    }

    /**
     * Marks the wrapper as failed and sets the handler's load state to CONSTRUCT_FAILED; unlike
     * the other callbacks it does not notify the listener, so the integration layer learns of it
     * only through that state.
     */
    protected void callbackAdConstructObjectFailed(final String reason) {
        isConstructFailure = true;
        logE(StringFog.decrypt(new byte[]{}, new byte[]{}),
                reason);
        if (integrationHandler != null) {
            integrationHandler.loadState = APADIntegrationHandler.APIntegrationLoadState.CONSTRUCT_FAILED;
        }
    }

    public void callbackAdLoadSuccess(APIBaseAD adObject) {
        // Only the first call notifies and reports; later calls just log, so a network that
        // signals success twice yields one AD_LOAD_SUCCESS.
        if (successCalled.compareAndSet(false, true)) {
            if (listener != null) {
                listener.onAdLoadSuccess(getIntegrationHandler());
            }
            // The listener hears about success before the handler's load state and loadedTime are
            // updated.
            reportAdLoadSuccess(adObject);
        } else {
            logI(TAG,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Order matters: reportAdFill stamps lastEventTime, so AD_START_LOAD, which measures from
     * lastEventTime, gives the time since fill, while AD_SERVE measures from the request.
     */
    public void callbackThirdAdFillAndStartLoad(APIBaseAD adObject) {
        callbackAdFill(adObject);
        reportAdServe(adObject);
        reportAdStartLoad(adObject);
    }

    public void callbackThirdAdFillAndLoadSuccess(APIBaseAD adObject) {
        // Runs the whole fill-to-success sequence for networks that hand over a ready ad in one
        // callback.
        callbackThirdAdFillAndStartLoad(adObject);
        callbackAdLoadSuccess(adObject);
    }

    /**
     * Listener first, then the fill report, which sets the FILLED state and restamps
     * lastEventTime.
     */
    public void callbackAdFill(APIBaseAD adObject) {
        if (listener != null) {
            listener.onAdFill(getIntegrationHandler());
        }
        reportAdFill(adObject);
    }

    public void callbackAdRequestOrLoadFailed(APIBaseAD adObject, final String reason,
                                              boolean isRequest) {
        // Once a failure has been handled, any later failure is dropped whichever branch it would
        // take; for example, a load failure followed by a request failure reports only
        // AD_LOAD_FAILED.
        if (isLoadFailed) {
            return;
        }
        isLoadFailed = true;
        if (listener != null) {
            listener.onAdRequestOrLoadFailed(getIntegrationHandler(), reason);
        }
        // isRequest selects which event is sent: a request failure measures from requestTime, a
        // load failure from lastEventTime.
        if (isRequest) {
            // request fail
            reportAdRequestFailed(reason);
        } else {
            reportAdLoadFailed(adObject);
        }
    }

    public void callbackAdClicked(AdViewInfo adViewInfo) {
        // Click type 1 is the default used when the caller gives none.
        callbackAdClickedAndReportClickType(adViewInfo, 1);
    }

    /**
     * A click flagged as accidental is reported as AD_CLICK_BY_MISTAKE instead of a click; the
     * guard is told, and the slot's guard state is reset, while the listener is not notified.
     */
    protected void handlerAdClickByMistake(AdViewInfo adInfo) {
        reportAdClickByMistake(adInfo);
        AdClickGuard.onMistakeClick();
        AdClickGuard.reset(getSlotId());
    }

    public void callbackAdClickedAndReportClickType(AdViewInfo adViewInfo, int clickType) {
        // With the guard enabled for this slot and placement, a click is either diverted as a
        // mistake or resets the guard before counting as a real click. With the guard disabled,
        // every click goes straight through.
        if (AdClickGuard.isEnabled(getSlotId(), getPlacementId())) {
            boolean isClickByMistake = AdClickGuard.isClickByMistake(getSlotId(), getPlacementId());
            LogUtils
                    .d(TAG, StringFog.decrypt(new byte[]{}, new byte[]{}) + isClickByMistake);
            if (isClickByMistake) {
                handlerAdClickByMistake(adViewInfo);
                return;
            } else {
                AdClickGuard.reset(getSlotId());
            }
        }
        callbackAdClicked(adViewInfo, clickType);
    }

    /**
     * Notifies the listener, then stamps clickTime, from which download start, landing page,
     * deeplink begin and app-store events later measure. Values are time since exposure, two
     * zeros, width, height, touch down x/y, touch up x/y and the click type; a null view info
     * sends zeros in those slots.
     */
    protected void callbackAdClicked(AdViewInfo adViewInfo, int clickType) {
        if (listener != null) {
            listener.onAdClicked(getIntegrationHandler());
        }
        if (integrationHandler != null) {
            integrationHandler.clickTime = System.currentTimeMillis();
            String[] keys = {};
            Object[] values;
            if (adViewInfo != null) {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.exposureTime), 0, 0,
                        adViewInfo.width, adViewInfo.height, adViewInfo.downX, adViewInfo.downY,
                        adViewInfo.upX, adViewInfo.upY, clickType};
            } else {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.exposureTime), 0, 0,
                        0, 0, 0, 0, 0, 0, clickType};
            }
            integrationHandler.reportEvent(EventType.AD_CLICK, EventParamsBuilder.build(keys,
                    values));
        }
    }

    /**
     * Builds the key from platform name, ad type and placement id plus a UUID, so keys differ
     * between instances of the same placement. If the handler or its config is null the
     * concatenation throws, and the key falls back to a plain UUID.
     */
    private void generateAppRunningStateMonitorKey() {
        try {
            appRunningStateMonitorKey = getPlatformName() + StringFog.decrypt(new byte[]{}, new byte[]{})
                    + getIntegrationHandler().platformConfig.adType + StringFog.decrypt(new byte[]{}, new byte[]{})
                    + getIntegrationHandler().platformConfig.placementId + StringFog.decrypt(new byte[]{}, new byte[]{})
                    + UUID.randomUUID().toString();
        } catch (Throwable e) {
            appRunningStateMonitorKey = UUID.randomUUID().toString();
        }
    }

    public void callbackAdExposure(AdViewInfo adViewInfo) {
        // Only the first exposure counts; repeats are logged and neither reported nor registered
        // again.
        if (exposureCalled.compareAndSet(false, true)) {
            if (listener != null) {
                listener.onAdExposure(getIntegrationHandler());
            }
            // The key must be rebuilt before registering, since registration and later
            // unregistration use the field's current value.
            generateAppRunningStateMonitorKey();
            reportAdExposure(adViewInfo);
            // Registered after the exposure report, so the first engage or disengage measures from
            // the loadedTime that reportAdExposure just reset.
            registerAppRunningStateMonitor(adViewInfo);
        } else {
            logI(TAG,
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Ties the monitor's life to a view: detaching the view unregisters it, attaching does
     * nothing, and a null view adds no listener.
     */
    protected void watchingViewAttachStateToUnregisterAppRunningState(View view) {
        LogUtils.i(TAG,
                StringFog.decrypt(new byte[]{}, new byte[]{}) + view);
        if (view != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    unregisterAppRunningStateMonitor();
                }
            });
        }
    }

    /**
     * Not latched like exposure, so each call notifies and reports again.
     */
    public void callbackAdExposureFailed(final String reason) {
        if (listener != null) {
            listener.onAdExposureFailed(getIntegrationHandler(), reason);
        }
        reportAdExposureFailed();
    }

    /**
     * Listener first, then the click guard for this slot is cleared, the close is reported
     * relative to exposureTime, and finally the monitor is unregistered so no engage or disengage
     * events follow the close.
     */
    public void callbackAdClose(AdViewInfo adViewInfo) {
        if (listener != null) {
            listener.onAdClose();
        }
        AdClickGuard.reset(getSlotId());
        reportAdClose(adViewInfo);
        unregisterAppRunningStateMonitor();
    }

    /**
     * Reports AD_LANDING, which also restamps lastEventTime so the matching close measures from
     * this point.
     */
    public void callbackAdOpenLandingPage(String url, List<String> tracks) {
        if (listener != null) {
            listener.onLandingPageOpen(getIntegrationHandler());
        }
        reportAdLanding(url, tracks);
    }

    /**
     * Landing-page close is measured from lastEventTime, normally the stamp set when the landing
     * page opened.
     */
    public void callbackAdCloseLandingPage(String url, List<String> tracks) {
        if (listener != null) {
            listener.onLandingPageClose(getIntegrationHandler());
        }
        reportAdLandingClose(url, tracks);
    }

    /**
     * Listener-only notice; nothing is reported to the handler.
     */
    public void callbackApplicationWillEnterBackground() {
        if (listener != null) {
            listener.onApplicationWillEnterBackground(getIntegrationHandler());
        }
    }

    /**
     * Starts a request cycle: requestTime is the base for fill, serve and request-failure
     * durations.
     */
    protected void reportAdStartRequest() {
        if (integrationHandler != null) {
            integrationHandler.requestTime = System.currentTimeMillis();
            integrationHandler.loadState = APADIntegrationHandler.APIntegrationLoadState.REQUESTING;
            integrationHandler.reportEvent(EventType.AD_REQUEST, null);
        }
    }

    protected void reportAdFill(APIBaseAD adObject) {
        if (integrationHandler != null) {
            // lastEventTime is restamped here, before the report, so the next start-load event
            // measures from fill; the fill itself is measured from requestTime.
            integrationHandler.lastEventTime = System.currentTimeMillis();
            integrationHandler.loadState = APADIntegrationHandler.APIntegrationLoadState.FILLED;
            integrationHandler.reportAdEvent(adObject, integrationHandler.elapsedSince(integrationHandler.requestTime),
                    EventType.AD_FILL);
        }
    }

    protected void reportAdRequestFailed(String reason) {
        if (integrationHandler != null) {
            // Sets FAILED and sends the time since request with the reason.
            integrationHandler.loadState = APADIntegrationHandler.APIntegrationLoadState.FAILED;
            integrationHandler.reportEvent(EventType.AD_REQUEST_FAILED, EventParamsBuilder.build(new String[]{},
                    new Object[]{integrationHandler.elapsedSince(integrationHandler.requestTime), reason}));
        }
    }

    public void reportAdServe(APIBaseAD adObject) {
        if (integrationHandler != null) {
            // Measured from requestTime and changes no stamps, so it can sit between fill and
            // start load without moving their bases.
            integrationHandler.reportAdEvent(adObject, integrationHandler.elapsedSince(integrationHandler.requestTime),
                    EventType.AD_SERVE);
        }
    }

    public void reportAdStartLoad(APIBaseAD adObject) {
        if (integrationHandler != null) {
            // Measures from the previous lastEventTime, then restamps it so load success measures
            // from start load.
            integrationHandler.reportAdEvent(adObject, integrationHandler.elapsedSince(integrationHandler.lastEventTime),
                    EventType.AD_START_LOAD);
            integrationHandler.lastEventTime = System.currentTimeMillis();
        }
    }

    protected void reportAdServeAndStartLoad(APIBaseAD adObject) {
        reportAdServe(adObject);
        reportAdStartLoad(adObject);
    }

    protected void reportAdLoadSuccess(APIBaseAD adObject) {
        if (integrationHandler != null) {
            // When the handler is told to ignore load success, nothing is stamped or reported;
            // loadState and loadedTime keep their earlier values.
            if (integrationHandler.ignoreLoadSuccess) {
                LogUtils.w(APADIntegrationHandler.TAG,
                        StringFog.decrypt(new byte[]{}, new byte[]{}));
                return;
            }
            // loadedTime becomes the base for render, exposure and later view events.
            integrationHandler.loadedTime = System.currentTimeMillis();
            integrationHandler.loadState = APADIntegrationHandler.APIntegrationLoadState.LOADED;
            integrationHandler.reportAdEvent(adObject, integrationHandler.elapsedSince(integrationHandler.lastEventTime),
                    EventType.AD_LOAD_SUCCESS);
        }
    }

    protected void reportAdLoadFailed(APIBaseAD adObject) {
        if (integrationHandler != null) {
            integrationHandler.loadState = APADIntegrationHandler.APIntegrationLoadState.FAILED;
            // Measured from lastEventTime, normally the start-load stamp.
            integrationHandler.reportAdEvent(adObject, integrationHandler.elapsedSince(integrationHandler.lastEventTime),
                    EventType.AD_LOAD_FAILED);
        }
    }

    public void reportAdRender(AdViewInfo adViewInfo) {
        if (integrationHandler != null) {
            // Uses the show start when showAd has run (mRenderStartTime positive), otherwise the
            // time of load success.
            integrationHandler.reportViewEvent(adViewInfo, integrationHandler.elapsedSince(mRenderStartTime <= 0 ?
                            integrationHandler.loadedTime :
                            mRenderStartTime),
                    EventType.AD_RENDER);
            // Restamps loadedTime so exposure measures from render rather than from load.
            integrationHandler.loadedTime = System.currentTimeMillis();
        }
    }

    protected void reportAdExposure(AdViewInfo adViewInfo) {
        if (integrationHandler != null) {
            // exposureTime is the base for click, skip, close and mistake-click durations.
            integrationHandler.exposureTime = System.currentTimeMillis();
            integrationHandler.reportViewEvent(adViewInfo, integrationHandler.elapsedSince(integrationHandler.loadedTime),
                    EventType.AD_EXPOSURE);
            // Restamped after reporting so the next engage or disengage measures from exposure.
            integrationHandler.loadedTime = System.currentTimeMillis();
        }
    }

    protected void reportAdExposureFailed() {
        if (integrationHandler != null) {
            // Stamps exposureTime even though exposure failed, so later close or skip events
            // measure from the failure.
            integrationHandler.exposureTime = System.currentTimeMillis();
            integrationHandler.reportViewEvent(null, integrationHandler.elapsedSince(integrationHandler.loadedTime),
                    EventType.AD_EXPOSURE_FAILED);
            integrationHandler.loadedTime = System.currentTimeMillis();
        }
    }

    protected void reportAdEngage(AdViewInfo adViewInfo) {
        if (integrationHandler != null) {
            // Unlike disengage, engage does not restamp loadedTime, so the next disengage measures
            // from the previous restamp, not from this engage.
            integrationHandler.reportViewEvent(adViewInfo, integrationHandler.elapsedSince(integrationHandler.loadedTime),
                    EventType.AD_ENGAGE);
        }
    }

    protected void reportAdDisengage(AdViewInfo adViewInfo) {
        if (integrationHandler != null) {
            // Measured from the last exposure or disengage, then restamped so the next disengage
            // measures from here.
            integrationHandler.reportViewEvent(adViewInfo, integrationHandler.elapsedSince(integrationHandler.loadedTime),
                    EventType.AD_DISENGAGE);
            integrationHandler.loadedTime = System.currentTimeMillis();
        }
    }

    protected void reportAdClickByMistake(AdViewInfo adViewInfo) {
        if (integrationHandler != null) {
            // clickTime is stamped even for an accidental click, so following landing or download
            // events measure from it. Values follow the click layout without the click type.
            integrationHandler.clickTime = System.currentTimeMillis();
            String[] keys = {};
            Object[] values;
            if (adViewInfo != null) {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.exposureTime), 0, 0,
                        adViewInfo.width, adViewInfo.height, adViewInfo.downX, adViewInfo.downY,
                        adViewInfo.upX, adViewInfo.upY};
            } else {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.exposureTime), 0, 0,
                        0, 0, 0, 0, 0, 0};
            }
            integrationHandler.reportEvent(EventType.AD_CLICK_BY_MISTAKE, EventParamsBuilder.build(keys,
                    values));
        }
    }

    protected void reportAdSkipPassive(AdViewInfo adViewInfo) {
        if (integrationHandler != null) {
            String[] keys = {};
            Object[] values;
            if (adViewInfo != null) {
                // Position and size slots are always zero here; only the touch coordinates come
                // from the view info.
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.exposureTime), 0, 0, 0,
                        0, adViewInfo.downX, adViewInfo.downY, adViewInfo.upX, adViewInfo.upY};
            } else {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.exposureTime), 0, 0, 0,
                        0, 0, 0, 0, 0};
            }
            integrationHandler.reportEvent(EventType.AD_SKIP_PASSIVE, EventParamsBuilder.build(keys,
                    values));
        }
    }

    public void reportAdSkip(AdViewInfo adViewInfo) {
        if (integrationHandler != null) {
            String[] keys = {};
            Object[] values;
            if (adViewInfo != null) {
                // Same nine-slot layout as close: time since exposure, x, y, width, height, then
                // touch down and up coordinates.
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.exposureTime),
                        adViewInfo.x, adViewInfo.y, adViewInfo.width, adViewInfo.height,
                        adViewInfo.downX, adViewInfo.downY, adViewInfo.upX, adViewInfo.upY};
            } else {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.exposureTime), 0, 0,
                        0, 0, 0, 0, 0, 0};
            }
            integrationHandler.reportEvent(EventType.AD_SKIP, EventParamsBuilder.build(keys,
                    values));
        }
    }

    public void reportAdClose(AdViewInfo adViewInfo) {
        if (integrationHandler != null) {
            String[] keys = {};
            Object[] values;
            // Null view info sends zeros in every slot after the elapsed time.
            if (adViewInfo == null) {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.exposureTime), 0, 0,
                        0, 0, 0, 0, 0, 0};
            } else {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.exposureTime), adViewInfo.x
                        , adViewInfo.y, adViewInfo.width, adViewInfo.height, adViewInfo.downX,
                        adViewInfo.downY, adViewInfo.upX, adViewInfo.upY};
            }
            integrationHandler.reportEvent(EventType.AD_CLOSE, EventParamsBuilder.build(keys,
                    values));
        }
    }

    public void reportAdDownloadStart(final String url, final String md5) {
        if (integrationHandler != null) {
            // Both stamps are set even when md5 is empty, though the event is only sent with a
            // non-empty md5, so later pause, complete and failed events still measure correctly.
            integrationHandler.downloadStartTime = System.currentTimeMillis();
            integrationHandler.lastEventTime = integrationHandler.downloadStartTime;
            if (CoreUtils.isNotEmpty(md5)) {
                integrationHandler.reportEvent(EventType.AD_DOWNLOAD_START,
                        EventParamsBuilder.build(new String[]{},
                                new Object[]{integrationHandler.elapsedSince(integrationHandler.clickTime), url,
                                        md5}));
            }
        }
    }

    public void reportAdDownloadPause(final String url, final String md5,
                                      final double progress) {
        if (integrationHandler != null) {
            // Measured from the last download stamp, then restamped so resume measures the pause
            // length.
            integrationHandler.reportEvent(EventType.AD_DOWNLOAD_PAUSE,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime), url,
                                    md5, progress}));
            integrationHandler.lastEventTime = System.currentTimeMillis();
        }
    }

    public void reportAdDownloadResume(final String url, final String md5,
                                       final double progress) {
        if (integrationHandler != null) {
            // Measured from the pause stamp, then restamped so a later pause measures from this
            // resume.
            integrationHandler.reportEvent(EventType.AD_DOWNLOAD_RESUME,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime), url,
                                    md5, progress}));
            integrationHandler.lastEventTime = System.currentTimeMillis();
        }
    }

    public void reportAdDownloadComplete(final String url, final String md5) {
        if (integrationHandler != null) {
            // Restamped before reporting so install start measures from download completion; the
            // event itself measures from download start.
            integrationHandler.lastEventTime = System.currentTimeMillis();
            integrationHandler.reportEvent(EventType.AD_DOWNLOAD_COMPLETE,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.downloadStartTime), url,
                                    md5}));
        }
    }

    public void reportAdDownloadFailed(final String url, final String md5) {
        if (integrationHandler != null) {
            // Measured from download start and changes no stamps.
            integrationHandler.reportEvent(EventType.AD_DOWNLOAD_FAILED,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.downloadStartTime), url,
                                    md5}));
        }
    }

    public void reportAdInstallStart(final String identifier, final String version) {
        if (integrationHandler != null) {
            // Measured from lastEventTime, normally the download-complete stamp, then restamped
            // for install complete.
            integrationHandler.reportEvent(EventType.AD_INSTALL_START,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime),
                                    identifier, version}));
            integrationHandler.lastEventTime = System.currentTimeMillis();
        }
    }

    public void reportAdInstallComplete(final String identifier, final String version) {
        if (integrationHandler != null) {
            integrationHandler.reportEvent(EventType.AD_INSTALL_COMPLETE,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime),
                                    identifier, version}));
        }
    }

    public void reportAdDeeplinkBegin(final String link) {
        if (integrationHandler != null) {
            // Stamped first so the unable, success and failed events that follow measure from this
            // begin; the begin itself measures from the click.
            integrationHandler.lastEventTime = System.currentTimeMillis();
            integrationHandler.reportEvent(EventType.AD_DEEPLINK_BEGIN,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.clickTime), link}));
        }
    }

    public void reportAdDeeplinkUnable(final String link) {
        if (integrationHandler != null) {
            // Measured from the deeplink-begin stamp.
            integrationHandler.reportEvent(EventType.AD_DEEPLINK_UNABLE,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime), link}));
        }
    }

    public void reportAdDeeplinkSuccess(final String link) {
        if (integrationHandler != null) {
            integrationHandler.reportEvent(EventType.AD_DEEPLINK_SUCCESS,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime), link}));
        }
    }

    public void reportAdDeeplinkFailed(final String link) {
        if (integrationHandler != null) {
            integrationHandler.reportEvent(EventType.AD_DEEPLINK_FAILED,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime), link}));
        }
    }

    public void reportAdLanding(final String link, final List<String> tracks) {
        if (integrationHandler != null) {
            integrationHandler.lastEventTime = System.currentTimeMillis();
            integrationHandler.reportEvent(EventType.AD_LANDING,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.clickTime), link,
                                    tracks}));
        }
    }

    protected void reportAdLandingClose(final String link, final List<String> tracks) {
        if (integrationHandler != null) {
            integrationHandler.reportEvent(EventType.AD_LANDING_CLOSE,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime), link,
                                    tracks}));
        }
    }

    protected void reportAdOpenAppStore(final String url) {
        if (integrationHandler != null) {
            // Same pattern as landing: stamped for the matching close, measured from the click.
            integrationHandler.lastEventTime = System.currentTimeMillis();
            integrationHandler.reportEvent(EventType.AD_OPEN_APP_STORE,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.clickTime), url}));
        }
    }

    protected void reportAdCloseAppStore(final String url) {
        if (integrationHandler != null) {
            // Measured from the open-app-store stamp.
            integrationHandler.reportEvent(EventType.AD_CLOSE_APP_STORE,
                    EventParamsBuilder.build(new String[]{},
                            new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime), url}));
        }
    }

    protected void reportAdVideoStart(AdViewInfo adViewInfo) {
        if (integrationHandler != null) {
            // lastEventTime is moved back to loadedTime, so video start and the progress events
            // after it measure from the last render, exposure or disengage stamp. Values are
            // elapsed, width, height, x, y.
            integrationHandler.lastEventTime = integrationHandler.loadedTime;
            String[] keys = {};
            Object[] values;
            if (adViewInfo == null) {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime), 0, 0, 0
                        , 0};
            } else {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime),
                        adViewInfo.width, adViewInfo.height, adViewInfo.x, adViewInfo.y};
            }
            integrationHandler.reportEvent(EventType.AD_VIDEO_START, EventParamsBuilder.build(keys,
                    values));
        }
    }

    /**
     * Does not restamp lastEventTime, so each progress report measures from video start or the
     * last pause, not from the previous progress report.
     */
    public void reportAdVideoProgress(AdViewInfo adViewInfo, double progress) {
        if (integrationHandler != null) {
            String[] keys = {};
            Object[] values;
            if (adViewInfo == null) {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime), 0, 0, 0
                        , 0, progress};
            } else {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime),
                        adViewInfo.width, adViewInfo.height, adViewInfo.x, adViewInfo.y,
                        progress};
            }
            integrationHandler.reportEvent(EventType.AD_VIDEO_PROGRESS, EventParamsBuilder.build(keys,
                    values));
        }
    }

    public void reportAdVideoPause(AdViewInfo adViewInfo, double progress) {
        if (integrationHandler != null) {
            String[] keys = {};
            Object[] values;
            if (adViewInfo == null) {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime), 0, 0, 0
                        , 0, progress};
            } else {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime),
                        adViewInfo.width, adViewInfo.height, adViewInfo.x, adViewInfo.y,
                        progress};
            }
            integrationHandler.reportEvent(EventType.AD_VIDEO_PAUSE, EventParamsBuilder.build(keys,
                    values));
            // Restamped after reporting so resume measures how long the video stayed paused.
            integrationHandler.lastEventTime = System.currentTimeMillis();
        }
    }

    public void reportAdVideoResume(AdViewInfo adViewInfo, double progress) {
        if (integrationHandler != null) {
            String[] keys = {};
            Object[] values;
            if (adViewInfo == null) {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime), 0, 0, 0
                        , 0, progress};
            } else {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.lastEventTime),
                        adViewInfo.width, adViewInfo.height, adViewInfo.x, adViewInfo.y,
                        progress};
            }
            // Does not restamp, so progress events after a resume measure from the pause stamp.
            integrationHandler.reportEvent(EventType.AD_VIDEO_RESUME, EventParamsBuilder.build(keys,
                    values));
        }
    }

    protected void reportAdVideoComplete(AdViewInfo adViewInfo) {
        if (integrationHandler != null) {
            String[] keys = {};
            Object[] values;
            if (adViewInfo == null) {
                // Measured from loadedTime, which exposure and disengage keep restamping, not from
                // video start.
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.loadedTime), 0, 0, 0
                        , 0};
            } else {
                values = new Object[]{integrationHandler.elapsedSince(integrationHandler.loadedTime),
                        adViewInfo.width, adViewInfo.height, adViewInfo.x, adViewInfo.y};
            }
            integrationHandler.reportEvent(EventType.AD_VIDEO_COMPLETE, EventParamsBuilder.build(keys,
                    values));
        }
    }

    protected void registerAppRunningStateMonitor(final AdViewInfo adViewInfo) {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}) + getPlatformName()
                + StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorKey);
        // A destroyed wrapper registers nothing; the callbacks reuse the view info captured at
        // exposure for every later report.
        if (!isDestroyed) {
            AppLifecycleTracker.registerAppRunningStateMonitor(appRunningStateMonitorKey,
                    new AppLifecycleTracker.AppRunningStateMonitor() {
                        @Override
                        public void onEnterBackground() {
                            logI(StringFog.decrypt(new byte[]{}, new byte[]{}) + getPlatformName() +
                                    StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorKey);
                            reportAdDisengage(adViewInfo);
                            // If the ad was destroyed while the monitor was still registered, the
                            // first app-state change after destruction still reports, then
                            // unregisters.
                            unregisterAppRunningStateMonitorIfAdAlreadyDestroyed();
                        }

                        @Override
                        public void onEnterForeground() {
                            logI(StringFog.decrypt(new byte[]{}, new byte[]{}) + getPlatformName() +
                                    StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorKey);
                            reportAdEngage(adViewInfo);
                            unregisterAppRunningStateMonitorIfAdAlreadyDestroyed();
                        }
                    });
        }
    }

    /**
     * Lets the monitor remove itself once destroy has run, covering a destroy that happened while
     * the monitor was still registered.
     */
    private void unregisterAppRunningStateMonitorIfAdAlreadyDestroyed() {
        if (isDestroyed) {
            unregisterAppRunningStateMonitor();
        }
    }

    protected void unregisterAppRunningStateMonitor() {
        logI(StringFog.decrypt(new byte[]{}, new byte[]{}) + getPlatformName()
                + StringFog.decrypt(new byte[]{}, new byte[]{}) + appRunningStateMonitorKey);
        // Passes the field's current key, so it only removes the monitor registered under that
        // same value.
        AppLifecycleTracker.unregisterAppRunningStateMonitor(appRunningStateMonitorKey);
    }
}
