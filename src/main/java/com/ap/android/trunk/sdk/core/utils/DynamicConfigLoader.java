/*
 * Never loads anything: load reports failure at once on the caller's thread and never calls
 * onLoaded.
 */
package com.ap.android.trunk.sdk.core.utils;

import com.ap.android.trunk.sdk.core.config.DynamicConfig;

public class DynamicConfigLoader {

    /**
     * Fails with the network SDK's class name as the reason: it is called when that class is absent, and the SDKs
     * themselves are not downloaded.
     */
    public static void load(DynamicConfig config, DynamicConfigCallback callback) {
        // The reason is null when the config names no class.
        callback.onLoadFailed(config.getSdkClassName());
    }

    public interface DynamicConfigCallback {
        void onLoaded();

        void onLoadFailed(String reason);
    }
}
