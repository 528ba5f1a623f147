// Stand-in for Aliyun OSS's OSSException (local-folder object store replacement).
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
	private final Exception exception;

	public OSSException(String objectKey, Exception cause) {
		super(objectKey + ": " + cause.getMessage(), cause);
		exception = cause;
	}

	public Exception getException() {
		return exception;
	}
}
