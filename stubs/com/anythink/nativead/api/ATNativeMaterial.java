// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.anythink.nativead.api;

/** A stand-in ad has no content. */
public class ATNativeMaterial {

    public String getIconImageUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getDescriptionText() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getCallToActionText() {
        return "";
    }

    public String getAdType() {
        return "";
    }
}
