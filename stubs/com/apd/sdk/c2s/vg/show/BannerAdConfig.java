// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.apd.sdk.c2s.vg.show;

public class BannerAdConfig {

    public void setAdSize(AdConfig.AdSize adSize) {
    }
}
