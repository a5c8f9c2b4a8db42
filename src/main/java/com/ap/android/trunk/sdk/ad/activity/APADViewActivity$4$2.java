package com.ap.android.trunk.sdk.ad.activity;

import android.view.View;

import com.ap.android.trunk.sdk.core.utils.LogUtils;

/**
 * Cancel button of the page's download dialog: nothing is downloaded.
 */
final class APADViewActivity$4$2 implements View.OnClickListener {

    final APADViewActivity$4 listener;

    APADViewActivity$4$2(APADViewActivity$4 listener_) {
        listener = listener_;
    }

    @Override
    public final void onClick(View view) {
        LogUtils.i("APADViewActivity", "download cancelled: " + listener.activity.url);
    }
}
