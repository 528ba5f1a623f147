// Stand-in for the Weibo SDK's share API (obfuscated name api.share.g): the Weibo client is not installed here.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.f.b_2;

public class g {
	/** Register the app with the Weibo client: there is none. */
	public boolean d() {
		return false;
	}

	/** Hands a share result carried by the intent to the handler; with no client none ever comes back. */
	public boolean a(Intent intent, b_2 handler) {
		return false;
	}

	/** Sends a share request to the Weibo client: there is none, so nothing is sent. */
	public boolean a(Activity activity, n request) {
		return false;
	}
}
