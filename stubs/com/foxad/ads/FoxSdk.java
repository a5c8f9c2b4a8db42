// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.foxad.ads;

/** No called member hands this SDK a listener, so there is no one to answer. */
public final class FoxSdk {

    private FoxSdk() {
    }

    public static void loadInterstitial() {
    }

    public static void showInterstitial() {
    }
}
