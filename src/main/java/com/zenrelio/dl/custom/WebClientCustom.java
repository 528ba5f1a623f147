/*
 * Bridges a WebView's progress reports and file-upload requests to an Activity. Each file request
 * stores the page's callback in a field and starts a picker for result. The Activity later reads
 * that callback through the getters, passes it the chosen Uri, and can reset it with the setters.
 */
package com.zenrelio.dl.custom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载进度显示在进度条上，加载完隐藏。网页选文件时打开系统选择器：5.0 及以上用
 * 请求码 3（回调 uploadMessage），更早的版本用请求码 2（回调 mUploadMessage），
 * 结果由 Activity 的 onActivityResult 交回。
 */
public class WebClientCustom extends WebChromeClient {

	private Activity activity;
	private ProgressBar progressBar;
	private ValueCallback<Uri[]> uploadMessage;
	private ValueCallback<Uri> mUploadMessage;

	public WebClientCustom(Activity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		progressBar.setProgress(newProgress);
		// The bar hides once progress reaches 100 and shows again as soon as a new load reports
		// less.
		progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		uploadMessage = filePathCallback;
		// The intent comes from the WebView's own parameters, so its type filter follows what the
		// page's file input accepts.
		activity.startActivityForResult(fileChooserParams.createIntent(), 3);
		// Returning true tells the WebView that the callback will be answered, so the Activity has
		// to invoke uploadMessage once the picker returns, with null on cancel.
		return true;
	}

	/**
	 * 5.0 以下的 WebView 调用的选文件入口（非公开 API，按名字调用）。
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// acceptType and capture are not used, so this picker always asks for images.
		mUploadMessage = uploadMsg;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent, null), 2);
	}

	public ValueCallback<Uri[]> getUploadMessage() {
		return uploadMessage;
	}

	public void setUploadMessage(ValueCallback<Uri[]> uploadMessage) {
		this.uploadMessage = uploadMessage;
	}

	public ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}

	public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
		this.mUploadMessage = mUploadMessage;
	}
}
