/*
 * Initializes the network SDK by decoding the stored init parameters into JSON, invoking the
 * initializer class's init method (found by reflection) with the app context and that JSON, and
 * then reporting success to the callback.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.fb;

import android.content.Context;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.utils.AdDataStore;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform initializer.
 */
public class SDKIniter {
    /** The name of the initializer class in the network SDK */
    public static final String sdkIniterClassName = SdkConfig.withPackagePrefix(StringFog.a(new byte[]{}, new byte[]{}));

    /**
     * Init with SDK config.
     */
    public static void initWithConfig(String initConfig, AdCallback cb) {
        // AdDataStore must be initialized before decode is called.
        AdDataStore.init();
        JSONObject configJson;
        try {
            configJson = new JSONObject(AdDataStore.decode(initConfig));
        } catch (JSONException e) {
            // Malformed config is rethrown unchecked, so cb is not called in that case.
            throw new RuntimeException(e);
        }

        Class<?> initerClass = RefUtils.getClass(sdkIniterClassName);
        RefUtils.invokeMethod(initerClass, RefUtils.getMethodWithBestTry(initerClass, StringFog.a(new byte[]{},
              new byte[]{}), Context.class, JSONObject.class), APCore.getContext(), configJson);
        // onSuccess is reached only if the decode and the reflective call did not throw.
        cb.onSuccess();
    }
}
