// Stand-in for Aliyun OSS's client configuration (obfuscated name model.a_2): timeouts and concurrency.
package com.alibaba.sdk.android.oss.model;

public class a_2 {
	/** Connection timeout, ms. */
	public void a(int ms) {
	}

	/** Socket timeout, ms. */
	public void b(int ms) {
	}

	/** Maximum concurrent requests. */
	public void c(int max) {
	}
}
