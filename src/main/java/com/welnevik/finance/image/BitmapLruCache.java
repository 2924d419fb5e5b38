/*
 * Caches decoded bitmaps by string key for Volley's ImageLoader. It keeps at most 10 MiB of pixel
 * data and evicts the least recently used entries past that.
 */
package com.welnevik.finance.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> cache;
    {

        // The budget is in bytes because sizeOf reports bytes. A 1000x1000 ARGB_8888 bitmap has
        // 4000 row bytes times 1000 rows, or 4,000,000 bytes, so adding a third one evicts the
        // oldest.
        int maxSize = 10 * 1024 * 1024;
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }

        };

    }

    @Override
    public Bitmap getBitmap(String s) {
        return cache.get(s);
    }

    @Override
    public void putBitmap(String s, Bitmap bitmap) {
        cache.put(s, bitmap);
    }
}
