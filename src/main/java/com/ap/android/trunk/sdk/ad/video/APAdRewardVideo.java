/*
 * Rewarded-video ad slot that turns a platform wrapper's video callbacks into
 * APAdRewardVideoListener calls. load() starts the base class loading, which calls constructWrapAd
 * for a handler. The wrapper is then built, loads its ad once construction succeeds, and reports
 * back through the anonymous event listener. presentWithViewContainer shows the loaded wrapper
 * only once, because a successful show marks the ad as presented. Mute and deeplink-tip settings
 * are kept in fields and copied into the wrapper at construction or presentation.
 */
package com.ap.android.trunk.sdk.ad.video;

import android.app.Activity;
import android.util.Log;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.APAdType;
import com.ap.android.trunk.sdk.ad.APBaseAD;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.WrapADBase;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoEventListener;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.ap.android.trunk.sdk.ad.listener.APAdRewardVideoListener;
import com.ap.android.trunk.sdk.core.analytics.EventType;
import com.ap.android.trunk.sdk.core.analytics.SDKEventReporter;
import com.ap.android.trunk.sdk.core.others.APAdError;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.EventParamsBuilder;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

public class APAdRewardVideo extends APBaseAD {
    private String deeplinkTipTitle;
    private final APAdRewardVideoListener listener;
    /**
     * Stored mute choice. It is used when the wrapper is constructed, and at presentation if it
     * was not already applied to a loaded ad.
     */
    private boolean mute;
    /**
     * True only when the last setMute reached a loaded wrapper directly, so presentation does not
     * overwrite it with the stored value.
     */
    private boolean muteApplied;

    public APAdRewardVideo(String adSlotId, APAdRewardVideoListener listener) {
        super(adSlotId, APAdType.VIDEO);
        this.mute = false;
        this.listener = listener;
    }

    @Override
    public final void prepareLoad() {
    }

    @Override
    public final APAdType getAdType() {
        return APAdType.VIDEO;
    }

    @Override
    public final void onLoadSuccess() {
        super.onLoadSuccess();
        if (listener != null) {
            listener.onAPAdRewardVideoLoadSuccess(this);
        }
    }

