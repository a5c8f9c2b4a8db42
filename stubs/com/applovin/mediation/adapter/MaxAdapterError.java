// Stand-in for the AppLovin MAX SDK's MaxAdapterError: the errors an adapter reports to MAX.
package com.applovin.mediation.adapter;

public class MaxAdapterError {

    public static final MaxAdapterError AD_NOT_READY = new MaxAdapterError("AD_NOT_READY");
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError("UNSPECIFIED");

    private final String name;

    private MaxAdapterError(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
