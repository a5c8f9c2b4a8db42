// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.apd.sdk.c2s.vg.show;

import java.util.HashSet;
import java.util.Set;

public final class Vg {

    private static final Set<String> loaded = new HashSet<>();

    private Vg() {
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        loaded.add(placementId);
        callback.onLoaded();
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        callback.onShown();
        callback.onClosed();
    }
}
