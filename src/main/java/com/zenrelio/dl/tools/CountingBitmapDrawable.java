package com.zenrelio.dl.tools;

public class CountingBitmapDrawable extends android.graphics.drawable.BitmapDrawable {
}
