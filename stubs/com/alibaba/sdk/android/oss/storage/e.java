// Stand-in for Aliyun OSS's object file (obfuscated name storage.e): uploads copy into, downloads copy out of the local store.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.a.j;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class e {
	private final c bucket;
	private final String key;
	private String uploadPath;
	private String uploadType;

	public e(c bucket, String key) {
		this.bucket = bucket;
		this.key = key;
	}

	/** The file to upload; its type needs no keeping in a folder. */
	public void c(String filePath, String contentType) throws FileNotFoundException {
		if (!new File(filePath).isFile()) {
			throw new FileNotFoundException(filePath);
		}
		uploadPath = filePath;
		uploadType = contentType;
	}

	/** Upload checksum: a local copy needs none. */
	public void j() {
	}

	/** Uploads in the background; the store takes no upload without a signature from the token generator. */
	public void b(final j callback) {
		new Thread(() -> {
			try {
				String date = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US).format(new java.util.Date());
				if (bucket.signer == null || bucket.signer.generateToken("PUT", "", uploadType, date, "", "/" + bucket.name + "/" + key) == null)
					throw new IOException("upload not signed: " + key);
				copy(new File(uploadPath), objectFile(), (done, total) -> callback.onProgress(key, done, total));
				callback.onSuccess(key);
			} catch (IOException ex) {
				callback.onFailure(key, new OSSException(key, ex));
			}
		}).start();
	}

	/** Downloads to filePath in the background. */
	public void b(final String filePath, final com.alibaba.sdk.android.oss.a.e callback) {
		new Thread(() -> {
			try {
				copy(objectFile(), new File(filePath), (done, total) -> callback.onProgress(key, done, total));
				callback.onSuccess(key, filePath);
			} catch (IOException ex) {
				callback.onFailure(key, new OSSException(key, ex));
			}
		}).start();
	}

	private File objectFile() throws IOException {
		File base = bucket.dir.getCanonicalFile();
		File f = new File(base, key).getCanonicalFile();
		if (!f.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("object key leaves the bucket: " + key);
		}
		return f;
	}

	private interface Progress {
		void on(int done, int total);
	}

	private static void copy(File from, File to, Progress progress) throws IOException {
		if (!from.isFile()) {
			throw new FileNotFoundException(from.getPath());
		}
		File parent = to.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		int total = (int) from.length();
		int done = 0;
		byte[] buf = new byte[64 * 1024];
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
				done += n;
				progress.on(done, total);
			}
		}
	}
}
