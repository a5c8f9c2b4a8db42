/*
 * Declares the callbacks a host implements to follow a splash from loading through presenting,
 * clicks, the landing page and dismissal. It also includes the countdown of the time left and the
 * results of rendering and assembling the view. All methods pass the splash except the time-left
 * call.
 */
package com.ap.android.trunk.sdk.ad.listener;

import com.ap.android.trunk.sdk.ad.splash.APAdSplash;
import com.ap.android.trunk.sdk.core.others.APAdError;

/**
 * The host's listener of an {@link APAdSplash}.
 */
public interface APAdSplashListener {
    void onAPAdSplashLoadSuccess(APAdSplash splash);

    void onAPAdSplashLoadFail(APAdSplash splash, APAdError error);

    void onAPAdSplashPresentSuccess(APAdSplash splash);

    void onAPAdSplashPresentFail(APAdSplash splash, APAdError error);

    void onAPAdSplashClick(APAdSplash splash);

    void onAPAdSplashDidPresentLanding(APAdSplash splash);

    void onAPAdSplashDidDismissLanding(APAdSplash splash);

    void onAPAdSplashApplicationWillEnterBackground(APAdSplash splash);

    void onAPAdSplashDismiss(APAdSplash splash);

    /**
     * @param millis the time the splash is still shown, in milliseconds
     */
    void onAPAdSplashPresentTimeLeft(long millis);

    /**
     * Rendering and assembling have their own callbacks, apart from presenting.
     */
    void onAPAdSplashRenderSuccess(APAdSplash splash);

    void onAPAdSplashDidAssembleViewFail(APAdSplash splash, APAdError error);
}
