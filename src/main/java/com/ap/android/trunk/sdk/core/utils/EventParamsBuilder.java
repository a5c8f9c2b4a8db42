/*
 * Zips parallel key and value arrays into a new HashMap of event parameters.
 */
package com.ap.android.trunk.sdk.core.utils;

import java.util.HashMap;
import java.util.Map;

public class EventParamsBuilder {

    /**
     * Pairs each key with the value at its index, up to the shorter of the two arrays.
     */
    public static Map<String, Object> build(String[] keys, Object[] values) {
        Map<String, Object> map = new HashMap<>();
        // Null arrays give an empty map rather than an exception, and a repeated key keeps its
        // later value.
        if (keys == null || values == null) {
            return map;
        }
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }
}
