/*
 * Wraps a native feed ad slot: load() calls startLoad, and constructWrapAd attaches a platform
 * wrapper to a callback that drives the rest of the flow. The callback loads the wrapper once it
 * is created and builds a video view for video ads after a successful load. It also turns video
 * events into state changes for the shared video listener and reports presentation, clicks and
 * landing pages to the APAdNativeListener. The material getters, bindAdToView and getAPAdVideo all
 * reach the wrapper through getWrapAd, which reads it from the loaded handler, so they only return
 * data after a load succeeds. setDeeplinkTipWithTitle has to be called before the wrapper is
 * constructed, because the tip is only passed to it in constructWrapAd.
 */
package com.ap.android.trunk.sdk.ad.nativ;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.APAdType;
import com.ap.android.trunk.sdk.ad.APBaseAD;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.WrapADBase;
import com.ap.android.trunk.sdk.ad.base.nativ.AdNativeWrapBase;
import com.ap.android.trunk.sdk.ad.base.nativ.NativeAdCallback;
import com.ap.android.trunk.sdk.ad.listener.APAdNativeListener;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.others.APAdError;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流素材形式
 */
public class APAdNative extends APBaseAD {
    private static final String logTag = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * May be null; every place that notifies it checks for null first.
     */
    private final APAdNativeListener listener;
    /**
     * Container from the most recent bind that passed all checks in bindAdToView.
     */
    private APAdNativeAdContainer container;
    /**
     * Video views keyed by the wrapper object itself, so a lookup only succeeds with the same
     * wrapper instance that reported onLoadSuccess.
     */
    private final Map<Object, APAdNativeVideoView> videoViews = new HashMap<>();
    /**
     * Stays null unless a non-empty tip was given; it is read only when a wrapper is constructed.
     */
    private String deeplinkTip;
    /**
     * Set to true by the first accepted bind; together with lastContainerHash it makes a repeated
     * bind of the same container return early.
     */
    private boolean bound;

    /**
     * 拿到上次绑定的容器的哈希值，为了去掉重复绑定存在的问题
     */
    private int lastContainerHash = -1;


    public APAdNative(String adSlotId, APAdNativeListener listener) {
        super(adSlotId, APAdType.NATIVE);
        this.listener = listener;
    }

    public void load() {
        try {
            // Exceptions thrown while starting the load are swallowed, so a failure here gives the
            // caller no callback from this method.
            startLoad();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void constructWrapAd(APADIntegrationHandler integrationHandler, WrapADBase wrapAd) {
        // A config built with the builder's defaults is passed to the wrapper.
        AdConfig2 config = new AdConfig2.AdConfigBuilder().config;
        // The wrapper must be an AdNativeWrapBase, otherwise this cast throws before anything is
        // wired.
        final AdNativeWrapBase adNative = (AdNativeWrapBase) wrapAd;
        // Storing the wrapper on the handler is what lets getWrapAd find it later, once this
        // handler is the loaded one.
        integrationHandler.wrapAd = adNative;
        // The tip is copied into the wrapper only at this point, so a tip set after construction
        // does not reach this wrapper.
        adNative.setDeepLinkTips(deeplinkTip);
        adNative.constructObject(
                integrationHandler,
                config,
                new NativeAdCallback() {

                    @Override
                    public final void onVideoStart(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                        // The captured wrapper is the key, so the event goes to the video view
                        // created for this same wrapper, if there is one.
                        dispatchVideoState(adNative, APAdNativeVideoView.VideoState.PLAYING);
                    }

                    @Override
                    public final void onVideoComplete(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                        dispatchVideoState(adNative, APAdNativeVideoView.VideoState.COMPLETED);
                    }

                    @Override
                    public final void onVideoPause(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                        dispatchVideoState(adNative, APAdNativeVideoView.VideoState.PAUSED);
                    }

                    @Override
                    public final void onVideoResume(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                        dispatchVideoState(adNative, APAdNativeVideoView.VideoState.RESUMED);
                    }

                    @Override
                    public final void onVideoFailed(APADIntegrationHandler handler, String message) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName(), message));
                        dispatchVideoState(adNative, APAdNativeVideoView.VideoState.FAILED);
                    }

                    @Override
                    public final void onCreateSuccess(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                        // Creation only prepares the wrapper; loading starts here, and
                        // onLoadSuccess or onLoadFailed follows from it.
                        adNative.loadAd();
                    }

                    @Override
                    public final void onLoadStarted(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                    }

                    @Override
                    public final void onCreateFailed(APADIntegrationHandler handler, String message) {
                        // A creation failure is only logged here; the slot listener is not told.
                        LogUtils.e(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName(), message));
                    }

                    @Override
                    public final void onLoadSuccess(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                        // Builds the video view before any video event can be dispatched; for
                        // non-video ads nothing is stored.
                        createVideoView(adNative);
                    }

                    @Override
                    public final void onPresentSuccess(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                        if (listener != null) {
                            listener.onAPAdNativePresentSuccess(APAdNative.this);
                        }
                        // The listener is notified before the base class records the impression
                        // through onShown.
                        APAdNative.this.onShown();
                    }

                    @Override
                    public final void onLoadFailed(APADIntegrationHandler handler, String message) {
                        // Only logged; the slot listener hears of failures through onLoadFail
                        // instead.
                        LogUtils.e(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName(), message));
                    }

