/*
 * Shows the about page in a web view. The screen requests its content address, joins the reply's
 * msgHtml to the API host and loads the result. A load error switches to a fixed error page, and
 * the back key walks the web history before leaving the screen.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.MapUtils;

public class DLWebViewActivity extends NetWorkActivity {

	private WebView webview;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_webview_screen);
		DLApplication.getInstance().addActivity(this);
		webview = (WebView) findViewById(R.id.webview);
		// JavaScript is on for every page this view loads, including the error page.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {

			public void onProgressChanged(WebView view, int newProgress) {
                showToast(newProgress + "");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A load error, other than one of the error page itself, replaces the page with a fixed error page.
				if (!"https://app.example/404.404".equals(failingUrl)) {
					view.loadUrl("https://app.example/404.404");
				}
			}
		});
		registerHeadComponent();
		setTitle("关于我们");
		// The reply arrives in getHttpResultToMap, which performs the actual page load.
		ApiRequests.getInstance().getAbout(mHttpService);
	}

	// 复写onKeyDown方法，这是按返回键时，webview后退；
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the web view has history to return to; otherwise the key
		// is passed to the parent handling.
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			result = true;
		}
		return result || super.onKeyDown(keyCode, event);
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {
		// msgHtml is appended to API_HOST as it is, with no separator added; a missing msgHtml
		// yields the text null in the address.
		String msgHtml = (String) MapUtils.parseJsonObject(result).get("msgHtml");
		url = AppConstants.ApiEndpoints.API_HOST + msgHtml;
		webview.loadUrl(url);
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {

	}

}
