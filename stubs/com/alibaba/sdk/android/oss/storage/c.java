// Stand-in for Aliyun OSS's bucket (obfuscated name storage.c): a folder under the local store.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.l;

import java.io.File;

public class c {
	final File dir;
	final String name;
	final l signer;

	public c(File dir, String name, l signer) {
		this.dir = dir;
		this.name = name;
		this.signer = signer;
	}
}