                    @Override
                    public final void onClick(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                        if (listener != null) {
                            listener.onApAdNativeDidClick(APAdNative.this);
                        }
                    }

                    @Override
                    public final void onPresentLanding(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                        if (listener != null) {
                            listener.onApAdNativeDidPresentLanding(APAdNative.this);
                        }
                    }

                    @Override
                    public final void onDismissLanding(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                        if (listener != null) {
                            listener.onApAdNativeDidDismissLanding(APAdNative.this);
                        }
                    }

                    @Override
                    public final void onApplicationWillEnterBackground(APADIntegrationHandler handler) {
                        LogUtils.i(StringFog.decrypt(new byte[]{}, new byte[]{}), String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                        if (listener != null) {
                            listener.onApAdNativeApplicationWillEnterBackground(APAdNative.this);
                        }
                    }

                    @Override
                    public final void onClose() {
                    }
                });
    }

    @Override
    public final APAdType getAdType() {
        return APAdType.NATIVE;
    }

    /**
     * 设置Deeplink app 标识
     */
    public void setDeeplinkTipWithTitle(String tip) {
        // Null or empty tips are ignored, so an earlier tip is kept rather than cleared.
        if (CoreUtils.isNotEmpty(tip)) {
            deeplinkTip = tip;
        }
    }


    /**
     * 绑定广告容器与容器内的交互区域视图
     *
     * @param container  广告容器
     * @param clickViews 广告容器内的广告交互区域视图
     */
    public void bindAdToView(final APAdNativeAdContainer container, final List<View> clickViews) {
        // Without a container nothing is bound, and none of the state below is changed.
        if (container == null) {
            Log.e(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        // The hash identifies the container between calls; for example, binding container A twice
        // leaves cHash equal to lastContainerHash with bound true, so the second call returns
        // here.
        final int cHash = container.hashCode();
        LogUtils.d(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}) + cHash + StringFog.decrypt(new byte[]{}, new byte[]{}) + lastContainerHash);
        if (cHash == lastContainerHash && bound) {
            return;
        }

        // An empty click list is rejected before any state is recorded.
        if (clickViews.size() <= 0) {
            Log.e(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        // Binding needs a loaded wrapper; before a successful load this returns without recording
        // state.
        if (getWrapAd() == null) {
            return;
        }
        // The state is recorded before the click views are sorted, so a later call with the same
        // container is skipped even when none of its views lie inside it.
        bound = true;
        lastContainerHash = cHash;
        this.container = container;

        final List<View> adViews = new ArrayList<>();
        for (View view : clickViews) {
            // Only views nested inside the container are passed to the wrapper; the others get a
            // listener that only logs, which consumes their clicks.
            if (isDescendantOf(container, view)) {
                adViews.add(view);
            } else {
                // 不是广告容器子视图时加个空的事件覆盖(防止点击事件传透出去)
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Log.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }

        // The bind to the wrapper is posted to the container's message queue instead of running
        // inline, and any Throwable it raises is only logged.
        container.post(new Runnable() {
            @Override
            public final void run() {
                // If no click view was inside the container, the wrapper is never bound.
                if (adViews.size() > 0) {
                    try {
                        getWrapAd().bindAdToView(container, adViews);
                    } catch (Throwable t) {
                        LogUtils.e(StringFog.decrypt(new byte[]{}, new byte[]{}), "", t);
                    }
                }
            }
        });
    }


    /**
     * 判断第二个view是否是第一个view的子视图
     */
    private static boolean isDescendantOf(View parent, View child) {
        if (child != null && parent != null) {
            // The walk starts at the child's parent, so a view is never counted as its own
            // descendant; for a chain view to frame to container, it returns true on the second
            // step.
            ViewParent p = child.getParent();
            while (p != null) {
                if (p == parent) {
                    return true;
                }
                p = p.getParent();
            }
        }
        return false;
    }

    /**
     * 判断是否为视频广告
     */
    private boolean isVideoAd() {
        try {
            // A missing wrapper throws here and is read as not a video ad.
            return getWrapAd().isVideoAdType();
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * 在所在 activity/fragment 的 onResume 方法中调用
     */
    public void onResume() {
        try {
            // Passes the host's resume to the wrapper; it is silently skipped when no ad is
            // loaded.
            getWrapAd().onResume();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The base class is destroyed first, then the cached video views are dropped, so
        // getAPAdVideo returns null afterwards.
        if (videoViews != null && videoViews.size() > 0) {
            videoViews.clear();
        }
    }


    private AdNativeWrapBase getWrapAd() {
        AdNativeWrapBase adBase = null;
        try {
            // Returns null when there is no integration manager, no loaded handler or no wrapper;
            // a cast failure is swallowed and also gives null.
            if (integrationManager != null && integrationManager.getLoadedHandler() != null && integrationManager.getLoadedHandler().wrapAd != null) {
                adBase = (AdNativeWrapBase) integrationManager.getLoadedHandler().wrapAd;
            }
        } catch (Exception ignored) {

        }
        return adBase;
    }


    /**********************************************************************************************
     * 以下为获取素材的方法 *
     **********************************************************************************************/

    /**
     * 获取广告标题
     *
     * @return 原生广告标题
     */
    public String getAPAdTitle() {
        String adTitle;
        try {
            // When no ad is loaded, getWrapAd returns null, and the exception from this call is
            // logged and handled, so the title comes back as null; the other getters behave the
            // same way.
            adTitle = getWrapAd().getTitle();
        } catch (Exception e) {
            LogUtils.w(logTag, "", e);
            CoreUtils.handleExceptions(e);
            adTitle = null;
        }
        return adTitle;
    }

    /**
     * 获取广告描述文案
     *
     * @return 原生广告描述文案
     */
    public String getAPAdDescription() {
        String adDescription;
        try {
            adDescription = getWrapAd().getDesc();
        } catch (Exception e) {
            LogUtils.w(logTag, "", e);
            CoreUtils.handleExceptions(e);
            adDescription = null;
        }
        return adDescription;
    }

    /**
     * 获取广告 Icon 图片的 URL
     *
     * @return 广告素材 Icon 图片 URL
     */
    public String getAPAdIconUrl() {
        String adIconUrl;
        try {
            adIconUrl = getWrapAd().getIconUrl();
        } catch (Exception e) {
            LogUtils.w(logTag, "", e);
            CoreUtils.handleExceptions(e);
            adIconUrl = null;
        }
        return adIconUrl;
    }

    /**
     * 获取图片类广告素材 URL
     *
     * @return 图片类广告素材 URL
     */
    public String getAPAdScreenshotUrl() {
        String imageUrl;
        try {
            imageUrl = getWrapAd().getImageUrl();
        } catch (Exception e) {
            LogUtils.w(logTag, "", e);
            CoreUtils.handleExceptions(e);
            imageUrl = null;
        }
        return imageUrl;
    }


    /////////////////////////////////////////////////////////////////////
    ///////////////////////// Video //////////////////////////
    /////////////////////////////////////////////////////////////////////
    private void createVideoView(AdNativeWrapBase wrapAd) {
        try {
            if (wrapAd != null && wrapAd.isVideoAdType() && videoViews != null) {
                // One view per wrapper, created with the application context from APCore; a
                // repeated load success for the same wrapper replaces its view.
                videoViews.put(wrapAd, new APAdNativeVideoView(APCore.getContext(), wrapAd));
            }
        } catch (Throwable ignored) {
        }
    }

    private void dispatchVideoState(AdNativeWrapBase adNative, APAdNativeVideoView.VideoState videoState) {
        if (adNative == null) {
            LogUtils.e(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        if (videoViews == null) {
            LogUtils.e(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        // Events from wrappers without a video view, such as non-video ads, are dropped silently.
        APAdNativeVideoView videoView = videoViews.get(adNative);
        if (videoView != null) {
            APAdNativeVideoState state;
            switch (videoState) {
                // PLAYING and RESUMED both map to the playing state, so the listener cannot tell a
                // start from a resume.
                case PLAYING:
                case RESUMED:
                    state = APAdNativeVideoState.APAdNativeVideoStatePlaying;
                    break;
                case PAUSED:
                    state = APAdNativeVideoState.APAdNativeVideoStatePause;
                    break;
                case BUFFERING:
                    state = APAdNativeVideoState.APAdNativeVideoStateBuffering;
                    break;
                case COMPLETED:
                    state = APAdNativeVideoState.APAdNativeVideoStateStop;
                    break;
                case FAILED:
                    state = APAdNativeVideoState.APAdNativeVideoStateFailed;
                    break;
                default:
                    state = APAdNativeVideoState.APAdNativeVideoStateDefault;
                    break;
            }
            // The listener is a static field of APAdNativeVideoView, so it receives state changes
            // from every native ad instance.
            if (APAdNativeVideoView.videoViewListener != null) {
                APAdNativeVideoView.videoViewListener.onAPAdNativeVideoViewDidChangeState(videoView, state);
                // Completion gives two calls: first a change to the stop state, then a
                // play-finished notice.
                if (videoState == APAdNativeVideoView.VideoState.COMPLETED) {
                    APAdNativeVideoView.videoViewListener.onAPAdNativeVideoViewDidPlayFinish(videoView);
                }
            }
        }
    }

    /**
     * 获取视频广告播放对象
     *
     * @return 返回数据不为空才是有效的视频广告
     */
    public APAdNativeVideoView getAPAdVideo() {
        // Returns null for non-video ads, before any video view exists, and after destroy;
        // otherwise it looks up the view of the wrapper that is loaded now.
        if (isVideoAd() && videoViews != null && videoViews.size() > 0) {
            return videoViews.get(getWrapAd());
        }
        return null;
    }

    /**
     * 获取广告交互文案
     *
     * @return 广告交互文案
     */
    public String getAPAdActionText() {
        String actionText;
        try {
            actionText = getWrapAd().getActionText();
        } catch (Exception e) {
            LogUtils.w(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
            CoreUtils.handleExceptions(e);
            // Unlike the other getters, a failure here returns a fixed fallback text instead of
            // null.
            actionText = StringFog.decrypt(new byte[]{}, new byte[]{});
        }
        return actionText;
    }

    @Override
    public final void onDestroyed() {
    }

    @Override
    public final void onLoadFail(int error) {
        // The base class handles the failure before the listener receives an APAdError that
        // carries the code and its message from ErrorCodes.
        super.onLoadFail(error);
        if (listener != null) {
            listener.onApAdNativeDidLoadFail(APAdNative.this, new APAdError(error, ErrorCodes.getErrorMsg(error)));
        }
    }

    @Override
    public final void onLoadSuccess() {
        // The base class is updated first, so when the listener runs, the loaded wrapper can
        // already be reached through the getters.
        super.onLoadSuccess();
        if (listener != null) {
            listener.onApAdNativeDidLoadSuccess(this);
        }
    }
}
