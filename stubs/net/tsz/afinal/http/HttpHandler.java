// Stand-in for afinal's HttpHandler: one download over HttpURLConnection that can be stopped.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one download on the plain thread FinalHttp starts, where afinal's generic HttpHandler is an
 * AsyncTask; each callback is posted to a main-looper Handler and skipped if stop() has set the
 * volatile flag by then, so queued callbacks are dropped too.
 */
public class HttpHandler implements Runnable {
	private final String url;
	private final File file;
	private final boolean resume;
	private final int timeout;
	private final AjaxCallBack<File> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean stopped;

	public HttpHandler(String url, File file, boolean resume, int timeout, AjaxCallBack<File> callBack) {
		this.url = url;
		this.file = file;
		this.resume = resume;
		this.timeout = timeout;
		this.callBack = callBack;
	}

	/** Stops the transfer; no further callbacks are made. */
	public void stop() {
		stopped = true;
	}

	private void onMain(Runnable r) {
		main.post(() -> {
			if (!stopped) {
				r.run();
			}
		});
	}

	@Override
	public void run() {
		onMain(callBack::onStart);
		int code = 0;
		try {
			long have = resume && file.isFile() ? file.length() : 0;
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			long done = append ? have : 0;
			long length = conn.getContentLengthLong();
			final long total = length < 0 ? -1 : done + length;
			long lastReport = 0;
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
				byte[] buf = new byte[16 * 1024];
				for (int n; (n = in.read(buf)) > 0; ) {
					if (stopped) {
						return;
					}
					out.write(buf, 0, n);
					done += n;
					long now = SystemClock.uptimeMillis();
					if (callBack.progress && now - lastReport >= callBack.rate) {
						lastReport = now;
						final long current = done;
						onMain(() -> callBack.onLoading(total, current));
					}
				}
			} finally {
				conn.disconnect();
			}
			onMain(() -> callBack.onSuccess(file));
		} catch (final IOException e) {
			final int status = code;
			onMain(() -> callBack.onFailure(e, status, e.getMessage()));
		}
	}
}
