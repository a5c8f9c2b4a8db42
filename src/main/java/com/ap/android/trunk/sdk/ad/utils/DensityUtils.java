/*
 * Converts dp values to pixels using the display density, and pulls unsigned decimal numbers out
 * of size strings such as "12dp" or "1280x720"; both parsers use one compiled pattern.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * dp to px, and the numbers in size strings.
 */
public class DensityUtils {
    /**
     * Digits with an optional fraction and no sign, so "-5dp" reads as 5.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return the px of the first number in the string, taken as dp; 0 when it holds none
     */
    public static float parseDp2px(Context context, String dp) {
        Matcher matcher = NUMBER.matcher(dp);
        // The pixel count is an int, widened to float on return: "12.5dp" at density 2 gives 25.0.
        return matcher.find() ? dp2px(context, Float.parseFloat(matcher.group())) : 0;
    }

    /**
     * @return {width, height}, the first two numbers of a size string such as 1280x720; 0 for those it lacks
     */
    public static int[] parseSize(String size) {
        int[] result = new int[2];
        Matcher matcher = NUMBER.matcher(size);
        for (int i = 0; i < result.length && matcher.find(); i++) {
            // Fractions are cut off, so "10.7x20" gives {10, 20}.
            result[i] = (int) Float.parseFloat(matcher.group());
        }
        return result;
    }
}
