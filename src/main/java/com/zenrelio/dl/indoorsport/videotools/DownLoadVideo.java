/*
 * Downloads one file over HTTP with afinal's FinalHttp and forwards start, progress, success and
 * failure to an OnDownLoadListener. download() encodes the URL, deletes any old file, builds a new
 * FinalHttp and keeps the returned HttpHandler. downPause() and downStop() stop that handler, and
 * downResume() restarts it with the saved url and savePath. The shared isStop flag blocks all four
 * listener callbacks while set, so events from a stopped transfer are dropped.
 */
package com.zenrelio.dl.indoorsport.videotools;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 下载类，利用网络下载的方式下载文件
 */
public class DownLoadVideo {
	private FinalHttp http; // 下载
	/**
	 * Null until download() runs; both downStop() and downResume() do nothing while it is null.
	 */
	private HttpHandler handler;
	private AjaxCallBack<File> callBack;
	private boolean isPause = false;
	private boolean isStop = false;
	/**
	 * Last percentage from onLoading, 0 to 100, handed back to the callback on pause and resume.
	 */
	private int progress;
	/**
	 * Holds the already-encoded URL, so a resume does not encode it again.
	 */
	private String url; // 继续下载时用
	private String savePath;

	private OnDownLoadListener mOnDownLoadListener;

	public DownLoadVideo(OnDownLoadListener onDownLoadListener) {
		this.mOnDownLoadListener = onDownLoadListener;
		init();
	}

	private void init() {
		http = new FinalHttp();
		http.configTimeout(30000);
		callBack = new AjaxCallBack<File>() {
			@Override
			public void onFailure(Throwable t, int strMsg, String msg) {
				super.onFailure(t, strMsg, msg);
				if (!isStop && mOnDownLoadListener != null) {
					mOnDownLoadListener.onFailure(msg);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				if (!isStop && mOnDownLoadListener != null) {
					mOnDownLoadListener.onStart();
				}
			}

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				if (!isStop) { // 如果未停止
					if (t != null) {

						if (mOnDownLoadListener != null) {
							mOnDownLoadListener.onSuccess(t.getAbsoluteFile()
									.toString());
						}
					} else {
						if (mOnDownLoadListener != null) {
							mOnDownLoadListener.onFailure("File Error!");
						}
					}
				}
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				if (!isStop) {
					// Reaching the total reports 100.
					if (current == count) {
						progress = 100;
					} else {
						// The float cast avoids integer division: current 512 of count 2048 gives
						// 0.25 * 100 = 25, truncated toward zero.
						progress = (int) ((float) current / count * 100);
					}
					if (mOnDownLoadListener != null) {
						mOnDownLoadListener.onLoading(progress);
					}
				}
			}
		};
	}

	/**
	 * 暂停
	 */
	public void downPause() {
		if (!isPause) {
			callBack.progress(false, progress);
			isPause = true;
			// Stopping sets isStop, so late callbacks from the paused transfer are not forwarded.
			downStop();
		}
	}

	/**
	 * 继续
	 */
	public void downResume() {
		if (isPause) {
			callBack.progress(true, progress);
			isPause = false;
			// Continues the paused transfer from the part already saved.
			if (handler != null) {
				// Cleared before restarting, or the new transfer's callbacks would all be
				// swallowed.
				isStop = false;
				handler = http.download(url, savePath, true, callBack);
			}
		}
	}

	/**
	 * 停止下载
	 */
	public void downStop() {
		if (handler != null) {
			isStop = true;
			handler.stop();
		}
	}

	/**
	 * 下载
	 */
	public void download(String url, String savePath) {
		// The transfer below starts with resume enabled, so a leftover file would otherwise count
		// as an already-fetched prefix.
		File f = new File(savePath);// 删除原来文件
		if (f.exists()) {
			f.delete();
		}
		String realUrl = "";
		try {
			realUrl = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Empty when the encoder threw or the input URL was empty; nothing is started then.
		if (realUrl.isEmpty()) {
			if (mOnDownLoadListener != null) {
				mOnDownLoadListener.onFailure("源文件错误!");
			}
			return;
		}

		// 还原冒号、路径分隔符、查询分隔符和百分号，空格转为%20
		realUrl = realUrl.replaceAll("%3A", ":");
		realUrl = realUrl.replaceAll("%2F", "/");
		realUrl = realUrl.replaceAll("%3F", "?");
		realUrl = realUrl.replaceAll("%3D", "=");
		realUrl = realUrl.replaceAll("%26", "&");
		// %25 is restored last: input "a%20b" encodes to "a%2520b" and comes back as "a%20b", and
		// an escape like %3A in the input is not turned into a colon.
		realUrl = realUrl.replaceAll("%25", "%");
		// The encoder writes spaces as '+', while a literal '+' was encoded as %2B and is left
		// alone.
		realUrl = realUrl.replaceAll("\\+", "%20");

		// Any running transfer is stopped before its handle is replaced.
		if (http != null) {
			if (handler != null) {
				handler.stop();
			}
			http = null;
			handler = null;
		}
		http = new FinalHttp();
		http.configTimeout(30000);

		isStop = false;
		this.url = realUrl;
		this.savePath = savePath;
		handler = http.download(realUrl, savePath, true, callBack);
	}

	public interface OnDownLoadListener {
		void onStart();

		void onResume();

		void onPause();

		void onLoading(int progress);

		void onSuccess(String path);

		void onFailure(String error);
	}
}
