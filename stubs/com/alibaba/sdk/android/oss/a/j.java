// Stand-in for Aliyun OSS's save (upload) callback (obfuscated name a.j).
package com.alibaba.sdk.android.oss.a;

import com.alibaba.sdk.android.oss.model.OSSException;

public abstract class j {
	public abstract void onProgress(String objectKey, int byteCount, int totalSize);

	public abstract void onSuccess(String objectKey);

	public abstract void onFailure(String objectKey, OSSException ossException);
}
