// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.anythink.core.api;

public interface ATSDKInitListener {

    void onInitialized();
}
