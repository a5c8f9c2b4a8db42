package com.ap.android.trunk.sdk.ad.activity;

import android.view.View;

final class APADViewActivity$5 implements View.OnClickListener {

    // 外部类
    final APADViewActivity activity;

    APADViewActivity$5(APADViewActivity activity_) {
        activity = activity_;
    }

    @Override
    public final void onClick(View view) {
        if (APADViewActivity.sCallback != null) {
            APADViewActivity.sCallback.onClose(activity.url, APADViewActivity.sVisitedUrls);
        }
        activity.finish();
    }
}
