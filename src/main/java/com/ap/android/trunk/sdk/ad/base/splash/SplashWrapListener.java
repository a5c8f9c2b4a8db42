package com.ap.android.trunk.sdk.ad.base.splash;

import com.ap.android.trunk.sdk.ad.APADIntegrationHandler;
import com.ap.android.trunk.sdk.ad.base.AdListener2;

/**
 * The splash's names for what its network wrapper tells it: beside the common calls, the ad is shown and the
 * countdown ticks.
 */
public interface SplashWrapListener extends AdListener2 {
    void onAdShow(APADIntegrationHandler handler);

    void onAdTick(long timeLeft);
}
