// Stand-in for Aliyun OSS's AccessControlList (local-folder object store replacement).
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
	PRIVATE, PUBLIC_READ, PUBLIC_READ_WRITE
}
