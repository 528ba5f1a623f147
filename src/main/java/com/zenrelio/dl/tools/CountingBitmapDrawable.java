/*
 * Counts displays up and removals down under one lock, and recycles the bitmap once the count
 * reaches zero or below after at least one display. For example, if the drawable is shown twice
 * and then hidden twice, the second hide recycles it. A never-shown drawable is never recycled
 * here.
 */
package com.zenrelio.dl.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 记录被多少个视图显示；显示过且已无视图显示时回收位图
 */
public class CountingBitmapDrawable extends BitmapDrawable {
    private int displayCount;
    private boolean hasBeenDisplayed;

    public synchronized void updateCacheRef(boolean isDisplayed) {
        if (isDisplayed) {
            displayCount++;
            hasBeenDisplayed = true;
        } else {
            displayCount--;
        }
        Bitmap bitmap = getBitmap();
        if (displayCount <= 0 && hasBeenDisplayed && bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }
}
