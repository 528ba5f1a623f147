/*
 * Shows a web page inside the app under a title bar whose back button closes the screen; the title
 * and url come from intent extras.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.BaseActivity;

/**
 * 网页：打开 extra url，标题为 extra title（没有时为后台保护设置帮助）
 */
public class ProtectSettingWeb extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_page);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.txt_header)).setText(title != null ? title : "后台运行设置帮助");
		findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		// The load starts in onCreate, so subclasses that call super first find the page already
		// requested.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
