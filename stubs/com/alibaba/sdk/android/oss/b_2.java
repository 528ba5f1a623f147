// Stand-in for Aliyun OSS's service (obfuscated name b_2): an object store kept in a folder on this machine (files dir/oss).
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.a_2;
import com.alibaba.sdk.android.oss.model.l;
import com.alibaba.sdk.android.oss.storage.c;
import com.alibaba.sdk.android.oss.storage.e;

import java.io.File;

public class b_2 {
	private File root = new File(System.getProperty("java.io.tmpdir"), "oss");

	/** The store lives in the app's files folder. */
	public void a(Context context) {
		root = new File(context.getFilesDir(), "oss");
	}

	private l signer;

	/** Uploads are signed through the app's token generator, as the remote store requires. */
	public void a(l tokenGenerator) {
		signer = tokenGenerator;
	}

	/** Host, clock, access and client settings concern a remote store: none here. */

	public void b(String host) {
	}

	public void a(long standardTimeSeconds) {
	}

	public void a(AccessControlList acl) {
	}

	public void a(a_2 conf) {
	}

	public c a(String bucketName) {
		return new c(new File(root, bucketName), bucketName, signer);
	}

	public e a(c bucket, String objectKey) {
		return new e(bucket, objectKey);
	}
}
