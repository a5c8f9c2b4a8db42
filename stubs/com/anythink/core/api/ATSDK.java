// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {

    private ATSDK() {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey, Object config, ATSDKInitListener listener) {
        listener.onInitialized();
    }
}
