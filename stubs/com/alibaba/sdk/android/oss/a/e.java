// Stand-in for Aliyun OSS's get-file (download) callback (obfuscated name a.e).
package com.alibaba.sdk.android.oss.a;

import com.alibaba.sdk.android.oss.model.OSSException;

public abstract class e {
	public abstract void onProgress(String objectKey, int currentSize, int totalSize);

	public abstract void onSuccess(String objectKey, String filePath);

	public abstract void onFailure(String objectKey, OSSException ossException);
}
