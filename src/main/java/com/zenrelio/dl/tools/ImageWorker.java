/*
 * Base class for decoders. Each instance keeps its Resources from construction and owns its own
 * ImageCache pool, which subclasses reach through getImageCache while implementing
 * decodeThumbnail.
 */
package com.zenrelio.dl.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * 图片解码基类，子类决定如何得到位图
 */
public abstract class ImageWorker {
    protected Resources resources;
    private final ImageCache imageCache = new ImageCache();

    protected ImageWorker(Context context) {
        resources = context.getResources();
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    protected abstract Bitmap decodeThumbnail(Object data);
}
