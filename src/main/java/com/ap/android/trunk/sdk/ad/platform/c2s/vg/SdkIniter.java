/*
 * Starts the network SDK for every adapter of this platform. init first asks the SDK,
 * reflectively, whether it is already running and reports success at once if so. Otherwise it
 * decodes the config string through AdDataStore into JSON and reads the app bundle and a nested
 * key and version. If all three are present, it calls C2SVgApi.init with a proxy listener that
 * relays success or error to the caller's AdCallback. Each other path, including any thrown error,
 * ends in callback.onError.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.vg;

import android.content.Context;
import android.text.TextUtils;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.utils.AdDataStore;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;
import com.apd.sdk.c2s.vg.show.C2SVgApi;
import com.apd.sdk.c2s.vg.show.error.VgException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class SdkIniter {
    public static void init(Context context, String configKey, final String appId, final AdCallback callback) {
        // Lets several adapters call init without starting the SDK twice.
        if (isInitialized()) {
            callback.onSuccess();
            return;
        }
        try {
            // AdDataStore is set up before decode is used on the config key.
            AdDataStore.init();
            // A config that cannot be decoded or parsed throws here and ends in the catch below.
            JSONObject json = new JSONObject(AdDataStore.decode(configKey));
            final String appBundle = getAppId(json), appKey = getAppKey(json);
            int versionCode = getAppVersion(json);
            // All three values are required; for example, a bundle and key with a version of -1
            // from getAppVersion still fail this check.
            if (!TextUtils.isEmpty(appBundle) && !TextUtils.isEmpty(appKey) && versionCode > 0) {
                // The init listener interface is resolved at runtime and implemented through a proxy
                Object listener = RefUtils.newInterfaceInstance(RefUtils.getClass(StringFog.decrypt(new byte[] {}, new byte[] {})),
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                                    callback.onSuccess();
                                } else if (method.getName().equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                                    // Only the message of the VgException passed as the first
                                    // argument reaches the caller.
                                    callback.onError(((VgException) args[0]).getMessage());
                                }
                                return null;
                            }
                        });
                // The caller's appId is passed separately from the app bundle read from the JSON.
                C2SVgApi.init(context, appId, new C2SVgApi.AppInfo(appBundle, appKey, versionCode), (C2SVgApi.OnInitListener) listener);
            } else {
                callback.onError(StringFog.decrypt(new byte[] {}, new byte[] {}));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Appending "" turns a null message into the text "null" instead of passing null.
            callback.onError(e.getMessage() + "");
        }
    }

    private static boolean isInitialized() {
        boolean isInitialized = false;
        try {
            // Any failure, including a null result that cannot unbox, is swallowed and leaves the
            // flag false, so init goes on to initialize afresh.
            isInitialized = (Boolean) ReflectUtils.onClass(ReflectUtils.loadClass(StringFog.decrypt(new byte[] {}, new byte[] {})))
                    .invoke(StringFog.decrypt(new byte[] {}, new byte[] {})).object;
        } catch (Exception e) {
        }
        return isInitialized;
    }

    private static String getAppId(JSONObject json) {
        try {
            // A missing or non-string value makes getString throw, giving null, which fails the
            // isEmpty check.
            return json.getString(StringFog.decrypt(new byte[] {}, new byte[] {}));
        } catch (Throwable e) {
            return null;
        }
    }

    private static String getAppKey(JSONObject json) {
        try {
            // The key sits two objects deep; a missing level at any depth yields null.
            return json.getJSONObject(StringFog.decrypt(new byte[] {}, new byte[] {}))
                    .getJSONObject(StringFog.decrypt(new byte[] {}, new byte[] {}))
                    .getString(StringFog.decrypt(new byte[] {}, new byte[] {}));
        } catch (Throwable e) {
            return null;
        }
    }

    private static int getAppVersion(JSONObject json) {
        try {
            return json.getJSONObject(StringFog.decrypt(new byte[] {}, new byte[] {}))
                    .getJSONObject(StringFog.decrypt(new byte[] {}, new byte[] {}))
                    .getInt(StringFog.decrypt(new byte[] {}, new byte[] {}));
        } catch (Throwable e) {
            // -1 for any missing level or non-integer value keeps the versionCode > 0 check false.
            return -1;
        }
    }
}
