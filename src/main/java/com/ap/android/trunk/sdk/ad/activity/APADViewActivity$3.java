package com.ap.android.trunk.sdk.ad.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class APADViewActivity$3 extends WebChromeClient {

    // 外部类
    final APADViewActivity activity;

    APADViewActivity$3(APADViewActivity activity_) {
        activity = activity_;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
