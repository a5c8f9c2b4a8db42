/*
 * Base class for splash ad wrappers that show an ad inside a SplashRootView, drive that view's
 * countdown timer, and pass tick, skip, close and show events to the SplashWrapListener. Showing
 * can happen in two ways. showNetworkAd works on the root view set through setSplashRootView.
 * getSplashView works on the view returned by the subclass's getAdView. Both make the view
 * visible, call prepareShow and report onAdShow, and both may register the tick listener that
 * keeps remainingTime in step with the countdown. The timer helpers only act once a root view is
 * set, while the skip, deep-link and click-mistake helpers assume one is present.
 */
package com.ap.android.trunk.sdk.ad.base.splash;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.api.AdViewInfo;
import com.ap.android.trunk.sdk.ad.base.WrapADBase;
import com.ap.android.trunk.sdk.ad.splash.ClickMistakeDrawListener;
import com.ap.android.trunk.sdk.ad.splash.SplashRootView;
import com.ap.android.trunk.sdk.ad.utils.ClickMistakeMonitor;
import com.ap.android.trunk.sdk.ad.utils.CountTimer;
import com.ap.android.trunk.sdk.ad.utils.DensityUtils;
import com.ap.android.trunk.sdk.ad.utils.click.AdClickGuard;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.StringUtils;

public abstract class AdSplashWrapBase extends WrapADBase<SplashWrapListener> {

    protected boolean allowClose = true;
    private SplashRootView splashRootView;
    protected boolean isClicked;
    /**
     * remainingTime holds the last value passed to onTick and is reset to 0 on skip or completion.
     */
    protected boolean isAdVisible = true;
    protected int remainingTime = 0;

    public SplashRootView getSplashRootView() {
        return splashRootView;
    }

    public void setSplashRootView(SplashRootView splashRootView) {
        this.splashRootView = splashRootView;
    }

    protected View getSkipView() {
        return splashRootView.getSkipView();
    }

    protected ViewGroup getAdContainerView() {
        if (splashRootView != null) {
            return splashRootView.getSplashContainer();
        }

        return null;
    }

    /**
     * 启动广告倒计时器
     */
    public void startTimer() {
        // This does nothing until setSplashRootView has supplied a view, so calling it early is a
        // no-op.
        if (CoreUtils.isNotEmpty(splashRootView)) {
            splashRootView.getCountdown().start();
        }
    }

    /**
     * 停止广告倒计时器
     */
    protected void stopTimer() {
        if (CoreUtils.isNotEmpty(splashRootView)) {
            CountTimer countdown = splashRootView.getCountdown();
            // A timer that is already STOPPED is left alone. A paused timer is started again and
            // then stopped, so stop() always runs on a started countdown.
            if (countdown.state != CountTimer.TimerState.STOPPED) {
                if (countdown.isPaused()) {
                    countdown.start();
                }
                countdown.stop();
            }
        }
    }

    /**
     * 暂停广告倒计时器
     */
    public void pauseTimer() {
        if (CoreUtils.isNotEmpty(splashRootView)) {
            CountTimer countdown = splashRootView.getCountdown();
            // Pausing cancels the underlying timer and sets the PAUSED state directly. It only
            // acts on a RUNNING timer that exists, so a second pause call changes nothing.
            if (countdown.timer != null && countdown.state == CountTimer.TimerState.RUNNING) {
                countdown.cancelTimer();
                countdown.state = CountTimer.TimerState.PAUSED;
            }
        }
    }

    /**
     * 恢复之前暂停的广告倒计时器
     */
    public void resumeTimer() {
        if (CoreUtils.isNotEmpty(splashRootView)) {
            CountTimer countdown = splashRootView.getCountdown();
            // Only a PAUSED timer restarts here. A timer stopped by stopTimer, for example after a
            // mistaken click, stays stopped.
            if (countdown.state == CountTimer.TimerState.PAUSED) {
                countdown.start();
            }
        }
    }

