// Stand-in for the Weibo SDK's WeiboException (sign-in/share service not available here).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
