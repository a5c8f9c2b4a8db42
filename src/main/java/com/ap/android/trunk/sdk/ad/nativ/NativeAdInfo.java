/*
 * Holds the texts and URLs of one ad's card, fixed once constructed, and one mutable field.
 */
package com.ap.android.trunk.sdk.ad.nativ;

/**
 * The card data of one ad: what InteractionChecker and the ad.template cards read. The image URL, app name, package
 * name and rating are not kept: nothing reads them.
 */
public class NativeAdInfo {
    public final String title;
    public final String description;
    public final String iconUrl;
    public final String actionText;
    public final String landingUrl;
    public final String deeplinkUrl;
    /**
     * Not set by the constructor, so it stays 0 until a caller assigns it.
     */
    public int interactionType;

    /**
     * imageUrl, appName, packageName and rating are accepted but dropped.
     */
    public NativeAdInfo(String title, String description, String iconUrl, String imageUrl, String appName,
                        String packageName, String actionText, String landingUrl, String deeplinkUrl, double rating) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.actionText = actionText;
        this.landingUrl = landingUrl;
        this.deeplinkUrl = deeplinkUrl;
    }
}
