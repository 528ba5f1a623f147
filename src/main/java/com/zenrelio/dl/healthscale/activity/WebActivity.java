/*
 * Shows a web page in a WebView, either loaded straight from the "urlStr" extra or, when a
 * "postdata" extra is present, fetched by a background JSON POST whose response HTML is then
 * rendered with that URL as base. The WebViewClient sends tel:, mail: and apppayto: links to other
 * activities and loads every other link in place, while load errors switch to a fixed error page.
 * A payment started from an apppayto: link comes back through onActivityResult under request code
 * 1. Page scripts reach user details through the "duoruiapp" object, which checks currentPageUrl
 * as kept current by the page-start and page-finish callbacks.
 */
package com.zenrelio.dl.healthscale.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.easemob.chat.EMChatManager;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.ChatActivity;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.losingweight.activity.LosingWeightPayActivity;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 描述：html5页面类
 *
 */
public class WebActivity extends NetWorkActivity implements View.OnClickListener {
	private WebView webView;
	private ProgressBar webProgressBar;
	/**
	 * Default to empty strings so the URL check in onCreate and the header title still work when
	 * the Intent carries no extras.
	 */
	private String urlStr = "", nameStr = "";
	/**
	 * When non-null, initView posts this body on a background thread instead of loading urlStr
	 * directly.
	 */
	private String postdata;
	/**
	 * Response body of the POST, written on the worker thread and read by the Runnable it then
	 * posts to the UI thread.
	 */
	private String result=null;
	/**
	 * volatile because the WebViewClient callbacks write it on the UI thread, while
	 * JavascriptInterface methods such as getUserInfo are called on a separate WebView thread.
	 */
	private volatile String currentPageUrl;
	private View btn_consult_kefu,btn_consult_sijiao;
	/**
	 * Fixed error page; its host also decides which pages isAppPage accepts.
	 */
	public static final String errorPageUrl = "https://www.sportsapp.example/404.404";

