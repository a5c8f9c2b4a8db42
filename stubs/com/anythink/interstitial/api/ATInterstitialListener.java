// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.anythink.interstitial.api;

public interface ATInterstitialListener {

    void onLoaded();

    void onShown();

    void onClosed();
}
