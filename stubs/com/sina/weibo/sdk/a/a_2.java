// Stand-in for the Weibo SDK's auth info (obfuscated name a.a_2): nothing to authorize against here.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {
	public a_2(Context context, String appKey, String redirectUrl, String scope) {
	}
}
