/*
 * splicing("core.APCore") returns "com.ap.android.trunk.sdk.core.APCore"; no dot or check is
 * added.
 */
package com.ap.android.trunk.sdk.core.config;

public class Config {

    private static final String SDK_PACKAGE = "com.ap.android.trunk.sdk.";

    /**
     * Turns a class name relative to the SDK's root package into its full name.
     */
    public static String splicing(String name) {
        return SDK_PACKAGE + name;
    }
}
