// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class ATSplashAd {

    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMillis, String defaultConfig) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        listener.onLoaded();
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        listener.onShown();
        listener.onClosed();
    }
}
