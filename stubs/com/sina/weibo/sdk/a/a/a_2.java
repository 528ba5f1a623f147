// Stand-in for the Weibo SDK's SSO handler (obfuscated name a.a.a_2): the Weibo client is not installed here.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.a.c;
import com.sina.weibo.sdk.exception.WeiboException;

public class a_2 {
	public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
	}

	/** Authorize: with no Weibo client the listener gets its error callback. */
	public void b(c listener) {
		listener.a(new WeiboException("Weibo client is not installed"));
	}

	/** Auth results come back through onActivityResult; none are ever started here. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
