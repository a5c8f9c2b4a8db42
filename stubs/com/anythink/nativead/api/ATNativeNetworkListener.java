// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.anythink.nativead.api;

public interface ATNativeNetworkListener {

    void onLoaded();
}
