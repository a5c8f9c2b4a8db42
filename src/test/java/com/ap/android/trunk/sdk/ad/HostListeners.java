/*
 * Lets tests watch any listener interface without writing a class for it, by backing the interface
 * with a dynamic proxy.
 */
package com.ap.android.trunk.sdk.ad;

import com.ap.android.trunk.sdk.core.others.APAdError;

import java.lang.reflect.Proxy;
import java.util.List;

/** A host listener of any ad class that records each callback's name, and the error code when one comes. */
public class HostListeners {

    public static <T> T recording(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Only the last argument is checked, so an APAdError passed in an earlier position is
            // not recorded.
            Object last = args[args.length - 1];
            calls.add(method.getName() + (last instanceof APAdError ? " " + ((APAdError) last).getCode() : ""));
            return null;
        }));
    }
}
