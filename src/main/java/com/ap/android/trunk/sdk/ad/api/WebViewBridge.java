/*
 * Lets page JavaScript pass a string message to a Java Callback: onCallback is exposed to the
 * WebView, and each message is posted through DelayedTaskRunner before the callback handles it.
 */
package com.ap.android.trunk.sdk.ad.api;

import android.webkit.JavascriptInterface;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.thread.handler.DelayedTaskRunner;

public class WebViewBridge {

    private Callback mListener;

    public WebViewBridge(Callback listener) {
        mListener = listener;
    }

    /**
     * WebView calls interface methods on its own background thread, so the work is reposted
     * instead of run here.
     */
    @JavascriptInterface
    public void onCallback(final String message) {
        DelayedTaskRunner.post(new Runnable() {
            @Override
            public void run() {
                // Without a listener the message is dropped; exceptions from the handler are
                // logged and do not propagate.
                if (mListener != null) {
                    try {
                        mListener.handle(message);
                    } catch (Throwable e) {
                        LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), e);
                    }
                }
            }
        });
    }

    public interface Callback {
        void handle(String message);
    }
}
