/*
 * Gives static access to the parsed SDK config that APConfigManager holds: the slot list, one slot
 * by id, the enabled network list, and the decoding of a network's init params. Nothing is cached
 * here, so each call reads the config as it currently stands.
 */
package com.ap.android.trunk.sdk.ad.utils;

import com.ap.android.trunk.sdk.core.utils.APConfig;
import com.ap.android.trunk.sdk.core.utils.StringUtils;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;

import java.util.List;
import java.util.Map;

/**
 * Reads the ad slots and the ad networks out of the SDK config that {@link APConfigManager} keeps. Its layout:
 * <pre>
 * "slots": [{"id": "...", "extras": {...},
 *            "integrations": [{"platform", "name", "app_id", "app_key", "placement_id", "format", "init_params"}]}],
 * "adapters": [{"platform", "app_id"}]
 * </pre>
 */
public class AdDataStore {

    /**
     * Makes sure the config is read and parsed.
     */
    public static void init() {
        // Called for its side effect of making APConfigManager produce the config; the result is
        // discarded.
        getConfig();
    }

    public static APConfig getConfig() {
        return APConfigManager.getInstance().getConfig();
    }

    public static List<Map<String, Object>> getSlotConfigs() {
        return getList("slots");
    }

    /**
     * @return the slot whose id is slotId, or null
     */
    public static Map<String, Object> getSlotConfig(String slotId) {
        List<Map<String, Object>> slots = getSlotConfigs();
        if (slots != null) {
            for (Map<String, Object> slot : slots) {
                // String.valueOf lets a numeric id match its text, so an Integer 123 matches
                // "123". The first matching slot wins if ids repeat.
                if (String.valueOf(slot.get("id")).equals(slotId)) {
                    return slot;
                }
            }
        }
        return null;
    }

    public static List<Map<String, Object>> getEnabledAdapters() {
        return getList("adapters");
    }

    /**
     * @return the JSON text of a network's init params: base64-decoded when that gives printable text, else as given
     */
    public static String decode(String initParams) {
        String decoded = StringUtils.base64Decode(initParams);
        // The raw text is returned whenever decoding gives null, only whitespace, or characters
        // outside printable ASCII, so plain JSON passes through unchanged.
        if (decoded == null || decoded.trim().isEmpty() || !StringUtils.isAsciiPrintable(decoded)) {
            return initParams;
        }
        return decoded;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> getList(String key) {
        Map<String, Object> config = getConfig().getMap();
        // A missing key or missing map gives null; the value is cast unchecked to a list of maps.
        return config != null ? (List<Map<String, Object>>) config.get(key) : null;
    }
}
