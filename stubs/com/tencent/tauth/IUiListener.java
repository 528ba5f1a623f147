// Stand-in for the QQ SDK's IUiListener (QQ client not installed here).
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
