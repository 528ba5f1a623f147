/*
 * Shows the disclaimer screen. onCreate sets up the header and title, then asks the server for the
 * clause. When the clause path's response arrives, getHttpResultToMap reads its url field, and
 * only then does initWeb create the WebView and load it. webview therefore stays null until that
 * response comes in. The page is loaded from the API host with JavaScript on, any failed load
 * switches to a fixed error page, and the back key walks the page history before leaving the
 * screen.
 */
package com.zenrelio.dl.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.MapUtils;

/**
 * 免责条款
 */
public class SuggestionsActivity extends NetWorkActivity {
    private WebView webview;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exemption_clause);
        DLApplication.getInstance().addActivity(this);
        initView();
        // The reply arrives later through getHttpResultToMap with the callback path, and the web
        // area stays empty until then.
        ApiRequests.getInstance().getExceptionClause(mHttpService);
    }

    private void initView() {
        registerHeadComponent();
        setTitle("免责条款");
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);// 当按了一连接时调用本类，覆盖shouldOverrideUrlLoading方法
            return true;
        }

    }

    private void initWeb(String url){
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // The response url is relative and is appended to the API host, so a url of "/clause.html"
        // loads API_HOST followed by "/clause.html".
        webview.loadUrl(AppConstants.ApiEndpoints.API_HOST + url);
        webview.setWebViewClient(new WebViewClient() { //必须要设置setWebViewClient，否则不调用WebViewClient的 onReceivedError
            public void onProgressChanged(WebView view, int newProgress) {
                showToast(newProgress+"");
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error, other than one of the error page itself, the view is replaced with a fixed error page.
                if (!"https://www.app-host.example/404.404".equals(failingUrl)) {
                    // Skipping a failure of the error page itself stops a failing error page from
                    // reloading itself in an endless loop.
                    view.loadUrl("https://www.app-host.example/404.404");
                }

            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back through page history while there is any; otherwise it leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview != null && webview.canGoBack()) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 判断按物理后退按键时是否继续后退页面
     */
    private void back() {
        // webview is null until the clause response has built it.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        }
    }
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
        // Only the clause request's callback is handled here; responses for any other path are
        // ignored.
        if ("/setting/execeptionClause.do".equals(cbApi)) {
            JSONObject jsonObject= MapUtils.parseJsonObject(result);
            if (jsonObject != null){
                String url = jsonObject.getString("url");
                // An absent or empty url leaves the screen without a WebView, so onKeyDown falls
                // through to the default back handling.
                if (url != null && !"".equals(url)){
                    initWeb(url);
                }
            }
        }
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
    }
}
