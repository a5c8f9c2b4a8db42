/*
 * Plain mutable holder whose fields all start at 0. The click listener fills only the touch points
 * and the size.
 */
package com.ap.android.trunk.sdk.ad.api;

/**
 * Size and position of an ad view, and the touch points of a click on it, as the ad events report them.
 */
public class AdViewInfo {
    public int width;
    public int height;
    public int x;
    public int y;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int offsetX;
    public int offsetY;
}
