// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.apd.sdk.tick.ut.show.ads;

public interface IUnityAdsShowListener {

    void onShown();

    void onClosed();
}
