/*
 * Builds a failure reason by calling a no-argument method, found by name, on the second listener
 * argument, with a fixed fallback when fewer than two arguments arrive.
 */
package com.ap.android.trunk.sdk.ad.platform.imbtick;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

public class Utils {

    public static final String extractResultString(Object[] args) {
        String reason = StringFog.a(new byte[]{}, new byte[]{});
        try {
            if (args != null && args.length >= 2) {
                reason = RefUtils.getMethod(args[1].getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(args[1]).toString();
            } else {
                reason = StringFog.a(new byte[]{}, new byte[]{});
            }
        } catch (Throwable th) {
        }
        return reason;
    }

}
