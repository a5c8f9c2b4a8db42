package com.ap.android.trunk.sdk.core.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils2 {

    public static JSONObject toJson(Map<String, Object> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}
