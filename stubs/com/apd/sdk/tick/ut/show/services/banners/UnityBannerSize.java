// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.apd.sdk.tick.ut.show.services.banners;

public class UnityBannerSize {

    final int width;
    final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
