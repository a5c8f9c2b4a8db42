/*
 * Starts the Mobile Ads SDK and turns its completion into success or error on the host AdCallback.
 * The status passed to the lambda is ignored; instead isAdapterReady rereads the global
 * initialization status and looks up one adapter entry by key.
 */
package com.ap.android.trunk.sdk.ad.platform.admob;

import android.content.Context;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;

import java.util.Map;

public class SdkIniter {
    public static void initWithCallback(Context context, AdCallback callback) {
        MobileAds.initialize(context, status -> {
            // Runs once initialization completes; callback is invoked here without a null check,
            // so it must not be null.
            if (isAdapterReady()) {
                callback.onSuccess();
            } else {
                callback.onError(StringFog.a(new byte[]{}, new byte[]{}));
            }
        });
    }

    private static boolean isAdapterReady() {
        try {
            Map<String, AdapterStatus> statusMap =
                    MobileAds.getInitializationStatus().getAdapterStatusMap();
            // Returns on the first entry whose key matches; if no entry matches, the result is
            // false and the caller reports an error.
            for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                if (StringFog.a(new byte[]{}, new byte[]{}).equals(entry.getKey())) {
                    return entry.getValue().getInitializationState() == AdapterStatus.State.READY;
                }
            }
        } catch (Throwable e) {
            // Any Throwable, errors included, is printed and treated as not ready.
            e.printStackTrace();
        }
        return false;
    }
}