    @Override
    public final void onLoadFail(int errCode) {
        super.onLoadFail(errCode);
        if (listener != null) {
            listener.onAPAdRewardVideoLoadFail(this, new APAdError(errCode, ErrorCodes.getErrorMsg(errCode)));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Marks the ad as presented before informing the listener, so later presentWithViewContainer
     * calls return at once.
     */
    private void notifyPresentSuccess() {
        markPresented();
        if (listener != null) {
            listener.onAPAdRewardVideoPresentSuccess(this);
        }
    }

    private void notifyPresentFail(int errCode, String errMsg) {
        if (listener != null) {
            listener.onAPAdRewardVideoPresentFail(this, new APAdError(errCode, errMsg));
        }
    }

    private void notifyClick() {
        if (listener != null) {
            listener.onAPAdRewardVideoClick(this);
        }
    }

    private void notifyPlayComplete() {
        if (listener != null) {
            listener.onAPAdRewardVideoDidPlayComplete(this);
        }
    }

    private void notifyDismiss() {
        if (listener != null) {
            listener.onAPAdRewardVideoDismiss(this);
        }
    }

    /**
     * An empty title is ignored. The title reaches the wrapper only in constructWrapAd, so it must
     * be set before loading.
     */
    public void setDeeplinkTipWithTitle(String title) {
        if (CoreUtils.isNotEmpty(title)) {
            this.deeplinkTipTitle = title;
        }
    }

    /**
     * When an ad is loaded, the value goes straight to its wrapper and the mute field keeps its
     * old value. Otherwise, or if the cast or call throws, the value is saved for presentation.
     */
    public void setMute(boolean mute) {
        try {
            if (integrationManager != null && integrationManager.isLoaded() && integrationManager.getLoadedHandler() != null) {
                ((AdVideoWrapBase) integrationManager.getLoadedHandler().wrapAd).setMute(mute);
                this.muteApplied = true;
            } else {
                this.mute = mute;
                this.muteApplied = false;
            }
        } catch (Exception unused) {
            // Not applied to a loaded ad yet; remember it for presentation
            this.mute = mute;
            this.muteApplied = false;
        }
    }

    /**
     * Any exception from starting the load is swallowed, so failures reach the caller only through
     * onLoadFail.
     */
    public void load() {
        try {
            startLoad();
        } catch (Exception unused) {
        }
    }

    /**
     * Every Throwable is swallowed here, so a failure inside showAd produces no present-fail
     * callback. A null activity only logs an error and does not notify the listener.
     */
    public void presentWithViewContainer(Activity activity) {
        try {
            if (hasPresented()) {
                return;
            }
            // Besides telling the listener, a not-loaded present is reported as a
            // PRESENT_NOT_READY SDK error carrying the slot id.
            if (!isLoaded()) {
                notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED, ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED));
                SDKEventReporter.reportSdkErrEvent(EventType.PRESENT_NOT_READY, EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
            } else if (activity == null) {
                Log.e(this.tag, StringFog.a(new byte[]{}, new byte[]{}));
            } else {
                AdVideoWrapBase adVideoWrapBase = (AdVideoWrapBase) integrationManager.getLoadedHandler().wrapAd;
                if (adVideoWrapBase != null) {
                    // Re-applies the stored mute only when setMute could not reach the loaded
                    // wrapper earlier.
                    if (!this.muteApplied) {
                        adVideoWrapBase.setMute(this.mute);
                    }
                    adVideoWrapBase.setActivity(activity);
                    adVideoWrapBase.showAd();
                }
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Asks the loaded wrapper rather than the base load state. It returns false when there is no
     * manager, handler or wrapper, or when the check throws.
     */
    public boolean isReady() {
        try {
            if (integrationManager != null && integrationManager.getLoadedHandler() != null) {
                AdVideoWrapBase adVideoWrapBase = (AdVideoWrapBase) integrationManager.getLoadedHandler().wrapAd;
                if (adVideoWrapBase != null) {
                    return adVideoWrapBase.isReady();
                }
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    @Override
    public final void constructWrapAd(final APADIntegrationHandler handler, WrapADBase wrapADBase) {
        final AdVideoWrapBase adVideoWrapBase = (AdVideoWrapBase) wrapADBase;
        // The wrapper is stored on the handler first so that setMute, presentWithViewContainer and
        // isReady can later reach it through getLoadedHandler().wrapAd.
        handler.wrapAd = adVideoWrapBase;
        // Uses the builder's default configuration, since no options are set on it.
        AdConfig2 config = new AdConfig2.AdConfigBuilder().config;
        adVideoWrapBase.setDeepLinkTips(this.deeplinkTipTitle);
        adVideoWrapBase.setMute(this.mute);
        adVideoWrapBase.constructObject(handler, config, new AdVideoEventListener() {
            @Override
            public final void onVideoSkip(APADIntegrationHandler handler) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
            }

            @Override
            public final void onPlayComplete(APADIntegrationHandler handler) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                APAdRewardVideo.this.notifyPlayComplete();
            }

            @Override
            public final void onConstructSuccess(APADIntegrationHandler handler) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                // Loading starts only after the wrapper reports successful construction.
                adVideoWrapBase.loadAd();
            }

            // Only logs here. The public load-success callback comes from this class's
            // onLoadSuccess override.
            @Override
            public final void onLoadSuccess(APADIntegrationHandler handler) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
            }

            @Override
            public final void onLoadFail(APADIntegrationHandler handler, String error) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName(), error));
            }

            @Override
            public final void onRenderSuccess(APADIntegrationHandler handler) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
            }

            @Override
            public final void onShowSuccess(APADIntegrationHandler handler) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                APAdRewardVideo.this.notifyPresentSuccess();
            }

            @Override
            public final void onShowFailed(APADIntegrationHandler handler, String error) {
                LogUtils.w(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName(), error));
                // The platform's error text is only logged. The listener always gets the
                // exposure-failure code and its message.
                APAdRewardVideo.this.notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE, ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE));
            }

            @Override
            public final void onClick(APADIntegrationHandler handler) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                APAdRewardVideo.this.notifyClick();
            }

            @Override
            public final void onDismiss() {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{})));
                APAdRewardVideo.this.notifyDismiss();
            }

            @Override
            public final void onVideoStart(APADIntegrationHandler handler) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
            }

            @Override
            public final void onVideoPause(APADIntegrationHandler handler) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
            }

            @Override
            public final void onVideoResume(APADIntegrationHandler handler) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
            }
        });
    }
}
