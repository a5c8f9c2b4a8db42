/*
 * Runs a splash ad from setup to cleanup. Before loading, the caller sets a close button, a bottom
 * strip, a show duration, a maximum load wait and a deeplink tip. The ad is then shown in one of
 * two ways: the first path presents it inside a caller-supplied container (either queued at load
 * time or requested after loading), and the second hands back the raw splash view; once one path
 * is taken, the other is refused. Presentation is posted to the container, which must be visible
 * and at least three quarters of the screen tall, and builds a SplashRootView for the wrapped ad
 * to show into. Events from the wrapped ad are forwarded to APAdSplashListener. Once the ad shows
 * successfully, an activity-destroyed callback and a view-detach listener are installed so that
 * destroy runs when the host goes away.
 */
package com.ap.android.trunk.sdk.ad.splash;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.APAdType;
import com.ap.android.trunk.sdk.ad.APBaseAD;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.WrapADBase;
import com.ap.android.trunk.sdk.ad.base.splash.AdSplashWrapBase;
import com.ap.android.trunk.sdk.ad.base.splash.SplashWrapListener;
import com.ap.android.trunk.sdk.ad.listener.APAdSplashListener;
import com.ap.android.trunk.sdk.ad.utils.ViewChecker;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.analytics.EventManager;
import com.ap.android.trunk.sdk.core.analytics.EventType;
import com.ap.android.trunk.sdk.core.analytics.SDKEventReporter;
import com.ap.android.trunk.sdk.core.others.APAdError;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.ActivityHandler;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.EnvironmentCheck;
import com.ap.android.trunk.sdk.core.utils.EventParamsBuilder;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.ViewHelper;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Overrides the APBaseAD hooks; integrationManager, maxLoadIntervalMs, tag, slotId and the load,
 * presented and destroyed state are inherited.
 */
public class APAdSplash extends APBaseAD
{
    /**
     * 显示广告的容器
     */
    private ViewGroup containerView;

    private final double loadTimeoutMs = 3000;//3s

    /**
     * May be null; every notify method and every load callback checks it before calling.
     */
    private final APAdSplashListener listener;

    /**
     * Stays null until presentAd builds it, so constructWrapAd may hand the wrap a null root that
     * presentAd replaces later; the detach listeners are added only once it exists.
     */
    private SplashRootView splashRootView;

    /**
     * 闪屏背景图片
     */
    private Bitmap backgroundBitmap;

    /**
     * 闪屏背景 Color
     */
    private int backgroundColor;

    /**
     * Must have no parent when set; assembleContentView detaches it again before adding it to each
     * new root.
     */
    private View closeButtonView;

    private FrameLayout.LayoutParams closeButtonLayoutParams;

    /**
     * Held as given and measured once in setSplashBottomLayoutView; the cached bottomLayoutHeight,
     * not the view's live height, sizes it later.
     */
    private View bottomLayoutView;

    /**
     * 开屏广告底部视图高度
     */
    private int bottomLayoutHeight;
    /**
     * Only a non-empty tip is stored; it is passed to the wrap both in constructWrapAd and in
     * getSplashView.
     */
    private String deeplinkTitle;

    private final boolean isSplashPaused = false;
    /**
     * -1 means no host activity has been recorded; findActivity overwrites it whenever it finds an
     * activity.
     */
    private int activityHashCode = -1;

