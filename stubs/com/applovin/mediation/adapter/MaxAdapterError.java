// Stand-in for the AppLovin MAX SDK's MaxAdapterError: the errors an adapter reports to MAX.
package com.applovin.mediation.adapter;

public class MaxAdapterError {

    /**
     * These errors carry no code or message here, unlike MAX's.
     */
    public static final MaxAdapterError AD_NOT_READY = new MaxAdapterError();
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError();

    private MaxAdapterError() {
    }
}
