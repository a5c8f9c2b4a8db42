/*
 * Small static string helpers. base64Decode logs the failure and returns null instead of throwing.
 * isAsciiPrintable checks every character against a printable ASCII range. toNumberFormat formats
 * a long with a DecimalFormat pattern. join wraps each array element and puts a separator only
 * between neighbours.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.util.Base64;

import com.ap.android.trunk.sdk.StringFog;

import java.text.DecimalFormat;

public class StringUtils {
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * The decoded bytes become a String through the platform default charset.
     */
    public static String base64Decode(String content) {
        String res = null;
        try {
            res = new String(Base64.decode(content, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
        }
        return res;
    }

    public static boolean isAsciiPrintable(String string) {
        if (string == null) {
            return false;
        }
        // An empty string skips the loop and is reported printable. Only null is rejected.
        for (int i = 0, len = string.length(); i < len; i++) {
            if (!isPrintableChar(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPrintableChar(char c) {
        // Accepts space (32) through 126, so tab, newline, 127 and every char above it fail.
        return c >= ' ' && c < 127;
    }

    /**
     * 格式化long数字
     */
    public static String toNumberFormat(long number) {
        return new DecimalFormat(StringFog.a(new byte[]{}, new byte[]{})).format(number);
    }

    public static String join(String[] args) {
        StringBuilder sb = new StringBuilder();
        int argLen = args.length;
        // A null array throws at args.length, and an empty one yields an empty string. For
        // {"a","b"} the output is wrapped a, separator, wrapped b, with no separator after the
        // last element.
        for (int idx = 0; idx < argLen; idx++) {
            sb.append(StringFog.a(new byte[]{}, new byte[]{})).append(args[idx]).append(StringFog.a(new byte[]{}, new byte[]{}));
            if (idx != argLen - 1) {
                sb.append(StringFog.a(new byte[]{}, new byte[]{}));
            }
        }
        return sb.toString();
    }
}
