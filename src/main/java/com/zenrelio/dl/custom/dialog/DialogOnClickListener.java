package com.zenrelio.dl.custom.dialog;

import android.view.View;

/**
 * 自定义对话框按钮回调。flag 由各对话框给出：PopupDialog 传 setFlag 的值，
 * PopupUserFeelDialog 传所选感受的序号（1-5）。
 */
public interface DialogOnClickListener {
	void onClick(View view, int flag);
}
