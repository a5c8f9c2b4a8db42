package com.ap.android.trunk.sdk.ad.activity;

import android.view.View;

/**
 * Shows the page's close button once the ad's delay has passed.
 */
final class APADViewActivity$1 implements Runnable {

    final APADViewActivity activity;

    APADViewActivity$1(APADViewActivity activity_) {
        activity = activity_;
    }

    @Override
    public final void run() {
        activity.closeButton.setVisibility(View.VISIBLE);
    }
}