    /**
     * Registered on the Application, so it sees every activity; only the destroyed hook does any
     * work.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
        new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                // Hash codes are compared so that only the activity recorded by findActivity
                // triggers cleanup, and the destruction of any other activity is ignored.
                if (activity != null && activity.hashCode() == activityHashCode) {
                    LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                    // destroy also unregisters this callback, so a later match cannot run cleanup
                    // twice.
                    destroy();
                }
            }
        };
    /**
     * -1 means unset; assembleContentView passes a value to the root only when it differs from -1.
     */
    private int showInterval;
    /**
     * Both bounds are inclusive: 3, 4 and 5 are accepted, while 2 or 6 is rejected by
     * setSplashShowInterval.
     */
    private static final int minShowInterval = 3, maxShowInterval = 5;
    /**
     * Set by loadAndPresentWithViewContainer and cleared in onHandlerReady after presenting; while
     * set, presentWithViewContainer and getSplashView both refuse with DUPLICATE_PRESENT.
     */
    private boolean presentPending = false;
    /**
     * Set by presentWithViewContainer even when its orientation check then fails; from then on,
     * getSplashView refuses.
     */
    private boolean presentRequested = false;
    /**
     * Set by getSplashView before it fetches the view, so even a null result blocks
     * presentWithViewContainer afterwards.
     */
    private boolean viewRequested = false;
    /**
     * Captured once in the constructor; both present paths compare it with the current orientation
     * and fail on a mismatch.
     */
    private boolean isLandscape = false;
    /**
     * Once notifyAssembleFail sets this, the close-button, position and bottom-layout setters
     * return without doing anything.
     */
    private boolean assembleFailed = false;
    private static boolean isAdDisabled()
    {
        return false;
    }

    public APAdSplash(String placementId, APAdSplashListener listener)
    {
        // The listener is assigned before the checks so that onLoadFail can already reach it; a
        // listener callback can therefore fire inside this constructor.
        super(placementId, APAdType.SPLASH);
        showInterval = -1;
        backgroundColor = -1;
        this.listener = listener;
        if (EnvironmentCheck.isRestricted()) {
            // Both early returns skip the orientation capture, so isLandscape keeps its default of
            // false in these cases.
            onLoadFail(ErrorCodes.APSDK_STATUS_CODE_SDK_BLOCKED_FOR_THIS_DEVICE);
            return;
        }
        if (CoreUtils.isEmpty(APCore.getAppID())) {
            onLoadFail(ErrorCodes.APSDK_STATUS_CODE_SDK_NOT_SUCCESSFULLY_INIT_YET);
            return;
        }

        // Orientation at construction time is the reference for every later present attempt.
        isLandscape = CoreUtils.isPhoneInLandscape(APCore.getContext());

    }

    /**
     * 设置开屏广告关闭按钮
     */
    public void setSplashCloseButtonView(View closeBtnView)
    {
        // Ignored after an assembly failure; a null view or one that already has a parent is
        // logged and rejected, leaving any earlier button in place.
        try {
            if (assembleFailed) return;
            if (closeBtnView == null) {
                Log.e(tag, StringFog.a(new byte[]{}, new byte[]{}));
                return;
            }

            // Android refuses to add a view that already has a parent to another parent, so such a
            // view could not later go into the root.
            if (closeBtnView.getParent() != null) {
                Log.e(tag, StringFog.a(new byte[]{}, new byte[]{}));
                return;
            }

            closeButtonView = closeBtnView;
        } catch (Exception e) {
            LogUtils.e(tag, "", e);
            CoreUtils.handleExceptions(e);
        }
    }

    /**
     * 设置开屏广告关闭按钮位置
     */
    public void setSplashCloseButtonPosition(FrameLayout.LayoutParams layoutParams)
    {
        try {
            // Ignored after an assembly failure; a null value is logged and the previous params
            // are kept.
            if (assembleFailed) return;
            if (layoutParams == null) {
                Log.e(tag, StringFog.a(new byte[]{}, new byte[]{}));
                return;
            }
            closeButtonLayoutParams = layoutParams;
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }
    }

    /**
     * 设置开屏广告的bottomLayout
     */
    public void setSplashBottomLayoutView(View view, boolean autoAdjustImageSize)
    {
        try {
            if (assembleFailed) return;
            // A null view is skipped silently, so an earlier bottom view and its height stay in
            // effect.
            if (view != null) {
                int screenHeight = CoreUtils.getScreenHeight(APCore.getContext());
                // getHeight is 0 before layout, so the measured height is used as the fallback.
                bottomLayoutHeight = view.getHeight();
                if (bottomLayoutHeight <= 0) {
                    bottomLayoutHeight = CoreUtils.getMeasuredHeight(view);
                }
                // bottomLayout限定最大高度为屏幕高度的25%
                bottomLayoutHeight = Math.min(bottomLayoutHeight, (int) (screenHeight * 0.25));
                bottomLayoutView = view;
            }
        } catch (Exception e) {
            LogUtils.w(tag, "", e);
            CoreUtils.handleExceptions(e);
        }
    }

