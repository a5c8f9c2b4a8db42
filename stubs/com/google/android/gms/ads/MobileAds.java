// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    /** Nothing to start here: reports the status at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Google Mobile Ads calls back later, once initialization ends.
        listener.onInitializationComplete(getInitializationStatus());
    }

    /** Nothing was initialised, so no adapter is listed. */
    public static InitializationStatus getInitializationStatus() {
        return new InitializationStatus();
    }
}
