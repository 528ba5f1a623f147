/*
 * Holds soft references to spare bitmaps that decoders can reuse through inBitmap.
 * getReusableBitmap takes a fitting bitmap out of the set, and the garbage collector may clear any
 * entry at any time. The scan holds the synchronized set's own lock, which iterating such a set
 * requires.
 */
package com.zenrelio.dl.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 可供 BitmapFactory.Options.inBitmap 复用的位图池
 */
public class ImageCache {
    private final Set<SoftReference<Bitmap>> reusableBitmaps =
            Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());

    /** 取出一张可以容纳 options 所述图像的可变位图，没有则返回 null */
    public Bitmap getReusableBitmap(BitmapFactory.Options options) {
        synchronized (reusableBitmaps) {
            Iterator<SoftReference<Bitmap>> it = reusableBitmaps.iterator();
            while (it.hasNext()) {
                Bitmap item = it.next().get();
                // Cleared references and immutable bitmaps can never be reused, so they are
                // dropped during the scan.
                if (item == null || !item.isMutable()) {
                    it.remove();
                } else if (canUseForInBitmap(item, options)) {
                    // A bitmap that is handed out leaves the pool, so two decodes cannot get the
                    // same one.
                    it.remove();
                    return item;
                }
            }
        }
        return null;
    }

    private static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options options) {
        // An inSampleSize below 1 counts as 1. For example, a 1000×800 image at sample 2 needs
        // 500×400 pixels, which at 4 bytes each is 800000 bytes and must fit the candidate's
        // allocation.
        int sample = Math.max(1, options.inSampleSize);
        int width = options.outWidth / sample;
        int height = options.outHeight / sample;
        // Any config other than ARGB_8888 is sized at two bytes per pixel.
        int bytesPerPixel = candidate.getConfig() == Bitmap.Config.ARGB_8888 ? 4 : 2;
        return width * height * bytesPerPixel <= candidate.getAllocationByteCount();
    }
}
