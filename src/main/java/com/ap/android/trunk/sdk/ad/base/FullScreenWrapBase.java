/*
 * Adds a stored mute flag and a guarded ready check to a network's full-screen wrapper.
 */
package com.ap.android.trunk.sdk.ad.base;

/**
 * What a network's full-screen ad (interstitial, reward video) has beside its listener: muted or not, and ready
 * to show or not.
 */
public abstract class FullScreenWrapBase<T extends AdListener2> extends WrapADBase<T> {
    private boolean mute;

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Any Exception from the network is printed and reported as not ready, so callers get a
     * boolean instead of a throw.
     */
    public boolean isReady() {
        try {
            return realIsReady();
        } catch (Exception e) {
            printStackTrace(e);
        }
        return false;
    }

    protected abstract boolean realIsReady();
}
