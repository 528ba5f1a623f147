/*
 * Shows a WebView with an 8-pixel horizontal progress bar along its visible top edge. The inner
 * chrome client fills the bar while a page loads and hides it at 100. onScrollChanged moves the
 * bar to the current scroll offset so it stays in view.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// Full width, 8 px tall, placed at x 0 and y 0 of the WebView's content.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				8, 0, 0));
		addView(progressbar);

		setWebChromeClient(new WebChromeClient());
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				progressbar.setVisibility(GONE);
			} else {
				if (progressbar.getVisibility() == GONE)
					progressbar.setVisibility(VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		// The bar's position follows the scroll offset, so scrolling 300 px down places the bar at
		// y 300.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
