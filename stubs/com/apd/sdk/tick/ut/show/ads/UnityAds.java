// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.apd.sdk.tick.ut.show.ads;

import android.app.Activity;

public final class UnityAds {

    private UnityAds() {
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        listener.onLoaded();
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        listener.onShown();
        listener.onClosed();
    }
}
