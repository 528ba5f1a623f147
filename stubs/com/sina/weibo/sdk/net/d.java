// Stand-in for the Weibo SDK's request listener (obfuscated name net.d): response or error.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface d {
	void a(String response);

	void a(WeiboException e);
}
