/*
 * Public interstitial ad object. It loads an ad for a slot, keeps the mute setting and deep-link
 * tip title for the platform wrapper, and presents the ad on an Activity. load records the screen
 * orientation and starts the base-class load. constructWrapAd then stores each platform wrapper on
 * its handler, passes it the settings, and gives it a listener that logs each event and forwards
 * some of them to APAdInterstitialListener. presentWithActivity only shows the ad when it is
 * loaded and the Activity's orientation matches the one recorded at load. A mute value set before
 * a loaded wrapper exists is kept until present time.
 */
package com.ap.android.trunk.sdk.ad.interstitial;

import android.app.Activity;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.APAdType;
import com.ap.android.trunk.sdk.ad.APBaseAD;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.WrapADBase;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.ad.base.interstitial.InterstitialWrapListener;
import com.ap.android.trunk.sdk.ad.listener.APAdInterstitialListener;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.analytics.EventType;
import com.ap.android.trunk.sdk.core.analytics.SDKEventReporter;
import com.ap.android.trunk.sdk.core.others.APAdError;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.EventParamsBuilder;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

public class APAdInterstitial extends APBaseAD {

    /**
     * The listener may be null. Every notify method checks it before calling.
     */
    private final APAdInterstitialListener listener;
    private String deeplinkTipTitle;
    /**
     * The orientation is captured at load time. presentWithActivity rejects an Activity whose
     * orientation differs from it.
     */
    private boolean portrait = true; // default true
    private boolean mute;
    /**
     * muteApplied becomes true once the mute value has been pushed to a loaded wrapper. While it
     * is false, presentWithActivity applies the stored value again.
     */
    private boolean muteApplied = false;

    public APAdInterstitial(String adSlotId, APAdInterstitialListener listener) {
        super(adSlotId, APAdType.INTERSTITIAL);
        this.listener = listener;
    }

    @Override
    public final APAdType getAdType() {
        return APAdType.INTERSTITIAL;
    }

    @Override
    public final void onLoadFail(int errCode) {
        // The base class handles the failure first. The listener then receives the code together
        // with its message from ErrorCodes.
        super.onLoadFail(errCode);
        if (listener != null) {
            listener.onApAdInterstitialLoadFail(APAdInterstitial.this, new APAdError(errCode, ErrorCodes.getErrorMsg(errCode)));
        }
    }

    @Override
    public final void onLoadSuccess() {
        super.onLoadSuccess();
        if (listener != null) {
            listener.onApAdInterstitialLoadSuccess(APAdInterstitial.this);
        }
    }

    @Override
    public final void onDestroyed() {

    }

    public void load() {
        try {
            // Any exception from the orientation check or startLoad is swallowed, so load() never
            // throws.
            portrait = CoreUtils.isActivityPortrait(APCore.getContext());
            startLoad();
        } catch (Exception e) {}
    }

    public void setMute(boolean mute) {
        try {
            // With a loaded wrapper, the value is applied at once. For example, setMute(true)
            // before loading instead stores mute=true and muteApplied=false, and constructWrapAd
            // passes that value to the wrapper.
            if (integrationManager != null && integrationManager.isLoaded() && integrationManager.getLoadedHandler() != null) {
                ((AdInterstitialWrapBase) integrationManager.getLoadedHandler().wrapAd).setMute(mute);
                this.muteApplied = true;
                return;
            }
        } catch (Exception e) {}

        // This is also reached when applying the value to the wrapper threw.
        this.mute = mute;
        this.muteApplied = false;
    }

