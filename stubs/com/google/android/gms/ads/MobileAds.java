// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.google.android.gms.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;

public final class MobileAds {

    private MobileAds() {
    }

    /** Nothing was initialised, so no adapter is listed. */
    public static InitializationStatus getInitializationStatus() {
        return new InitializationStatus();
    }
}
