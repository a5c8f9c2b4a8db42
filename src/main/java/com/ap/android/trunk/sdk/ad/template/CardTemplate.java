/*
 * Builds an ad card from NativeAdInfo entirely in code. Subclasses choose only the icon size in
 * dp, row or column, and whether the description is shown. createView returns a white LinearLayout
 * holding the icon, a block of title and optional description, and the action button; the icon
 * bitmap arrives later from ImageLoader.
 */
package com.ap.android.trunk.sdk.ad.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.android.trunk.sdk.ad.nativ.NativeAdInfo;
import com.ap.android.trunk.sdk.ad.utils.DensityUtils;
import com.ap.android.trunk.sdk.core.utils.ImageLoader;

/**
 * An ad card built in code: the app icon, the title, the description and the action button. The templates differ in
 * icon size and in laying these out in a row or a column.
 */
abstract class CardTemplate {
    private final Context context;
    private final NativeAdInfo info;
    /**
     * Icon edge length in dp, turned into pixels when the card is built.
     */
    private final int iconDp;
    /**
     * True stacks icon, texts and button vertically; false puts them in one row.
     */
    private final boolean column;
    private final boolean withDescription;

    CardTemplate(Context context, NativeAdInfo info, int iconDp, boolean column, boolean withDescription) {
        this.context = context;
        this.info = info;
        this.iconDp = iconDp;
        this.column = column;
        this.withDescription = withDescription;
    }

    /**
     * the card, not yet attached; it fills the container it is added to (parent)
     */
    public View createView(ViewGroup parent) {
        // 12 dp around the card; the text block takes half of this, 6 dp, at top and bottom.
        int padding = DensityUtils.dp2px(context, 12);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(column ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding(padding, padding, padding, padding);
        card.setBackgroundColor(Color.WHITE);
        card.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final ImageView icon = new ImageView(context);
        int iconPx = DensityUtils.dp2px(context, iconDp);
        card.addView(icon, new LinearLayout.LayoutParams(iconPx, iconPx));
        // Loading is asynchronous: the card is returned with an empty icon that fills in when the
        // callback runs.
        ImageLoader.loadBitmap(info.iconUrl, new ImageLoader.Callback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                icon.setImageBitmap(bitmap);
            }
        });

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Texts are centred under the icon in a column and start-aligned in a row.
        texts.setGravity(column ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        texts.setPadding(padding, padding / 2, padding, padding / 2);
        texts.addView(text(info.title, 16, Typeface.BOLD));
        if (withDescription) {
            texts.addView(text(info.description, 13, Typeface.NORMAL));
        }
        // In a row, width 0 with weight 1 gives the texts all the space between icon and button;
        // in a column they span the card's width.
        card.addView(texts, column
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button action = new Button(context);
        // The button only shows the action text; no click handling is set here.
        action.setText(info.actionText);
        card.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return card;
    }

    /**
     * Each text is dark gray and cut to at most two lines, so long titles cannot push the button
     * out.
     */
    private TextView text(String value, int sp, int style) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sp);
        view.setTypeface(null, style);
        view.setTextColor(Color.DKGRAY);
        view.setMaxLines(2);
        return view;
    }
}
