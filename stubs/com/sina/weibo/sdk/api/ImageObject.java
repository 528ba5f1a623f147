// Stand-in for the Weibo SDK's ImageObject (share content; the Weibo client is not installed here).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	public Bitmap image;

	/** Sets the image to share. */
	public void b(Bitmap bitmap) {
		image = bitmap;
	}
}
