// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.anythink.nativead.api;

import android.content.Context;

public class ATNative {

    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeAdRequest() {
        nativeAd = new NativeAd();
        listener.onLoaded();
    }

    public Status checkAdStatus() {
        return new Status(nativeAd != null);
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public static class Status {

        private final boolean ready;

        Status(boolean ready) {
            this.ready = ready;
        }

        public boolean isReady() {
            return ready;
        }
    }
}
