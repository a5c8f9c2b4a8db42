/*
 * Turns an encoded config string into the arguments of the SDK's init method. init decodes the
 * string through AdDataStore and parses it as JSON. It then reads six values: two top-level
 * strings, three fields nested two objects deep, and a URL. Each parse helper returns null, or 0
 * for the int, when a key is missing or has the wrong type, so init passes along whatever is
 * present. After the reflective call returns, the callback is told it succeeded.
 */
package com.ap.android.trunk.sdk.ad.platform.tpntick;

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

/**
 * @desc: SDK在init的时候需要传入一些事先准备好的参数。
 * 所以做了这样的一层包装，在initSdk()方法中传入json配置数据，调用此init进行实际的sdk初始化
 */
public class SDKIniter {
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Reads a string two objects deep; a missing level or key at any depth gives null.
     */
    private final static String parseNestedAppId(JSONObject interactionJson) {
        try {
            return interactionJson.getJSONObject(StringFog.a(new byte[]{}, new byte[]{}))
                .getJSONObject(StringFog.a(new byte[]{}, new byte[]{}))
                .getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignore) {
            return null;
        }
    }

    private final static String parseAppKey(JSONObject interactionJson) {
        try {
            return interactionJson.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignore) {
            return null;
        }
    }

    private final static String parseNestedName(JSONObject interactionJson) {
        try {
            return interactionJson.getJSONObject(StringFog.a(new byte[]{}, new byte[]{}))
                .getJSONObject(StringFog.a(new byte[]{}, new byte[]{}))
                .getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Returns 0 when any level is missing; org.json's getInt also accepts a string that parses as
     * a number.
     */
    private final static int parseNestedInt(JSONObject interactionJson) {
        try {
            return interactionJson.getJSONObject(
                StringFog.a(new byte[]{}, new byte[]{}))
                .getJSONObject(StringFog.a(new byte[]{}, new byte[]{}))
                .getInt(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignore) {
            return 0;
        }
    }

    private final static String parseUrl(JSONObject interactionJson) {
        try {
            return interactionJson.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignore) {
            return null;
        }
    }

    private final static String parseDesc(JSONObject interactionJson) {
        try {
            return interactionJson.getString(StringFog.a(new byte[]{}, new byte[]{}));
        } catch (Throwable ignore) {
            return null;
        }
    }

    public static void init(String appInfo, AdCallback adCallback) {
        // AdDataStore.init runs on every call, before decode.
        AdDataStore.init();
        String configJson = AdDataStore.decode(appInfo);
        JSONObject adInteraction;
        try {
            adInteraction = new JSONObject(configJson);
        } catch (JSONException e) {
            // Malformed JSON becomes an unchecked exception, so init leaves early and
            // adCallback.onSuccess is not called.
            throw new RuntimeException(e);
        }
        Class sdkCls = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The lookup uses the exact parameter list: Context, three Strings, a primitive int, then
        // two Strings.
        Method initMthd = RefUtils.getMethod(sdkCls,
                                             StringFog.a(new byte[]{}, new byte[]{}), Context.class, String.class,
                                             String.class, String.class, int.class, String.class, String.class);
        // The Context comes from APCore, and the parsed values are passed in the order the lookup
        // above declares.
        RefUtils.invokeMethod(sdkCls, initMthd, APCore.getContext(), parseAppKey(adInteraction),
                              parseNestedAppId(adInteraction),
                              parseNestedName(adInteraction),
                              parseNestedInt(adInteraction), parseUrl(adInteraction), parseDesc(adInteraction));
        // Success is reported as soon as the init call returns, without waiting for any signal
        // from the SDK.
        adCallback.onSuccess();
    }

    /**
     * 检查SDK是否可供调用
     */
    private static boolean checkSdkAvailable() {
        // Checks by class name that the SDK class is present, and logs the result.
        boolean available = CoreUtils.isClassExist(StringFog.a(new byte[]{}, new byte[]{}));
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + available);
        return available;
    }
}
