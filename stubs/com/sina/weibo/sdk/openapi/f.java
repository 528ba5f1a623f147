// Stand-in for the Weibo SDK's users API (obfuscated name openapi.f): no Weibo server is reachable here.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.a.b_2;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.d;

public class f {
	public f(Context context, String appKey, b_2 token) {
	}

	/** Show user by uid: answers with an error, as no Weibo server can be reached. */
	public void a(long uid, d listener) {
		listener.a(new WeiboException("{\"error\":\"Weibo service not available\",\"error_code\":\"-1\"}"));
	}
}
