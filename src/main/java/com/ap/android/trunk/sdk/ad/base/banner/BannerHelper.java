/*
 * The caller sets the public measures, then buildWithImage or buildWithIcon lays out one
 * horizontal row: picture, a weighted column of title over description, and a fixed-height action
 * button. The two entry points differ only in how wide the picture is, and build reads every
 * measure straight from the fields at call time.
 */
package com.ap.android.trunk.sdk.ad.base.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The banner's size and its measures (px, text sizes in sp); it builds in code the view of a native-style banner
 * (picture, title and description, action button) for networks that give material instead of a view.
 */
public class BannerHelper {
    public final Context context;
    /**
     * Kept as float; AdBannerWrapBase truncates it to int for the container width.
     */
    public float width;
    public float height;
    /**
     * Height of the picture in both builds and also the icon's width, so icons come out square.
     */
    public int imageSize;
    public int buttonHeight;
    public float buttonTextSize;
    public int horizontalMargin;
    public int verticalMargin;
    public int padding;
    public float titleTextSize;
    public float descTextSize;
    public int spacing;
    public float textOffset;
    public int logoWidth;
    public int logoHeight;

    public BannerHelper(Context context) {
        this.context = context;
    }

    /**
     * A banner led by a picture as wide as its aspect ratio gives at the banner's image height.
     */
    public ViewGroup buildWithImage(Bitmap image, String title, String desc, String action, int containerWidth) {
        // Keeps the picture's aspect at height imageSize in int math, product first: imageSize 100
        // with a 1200x628 picture gives 120000 / 628 = 191. Null or zero-height pictures fall back
        // to a square, which avoids dividing by zero.
        int imageWidth = image == null || image.getHeight() == 0 ? imageSize : imageSize * image.getWidth() / image.getHeight();
        return build(image, imageWidth, title, desc, action, containerWidth);
    }

    /**
     * A banner led by a square icon.
     */
    public ViewGroup buildWithIcon(Bitmap icon, String title, String desc, String action, int containerWidth) {
        return build(icon, imageSize, title, desc, action, containerWidth);
    }

    private ViewGroup build(Bitmap picture, int pictureWidth, String title, String desc, String action, int containerWidth) {
        LinearLayout banner = new LinearLayout(context);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        // The margins pad the whole row, while padding spaces the text column from picture and
        // button.
        banner.setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        // A width of 0 or less means fill the parent.
        banner.setLayoutParams(new ViewGroup.LayoutParams(containerWidth > 0 ? containerWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pictureView.setImageBitmap(picture);
        banner.addView(pictureView, new LinearLayout.LayoutParams(pictureWidth, imageSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        texts.addView(text(title, titleTextSize));
        TextView descView = text(desc, descTextSize);
        descView.setPadding(0, spacing, 0, 0);
        texts.addView(descView);
        // Width 0 with weight 1 gives the text column all width left after the picture and the
        // button.
        banner.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button actionView = new Button(context);
        actionView.setText(action);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
        // Both the text-view and the view minimum heights are cleared, or the theme's default
        // minimum could keep the button taller than buttonHeight.
        actionView.setMinHeight(0);
        actionView.setMinimumHeight(0);
        banner.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight));
        return banner;
    }

    private TextView text(String content, float textSize) {
        TextView view = new TextView(context);
        view.setText(content);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setMaxLines(2);
        return view;
    }
}
