/*
 * Loads up to two bitmaps by key through ImageLoader and keeps them in package-visible fields,
 * which the native ad adapters read when they build their views; recycleBitmaps releases them
 * afterwards.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

import android.graphics.Bitmap;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.ImageLoader;

import java.util.Map;

public class MaterialLoadHelper {
    /**
     * Set only by the load callback. A field keeps its previous value when its key is null or the
     * result map is null or empty.
     */
    Bitmap primaryBitmap;
    Bitmap secondaryBitmap;

    public void loadBitmaps(final String primaryKey, final String secondaryKey, final BitmapsCallback callback) {
        ImageLoader.load(APCore.getContext(), new ImageLoader.Callback() {
            @Override
            public void onImagesLoaded(Map<String, Bitmap> bitmaps) {
                // The callback always fires, even when nothing loaded, and passes whatever the
                // fields hold; it is up to the caller to decide what counts as a failure.
                if (bitmaps != null && !bitmaps.isEmpty()) {
                    if (primaryKey != null) {
                        primaryBitmap = bitmaps.get(primaryKey);
                    }
                    if (secondaryKey != null) {
                        secondaryBitmap = bitmaps.get(secondaryKey);
                    }
                }
                callback.onBitmapsLoaded(getPrimaryBitmap(), getSecondaryBitmap());
            }
        }, primaryKey, secondaryKey);
    }

    public interface BitmapsCallback {
        void onBitmapsLoaded(Bitmap icon, Bitmap image);
    }

    public void recycleBitmaps() {
        try {
            // The isRecycled check prevents a second recycle, and any error during recycling is
            // swallowed.
            if (null != primaryBitmap && !primaryBitmap.isRecycled()) {
                primaryBitmap.recycle();
            }
            if (null != secondaryBitmap && !secondaryBitmap.isRecycled()) {
                secondaryBitmap.recycle();
            }
        } catch (Throwable ignored) {
        }
    }

    private Bitmap getPrimaryBitmap() {
        return primaryBitmap;
    }

    private Bitmap getSecondaryBitmap() {
        return secondaryBitmap;
    }
}
