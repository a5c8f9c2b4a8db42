/*
 * Initializes the network SDK by decoding the stored init parameters to JSON and invoking the
 * initializer class's init method with the given context and that JSON. Any failure, whether a bad
 * config, a missing class or method, or an error thrown inside init, is logged as a warning and
 * not rethrown, so callers cannot tell whether init succeeded.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.is;

import android.content.Context;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.utils.AdDataStore;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Platform initializer.
 */
public class Initer {
    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Init with SDK config.
     */
    public static void initSdk(Context context, String initConfig) {
        try {
            // AdDataStore must be initialized before decode is called.
            AdDataStore.init();
            JSONObject configJson = new JSONObject(AdDataStore.decode(initConfig));

            Class<?> initerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
            // getMethod finds only public methods, including inherited ones, with exactly these
            // parameter types.
            Method initMethod = initerClass.getMethod(StringFog.a(new byte[]{}, new byte[]{}), Context.class, JSONObject.class);
            // initerClass is passed as the receiver, which Method.invoke ignores when the method
            // is static.
            initMethod.invoke(initerClass, context, configJson);
        } catch (Throwable throwable) {
            LogUtils.w(logTag, StringFog.a(new byte[]{}, new byte[]{}), throwable);
        }
    }
}
