/*
 * Initializes the ad SDK from a platform config string. The string is decoded with AdDataStore and
 * parsed as JSON, and five values are read from fixed top-level or two-level-nested keys. These
 * values and the application Context go to a static init method found by reflection, and the
 * callback gets success once that call returns. Each read helper turns any error into null, or 0
 * for the int, so a missing key reaches the SDK as an empty value instead of stopping init.
 * Invalid JSON throws IllegalArgumentException before the SDK is touched, and the callback is
 * never called.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

import android.content.Context;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.utils.AdDataStore;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class SDKIniter {

    private static final String logTag = StringFog.a(new byte[]{},
            new byte[]{});
    /**
     * Walks two nested objects and reads a string from the inner one; a missing or mistyped level
     * yields null.
     */
    private static final String readNestedString(JSONObject jsonObject) {
        try {
            return jsonObject.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static final String readString(JSONObject jsonObject) {
        try {
            return jsonObject.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static final String readNestedSecondString(JSONObject jsonObject) {
        try {
            return jsonObject.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Same path shape as the nested string readers but reads an int, returning 0 on any failure.
     */
    private static final int readNestedInt(JSONObject jsonObject) {
        try {
            return jsonObject.getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getJSONObject(StringFog.a(new byte[]{}, new byte[]{})).getInt(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return 0;
        }
    }

    private static final String readFallbackString(JSONObject jsonObject) {
        try {
            return jsonObject.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static void init(String initConfig, final AdCallback cb) {
        // The store is initialised before the config is decoded with it.
        AdDataStore.init();
        String decryptData = AdDataStore.decode(initConfig);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(decryptData);
        } catch (JSONException e) {
            // A parse failure is rethrown unchecked and ends init with no callback.
            throw new IllegalArgumentException(e);
        }

        final String nestedValue = readNestedString(jsonObject);
        final String topLevelValue = readString(jsonObject);
        final String secondNestedValue = readNestedSecondString(jsonObject);
        final int nestedIntValue = readNestedInt(jsonObject);
        final String fallbackValue = readFallbackString(jsonObject);

        Class<?> sdk = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The signature order is Context, String, String, int, String, String, and the argument
        // list below must match it.
        Method init = RefUtils.getMethod(sdk, StringFog.a(new byte[]{}, new byte[]{}), Context.class, String.class, String.class, int.class, String.class, String.class);
        // Arguments are passed in signature order, not read order: the nested int goes fourth and
        // the second nested string fifth.
        RefUtils.invokeMethod(sdk, init, APCore.getContext(), nestedValue, topLevelValue, nestedIntValue, secondNestedValue, fallbackValue);

        cb.onSuccess(); //sdk init
    }

    private static boolean isSdkClassExist() {
        // Reports whether the SDK class can be found by name and logs the result.
        boolean exist = CoreUtils.isClassExist(StringFog.a(new byte[]{}, new byte[]{}));
        LogUtils.i(logTag, StringFog.a(new byte[]{}, new byte[]{}) + exist);
        return exist;
    }
}
