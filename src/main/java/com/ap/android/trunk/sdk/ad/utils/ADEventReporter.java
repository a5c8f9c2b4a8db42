/*
 * Defines a tag constant and a static reporting method that takes three strings.
 */
package com.ap.android.trunk.sdk.ad.utils;

import com.ap.android.trunk.sdk.StringFog;

public class ADEventReporter {
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    public static void reportTickRequestEvent(final String str, final String str2, final String str3) {
    }
}
