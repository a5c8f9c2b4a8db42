/*
 * Initializes the anythink SDK and reports the outcome to an AdCallback. A static flag records a
 * successful init, so later calls skip ATSDK entirely and report success at once. A failure
 * callback clears the flag, so the next call tries again. The SDK's network debug logging follows
 * the LogUtils debug switches.
 */
package com.ap.android.trunk.sdk.ad.platform.topon;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKInitListener;
import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SdkUtils {
    private static boolean initialized;

    public static void initSdk(Context context, String appId, String appKey, final AdCallback cb) {
        // A null cb is allowed on every path, and the outcome is then only recorded in the flag.
        if (initialized) {
            if (cb != null) {
                cb.onSuccess();
            }
            return;
        }
        ATSDK.setNetworkLogDebug(LogUtils.isDebug() || LogUtils.isForceDebug());
        // The init listener is a dynamic proxy that dispatches on the callback method name
        ATSDK.init(context, appId, appKey, null, (ATSDKInitListener) ReflectUtils
                .onClass(ATSDKInitListener.class)
                .newProxyInstance(new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (StringFog.a(new byte[]{}, new byte[]{}).equals(method.getName())) {
                            // The flag is set before notifying, so code reacting to onSuccess
                            // already sees the SDK as initialized.
                            initialized = true;
                            if (cb != null) {
                                cb.onSuccess();
                            }
                        } else if (StringFog.a(new byte[]{}, new byte[]{}).equals(method.getName())) {
                            initialized = false;
                            if (cb != null) {
                                // The failure callback's first argument is cast to String and
                                // forwarded as the error message.
                                cb.onFailure((String) args[0]);
                            }
                        }
                        return null;
                    }
                }));
    }
}
