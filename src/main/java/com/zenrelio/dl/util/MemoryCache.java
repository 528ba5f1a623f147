/*
 * Maps string keys to bitmaps held through SoftReference, in a synchronized map shared by loader
 * threads. The garbage collector may clear a bitmap under memory pressure; get2 then returns null
 * and the caller reloads.
 */
package com.zenrelio.dl.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
    private Map<String, SoftReference<Bitmap>> bitmaps = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    public Bitmap get2(String id) {
        if (!this.bitmaps.containsKey(id))
            return null;
        SoftReference<Bitmap> ref = bitmaps.get(id);
        // A null bitmap stored by put and a bitmap reclaimed by the collector both read as null.
        return ref == null ? null : ref.get();
    }

    public void put(String id, Bitmap bitmap) {
        // Replaces any earlier entry for the same id.
        bitmaps.put(id, new SoftReference<Bitmap>(bitmap));
    }

    public void clear() {
        bitmaps.clear();
    }
}
