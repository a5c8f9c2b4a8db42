/*
 * Reports how the presenter's ad view fares, from building its clickable views through showing to
 * closing.
 */
package com.ap.android.trunk.sdk.ad.interstitial;

import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.ad.api.AdViewInfo;

import java.util.List;

/**
 * The events of {@link NativeInterstitialPresenter#show}.
 */
public interface InterstitialViewListener {
    /**
     * The ad's view is on screen.
     */
    void onViewShown(View view);

    /**
     * Carries a text reason when showing fails.
     */
    void onShowFailed(String msg);

    void onClose(AdViewInfo info);

    /**
     * Other events of the ad's view; the presenter reports none.
     */
    void onAdViewEvent(AdViewInfo info);

    /**
     * The ad's views are built: the network registers its clicks on them.
     */
    void onBindViews(ViewGroup adRoot, List<View> clickableViews);
}
