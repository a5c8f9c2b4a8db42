/*
 * Holds a configuration JSONObject and lazily turns it into a map: getMap() returns null until
 * parse() has run, and parse() leaves the map unchanged if JSONUtils.toMap throws, reporting the
 * failure through CoreUtils.
 */
package com.ap.android.trunk.sdk.core.utils;

import com.ap.android.trunk.sdk.StringFog;

import java.util.Map;

import org.json.JSONObject;

public class APConfig {
    private Map<String, Object> map;
    private JSONObject configObject;

    public APConfig(JSONObject configObject) {
        this.configObject = configObject;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public JSONObject getConfigObject() {
        return configObject;
    }

    /**
     * A null configObject throws inside the try and ends up returning false, so callers can use
     * this as a combined null-and-empty check.
     */
    public boolean isNotEmpty() {
        try {
            return configObject.length() > 0;
        } catch (Exception e) {
        }

        return false;

    }

    public void parse() {
        try {
            map = JSONUtils.toMap(configObject);
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }
    }

    @Override
    public String toString() {
        return new StringBuilder().append(StringFog.a(new byte[]{}, new byte[]{})).append(configObject).append("}").toString();
    }
}
