// Stand-in for the Weibo SDK's WebpageObject (share content; the Weibo client is not installed here).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
	/** action url */
	public String h;
	/** identify */
	public String j;
	/** title */
	public String k;
	/** description */
	public String l;
	/** default text */
	public String o;
	public Bitmap thumb;

	/** Sets the thumbnail. */
	public void a(Bitmap bitmap) {
		thumb = bitmap;
	}
}
