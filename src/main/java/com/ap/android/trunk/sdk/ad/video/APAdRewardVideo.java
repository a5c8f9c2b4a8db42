package com.ap.android.trunk.sdk.ad.video;

import android.app.Activity;
import android.util.Log;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.APADIntegrationManager;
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
    private boolean mute;
    private boolean muteApplied;

    public APAdRewardVideo(String str, APAdRewardVideoListener aPAdRewardVideoListener) {
        super(str, APAdType.VIDEO);
        this.mute = false;
        this.listener = aPAdRewardVideoListener;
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
        APAdRewardVideoListener aPAdRewardVideoListener = this.listener;
        if (aPAdRewardVideoListener != null) {
            aPAdRewardVideoListener.onAPAdRewardVideoLoadSuccess(this);
        }
    }

    @Override
    public final void onLoadFail(int i) {
        super.onLoadFail(i);
        APAdRewardVideoListener aPAdRewardVideoListener = this.listener;
        if (aPAdRewardVideoListener != null) {
            aPAdRewardVideoListener.onAPAdRewardVideoLoadFail(this, new APAdError(i, ErrorCodes.getErrorMsg(i)));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void notifyPresentSuccess() {
        markPresented();
        APAdRewardVideoListener aPAdRewardVideoListener = this.listener;
        if (aPAdRewardVideoListener != null) {
            aPAdRewardVideoListener.onAPAdRewardVideoPresentSuccess(this);
        }
    }

    private void notifyPresentFail(int i, String str) {
        APAdRewardVideoListener aPAdRewardVideoListener = this.listener;
        if (aPAdRewardVideoListener != null) {
            aPAdRewardVideoListener.onAPAdRewardVideoPresentFail(this, new APAdError(i, str));
        }
    }

    private void notifyClick() {
        APAdRewardVideoListener aPAdRewardVideoListener = this.listener;
        if (aPAdRewardVideoListener != null) {
            aPAdRewardVideoListener.onAPAdRewardVideoClick(this);
        }
    }

    private void notifyPlayComplete() {
        APAdRewardVideoListener aPAdRewardVideoListener = this.listener;
        if (aPAdRewardVideoListener != null) {
            aPAdRewardVideoListener.onAPAdRewardVideoDidPlayComplete(this);
        }
    }

    private void notifyDismiss() {
        APAdRewardVideoListener aPAdRewardVideoListener = this.listener;
        if (aPAdRewardVideoListener != null) {
            aPAdRewardVideoListener.onAPAdRewardVideoDismiss(this);
        }
    }

    public void setDeeplinkTipWithTitle(String str) {
        if (CoreUtils.isNotEmpty(str)) {
            this.deeplinkTipTitle = str;
        }
    }

    public void setMute(boolean z) {
        try {
            APADIntegrationManager aPADIntegrationHandler = integrationManager;
            if (aPADIntegrationHandler != null && aPADIntegrationHandler.isLoaded() && integrationManager.getLoadedHandler() != null) {
                ((AdVideoWrapBase) integrationManager.getLoadedHandler().wrapAd).setMute(z);
                this.muteApplied = true;
            } else {
                this.mute = z;
                this.muteApplied = false;
            }
        } catch (Exception unused) {
            // Not applied to a loaded ad yet; remember it for presentation
            this.mute = z;
            this.muteApplied = false;
        }
    }

    public void load() {
        try {
            startLoad();
        } catch (Exception unused) {
        }
    }

    public void presentWithViewContainer(Activity activity) {
        try {
            if (hasPresented()) {
                return;
            }
            if (!isLoaded()) {
                notifyPresentFail(51006, ErrorCodes.getErrorMsg(51006));
                SDKEventReporter.reportSdkErrEvent(EventType.PRESENT_NOT_READY, EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
            } else if (activity == null) {
                Log.e(this.tag, StringFog.a(new byte[]{}, new byte[]{}));
            } else {
                AdVideoWrapBase adVideoWrapBase = (AdVideoWrapBase) integrationManager.getLoadedHandler().wrapAd;
                if (adVideoWrapBase != null) {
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

    public boolean isReady() {
        try {
            APADIntegrationManager aPADIntegrationHandler = integrationManager;
            if (aPADIntegrationHandler != null && aPADIntegrationHandler.getLoadedHandler() != null) {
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
    public final void constructWrapAd(final APADIntegrationHandler aPADIntegrationHandler, WrapADBase wrapADBase) {
        final AdVideoWrapBase adVideoWrapBase = (AdVideoWrapBase) wrapADBase;
        aPADIntegrationHandler.wrapAd = adVideoWrapBase;
        AdConfig2 adConfigB = new AdConfig2.AdConfigBuilder().config;
        adVideoWrapBase.setDeepLinkTips(this.deeplinkTipTitle);
        adVideoWrapBase.setMute(this.mute);
        adVideoWrapBase.constructObject(aPADIntegrationHandler, adConfigB, new AdVideoEventListener() {
            @Override
            public final void onVideoSkip(APADIntegrationHandler aPADIntegrationHandler2) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName()));
            }

            @Override
            public final void onPlayComplete(APADIntegrationHandler aPADIntegrationHandler2) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName()));
                APAdRewardVideo.this.notifyPlayComplete();
            }

            @Override
            public final void onConstructSuccess(APADIntegrationHandler aPADIntegrationHandler2) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName()));
                adVideoWrapBase.loadAd();
            }

            @Override
            public final void onLoadSuccess(APADIntegrationHandler aPADIntegrationHandler2) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName()));
            }

            @Override
            public final void onLoadFail(APADIntegrationHandler aPADIntegrationHandler2, String str) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName(), str));
            }

            @Override
            public final void onRenderSuccess(APADIntegrationHandler aPADIntegrationHandler2) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName()));
            }

            @Override
            public final void onShowSuccess(APADIntegrationHandler aPADIntegrationHandler2) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName()));
                APAdRewardVideo.this.notifyPresentSuccess();
            }

            @Override
            public final void onShowFailed(APADIntegrationHandler aPADIntegrationHandler2, String str) {
                LogUtils.w(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName(), str));
                APAdRewardVideo.this.notifyPresentFail(51016, ErrorCodes.getErrorMsg(51016));
            }

            @Override
            public final void onClick(APADIntegrationHandler aPADIntegrationHandler2) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName()));
                APAdRewardVideo.this.notifyClick();
            }

            @Override
            public final void onDismiss() {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{})));
                APAdRewardVideo.this.notifyDismiss();
            }

            @Override
            public final void onVideoStart(APADIntegrationHandler aPADIntegrationHandler2) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName()));
            }

            @Override
            public final void onVideoPause(APADIntegrationHandler aPADIntegrationHandler2) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName()));
            }

            @Override
            public final void onVideoResume(APADIntegrationHandler aPADIntegrationHandler2) {
                LogUtils.i(APAdRewardVideo.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), aPADIntegrationHandler2.platformConfig.getName()));
            }
        });
    }
}
