// Stand-in for the Weibo SDK's utility (obfuscated name utils.m): generates a unique id.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class m {
	public static String a() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