    /**
     * @return 广告的倒计时器是否为暂停状态。
     * true, 倒计时器为暂停状态。false, 倒计时器为非暂停状态。
     * 如果 splashRootView 为空，默认返回 false
     */
    public boolean isPause() {
        if (CoreUtils.isNotEmpty(splashRootView)) {
            return splashRootView.getCountdown().isPaused();
        }

        return false;
    }

    /**
     * 注册 splash ad tick 监听器
     */
    protected void registerSplashTickListener() {
        // Assigning the field replaces any earlier listener, so registering from both show paths
        // does not stack callbacks.
        getSplashRootView().tickListener = new SplashRootView.SplashTickListener() {
            @Override
            public final void onSkip() {
                remainingTime = 0;
                onSplashTickSkip();
            }

            @Override
            public final void onTick(int time) {
                remainingTime = time;
                callbackAdTick(time);
            }

            @Override
            public final void onComplete() {
                remainingTime = 0;
                // When the platform-name test matches, completion is reported as an active skip
                // followed by a close. Otherwise onSplashTickComplete reports a passive skip and
                // then closes.
                if (!getPlatformName().contains(StringFog.a(new byte[]{}, new byte[]{}))
                        && getPlatformName().equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    reportAdSkip(getViewInfo());
                    callbackAdClose(getViewInfo());
                } else {
                    onSplashTickComplete();
                }
            }
        };
    }

    /**
     * A natural end of the countdown is reported as a passive skip and then as a close. Subclasses
     * can override this to change either step.
     */
    public void onSplashTickComplete() {
        reportAdSkipPassive(getViewInfo());
        callbackAdClose(getViewInfo());
    }

    /**
     * A skip is only reported here. Unlike onSplashTickComplete, no close callback is sent.
     */
    protected void onSplashTickSkip() {
        reportAdSkip(getViewInfo());
    }

    /**
     * 获取开屏广告的视图信息
     */
    public AdViewInfo getViewInfo() {
        // A new full-screen description is built on each call: the screen width and height with
        // offsets of 0.
        AdViewInfo viewInfo = new AdViewInfo();
        viewInfo.height = CoreUtils.getScreenHeight(getContext());
        viewInfo.width = CoreUtils.getScreenWidth(getContext());
        viewInfo.offsetX = 0;
        viewInfo.offsetY = 0;
        return viewInfo;
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The superclass runs first. Nothing else happens when no root view has been set.
        super.showNetworkAd();
        if (splashRootView != null) {
            // A subclass that returns false from allowSplashTickToAutomaticRegistration must
            // register the tick listener itself, or ticks and completion will not be forwarded.
            if (allowSplashTickToAutomaticRegistration()) {
                registerSplashTickListener();
            }
            splashRootView.setVisibility(View.VISIBLE);
            splashRootView.prepareShow();

            if (getListener() != null) {
                getListener().onAdShow(getIntegrationHandler());
            }
        }
    }