    public void presentWithActivity(Activity activity) {
        try {

            // If the ad is not loaded, a present-fail callback is sent and a not-ready error event
            // is reported. Nothing is shown.
            if (!isLoaded()) {
                notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED, ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_AD_NOT_LOADED));
                SDKEventReporter.reportSdkErrEvent(EventType.PRESENT_NOT_READY,
                        EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
                return;
            }
            // A portrait Activity with an ad loaded in landscape, or the reverse, fails with the
            // orientation error code and an orientation error event.
            if (CoreUtils.isActivityPortrait(activity)) {
                if (!portrait) {
                    notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE, ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE));
                    SDKEventReporter.reportSdkErrEvent(EventType.PRESENT_ORIENTATION_ERROR,
                            EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
                    return;
                }
            } else {
                if (portrait) {
                    notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE, ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_SCREEN_ORIENTATION_INCOMPATIBLE));
                    SDKEventReporter.reportSdkErrEvent(EventType.PRESENT_ORIENTATION_ERROR,
                            EventParamsBuilder.build(new String[]{}, new Object[]{slotId}));
                    return;
                }
            }

            // Without a loaded handler or wrapper, the method returns silently with no callback.
            APADIntegrationHandler handler = integrationManager.getLoadedHandler();
            if (handler != null) {
                AdInterstitialWrapBase wrapAd = (AdInterstitialWrapBase) handler.wrapAd;

                if (wrapAd != null) {
                    // A mute value that is still pending is pushed now, either to the loaded
                    // wrapper or kept as the stored value.
                    if (!muteApplied) {
                        setMute(mute);
                    }
                    wrapAd.setActivity(activity);
                    wrapAd.showAd();

                    // Marking the ad as presented here makes isReady return false from now on.
                    // notifyPresentSuccess marks it again when the wrapper reports a successful
                    // show.
                    markPresented();
                }
            }
        } catch (Throwable e) {
            // Any Throwable is logged. No present-fail callback is sent for it.
            LogUtils.e(tag, "", e);
        }
    }

    public void setDeeplinkTipWithTitle(String title) {
        // A null or empty title is ignored and the previous one is kept. The title only reaches
        // wrappers built after this call, because constructWrapAd reads it.
        if (CoreUtils.isNotEmpty(title)) {
            deeplinkTipTitle = title;
        }
    }

    public boolean isReady() {
        boolean isReady = false;
        try {
            // This returns false once the ad has been presented, when no loaded handler or wrapper
            // exists, or when the wrapper check throws (the exception is logged).
            if (!hasPresented()) {
                if (integrationManager != null) {
                    APADIntegrationHandler handler = integrationManager.getLoadedHandler();
                    if (handler != null && handler.wrapAd != null) {
                        isReady = ((AdInterstitialWrapBase) handler.wrapAd).isReady();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.w(tag, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
        return isReady;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void notifyPresentSuccess() {
        markPresented();
        if (listener != null) {
            listener.onApAdInterstitialPresentSuccess(APAdInterstitial.this);
        }
    }

    private void notifyPresentFail(int errCode, String errMsg) {
        if (listener != null) {
            listener.onApAdInterstitialPresentFail(APAdInterstitial.this, new APAdError(errCode, errMsg));
        }
    }

    private void notifyClick() {
        if (listener != null) {
            listener.onApAdInterstitialClick(APAdInterstitial.this);
        }
    }

    private void notifyDidPresentLanding() {
        if (listener != null) {
            listener.onApAdInterstitialDidPresentLanding(APAdInterstitial.this);
        }
    }

    private void notifyDidDismissLanding() {
        if (listener != null) {
            listener.onApAdInterstitialDidDismissLanding(APAdInterstitial.this);
        }
    }

    private void notifyWillEnterBackground() {
        if (listener != null) {
            listener.onApAdInterstitialApplicationWillEnterBackground(APAdInterstitial.this);
        }
    }

    /**
     * Called when interstitial ad is closed(dismissed).
     */
    private void notifyDismiss() {
        if (listener != null) {
            listener.onAPAdInterstitialDismiss(APAdInterstitial.this);
        }
    }


    @Override
    public final void constructWrapAd(final APADIntegrationHandler handle, WrapADBase wrapADBase) {
        // The platform name is captured once for the log messages in the callbacks below.
        final String adName = handle.platformConfig.getName();

        final AdInterstitialWrapBase wrapAd = (AdInterstitialWrapBase) wrapADBase;
        // Storing the wrapper on the handler lets setMute, isReady and presentWithActivity find it
        // through getLoadedHandler.
        handle.wrapAd = wrapAd;

        AdConfig2 config = new AdConfig2.AdConfigBuilder().config;
        // The deep-link title and mute value are passed to the wrapper before constructObject, so
        // they are set before loading starts.
        wrapAd.setDeepLinkTips(deeplinkTipTitle);
        wrapAd.setMute(mute);
        wrapAd.constructObject(handle, config, new InterstitialWrapListener() {
            @Override
            public final void onVideoStart() {
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
            }

            @Override
            public final void onVideoComplete() {
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
            }

            @Override
            public final void onVideoSkip() {
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
            }

            @Override
            public final void onConstructed(APADIntegrationHandler handler) {
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
                // Construction triggers the wrapper's own load. The load callbacks below only log,
                // and the public load result comes through onLoadSuccess and onLoadFail.
                wrapAd.loadAd();
            }

            @Override
            public final void onAdLoaded(APADIntegrationHandler handler) {
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName()));
            }

            @Override
            public final void onAdLoadFailed(APADIntegrationHandler handler, String error) {
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName, error));
            }

            @Override
            public final void onRenderSuccess(APADIntegrationHandler handler) {
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
            }

            @Override
            public final void onShowSuccess(APADIntegrationHandler handler) {
                // 广告显示成功
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
                // A successful show marks the ad as presented and tells the listener.
                APAdInterstitial.this.notifyPresentSuccess();
            }

            @Override
            public final void onShowFail(APADIntegrationHandler handler, String error) {
                // 展示失败
                LogUtils.w(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), handler.platformConfig.getName(), error));
                // Every show failure is reported with the exposure-failure code. The platform's
                // error text is only logged.
                APAdInterstitial.this.notifyPresentFail(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE, ErrorCodes.getErrorMsg(ErrorCodes.AP_AD_STATUS_CODE_EXPOSURE_FAILURE));
            }

            @Override
            public final void onClick(APADIntegrationHandler handler) {
                // 点击广告
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
                APAdInterstitial.this.notifyClick();
            }

            @Override
            public final void onDismiss() {
                // 广告关闭
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{})));
                // A dismiss is forwarded to the listener through notifyDismiss.
                APAdInterstitial.this.notifyDismiss();
            }

            @Override
            public final void onPresentLanding(APADIntegrationHandler handler) {
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
                APAdInterstitial.this.notifyDidPresentLanding();
            }

            @Override
            public final void onDismissLanding(APADIntegrationHandler handler) {
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
                APAdInterstitial.this.notifyDidDismissLanding();
            }

            @Override
            public final void onApplicationWillEnterBackground(APADIntegrationHandler handler) {
                LogUtils.i(APAdInterstitial.this.tag, String.format(StringFog.a(new byte[]{}, new byte[]{}), adName));
                APAdInterstitial.this.notifyWillEnterBackground();
            }
        });
    }


}
