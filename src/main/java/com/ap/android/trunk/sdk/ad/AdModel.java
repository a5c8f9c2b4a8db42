/*
 * Reads the landing page's optional close-button settings from a parsed JSON map. A value of the
 * wrong type falls back to a default instead of throwing.
 */
package com.ap.android.trunk.sdk.ad;

import java.util.Map;

/**
 * The ad data a landing page (APADViewActivity) is opened with, read from its JSON map.
 */
public class AdModel {
    /** how the page's close button shows; null when the data has none */
    public CloseButtonConfig closeButtonConfig;

    public AdModel(Map<String, Object> data) {
        // A missing key or a non-map value leaves closeButtonConfig null; data itself must not be
        // null.
        Object closeButton = data.get("closeButtonConfig");
        if (closeButton instanceof Map) {
            closeButtonConfig = new CloseButtonConfig((Map<?, ?>) closeButton);
        }
    }

    public static class CloseButtonConfig {
        private final int delay;

        CloseButtonConfig(Map<?, ?> config) {
            Object value = config.get("delay");
            // Any Number is truncated toward zero, so 1500.9 gives 1500. A missing or non-numeric
            // value gives 0.
            delay = value instanceof Number ? ((Number) value).intValue() : 0;
        }

        /**
         * the milliseconds before the close button shows
         */
        public int getDelay() {
            return delay;
        }
    }
}
