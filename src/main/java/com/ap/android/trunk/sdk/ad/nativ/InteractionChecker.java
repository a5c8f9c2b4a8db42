/*
 * Decides from an ad's card data whether the ad has something to act on.
 */
package com.ap.android.trunk.sdk.ad.nativ;

import android.text.TextUtils;

/**
 * Whether an ad has something to act on, so that a card with its action is shown beside its video.
 */
public class InteractionChecker {
    private final NativeAdInfo info;

    public InteractionChecker(NativeAdInfo info) {
        this.info = info;
    }

    /**
     * true when the ad names an action and a place it leads to (a landing page or a deep link)
     */
    public boolean hasInteraction() {
        // TextUtils.isEmpty treats null as empty. For example, action text "Install" with only a
        // deep link gives true, while empty action text gives false whatever the URLs are.
        return !TextUtils.isEmpty(info.actionText)
                && (!TextUtils.isEmpty(info.landingUrl) || !TextUtils.isEmpty(info.deeplinkUrl));
    }
}
