// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

public class ATRewardVideoAd {

    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = true;
        listener.onLoaded();
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        listener.onShown();
        listener.onClosed();
    }
}
