// Stand-in for the Weibo SDK's share API factory (obfuscated name api.share.r).
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class r {
	public static g a(Context context, String appKey) {
		return new g();
	}
}
