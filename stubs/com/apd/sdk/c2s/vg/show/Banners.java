// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.apd.sdk.c2s.vg.show;

import java.util.HashSet;
import java.util.Set;

public final class Banners {

    private static final Set<String> loaded = new HashSet<>();

    private Banners() {
    }

    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        loaded.add(placementId);
        callback.onLoaded();
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return loaded.contains(placementId);
    }

    public static VgBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        return loaded.contains(placementId) ? new VgBanner(C2SVgApi.context, callback) : null;
    }
}