    /**
     * @return 获取splash广告视图
     */
    public View getSplashView() {
        try {
            // The render start time is recorded before getAdView builds the view.
            mRenderStartTime = System.currentTimeMillis();
            // getAdView must return a SplashRootView. A wrong type or an exception thrown by
            // getAdView is caught and printed, and the method returns null.
            SplashRootView topAdView = (SplashRootView) getAdView();
            if (topAdView != null) {
                // This path always registers the tick listener and ignores
                // allowSplashTickToAutomaticRegistration.
                registerSplashTickListener();
                topAdView.setVisibility(View.VISIBLE);
                topAdView.prepareShow();

                if (getListener() != null) {
                    getListener().onAdShow(getIntegrationHandler());
                }
                return topAdView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用于支持Deep Link跳转的视图
     */
    public View getDeepLinkView() {
        return splashRootView.getDeepLinkView();
    }

    public void showDeepLinkTipsView(Context context, boolean showAtScreenTop, int deepLinkViewHeight, String base64content) {
        // 未指定高度时使用默认值
        int height = deepLinkViewHeight <= 0 ? 100 : deepLinkViewHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, height));
        // The tip bar spans the full width at the given dp height, for example a height of 0
        // becomes 100 dp. It is pinned to the top or the bottom of the root container.
        params.gravity = showAtScreenTop ? Gravity.TOP : Gravity.BOTTOM;
        splashRootView.rootContainer.addView(splashRootView.deepLinkTipsView, params);
        // The content is base64-decoded and loaded as data with a null base URL. The two encoded
        // arguments supply the remaining load parameters.
        splashRootView.deepLinkTipsView.loadDataWithBaseURL(null, StringUtils.base64Decode(base64content),
                StringFog.a(new byte[]{}, new byte[]{}),
                StringFog.a(new byte[]{}, new byte[]{}), null);
    }

    protected abstract View getAdView() throws Exception;

    /**
     * @return 开屏广告素材图片链接
     */
    public String getSplashLargeImageUrl() {
        // Returns an empty string by default. Subclasses that have an image link override this.
        return "";
    }

    /**
     * 回调 tick 事件
     */
    protected void callbackAdTick(long time) {
        if (getListener() != null) {
            getListener().onAdTick(time);
        }
    }

    /**
     * 对 {@link #callbackAdExposure(AdViewInfo)} 的包装，isSuccess 为 true 时先添加“误点”监听器
     */
    public void callbackAdExposure(AdViewInfo view, boolean isSuccess) {
        // The click-mistake monitor is added before the exposure callback, so it is in place when
        // the exposure is reported.
        if (isSuccess) {
            addClickByMistakeMonitor();
        }
        callbackAdExposure(view);
    }

    /**
     * 添加“误点”监听器
     */
    private void addClickByMistakeMonitor() {
        // A mistaken click stops the countdown rather than pausing it, so resumeTimer will not
        // restart it.
        ClickMistakeMonitor clickMistakeMonitor = new ClickMistakeMonitor(getSlotId(), getPlacementId(), new ClickMistakeMonitor.ClickMistakeListener() {
            @Override
            public final void onClickByMistake(AdViewInfo info) {
                stopTimer();
            }
        });

        SplashRootView splashRootView = getSplashRootView();
        // Nothing is added when the root view has no click-mistake view. getSplashRootView must
        // not be null here.
        if (splashRootView.clickMistakeView != null) {
            if (splashRootView.clickMistakeLayoutParams != null) {
                // The stored layout params are applied, then width and height are forced to
                // WRAP_CONTENT while the margins and gravity are kept.
                splashRootView.clickMistakeView.setLayoutParams(splashRootView.clickMistakeLayoutParams);
                if (splashRootView.clickMistakeView.getLayoutParams() != null) {
                    splashRootView.clickMistakeView.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    splashRootView.clickMistakeView.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                }
            }

            splashRootView.rootContainer.addView(splashRootView.clickMistakeView);
            clickMistakeMonitor.attach(splashRootView.clickMistakeView);
            if (AdClickGuard.isEnabled(clickMistakeMonitor.slotId, clickMistakeMonitor.placementId)) {
                // The cast assumes the params are FrameLayout params. The initial margins and
                // gravity are captured before the first draw so that ClickMistakeDrawListener gets
                // the starting layout.
                FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) splashRootView.clickMistakeView.getLayoutParams();
                // 记录初始边距与对齐方式，交给绘制前监听器使用
                int initLeftMargin = frameLp.leftMargin;
                int initTopMargin = frameLp.topMargin;
                int initRightMargin = frameLp.rightMargin;
                int initBottomMargin = frameLp.bottomMargin;
                int initGravity = frameLp.gravity;

                splashRootView.clickMistakeView.getViewTreeObserver().addOnPreDrawListener(
                        new ClickMistakeDrawListener(
                                splashRootView,
                                initLeftMargin,
                                initTopMargin,
                                initRightMargin,
                                initBottomMargin,
                                initGravity, null, clickMistakeMonitor
                        )
                );
            }
        }
    }

    /**
     * 子类可重写此方法，关闭 splashTick 监听器的自动注册
     */
    protected boolean allowSplashTickToAutomaticRegistration() {
        // The default of true lets showNetworkAd register the tick listener automatically.
        return true;
    }
}
