/*
 * Draws the SDK's control icons as white anti-aliased shapes on 96-pixel ARGB bitmaps, and builds
 * the gradient shade laid over video. Every call allocates a new Bitmap and Paint, so callers that
 * need an icon repeatedly should keep the result. The overlay view is created on
 * APCore.getContext().
 */
package com.ap.android.trunk.sdk.ad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.core.APCore;

/**
 * The built-in images and the video overlay of the SDK's own ad screens, drawn in code (the SDK ships no resources).
 */
public class APAdUIHelper {
    /**
     * Edge length of every bitmap in pixels. All coordinates and the stroke width scale from it,
     * so changing it rescales every icon.
     */
    private static final int SIZE = 96;

    /** a white cross on a dark disc */
    public static Bitmap getCloseBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Black at alpha 0x80, about half transparent, so the cross stays visible on light or dark
        // content.
        paint.setColor(0x80000000);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        Paint stroke = stroke();
        // The diagonals run from 30% to 70% of the edge, which is (28.8, 28.8) to (67.2, 67.2) at
        // 96 px.
        canvas.drawLine(SIZE * 0.3f, SIZE * 0.3f, SIZE * 0.7f, SIZE * 0.7f, stroke);
        canvas.drawLine(SIZE * 0.7f, SIZE * 0.3f, SIZE * 0.3f, SIZE * 0.7f, stroke);
        return bitmap;
    }

    /** a three-quarter ring, turned by the page's loading animation */
    public static Bitmap getLoadingBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        // The inset of 8 keeps the 8 px stroke (96 / 12) inside the bitmap. The sweep is 270
        // degrees clockwise from the 3 o'clock position, leaving a quarter gap.
        new Canvas(bitmap).drawArc(new RectF(8, 8, SIZE - 8, SIZE - 8), 0, 270, false, stroke());
        return bitmap;
    }

    /** a speaker with a cross */
    public static Bitmap getMutedBitmap() {
        Bitmap bitmap = speaker();
        Canvas canvas = new Canvas(bitmap);
        // The cross sits right of the speaker body, between 60% and 85% across and 35% to 65%
        // down.
        canvas.drawLine(SIZE * 0.6f, SIZE * 0.35f, SIZE * 0.85f, SIZE * 0.65f, stroke());
        canvas.drawLine(SIZE * 0.85f, SIZE * 0.35f, SIZE * 0.6f, SIZE * 0.65f, stroke());
        return bitmap;
    }

    /** a speaker with two sound waves */
    public static Bitmap getUnmutedBitmap() {
        Bitmap bitmap = speaker();
        Canvas canvas = new Canvas(bitmap);
        // Both arcs sweep -45 to +45 degrees around 3 o'clock, on the speaker's right. The outer
        // box reaches 90% across for the wider wave.
        canvas.drawArc(new RectF(SIZE * 0.35f, SIZE * 0.3f, SIZE * 0.7f, SIZE * 0.7f), -45, 90, false, stroke());
        canvas.drawArc(new RectF(SIZE * 0.3f, SIZE * 0.15f, SIZE * 0.9f, SIZE * 0.85f), -45, 90, false, stroke());
        return bitmap;
    }

    /**
     * the shade laid over a video so that the controls on it stay readable; a clickable overlay takes the touches
     * that would reach the video
     */
    public static View createOverlayView(boolean clickable) {
        View overlay = new View(APCore.getContext());
        // The shade runs from about 25% black (0x40) at the top, through clear, to about 40% black
        // (0x66) at the bottom, darkening where the controls sit.
        overlay.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x40000000, Color.TRANSPARENT, 0x66000000}));
        overlay.setClickable(clickable);
        return overlay;
    }

    /** the overlay fills the video's FrameLayout */
    public static ViewGroup.LayoutParams getOverlayLayoutParams() {
        // These are FrameLayout params, matching the FrameLayout container that holds the video.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private static Bitmap speaker() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        // A closed six-point outline: a body from 10% to 25% across and 38% to 62% down, widening
        // into a cone that reaches 45% across and spans 20% to 80% down.
        path.moveTo(SIZE * 0.1f, SIZE * 0.38f);
        path.lineTo(SIZE * 0.25f, SIZE * 0.38f);
        path.lineTo(SIZE * 0.45f, SIZE * 0.2f);
        path.lineTo(SIZE * 0.45f, SIZE * 0.8f);
        path.lineTo(SIZE * 0.25f, SIZE * 0.62f);
        path.lineTo(SIZE * 0.1f, SIZE * 0.62f);
        path.close();
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.WHITE);
        new Canvas(bitmap).drawPath(path, fill);
        return bitmap;
    }

    private static Paint stroke() {
        // A new Paint each call, with a width of 96 / 12 = 8 px and round caps so the line ends
        // look soft.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SIZE / 12f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }
}
