/*
 * Carries a network SDK's init result: whichever name an initer calls, success lands in
 * onInitSuccess and every failure name lands in onInitFailed with its reason unchanged.
 */
package com.ap.android.trunk.sdk.ad.base;

/**
 * Result of a network SDK's initialisation. The network initers call it by several names; the defaults
 * forward them to the two that {@link WrapADBase} implements.
 */
public interface AdCallback {
    void onInitSuccess();

    void onInitFailed(String reason);

    default void onSuccess() {
        onInitSuccess();
    }

    default void onFailed(String reason) {
        onInitFailed(reason);
    }

    default void onError(String reason) {
        onInitFailed(reason);
    }

    default void onFailure(String reason) {
        onInitFailed(reason);
    }
}
