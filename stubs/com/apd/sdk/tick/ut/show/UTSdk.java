// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.apd.sdk.tick.ut.show;

import android.content.Context;

import com.apd.sdk.tick.ut.show.ads.IUnityAdsInitializationListener;

public final class UTSdk {

    private UTSdk() {
    }

    public static void init(Context context, String appKey, String appId, String clientKey, int channel,
                            String clientSecret, String placementId, String placementKey,
                            IUnityAdsInitializationListener listener) {
        listener.onInitialized();
    }
}