    public boolean setSplashShowInterval(int showInterval)
    {
        try {
            // Returns false once loading has begun, for values outside 3..5, or on any exception;
            // true means the value was stored.
            if (hasLoadStarted()) return false;
            if (showInterval < minShowInterval) {
                Log.e(tag, StringFog.a(new byte[]{}, new byte[]{}));
                return false;
            }
            if (showInterval > maxShowInterval) {
                Log.e(tag, StringFog.a(new byte[]{}, new byte[]{}));
                return false;
            }
            this.showInterval = showInterval;
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * 设置最大加载等待时间
     *
     * @param seconds 秒
     */
    public boolean setSplashMaxLoadInterval(double seconds)
    {
        try {
            if (hasLoadStarted()) return false;
            // Zero or negative values are rejected and logged, and true is returned only when a
            // value was stored.
            if (seconds <= 0) {
                LogUtils.e(tag, StringFog.a(new byte[]{}, new byte[]{}));
                return false;
            }
            // The cast truncates: 1.5 s becomes 1500 ms, and 0.0005 s becomes 0 ms.
            maxLoadIntervalMs = (long) (seconds * 1000);
            return true;
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }
        return false;
    }

    /**
     * 获取开屏大图url
     *
     * @return 图片url
     */
    private String getSplashLargeImageUrl()
    {
        // The URL is read from the loaded handler's wrap; any exception, including a failed cast
        // to AdSplashWrapBase, ends in the empty-string result.
        if (hasLoadStarted()) return "";
        try {
            if (integrationManager != null && integrationManager.isLoaded()) {
                if (integrationManager.getLoadedHandler() != null) {
                    return ((AdSplashWrapBase) integrationManager.getLoadedHandler().wrapAd).getSplashLargeImageUrl();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 设置deeplink提示语
     *
     * @param tip 提示语
     */
    public void setDeeplinkTipWithTitle(String tip)
    {
        // Ignored once loading has started; an empty tip leaves the previous title unchanged.
        if (hasLoadStarted()) return;
        if (CoreUtils.isNotEmpty(tip)) {
            deeplinkTitle = tip;
        }
    }

    public void load() {
        try {

            // Starts loading without queuing a presentation; the caller later uses
            // presentWithViewContainer or getSplashView. Anything thrown is swallowed.
            startLoad();
        } catch (Throwable t) {
        }
    }

    public void loadAndPresentWithViewContainer(ViewGroup view)
    {
        try {
            // The orientation check runs before startLoad, so a mismatch fails the present without
            // loading anything.
            if (isLandscape != CoreUtils.isPhoneInLandscape(APCore.getContext())) {
                notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE);
                SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_DIRECTION_MISMATCH,
                    EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
                return;
            }
            containerView = view;

            // The container and the flag are set before loading starts, so they are already in
            // place whenever onHandlerReady runs.
            presentPending = true;
            startLoad();
        } catch (Exception ignored) {

        }
    }

    /**
     * 组装发生了异常，拒绝之后的行为。
     *
     * @return true: 因为组装错误导致后续操作受限；false: 组装未出错，业务方可继续自组装
     */
    private boolean hasAssembleFailed()
    {
        return assembleFailed;
    }

    public void presentWithViewContainer(ViewGroup view)
    {
        try {
            // Presenting needs a loaded ad; if integrationManager is null, the exception is caught
            // and logged with no listener callback.
            if (!integrationManager.isLoaded()) {
                notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED);
                SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_NOT_LOADED,
                    EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
                return;
            }
            // This refuses when a loadAndPresent call is still queued or the raw-view path has
            // been used.
            if (presentPending || viewRequested) {
                notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_DUPLICATE_PRESENT);
                SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_METHOD_MISMATCH,
                    EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
                return;
            }

            // Both values are stored before the orientation check, so a mismatch here still blocks
            // getSplashView later.
            containerView = view;
            presentRequested = true;

            if (isLandscape != CoreUtils.isPhoneInLandscape(APCore.getContext())) {
                notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE);
                SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_DIRECTION_MISMATCH,
                    EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
                return;
            }

            APADIntegrationHandler handler = integrationManager.getLoadedHandler();
            // When no loaded handler exists, nothing happens and no failure is reported.
            if (handler != null) {
                presentAd(handler);
            }
        } catch (Exception e) {
            LogUtils.e(tag, "", e);
        }
    }

    @Deprecated
    public View getSplashView() {
        // Failures on this path go through notifyAssembleFail, which also sets assembleFailed and
        // freezes the setters; the method returns null in each failure case.
        if (!integrationManager.isLoaded()) {
            notifyAssembleFail(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED);
            SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_NOT_LOADED,
                EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
            return null;
        }
        if (presentRequested || presentPending) {
            notifyAssembleFail(ErrorCodes.AP_AD_STATUS_CODE_DUPLICATE_PRESENT);
            SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_METHOD_MISMATCH,
                EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
            return null;
        }
        viewRequested = true;
        APADIntegrationHandler handler = integrationManager.getLoadedHandler();
        View view = null;
        if (handler != null) {
            AdSplashWrapBase splashWrap = (AdSplashWrapBase) handler.wrapAd;
            // The tip is pushed just before the view is fetched, because this path never goes
            // through presentAd.
            splashWrap.setDeepLinkTips(deeplinkTitle);
            view = splashWrap.getSplashView();

            if (CoreUtils.isNotEmpty(view)) {
                return view;
            }
        }
        // Reached when there is no handler or the wrap returns an empty view.
        notifyAssembleFail(ErrorCodes.AP_AD_STATUS_CODE_NO_FILL);

        return null;
    }

    /**
     * 开始展示广告
     */
    private void presentAd(final APADIntegrationHandler handler)
    {
        // The ad is marked presented before the post, so a second call (for example,
        // onHandlerReady and presentWithViewContainer both reaching here) returns at once.
        if (hasPresented()) return;

        markPresented();

        // View.post runs the work on the UI thread from the view's message queue; by then the
        // container is usually laid out, so its height is no longer 0.
        containerView.post(new Runnable() {
            @Override
            public void run()
            {
                // Old children are removed before validation, so even a failed present leaves the
                // container empty.
                CoreUtils.removeAllViews(containerView);

                if (!ViewChecker.isVisible(containerView)) {
                    notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SPLASH_CONTAINER_ILLEGAL);
                    SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_CONTAINER_INVALID,
                        EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
                    return;
                }
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                int screenHeight = CoreUtils.getScreenHeight(APCore.getContext());
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}) + screenHeight);
                int containerHeight = containerView.getHeight();
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}) + containerHeight);
                // Example: on a 2000 px screen the minimum is 1500 px, so a 1400 px container
                // fails with SPLASH_CONTAINER_ILLEGAL.
                int standardHeight = (int) (screenHeight * 0.75);
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}) + standardHeight);
                boolean usingDefaultSplash = true;
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}) + usingDefaultSplash);
                if (containerHeight < standardHeight) {
                    LogUtils.e(tag, StringFog.a(new byte[]{}, new byte[]{}));
                    notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SPLASH_CONTAINER_ILLEGAL);
                    SDKEventReporter.reportSdkErrEvent(EventType.SPLASH_CONTAINER_INVALID,
                        EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
                    return;
                }

                // A fresh root is built on each present, and assembleContentView moves the close
                // button and the bottom view into it.
                splashRootView = new SplashRootView(APCore.getContext());
                assembleContentView(splashRootView);

                // This overwrites what assembleContentView subtracted and then subtracts the
                // bottom height once. Example: a 2000 px container with a 300 px bottom leaves
                // 1700 px for content.
                splashRootView.contentHeight = containerView.getHeight();
                splashRootView.contentWidth = containerView.getWidth();
                if (splashRootView.bottomHeight > 0) {
                    splashRootView.contentHeight -= splashRootView.bottomHeight;
                }
                splashRootView.contentView.setLayoutParams(
                    new LinearLayout.LayoutParams((int) splashRootView.contentWidth, (int) splashRootView.contentHeight));

                // The order is: give the wrap the root, attach the root to the container, then
                // call showAd, so the ad renders into an attached view. Wraps of any other type
                // get nothing shown.
                if (handler.wrapAd instanceof AdSplashWrapBase) {
                    AdSplashWrapBase wrap = (AdSplashWrapBase) handler.wrapAd;
                    wrap.setSplashRootView(splashRootView);
                    containerView.addView(splashRootView);
                    wrap.showAd();
                }
            }
        });
    }

    private void assembleContentView(SplashRootView rootView)
    {
        // The bitmap is applied before the color, so when both are present the color call is made
        // last.
        if (backgroundBitmap != null) {
            rootView.setSplashBackgroundColor(backgroundBitmap);
        }
        if (backgroundColor != -1) {
            rootView.setSplashBackgroundColor(backgroundColor);
        }

        // Detaching first lets the same button move from an earlier root into this one.
        if (closeButtonView != null) {
            ViewHelper.removeSelfFromParent(closeButtonView);
            rootView.setSkipView(closeButtonView);
        }

        if (closeButtonLayoutParams != null) {
            rootView.setSkipViewPosition(closeButtonLayoutParams);
        }

        // The bottom view starts GONE with a fixed, capped height, and hasBottomView and
        // bottomView record it on the root.
        if (bottomLayoutView != null) {
            CoreUtils.removeSelfFromParent(bottomLayoutView);
            rootView.bottomHeight = this.bottomLayoutHeight;
            bottomLayoutView.setVisibility(View.GONE);
            rootView.bottomView = bottomLayoutView;
            rootView.hasBottomView = true;
            rootView.contentHeight -= this.bottomLayoutHeight;
            rootView.addView(bottomLayoutView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.bottomLayoutHeight));
        }
        if (showInterval != -1) {
            rootView.setShowTime(showInterval);
        }
    }

    @Override
    public void destroy()
    {
        // Base cleanup runs first, then the activity callback is removed; failures in removing it
        // are only logged.
        super.destroy();
        if (lifecycleCallbacks != null) {
            try {
                ((Application) APCore.getContext().getApplicationContext())
                    .unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            } catch (Throwable t) {
                LogUtils.w(tag, StringFog.a(new byte[]{}, new byte[]{}), t);
            }
        }
    }

    private void notifyAssembleFail(final int errorCode)
    {
        // The flag is set before the listener is called, so the setters are already frozen when
        // the caller reacts.
        assembleFailed = true;
        if (listener != null) {
            listener.onAPAdSplashDidAssembleViewFail(APAdSplash.this,
                new APAdError(errorCode, ErrorCodes.getErrorMsg(errorCode)));
        }
    }

    // region === 通知业务层相关方法回调状态 ===

    private void notifyPresentSuccess()
    {
        // After the listener is told, cleanup is wired up: an activity-destroyed callback for the
        // host and a detach listener on the root, either of which calls destroy.
        if (listener != null) {
            listener.onAPAdSplashPresentSuccess(APAdSplash.this);
        }

        registerLifecycleCallbacks();

        if (splashRootView != null) {
            splashRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v)
                {
                }

                @Override
                public void onViewDetachedFromWindow(View v)
                {
                    LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                    destroy();
                }
            });
        }
    }

    private void trackAndAttachDetach()
    {
        // This is the same callback-and-detach wiring as notifyPresentSuccess, without notifying
        // the listener.
        registerLifecycleCallbacks();
        if (splashRootView != null) {
            splashRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v)
                {
                }

                @Override
                public void onViewDetachedFromWindow(View v)
                {
                    LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                    destroy();
                }
            });
        }
    }

    private void addDetachListener()
    {
        // This adds only the detach listener that calls destroy, without the activity callback,
        // and does nothing while the root is null.
        if (splashRootView != null) {
            splashRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v)
                {
                }

                @Override
                public void onViewDetachedFromWindow(View v)
                {
                    LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                    destroy();
                }
            });
        }
    }

    private Activity findActivity()
    {
        // The activity behind the container is tried first, then the currently resumed one; a null
        // result leaves activityHashCode unchanged.
        Activity act = ActivityHandler.getActivityFromView(containerView);
        if (act == null) {
            act = ActivityHandler.getCurrentResumedActivity();
        }
        if (act != null) {
            activityHashCode = act.hashCode();
        }
        return act;
    }

    private void registerLifecycleCallbacks()
    {
        try {
            Activity act = findActivity();
            // Registration is skipped when this ad is already destroyed or the activity is missing
            // or destroyed, since no destroy event would then arrive to clean up.
            if (!isDestroyed()
                && act != null
                && !act.isDestroyed()) {
                ((Application) APCore.getContext().getApplicationContext())
                    .registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Throwable t) {
            LogUtils.w(tag, StringFog.a(new byte[]{}, new byte[]{}), t);
        }
    }

    private void unregisterLifecycleCallbacks()
    {
        // This does the same unregistration that destroy performs, with failures only logged.
        if (lifecycleCallbacks != null) {
            try {
                ((Application) APCore.getContext().getApplicationContext())
                    .unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            } catch (Throwable t) {
                LogUtils.w(tag, StringFog.a(new byte[]{}, new byte[]{}), t);
            }
        }
    }

    private void notifyPresentFail(final int errorCode)
    {
        // Each error is wrapped with the message ErrorCodes gives for its code.
        if (listener != null) {
            listener.onAPAdSplashPresentFail(APAdSplash.this,
                new APAdError(errorCode, ErrorCodes.getErrorMsg(errorCode)));
        }
    }

    private void notifyClick()
    {
        if (listener != null) {
            listener.onAPAdSplashClick(APAdSplash.this);
        }
    }

    private void notifyDidPresentLanding()
    {
        if (listener != null) {
            listener.onAPAdSplashDidPresentLanding(APAdSplash.this);
        }
    }

    private void notifyDidDismissLanding()
    {
        if (listener != null) {
            listener.onAPAdSplashDidDismissLanding(APAdSplash.this);
        }
    }

    private void notifyEnterBackground()
    {
        if (listener != null) {
            listener.onAPAdSplashApplicationWillEnterBackground(APAdSplash.this);
        }
    }

    private void notifyDismiss()
    {
        if (listener != null) {
            listener.onAPAdSplashDismiss(APAdSplash.this);
        }
    }

    /**
     * Unlike the other notifications, this one passes only the remaining time and not the ad
     * instance.
     */
    private void notifyPresentTimeLeft(final long timeLeft)
    {
        if (listener != null) {
            listener.onAPAdSplashPresentTimeLeft(timeLeft);
        }
    }

    private void notifyRenderSuccess()
    {
        if (listener != null) {
            listener.onAPAdSplashRenderSuccess(APAdSplash.this);
        }
    }

    private void eventSkipAd(final String position)
    {
        // The skip position is reported as a SPLASH_SKIP event with a random UUID and the current
        // time; any JSON or reporting error is swallowed.
        LogUtils.d(tag, StringFog.a(new byte[]{}, new byte[]{}) + position);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringFog.a(new byte[]{}, new byte[]{}), position);

            EventManager.getInstance()
                .onEvent(UUID.randomUUID().toString(), EventType.SPLASH_SKIP.toString(), jsonObject.toString(),
                    System.currentTimeMillis(), true);
        } catch (Exception e) {
        }
    }

    @Override
    public final void prepareLoad()
    {

    }

    @Override
    public final void onLoadSuccess()
    {
        // Base handling runs before the listener hears of success.
        super.onLoadSuccess();
        if (listener != null) {
            listener.onAPAdSplashLoadSuccess(this);
        }
    }

    @Override
    public final void onHandlerReady(final APADIntegrationHandler handler)
    {
        super.onHandlerReady(handler);
        // The queued present is consumed; the flag is cleared only after presentAd, which itself
        // returns early if the ad was already presented.
        if (presentPending) {
            presentAd(handler);
            presentPending = false;
        }
    }

    @Override
    public final void constructWrapAd(final APADIntegrationHandler handler, final WrapADBase wrapAd)
    {
        // The handler keeps the wrap so that present paths can read it later through
        // getLoadedHandler.
        AdSplashWrapBase splashWrap = (AdSplashWrapBase) wrapAd;
        handler.wrapAd = splashWrap;
        // Example: on a 2000 px screen with a 300 px bottom, the ad is configured for 1700 px;
        // with no bottom view it gets the full 2000 px. The width is always the screen width.
        int height =
            bottomLayoutHeight > 0 ? CoreUtils.getScreenHeight(APCore.getContext()) - bottomLayoutHeight
                : CoreUtils.getScreenHeight(APCore.getContext());
        AdConfig2 adConfig = new AdConfig2.AdConfigBuilder().setHeight(height)
            .setWidth(CoreUtils.getScreenWidth(APCore.getContext()))
            .config;
        // splashRootView is usually still null here; presentAd installs the real root before
        // showAd.
        splashWrap.setSplashRootView(splashRootView);
        splashWrap.setDeepLinkTips(deeplinkTitle);
        splashWrap.constructObject(handler, adConfig, new SplashWrapListener() {
            /**
             * 剩余时间通知
             *
             */
            @Override
            public void onPresentTimeLeft(final long timeLeft)
            {
                notifyPresentTimeLeft(timeLeft);
            }

            /**
             * 物料渲染成功
             *
             */
            @Override
            public void onRenderSuccess(final APADIntegrationHandler handler)
            {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                notifyRenderSuccess();
            }

            @Override
            public void onReadyToLoad(final APADIntegrationHandler handler)
            {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                // Loading is driven by the wrap: it reports that it is ready, and only then is
                // loadAd called.
                splashWrap.loadAd();
            }

            @Override
            public void onLoaded(final APADIntegrationHandler handler)
            {
                // Only logged; the listener's load-success callback comes from this class's
                // onLoadSuccess.
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
            }

            @Override
            public void onLoadFail(final APADIntegrationHandler handler, final String errorMsg)
            {
                // Only logged; the listener's load failure is reported through the outer
                // onLoadFail(int).
                LogUtils.e(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName(), errorMsg));
            }

            @Override
            public void onExposure(final APADIntegrationHandler handler)
            {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
            }

            @Override
            public void onPresentSuccess(final APADIntegrationHandler handler)
            {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                // notifyPresentSuccess also starts tracking the host activity and the root view's
                // detachment.
                notifyPresentSuccess();
            }

            @Override
            public void onShowFail(final APADIntegrationHandler handler, final String errorMsg)
            {
                LogUtils.w(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName(), errorMsg));
                // Whatever the message, the listener receives the EXPOSURE_FAILURE code.
                notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE);
            }

            @Override
            public void onClick(final APADIntegrationHandler handler)
            {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                notifyClick();
            }

            /**
             * 物料关闭
             *
             */
            @Override
            public void onDismiss()
            {
                LogUtils.i(tag, StringFog.a(new byte[]{}, new byte[]{}));
                notifyDismiss();
            }

            @Override
            public void onPresentLanding(final APADIntegrationHandler handler)
            {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                notifyDidPresentLanding();
            }

            @Override
            public void onDismissLanding(final APADIntegrationHandler handler)
            {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                notifyDidDismissLanding();
            }

            @Override
            public void onEnterBackground(final APADIntegrationHandler handler)
            {
                LogUtils.i(tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                notifyEnterBackground();
            }

            // Pause and resume events are not forwarded.
            @Override
            public void onAdPaused()
            {

            }

            @Override
            public void onAdResumed()
            {

            }
        });
    }

    @Override
    public final APAdType getAdType()
    {
        return APAdType.SPLASH;
    }

    /**
     * The body is empty, so calling it has no effect on the background applied in
     * assembleContentView.
     */
    @Deprecated
    public void setSplashBackgroundColor(final int color)
    {

    }

    /**
     * The body is empty, like the color overload.
     */
    @Deprecated
    public void setSplashBackgroundColor(final Bitmap bitmap)
    {

    }
    // endregion

    @Override
    public final void onLoadFail(final int errorCode)
    {
        // Base handling runs first; the constructor uses this same path for a restricted device or
        // a missing app ID.
        super.onLoadFail(errorCode);
        if (listener != null) {
            listener.onAPAdSplashLoadFail(APAdSplash.this,
                new APAdError(errorCode, ErrorCodes.getErrorMsg(errorCode)));
        }
    }
}
