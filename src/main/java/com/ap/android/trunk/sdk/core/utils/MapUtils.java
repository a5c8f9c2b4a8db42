/*
 * Reads typed values out of loosely typed maps, such as the ones JSONUtils.toMap builds.
 */
package com.ap.android.trunk.sdk.core.utils;

import java.util.Map;

public class MapUtils {

    /**
     * the int value of a number, -1 when the key is absent or its value is no number
     */
    public static int getInt(Map<String, ?> map, String key) {
        Object value = map.get(key);
        // intValue truncates, so 2.9 gives 2; a stored -1 cannot be told apart from a missing key.
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }
}
