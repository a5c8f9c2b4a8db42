/*
 * Downloads images from URLs on APThreadPool and decodes them into Bitmaps, passing the results to
 * a Callback through the pool's result consumer. Both load paths share fetch, which turns any
 * failure into null, so a bad URL never throws to the caller. load reports only the images that
 * succeeded, while loadBitmap reports success or failure for its single URL.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ap.android.trunk.sdk.core.utils.pool.APThreadPool;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches images off the main thread and calls back on the main thread.
 */
public class ImageLoader {
    private static final String TAG = ImageLoader.class.getSimpleName();

    /**
     * loads every non-null url; the map holds the bitmaps that loaded, by url
     */
    public static void load(Context context, final Callback callback, final String... urls) {
        // The supplier does the network work and its return value is handed to the consumer, the
        // only place the callback is invoked.
        APThreadPool.getInstance().exec(new APThreadPool.ResultSupplier<Map<String, Bitmap>>() {
            @Override
            public Map<String, Bitmap> produce() {
                Map<String, Bitmap> byUrl = new HashMap<>();
                // A duplicate url is fetched again each time and its last bitmap stays under the
                // same key; a url that fails is simply absent, so an empty map means none loaded.
                for (String url : urls) {
                    // A null url is skipped outright rather than passed to fetch.
                    Bitmap bitmap = url == null ? null : fetch(url);
                    if (bitmap != null) {
                        byUrl.put(url, bitmap);
                    }
                }
                return byUrl;
            }
        }, new APThreadPool.ResultConsumer<Map<String, Bitmap>>() {
            @Override
            public void accept(Map<String, Bitmap> byUrl) {
                callback.onImagesLoaded(byUrl);
            }
        });
    }

    public static void loadBitmap(final String url, final Callback callback) {
        APThreadPool.getInstance().exec(new APThreadPool.ResultSupplier<Bitmap>() {
            @Override
            public Bitmap produce() {
                return fetch(url);
            }
        }, new APThreadPool.ResultConsumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) {
                // fetch returns null both for a network error and for data BitmapFactory cannot
                // decode, so both end in onLoadFailed.
                if (bitmap != null) {
                    callback.onBitmapLoaded(bitmap);
                } else {
                    callback.onLoadFailed();
                }
            }
        });
    }

    private static Bitmap fetch(String url) {
        // try-with-resources closes the stream on every path, including a decode that returns
        // null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString(), e);
            return null;
        }
    }

    /**
     * Every method has an empty default, so a caller overrides only the ones matching the load it
     * started.
     */
    public interface Callback {
        default void onImagesLoaded(Map<String, Bitmap> byUrl) {
        }

        default void onBitmapLoaded(Bitmap bitmap) {
        }

        default void onLoadFailed() {
        }
    }
}
