// Stand-in for the EaseMob chat SDK's EMCallBack (in-process chat replacement).
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
