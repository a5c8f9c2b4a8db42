/*
 * Initializes the ad SDK once for both adapters by calling a named method, through reflection,
 * with the app id and an empty string, then reports the outcome to the AdCallback.
 */
package com.ap.android.trunk.sdk.ad.platform.ra;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;

public class SdkIniter {
    /**
     * Static and set only after the reflective call returns, so a failed attempt leaves it false
     * and the next init call tries again.
     */
    private static boolean initialized = false;

    public static void init(String appid, AdCallback callback) {
        if (initialized) {
            callback.onSuccess();
            return;
        }
        try {
            Class<?> sdkClz = ReflectUtils.loadClass(StringFog.a(new byte[]{}, new byte[]{}));
            ReflectUtils.onClass(sdkClz).invoke(StringFog.a(new byte[]{}, new byte[]{}), new Object[]{appid, ""});
            initialized = true;
            callback.onSuccess();
        } catch (Throwable e) {
            // Appending an empty string makes a null exception message reach the callback as the
            // text "null".
            callback.onFailure(e.getMessage() + "");
        }
    }
}
