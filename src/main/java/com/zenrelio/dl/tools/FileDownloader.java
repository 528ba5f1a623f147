/*
 * Downloads one URL to a file path on a background thread and reports the outcome through
 * UploadListener. startDownload fills a single reused DownloadTask with the url and path and
 * starts a new thread when none is active. The task calls downloadFile, which streams the HTTP
 * response to disk in 1 KB chunks, reporting the content length and the running byte count, and
 * then passes true or false to uploadCanUploadEvent. downloadFile clears downloadThread in its
 * finally block, which is what allows the next startDownload call to start a new thread.
 */
package com.zenrelio.dl.tools;

import com.zenrelio.dl.config.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	/**
	 * Volatile because startDownload reads it on the caller's thread while the download thread
	 * sets it back to null.
	 */
	private volatile Thread downloadThread = null;// 下载线程
	private DownloadTask downloadTask = null;
	private UploadListener listener;

	public interface UploadListener {
		/**
		 * canupload true 表示下载完成，false 表示下载失败
		 * 
		 * @param canupload 下载结果
		 */
		void uploadCanUploadEvent( boolean canupload);

		void uploadDatasProgressEvent(int proressbar);

		/**
		 * 设置progressBar最大值
		 * 
		 * @param total 文件总字节数
		 */
		void uploadDatasTotalEvent(int total);
	}

	/**
	 * 下载任务
	 * 
	 * 
	 */
	public class DownloadTask implements Runnable {
		private String url = "";
		private String savePath = "";

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSavePath(String savePath) {
			this.savePath = savePath;
		}

		@Override
		public void run() {
			boolean result = downloadFile(url, savePath);
			if (listener != null) {
				listener.uploadCanUploadEvent(result);
			}
		}
	}

	/**
	 * 下载制定url的文件.
	 * 
	 * @param url
	 *            需要下载的文件的路径（w/ 路径、文件名、文件格式）
	 * @param savePath
	 *            保存路径
	 * 
	 */
	public boolean downloadFile(String url, String savePath) {
		InputStream input = null;
		FileOutputStream fileOutputStream = null;
		try {
			URL downloadUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
			input = conn.getInputStream();
			if (input == null) {
				return false;
			}

			// The SD-card folders are created before the file is written; an unmounted card makes
			// the download report false.
			if (!prepareDirectories()) {
				return false;
			}

			File resultFile = new File(savePath);
			// The stream below opens in append mode, so an existing file is deleted first;
			// otherwise the new bytes would be added after the old content.
			if (resultFile.exists()) {
				resultFile.delete();
			}
			int downloadCount = 0;
			int currentSize = 0;
			// getContentLength returns -1 when the server sends no length, and that -1 is passed
			// to the listener unchanged.
			int totalSize = conn.getContentLength();

			// 根据返回的字节数设置进度条的最大值
			if (listener != null) {
				listener.uploadDatasTotalEvent(totalSize);
			}

			fileOutputStream = new FileOutputStream(resultFile, true);
			byte[] tempBytes = new byte[1024];

			// read returns -1 at the end of the stream, which ends the loop.
			while ((downloadCount = input.read(tempBytes)) > 0) {
				fileOutputStream.write(tempBytes, 0, downloadCount);
				currentSize += downloadCount;

				if (listener != null) {
					listener.uploadDatasProgressEvent(currentSize);
				}
			}
		} catch (Exception ex) {
			// Any failure, such as a malformed URL or an I/O error, gives false; the finally block
			// still closes the streams and clears the thread.
			return false;
		} finally {
			downloadThread = null;
			try {
				if (input != null) {
					input.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * 创建文件夹.
	 * 
	 * @return SD卡未挂载时返回false
	 * 
	 */
	public boolean prepareDirectories() {

		if (FileUtils.getInstance().isSdCardMounted()) {
			FileUtils.getInstance().createDir("/com.zenrelio.dl");
			FileUtils.getInstance().createDir("/com.zenrelio.dl/Move");
			FileUtils.getInstance().createDir("/com.zenrelio.dl/Music");
			FileUtils.getInstance().createDir("/com.zenrelio.dl/Image");
		} else {
			return false;
		}
		return true;
	}

	public void setUploadListener(UploadListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始下载指定文件
	 * 
	 */
	public void startDownload(String url, String savePath) {
		// The task object is reused, so each start overwrites its url and savePath before the new
		// thread runs it.
		if (downloadThread == null) {
			if (downloadTask == null) {
				downloadTask = new DownloadTask();
			}
			if (downloadTask != null) {
				downloadTask.setSavePath(savePath);
				downloadTask.setUrl(url);
			}
			if (downloadThread == null) {
				downloadThread = new Thread(downloadTask);
			}
			if (downloadThread != null) {
				downloadThread.start();
			}
		}
	}

}
