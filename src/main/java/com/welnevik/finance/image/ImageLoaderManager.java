/*
 * Holds one process-wide Volley ImageLoader, backed by a static BitmapLruCache, and uses it to
 * point NetworkImageViews at image URLs. getInstance must be called first, and the queue passed on
 * that first call serves every later load; queues passed afterwards are ignored.
 */
package com.welnevik.finance.image;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class ImageLoaderManager {

    private static ImageLoaderManager instance;
    private static BitmapLruCache imageCache = new BitmapLruCache();
    private ImageLoader imageLoader;

    public static ImageLoaderManager getInstance(RequestQueue requestQueue) {
        if (instance != null) {
            return instance;
        }

        // Locks only while no instance exists, and re-checks inside the lock so that two racing
        // first callers build just one manager.
        synchronized (ImageLoaderManager.class) {
            if (instance == null) {
                instance = new ImageLoaderManager(requestQueue);
            }
        }
        return instance;
    }

    private ImageLoaderManager(RequestQueue requestQueue) {
        imageLoader = new ImageLoader(requestQueue, imageCache);
    }

    public void displayImage(NetworkImageView networkImageView, String imgUrl) {
        networkImageView.setImageUrl(imgUrl, imageLoader);
    }
}
