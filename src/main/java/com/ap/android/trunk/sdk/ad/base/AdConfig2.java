/*
 * Holds a requested width and height, set through the builder's chained setters and read back from
 * its config field; a side never set stays 0.
 */
package com.ap.android.trunk.sdk.ad.base;

/**
 * The size an ad class asks a network wrapper for.
 */
public class AdConfig2 {
    public int width;
    public int height;

    public static class AdConfigBuilder {
        public final AdConfig2 config = new AdConfig2();

        public AdConfigBuilder setWidth(int width) {
            config.width = width;
            return this;
        }

        public AdConfigBuilder setHeight(int height) {
            config.height = height;
            return this;
        }
    }
}
