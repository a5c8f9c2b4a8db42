/*
 * Maps each format to its config name. APBaseAD uses the constant's name(), not value, as its log
 * tag.
 */
package com.ap.android.trunk.sdk.ad;

/**
 * The ad formats. {@link #value} is the format name that an integration of a slot carries in the SDK config
 * (compared by {@link com.ap.android.trunk.sdk.ad.base.AdManager} to choose a network's wrapper).
 */
public enum APAdType {
    SPLASH("splash"),
    NATIVE("native"),
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    VIDEO("video");

    public final String value;

    APAdType(String value) {
        this.value = value;
    }
}
