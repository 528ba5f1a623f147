// Stand-in for Aliyun OSS's service provider (obfuscated name c_2): one local store service per process.
package com.alibaba.sdk.android.oss;

public class c_2 {
	private static final b_2 service = new b_2();

	public static b_2 a() {
		return service;
	}
}
