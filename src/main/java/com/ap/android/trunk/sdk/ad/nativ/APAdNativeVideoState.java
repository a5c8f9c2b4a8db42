/*
 * Lists the video states the host can be told, each tied to an int code from 0 to 5 in declaration
 * order.
 */
package com.ap.android.trunk.sdk.ad.nativ;

/**
 * The state of a native ad's video as the host is told it.
 */
public enum APAdNativeVideoState {
    APAdNativeVideoStatePlaying(0),
    APAdNativeVideoStatePause(1),
    APAdNativeVideoStateBuffering(2),
    APAdNativeVideoStateStop(3),
    APAdNativeVideoStateFailed(4),
    APAdNativeVideoStateDefault(5);

    private final int state;

    APAdNativeVideoState(int state) {
        this.state = state;
    }

    /**
     * The code given at declaration, for example 3 for APAdNativeVideoStateStop.
     */
    public int getState() {
        return state;
    }
}
