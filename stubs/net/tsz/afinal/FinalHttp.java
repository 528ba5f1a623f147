// Stand-in for afinal's FinalHttp: downloads a URL to a file (see HttpHandler), callbacks on the main thread.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

public class FinalHttp {
	private int timeout = 10000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** With isResume, an existing partial file is continued from its length (HTTP Range). */
	public HttpHandler download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
		HttpHandler handler = new HttpHandler(url, new File(target), isResume, timeout, callBack);
		new Thread(handler).start();
		return handler;
	}
}
