/*
 * Names the one banner size offered, 728 by 90; getSize joins width and height with an x, giving
 * 728x90.
 */
package com.ap.android.trunk.sdk.ad.banner;

/**
 * The banner sizes a host can ask for.
 */
public enum APAdBannerSize {
    APAdBannerSize728x90(728, 90);

    private final int width;
    private final int height;

    APAdBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public String getSize() {
        return width + "x" + height;
    }
}
