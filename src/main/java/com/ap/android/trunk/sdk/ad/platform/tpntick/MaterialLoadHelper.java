/*
 * Loads up to two bitmaps by URL through the shared ImageLoader and keeps them in fields so they
 * can be released later. loadBitmaps fills firstBitmap and secondBitmap from the map the loader
 * returns, which is keyed by the same URL strings that were passed in. recycleBitmaps frees
 * whichever of the two are still unrecycled.
 */
package com.ap.android.trunk.sdk.ad.platform.tpntick;

import android.graphics.Bitmap;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.ImageLoader;

import java.util.Map;

public class MaterialLoadHelper {

    private Bitmap firstBitmap;
    private Bitmap secondBitmap;

    private void loadBitmaps(final String firstUrl, final String secondUrl,
            final LoadCallback callback) {
        ImageLoader.getInstance(APCore.getContext(), new ImageLoader.LoadCallback() {
            @Override public void onLoaded(Map<String, Bitmap> bitmapMap) {
                // A null or empty map leaves both fields unchanged, and a null URL skips its own
                // field.
                if (bitmapMap != null && !bitmapMap.isEmpty()) {
                    if (firstUrl != null) {
                        firstBitmap = bitmapMap.get(firstUrl);
                    }
                    if (secondUrl != null) {
                        secondBitmap = bitmapMap.get(secondUrl);
                    }
                }
                Bitmap bitmap = getFirstBitmap();
                Bitmap bitmap2 = getSecondBitmap();
            }
        }, firstUrl, secondUrl);
    }

    private Bitmap getFirstBitmap() {
        return firstBitmap;
    }

    private Bitmap getSecondBitmap() {
        return secondBitmap;
    }

    private void recycleBitmaps() {
        try {
            // The isRecycled checks make repeated calls harmless, and any exception thrown while
            // recycling is ignored.
            if (firstBitmap != null && !firstBitmap.isRecycled()) {
                firstBitmap.recycle();
            }
            if (secondBitmap != null && !secondBitmap.isRecycled()) {
                secondBitmap.recycle();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Completion callback type that loadBitmaps accepts.
     */
    public interface LoadCallback {
        void onComplete();
    }
}
