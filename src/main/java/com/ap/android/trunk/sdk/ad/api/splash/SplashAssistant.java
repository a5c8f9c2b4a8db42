/*
 * Turns a network's native ad data into one view sized to the splash area. With an image, it shows
 * that image alone, cropped to fill. Without one, it builds a centred column of icon, title,
 * description and an action button. The root view passed in is not stored, and all sizes are raw
 * pixels.
 */
package com.ap.android.trunk.sdk.ad.api.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.android.trunk.sdk.ad.nativ.NativeAdParams;
import com.ap.android.trunk.sdk.ad.splash.SplashRootView;

/**
 * Builds in code the splash creative of a network's native ad, width × height: its image, or, when it has none,
 * its icon above the title, description and action text. The view goes into the splash root's ad container.
 */
public class SplashAssistant {
    private final Context context;
    private final NativeAdParams data;
    private final int width;
    private final int height;

    public SplashAssistant(Context context, NativeAdParams data, SplashRootView root, int width, int height) {
        this.context = context;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    /**
     * @return the creative, or null when there is no room or neither image nor icon
     */
    public View buildAdView() {
        // Either dimension zero or negative, or no bitmap at all, gives null, which the caller
        // must handle.
        if (width <= 0 || height <= 0 || (data.imageBitmap == null && data.iconBitmap == null)) {
            return null;
        }
        // The image takes priority over the icon; the title, description and action text are then
        // not shown.
        if (data.imageBitmap != null) {
            ImageView image = picture(data.imageBitmap);
            image.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            return image;
        }
        LinearLayout creative = new LinearLayout(context);
        creative.setOrientation(LinearLayout.VERTICAL);
        creative.setGravity(Gravity.CENTER);
        creative.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // The icon's edge is a quarter of the shorter side, so 1080 × 1920 gives a 270 px square.
        int iconSize = Math.min(width, height) / 4;
        creative.addView(picture(data.iconBitmap), new LinearLayout.LayoutParams(iconSize, iconSize));
        // The text sizes are in sp, TextView's default unit; the 16 px top padding is in raw
        // pixels.
        creative.addView(text(data.title, 20));
        creative.addView(text(data.desc, 14));
        Button action = new Button(context);
        // No click listener is set on the button here.
        action.setText(data.actionText);
        creative.addView(action);
        return creative;
    }

    private ImageView picture(Bitmap bitmap) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(bitmap);
        return view;
    }

    private TextView text(String content, float textSize) {
        TextView view = new TextView(context);
        view.setText(content);
        view.setTextSize(textSize);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 0);
        return view;
    }
}
