/*
 * Reports the outcome of a Tencent SDK share as an int to an optional ShareStateListener: 1 on
 * complete, 0 on cancel, -1 on error, with a toast only for cancel and error. It lazily creates a
 * static Tencent instance in its own field, separate from the one in QQLoginListener.
 */
package com.zenrelio.dl.share;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareListener implements IUiListener {
	public static Tencent tencent;
	private Context context;
	private ShareStateListener listener;
	public interface ShareStateListener{
		void onState(int state);
	}
	
	/**
	 * Without a listener only the toasts are shown.
	 */
	public QQShareListener(Context context) {
		this.context = context;
		if(tencent==null){
			tencent=Tencent.createInstance(ShareConfig.WEIBO_APP_KEY, context);
		}
	}
	
	public QQShareListener(Context context, ShareStateListener listener) {
		this.context = context;
		this.listener = listener;
		if(tencent==null){
			tencent=Tencent.createInstance(ShareConfig.WEIBO_APP_KEY, context);
		}
	}
	
	@Override
	public void onCancel() {
		Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
		if(listener!=null)listener.onState(0);
	}

	@Override
	public void onComplete(Object arg0) {
		if(listener!=null)listener.onState(1);
	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(context, "分享失败：" + e.errorMessage, Toast.LENGTH_SHORT).show();
		if(listener!=null)listener.onState(-1);
	}
}
