package com.ap.android.trunk.sdk.core.utils;

import com.ap.android.trunk.sdk.core.config.DynamicConfig;

public class DynamicConfigLoader {

    /**
     * Reports loaded when the network SDK's class is present. The SDKs themselves are not downloaded,
     * so an absent class fails with its name as the reason.
     */
    public static void load(DynamicConfig config, DynamicConfigCallback callback) {
        String sdkClassName = config.getSdkClassName();
        if (CoreUtils.isClassExist(sdkClassName)) {
            callback.onLoaded();
        } else {
            callback.onLoadFailed(sdkClassName);
        }
    }

    public interface DynamicConfigCallback {
        void onLoaded();

        void onLoadFailed(String reason);
    }
}
