// Stand-in for the Weibo SDK's share request (obfuscated name api.share.n): transaction and message.
package com.sina.weibo.sdk.api.share;

public class n {
	public String a;
	public com.sina.weibo.sdk.api.b_2 c;
}
