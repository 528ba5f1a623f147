package com.zenrelio.dl.custom.sportmenu;

/**
 * TaskCompletedViwe 进度走到 100 时回调（在其工作线程上）。
 */
public interface OnChangedListener {
	void onFinished();
}
