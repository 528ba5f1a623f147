/*
 * Returns a new filtered bitmap turned by degrees, and the output grows to hold the rotated
 * bounds. For example, 90° turns 400×300 into 300×400.
 */
package com.zenrelio.dl.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapRotator {

    /** 顺时针旋转 degrees 度 */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