	/**
	 * Must run before initView, which reads all three values. postdata has no default, so a
	 * missing extra leaves it null and selects the plain GET load.
	 */
	public void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			urlStr = bundle.getString("urlStr", "");
			nameStr = bundle.getString("nameStr", "");
			postdata = bundle.getString("postdata");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBundleData();
		// Only the exact help page URL gets the alternate layout. The consult buttons are looked
		// up with null checks below because a layout may lack them.
		if (StringUtils.isNotEmpty(urlStr) && urlStr
				.equals("https://www.sportsapp.example/app_jianfei/help/")) {
			setContentView(R.layout.losing_weight_web_activity);
		}else {
			setContentView(R.layout.web_activity);
		}
		initView();
	}

	private void initView() {
		registerHeadComponent(nameStr, 0, "返回", 0, this, null, 0, null);

		webProgressBar = (ProgressBar) findViewById(R.id.web_ProgressBar);

		webView = (WebView) findViewById(R.id.web_view);

		WebSettings webSettings = webView.getSettings();
		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setDomStorageEnabled(true);
			webSettings.setUseWideViewPort(true);  //设定支持viewport
			webSettings.setLoadWithOverviewMode(true);   //自适应屏幕
		}
		// Exposes a JSBridge to page scripts as window.duoruiapp.
		webView.addJavascriptInterface(new JSBridge(), "duoruiapp");
		btn_consult_sijiao = findViewById(R.id.btn_consult_sijiao);
		btn_consult_kefu = findViewById(R.id.btn_consult_kefu);
		if (btn_consult_sijiao != null) {
			btn_consult_sijiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens a chat with the assigned coach only when the losing-weight data holds
					// coach info; otherwise a toast says no coach has been assigned yet.
					if (LosingWeightManager.getInstance().infoBean != null && LosingWeightManager.getInstance().infoBean.coachInfo != null) {
						Intent chartIntent = new Intent(WebActivity.this, ChatActivity.class);
						chartIntent.putExtra("chatType", 1);
						chartIntent.putExtra("userId", LosingWeightManager.getInstance().infoBean.coachInfo.userId);
						chartIntent.putExtra("nickName", LosingWeightManager.getInstance().infoBean.coachInfo.nickName);
						startActivity(chartIntent);
					} else {
						showToast("很抱歉，现在还没有为您分配私教。");
					}
				}
			});
		}
		if (btn_consult_kefu != null) {
			btn_consult_kefu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Customer service opens as another WebActivity on the service page, not as a
					// native chat.
					Intent chartIntent = new Intent(WebActivity.this, WebActivity.class);
					chartIntent.putExtra("urlStr", "https://www.sportsapp.example/resall/jianfei/html/kefu/");
					chartIntent.putExtra("nameStr", "客服");
					startActivity(chartIntent);
				}
			});
		}
		webView.setDrawingCacheEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				webProgressBar.setProgress(newProgress);
				// The bar is hidden at 100 and nothing here makes it visible again, so later
				// navigations in this screen show no progress.
				if (newProgress == 100) {
					webProgressBar.setVisibility(View.GONE);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {// 拨打电话
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					it.setData(Uri.parse(url));
					startActivity(it);
				} else if (url.startsWith("mail:")) {// 发送邮箱
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse(url));
					startActivity(intent);
				} else if (url.contains("apppayto:")) {// 支付
					Intent i = new Intent(getBaseContext(),
							LosingWeightPayActivity.class);
					String toPayUrl = url.substring(url.lastIndexOf("apppayto:") + "apppayto:".length());
					i.putExtra("url", toPayUrl);
					WebActivity.this.startActivityForResult(i, 1);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Recorded at start so getUserInfo judges a page by the URL being loaded, before
				// it finishes.
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				currentPageUrl = url;
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Without this check a failing error page would keep reloading itself.
				if (!errorPageUrl.equals(failingUrl)) {
					view.loadUrl(errorPageUrl);
				}
			}
		});
		// No post body means a normal GET load; otherwise the page comes from a POST made off the
		// UI thread, since network calls are not allowed on the main thread.
		if (postdata == null) {
			webView.loadUrl(urlStr);
		} else {
			new Thread() {
				@Override
				public void run() {
					super.run();
					HttpClient httpClient = new DefaultHttpClient();
					try {
						SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
						HttpPost httpPost = new HttpPost(urlStr);
						httpPost.addHeader("Content-Type", "application/json;charset=UTF-8");
						StringEntity entity = new StringEntity(postdata, "utf-8");
						httpPost.setEntity(entity);
						HttpResponse httpResponse = httpClient.execute(httpPost);
						BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
						// BasicResponseHandler throws for status codes of 300 and above, so such
						// responses also end in the catch branch and show the error page.
						result = basicResponseHandler.handleResponse(httpResponse);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Passing urlStr as base URL makes relative links and resources in
								// the returned HTML resolve against the posted address.
								webView.loadDataWithBaseURL(urlStr, result, "text/html", "utf-8", null);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.loadUrl(errorPageUrl);
							}
						});
					} finally {
						// Runs in finally, so connections are released whether the request
						// succeeded or failed.
						httpClient.getConnectionManager().shutdown();
					}
				}
			}.start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the pay screen. RESULT_OK passes success on to this activity's caller
		// and closes; result code 2 loads the payment-result page; any other code leaves the page
		// unchanged.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
				return;
			} else if (resultCode == 2) {
				setTitle("支付结果");
				webView.loadUrl("https://www.sportsapp.example/resall/jianfei/html/payresult/");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The header back button closes at once, unlike the system back key, which first walks
			// the WebView history.
			case R.id.btn_header_left:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DLApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void getHttpResultToMap(String result, String cbApi) {

	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first and leaves the screen only when there is
		// none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
			super.onBackPressed();
		}
	}

	/**
	 * getUserInfo returns an empty string unless a user is signed in and currentPageUrl passes
	 * isAppPage; otherwise it joins userId, password, username, nickname, head URL and chat access
	 * token with "___". An empty nickname or head URL is sent as the literal "null", so no field
	 * is empty and the six positions stay fixed for the page to split.
	 */
	public class JSBridge {
		@JavascriptInterface
		public String getUserInfo() {
			String str = "";
			if(null == DLApplication.getInstance().currentUser || !isAppPage(currentPageUrl)){
				str = "";
			}else {
				String userName = DLApplication.getInstance().currentUser.username;
				// matches needs the whole username to be 11 digits: "12345678901" passes, while
				// "abc" or a 10-digit value is sent as "null".
				if(!userName.matches("\\d{11}")){
					userName = "null";
				}

				String nickName = DLApplication.getInstance().currentUser.nickname;
				if(StringUtils.isEmpty(nickName)){
					nickName = "null";
				}
				String headUrl = DLApplication.getInstance().currentUser.head_url;
				if(StringUtils.isEmpty(headUrl)){
					headUrl = "null";
				}
				str =   DLApplication.getInstance().currentUser.userId + "___"
						+ DLApplication.getInstance().currentUser.password + "___"
						+ userName + "___"
						+ nickName + "___"
						+ headUrl + "___"
						+ EMChatManager.getInstance().getAccessToken();
			}
			return str;
		}
	}

	/**
	 * True only for an https URL whose host equals the error page's host, compared
	 * case-insensitively; null, http or any other host gives false. Port and path are not
	 * compared.
	 */
	private static boolean isAppPage(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String appHost = Uri.parse(errorPageUrl).getHost();
		return "https".equalsIgnoreCase(uri.getScheme()) && appHost != null
				&& appHost.equalsIgnoreCase(uri.getHost());
	}

	private void toAIntent(Intent intent) {
		Uri uri = intent.getData();
		if(uri != null){
			String name = uri.getQueryParameter("name");
			String age = uri.getQueryParameter("age");

		}

	}

}
