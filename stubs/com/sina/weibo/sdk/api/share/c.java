// Stand-in for the Weibo SDK's share response (obfuscated name api.share.c): error code and message.
package com.sina.weibo.sdk.api.share;

public class c {
	/** 0 ok, 1 cancelled, 2 failed */
	public int b;
	public String c;
}
