/*
 * Holds one Volley RequestQueue and one ImageLoader for the process. The synchronized getInstance
 * creates them on first use, and releaseInstance stops the queue and drops the instance. After a
 * release, the next getInstance builds a new queue and an empty image cache.
 */
package com.sylavio.webtoonvideo.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide Volley request queue and image loader, created with the application and released
 * when it terminates.
 */
public class RequestManager {
    private static RequestManager sInstance;

    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    private RequestManager(Context context) {
        // The application context is used so the queue does not hold on to the Activity or other
        // context passed in.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // LruCache's default size counts entries, so the cache keeps at most 20 bitmaps and
            // evicts the least recently used one.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestManager(context);
        }
        return sInstance;
    }

    public static synchronized void releaseInstance() {
        if (sInstance != null) {
            // Stops the queue's dispatchers before the reference is dropped; callers still holding
            // the old ImageLoader keep a stopped queue.
            sInstance.mRequestQueue.stop();
            sInstance = null;
        }
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
