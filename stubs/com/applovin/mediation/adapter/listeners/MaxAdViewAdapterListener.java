// Stand-in for the AppLovin MAX SDK's MaxAdViewAdapterListener: what a banner adapter tells MAX.
package com.applovin.mediation.adapter.listeners;

import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;

/**
 * MAX's listener also has hidden, expanded and display-failed calls.
 */
public interface MaxAdViewAdapterListener extends MaxAdapterListener {

    void onAdViewAdLoaded(View view);

    void onAdViewAdLoadFailed(MaxAdapterError error);

    void onAdViewAdDisplayed();

    void onAdViewAdClicked();

    void onAdViewAdCollapsed();
}
