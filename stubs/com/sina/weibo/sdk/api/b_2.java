// Stand-in for the Weibo SDK's multi message (obfuscated name api.b_2): image and web page to share.
package com.sina.weibo.sdk.api;

public class b_2 {
	public ImageObject b;
	public WebpageObject c;
}
