// Stand-in for Aliyun OSS's token generator (obfuscated name model.l): signs requests for a remote store.
package com.alibaba.sdk.android.oss.model;

public abstract class l {
	public abstract String generateToken(String httpMethod, String md5, String type, String date,
			String ossHeaders, String resource);
}
