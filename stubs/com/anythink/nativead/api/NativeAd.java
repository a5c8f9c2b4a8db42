// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.anythink.nativead.api;

import android.view.View;

public class NativeAd {

    private final ATNativeMaterial material = new ATNativeMaterial();

    NativeAd() {
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void renderAdContainer(ATNativeAdView adView, View content) {
    }

    public void prepare(ATNativeAdView adView, ATNativePrepareInfo info) {
    }

    /** Called once the ad is bound to its views, so it counts as shown. */
    public void setNativeEventListener(ATNativeEventExListener listener) {
        listener.onShown();
    }
}
