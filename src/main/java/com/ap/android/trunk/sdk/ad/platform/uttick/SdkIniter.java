/*
 * Initializes the third-party ad SDK at most once per check and reports the outcome through an
 * AdCallback. If a reflective query reports the SDK is already initialized, the callback succeeds
 * at once. Otherwise the init parameter string is decoded by AdDataStore into JSON, and each
 * credential is read by a helper that returns null (or -1 for the channel) when its path is
 * missing, so one absent key does not stop the others. The values go to UTSdk.init together with
 * an initialization listener built as a dynamic proxy that maps listener methods onto onSuccess or
 * onFailed.
 */
package com.ap.android.trunk.sdk.ad.platform.uttick;

import android.content.Context;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.utils.AdDataStore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;
import com.apd.sdk.tick.ut.show.UTSdk;
import com.apd.sdk.tick.ut.show.ads.IUnityAdsInitializationListener;
import com.apd.sdk.tick.ut.show.services.core.log.DeviceLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class SdkIniter {

    private static final String tag = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * Every path ends in exactly one callback from this method or its listener: immediate success,
     * a proxy event, or onFailed when setup throws.
     */
    public static void init(Context context, String initParams, String appKey, final AdCallback callback) {
        if (isSdkInitialized()) {
            callback.onSuccess();
            return;
        }

        // The SDK log level follows LogUtils.isDebug(), choosing one of two fixed levels.
        DeviceLog.setLogLevel(LogUtils.isDebug() ? 8 : 4);
        try {
            // AdDataStore.init() runs before decode because decoding depends on the store being
            // set up.
            AdDataStore.init();
            // A decode result that is not valid JSON throws here and lands in the catch below,
            // which reports onFailed.
            JSONObject data = new JSONObject(AdDataStore.decode(initParams));

            // Missing fields are not checked here; null values and a -1 channel are passed to
            // UTSdk.init unchanged.
            String appID = getAppId(data);
            String clientKey = getAppKey(data);
            String clientSecret = getAppSecret(data);
            int channel = getChannelId(data);
            String placementId = getPlacementId(data);
            String placementKey = getPlacementKey(data);

            // The initialization listener is resolved at runtime and backed by a dynamic proxy.
            UTSdk.init(context, appKey, appID, clientKey, channel, clientSecret, placementId, placementKey,
                    (IUnityAdsInitializationListener) RefUtils.newInterfaceInstance(RefUtils.getClass(StringFog.decrypt(new byte[]{}, new byte[]{})), new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // One listener method name maps to success and another to failure;
                            // calls to any other method still reach the return-value logic below.
                            if (method.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                callback.onSuccess();
                            } else if (method.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                                // The second listener argument is taken as the error message,
                                // logged and then cast to String for onFailed.
                                LogUtils.e(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + args[1]);
                                callback.onFailed((String) args[1]);
                            }
                            // The proxy returns an empty string, 0 or false for those return types
                            // and null for everything else, which covers void listener methods.
                            Class<?> returnType = method.getReturnType();
                            if (String.class == returnType) {
                                return "";
                            } else if (int.class == method.getReturnType()) {
                                return 0;
                            } else if (boolean.class == method.getReturnType()) {
                                return false;
                            } else {
                                return null;
                            }
                        }

                        private Object defaultValue(Method method) {
                            Class<?> returnType = method.getReturnType();
                            if (String.class == returnType) {
                                return "";
                            } else if (int.class == method.getReturnType()) {
                                return 0;
                            } else if (boolean.class == method.getReturnType()) {
                                return false;
                            } else {
                                return null;
                            }
                        }
                    }));
        } catch (Throwable e) {
            e.printStackTrace();
            // Concatenating with toString() passes the exception's class name and message as the
            // failure reason.
            callback.onFailed("" + e.toString());
        }
    }

    /**
     * Calls a static method on a class loaded by name and unboxes its result. Any failure,
     * including a missing class or a null result that fails unboxing inside the try, yields false,
     * so init proceeds to a full initialization.
     */
    private static boolean isSdkInitialized() {
        try {
            return (Boolean) ReflectUtils.onClass(ReflectUtils.loadClass(StringFog.decrypt(new byte[]{}, new byte[]{}))).invoke(StringFog.decrypt(new byte[]{}, new byte[]{})).object;
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isSdkClassExist() {
        return CoreUtils.isClassExist(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    private static final String getAppKey(JSONObject o) {
        try {
            // Reads a string two objects deep; any missing level or wrong type throws and yields
            // null.
            return o.getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{})).getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{})).getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable t) {
            return null;
        }
    }

    private static final String getAppId(JSONObject o) {
        try {
            // Unlike the other helpers, this reads a top-level string directly from the root
            // object.
            return o.getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable t) {
            return null;
        }
    }

    private static final String getAppSecret(JSONObject o) {
        try {
            return o.getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{})).getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{})).getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable t) {
            return null;
        }
    }

    private static final int getChannelId(JSONObject o) {
        try {
            // Returns -1 rather than null when the path is missing, since the channel is an int.
            return o.getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{})).getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{})).getInt(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable t) {
            return -1;
        }
    }

    private static final String getPlacementKey(JSONObject o) {
        try {
            // Reads one level deep, unlike the nested paths used for the other keys.
            return o.getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{})).getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable t) {
            return null;
        }
    }

    private static final String getPlacementId(JSONObject o) {
        try {
            return o.getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{})).getJSONObject(StringFog.decrypt(new byte[]{}, new byte[]{})).getString(StringFog.decrypt(new byte[]{}, new byte[]{}));
        } catch (Throwable t) {
            return null;
        }
    }
}
