/*
 * Shows a fixed web page in a WebView with JavaScript enabled, under a header titled "活动指导" with
 * the add button hidden. The activity adds itself to the application's activity list on creation
 * and removes itself on destroy. Load progress is shown as toasts, and any load error sends the
 * WebView to a fallback error page. Of the network callbacks, only the error callback does
 * anything: it shows a request-failure toast.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.mode.CourseItem;
import com.zenrelio.dl.tools.DLApplication;

/**
 * 咨询详细
 */
public class HDInformationWebActivity extends NetWorkActivity {
	private WebView webview_detail;
	private Button btn_add;
	private CourseItem courseItem;
	private String web_url = "https://app.company.example/resource/clazz/sys/htl/action/huoDongShuoMing.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.re_course_web_details);
		DLApplication.getInstance().addActivity(this);
		initView();

		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {

	}

	private void init() {
		webview_detail.getSettings().setJavaScriptEnabled(true);
		Log.i("init>>", web_url);
		Log.i("init>>", web_url);
		Log.i("init>>", web_url);
		Log.i("init>>", web_url);
		webview_detail.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Each progress update shows the raw percentage as a toast, for example "100" when
				// loading finishes.
				showToast(newProgress + "");
			}
		});
		webview_detail.loadUrl(web_url);
		webview_detail.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Comparing against the fallback address stops a loop: if the error page itself
				// fails, it is not requested again.
				if (!"https://www.company.example/404.404".equals(failingUrl)) {
					view.loadUrl("https://www.company.example/404.404");
				}
			};
		});
	}

	private void initView() {
		registerHeadComponent("活动指导", 0, "返回", 0, null, "", 0, null);
		webview_detail = (WebView) findViewById(R.id.webview_detail);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setVisibility(View.GONE);

	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		showToast(getResources().getString(R.string.request_exception_text));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DLApplication.getInstance().removeActivity(this);
	}
}
