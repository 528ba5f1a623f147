// Stand-in for the Weibo SDK's auth listener (obfuscated name a.c): complete, cancel, error.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface c {
	void a(Bundle values);

	void a();

	void a(WeiboException e);
}
