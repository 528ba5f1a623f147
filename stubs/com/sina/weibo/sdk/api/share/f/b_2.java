// Stand-in for the Weibo SDK's share response handler (obfuscated name api.share.f.b_2).
package com.sina.weibo.sdk.api.share.f;

import com.sina.weibo.sdk.api.share.c;

public interface b_2 {
	void a(c response);
}
