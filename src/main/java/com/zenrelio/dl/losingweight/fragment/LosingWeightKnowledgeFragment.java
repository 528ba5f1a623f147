/*
 * Shows a web page inside a tab fragment: onCreateView inflates a layout holding a progress bar
 * and a WebView, configures the WebView, installs a chrome client that drives the progress bar and
 * a view client that routes links, then loads the start URL. Phone and mail links are handed to
 * other apps through intents, every other link stays in this WebView, and a load error swaps in
 * the fixed error page. onBackPressed lets the host step back through the WebView history before
 * closing.
 */
package com.zenrelio.dl.losingweight.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenrelio.dl.R;
import com.zenrelio.dl.base.TabFragment;

/**
 * webProgressBar and webView stay null until onCreateView runs, which is why onBackPressed checks
 * webView before using it.
 */
public class LosingWeightKnowledgeFragment extends TabFragment {
    private Context mContext;
    private String urlStr = "https://www.slim-guide.example/app_jianfei/";
    private ProgressBar webProgressBar;
    private WebView webView;
    public static final String errorPageUrl = "https://www.slim-guide.example/404.404";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty: this fragment takes its content only from the WebView, so HTTP results passed to this
     * hook are dropped.
     */
    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attaching Activity is kept as the Context for this fragment.
        mContext = activity;

    }

    /**
     * Empty for the same reason as getHttpResultToMap, so request errors passed here have no
     * effect.
     */
    @Override
    protected void httpRequestError(String result, String cbApi) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.no_title_web_activity, null);
        this.webProgressBar = (ProgressBar) v
                .findViewById(R.id.web_ProgressBar);
        this.webView = (WebView) v.findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        // With LOAD_NO_CACHE every load goes to the network, so without a connection
        // onReceivedError fires and the error page is tried instead.
        webSettings.setCacheMode(
                WebSettings.LOAD_NO_CACHE);
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        //设置webview推荐使用的窗口，使html界面自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        this.webView.setDrawingCacheEnabled(true);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setHorizontalScrollbarOverlay(false);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webProgressBar.setProgress(newProgress);
                // WebView reports progress from 0 to 100, and the bar is removed from layout only
                // when a load completes.
                if (newProgress == 100) {
                    webProgressBar.setVisibility(ProgressBar.GONE);
                }
            }
        });

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with tel: gets ACTION_DIAL, so tel:123 opens the dialer; a URL
                // that only contains call: gets ACTION_CALL, which needs the call permission, and
                // a refused or unhandled intent is swallowed.
                if (url.contains("call:") || url.startsWith("tel:")) {
                    // A tel: link opens the dialer, which needs no permission.
                    Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_CALL,
                            Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (SecurityException | ActivityNotFoundException e) {
                    }
                } else if (url.contains("mail:") || url.startsWith("mailto:")) {
                    // ACTION_SENDTO with the mail URI opens a mail app; if none is installed the
                    // ActivityNotFoundException is ignored and the current page stays.
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    if (url.contains("abc.jiangwei")) {
                    }
                    // Links that are neither phone nor mail load in this same WebView rather than
                    // an external browser.
                    view.loadUrl(url);
                }
                // Returning true tells WebView the URL was handled here, and all three branches
                // reach this line.
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            /**
             * @param view
             * @param errorCode
             * @param description 错误信息描述
             * @param failingUrl  错误时正在请求的url地址
             */
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces whatever the failed load left on screen with errorPageUrl, unless the
                // error page itself failed.
                if (!errorPageUrl.equals(failingUrl)) {
                    // Without the equality check a failing error page would trigger another load
                    // of itself and loop without end.
                    view.loadUrl(errorPageUrl);
                }
            }
        });

        // The start page is requested on each view creation, so a tab whose view was destroyed
        // reloads from the top.
        webView.loadUrl(urlStr);

        return v;
    }

    /**
     * Returns false when back was used to go one page back in the WebView, and true when the
     * caller should handle back itself, which includes the case where no view has been created
     * yet.
     */
    public boolean onBackPressed() {
        boolean needFinish = true;
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                needFinish = false;
            }
        }
        return needFinish;
    }
}
