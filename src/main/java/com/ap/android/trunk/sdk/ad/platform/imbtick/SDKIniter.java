/*
 * Starts the network SDK by decoding a stored JSON config, pulling six values out of it and
 * passing them, with the application context, to a static init method found by reflection. A
 * dynamic proxy for the SDK's init listener turns its success and failure calls into
 * AdCallback.onInitSuccess and onInitFailed. Each read helper returns null or 0 when a key or
 * nested object is absent, so a partial config still reaches the init call. Only a config that is
 * not valid JSON after decoding stops initialization, as an IllegalArgumentException.
 */
package com.ap.android.trunk.sdk.ad.platform.imbtick;

import android.content.Context;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.utils.AdDataStore;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKIniter {

    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});

    public static void initWithConfig(String config, final AdCallback callback) {
        // AdDataStore is initialized before its decode is used on the next line.
        AdDataStore.init();
        JSONObject configJson;
        try {
            configJson = new JSONObject(AdDataStore.decode(config));
        } catch (JSONException e) {
            // Malformed JSON is rethrown unchecked, so the caller sees the failure instead of a
            // callback.
            throw new IllegalArgumentException(e);
        }
        Class sdkIniterClazz = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        Class initListenerClazz = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // Parameter order must match the SDK's signature: Context, two Strings, an int, two
        // Strings and the listener; the arguments below follow this order.
        Method initMt = RefUtils.getMethod(sdkIniterClazz, StringFog.a(new byte[]{}, new byte[]{}), new Class[]{Context.class, String.class, String.class, int.class, String.class, String.class, initListenerClazz});
        RefUtils.invokeMethod(sdkIniterClazz, initMt, APCore.getContext(), readNestedString(configJson), readString(configJson), readNestedInt(configJson), readDeepNestedString(configJson), readStringValue(configJson), RefUtils.newInterfaceInstance(initListenerClazz, new InvocationHandler() {
            @Override
            public final Object invoke(Object proxy, Method method, Object[] args) {
                // A proxy call that arrives without a Method dispatches nothing.
                if (method == null) {
                    return null;
                }
                try {
                    String name = method.getName();
                    int event = -1;
                    // Same hash-then-equals matching as the ad listener: event 0 is success, 1 is
                    // failure, and any other method is ignored.
                    switch (name.hashCode()) {
                        case -530890460:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                event = 0;
                            }
                            break;
                        case 1116433148:
                            if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                event = 1;
                            }
                            break;
                    }
                    switch (event) {
                        case 0:
                            callback.onInitSuccess();
                            break;
                        case 1:
                            String error = StringFog.a(new byte[]{}, new byte[]{});
                            // The listener's first argument becomes the error text when present;
                            // otherwise the fixed default message is kept.
                            if (args != null && args.length > 0) {
                                error = args[0].toString();
                            }
                            callback.onInitFailed(error);
                            break;
                    }
                } catch (Throwable th) {
                }
                return null;
            }
        }));
    }

    /**
     * Checks through CoreUtils.isClassExist whether a class of the SDK is present, logs the
     * outcome and returns it.
     */
    private static boolean isSdkPresent() {
        boolean exist = CoreUtils.isClassExist(StringFog.a(new byte[]{}, new byte[]{}));
        LogUtils.i(logTag, StringFog.a(new byte[]{}, new byte[]{}) + exist);
        return exist;
    }

    /**
     * Reads a string two objects deep; a missing object or key, or a wrong type, gives null.
     */
    private static final String readNestedString(JSONObject configJson) {
        try {
            return configJson.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Top-level string read; a missing key gives null.
     */
    private static final String readString(JSONObject configJson) {
        try {
            return configJson.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            return null;
        }
    }

    private static final String readDeepNestedString(JSONObject configJson) {
        try {
            return configJson.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Like the nested string readers but for an int; JSONObject.getInt also accepts numeric
     * strings, so "5" gives 5, and any failure yields 0, which the init method then receives.
     */
    private static final int readNestedInt(JSONObject configJson) {
        try {
            return configJson.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getInt(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            return 0;
        }
    }

    /**
     * Another top-level string read; null when absent.
     */
    private static final String readStringValue(JSONObject configJson) {
        try {
            return configJson.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            return null;
        }
    }

}
