// Stand-in for afinal's AjaxCallBack: the callbacks FinalHttp calls on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	boolean progress = true;
	int rate = 1000;

	/** Whether onLoading is called, and at most how often (ms). */
	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
