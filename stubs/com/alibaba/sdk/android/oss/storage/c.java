// Stand-in for Aliyun OSS's bucket (obfuscated name storage.c): a folder under the local store.
package com.alibaba.sdk.android.oss.storage;

import java.io.File;

public class c {
	final File dir;

	public c(File dir) {
		this.dir = dir;
	}
}
