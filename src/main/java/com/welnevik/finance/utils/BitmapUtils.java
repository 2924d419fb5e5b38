/*
 * Decodes a drawable resource at reduced resolution in two passes. A bounds-only pass reads the
 * image's size without allocating pixels. calculateInSampleSize picks a power-of-two shrink factor
 * from that size, and a second pass decodes at that factor.
 */
package com.welnevik.finance.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标尺寸采样解码图片，避免大图占用过多内存。
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource allocates no bitmap and only fills outWidth
        // and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Doubles the factor while halving once more would still keep both sides at or above the
     * request. Example: a 4000x3000 image with a 1000x750 request halves to 2000x1500. Factor 2
     * gives 1000x750, still large enough, so the factor becomes 4. Factor 4 gives 500 < 1000, so
     * the loop stops at 4, and the image decodes to 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image already within the request keeps factor 1, so it is never decoded larger or
        // smaller.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
