/*
 * Declares the calls an ad class makes on a network ad, from loading through showing to
 * destroying.
 */
package com.ap.android.trunk.sdk.ad.base;

import android.app.Activity;

/**
 * The steps of a network ad's life that its ad class drives.
 */
public interface AdLifecycle<T> {
    void loadAd();

    void showAd();

    void setDeepLinkTips(String tips);

    void setActivity(Activity activity);

    void destroy();
}
