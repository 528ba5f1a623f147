/*
 * Loads drawables from URLs. loadDrawable answers from this loader's soft-reference cache when it
 * can. Otherwise it queues a download on a pool that every loader shares and returns null. A
 * finished drawable is cached and delivered to the listener on the main thread. Callers must
 * therefore handle both an immediate non-null return and a later callback.
 */
package com.zenrelio.dl.tools;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步下载网络图片：有缓存时直接返回，否则后台下载，完成后在主线程回调 imageLoaded
 */
public class AsyncImageLoader {

    public interface ImageLoadListener {
        void imageLoaded(Drawable drawable, String imageUrl);
    }

    /**
     * Soft references let the collector clear drawables under memory pressure; a cleared entry
     * keeps its key and leads to a new download.
     */
    private final HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
    /**
     * Static and fixed at three threads, so at most three downloads run at once across all
     * loaders.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so callbacks reach the UI thread wherever the loader was created.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageLoadListener listener;

    public AsyncImageLoader(ImageLoadListener listener) {
        this.listener = listener;
    }

    /** 缓存中有则返回，否则开始下载并返回 null */
    public Drawable loadDrawable(final String url) {
        if (url == null || url.length() == 0)
            return null;
        // Pool threads write the cache too, so every access locks on it.
        synchronized (cache) {
            SoftReference<Drawable> ref = cache.get(url);
            if (ref != null && ref.get() != null)
                return ref.get();
        }
        // Requests are not merged; two calls for one URL before the first finishes each download
        // it and each call the listener.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        drawable = Drawable.createFromStream(in, url);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On failure no callback is made at all, so a caller waiting for imageLoaded hears
                // nothing.
                if (drawable == null)
                    return;
                synchronized (cache) {
                    cache.put(url, new SoftReference<Drawable>(drawable));
                }
                final Drawable result = drawable;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.imageLoaded(result, url);
                    }
                });
            }
        });
        return null;
    }

    /**
     * Same as loadDrawable.
     */
    public Drawable loadImage(String url) {
        return loadDrawable(url);
    }

    public Drawable download(String url) {
        return loadDrawable(url);
    }
}
