/*
 * Converts between org.json objects and plain Java collections. toMap and toList recurse through
 * toJava, so nested objects and arrays at any depth become Maps and Lists, while strings, numbers
 * and booleans pass through unchanged.
 */
package com.ap.android.trunk.sdk.core.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JSONUtils {

    /**
     * Turns a Map into a JSON object; an empty one for null.
     */
    public static JSONObject toJson(Map<String, Object> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    /**
     * Turns a JSON object into a Map: objects become Maps, arrays Lists, and JSON null becomes null.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        // Key order is not kept, since the result is a HashMap.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(object.get(key)));
        }
        return map;
    }

    /**
     * Elements keep their array order, each converted through the same toJava step as object
     * values.
     */
    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toJava(array.get(i)));
        }
        return list;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // JSONObject.NULL is a sentinel object, so it is compared by identity and mapped to Java
        // null; for example {"a":null} gives a map whose key a holds null.
        return value == JSONObject.NULL ? null : value;
    }
}
