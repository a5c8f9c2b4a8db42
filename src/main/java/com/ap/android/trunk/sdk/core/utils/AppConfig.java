/*
 * Wraps one JSON object and answers string lookups, either directly or one level down inside a
 * named group, with "" as the default.
 */
package com.ap.android.trunk.sdk.core.utils;

import org.json.JSONObject;

/**
 * The app section of the SDK config: plain values, the API addresses under "urls" and their versions under
 * "versions"; "" for what is absent.
 */
public class AppConfig {

    private final JSONObject section;

    public AppConfig(JSONObject section) {
        // A null section becomes an empty object, so every lookup returns "" instead of failing.
        this.section = section == null ? new JSONObject() : section;
    }

    public String getConfigValue(String key) {
        return section.optString(key, "");
    }

    public String getUrl(String apiKey) {
        return lookup("urls", apiKey);
    }

    public String getVersion(String key) {
        return lookup("versions", key);
    }

    private String lookup(String group, String key) {
        JSONObject values = section.optJSONObject(group);
        // A missing group and a missing key both give ""; optString also turns a number into its
        // text.
        return values == null ? "" : values.optString(key, "");
    }
}
