/*
 * Builds the menu rows in code and wraps them in one PopupWindow created in the constructor.
 * showPopupWindow can reopen that same window, and each row click closes it before messaging the
 * handler.
 */
package com.zenrelio.dl.custom.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 标题栏右上角的下拉菜单：每行一个图标和文字。点第 i 行时关闭菜单并向 handler 发送 what 为 i
 * 的消息，i 即 menus 中的下标。
 */
public class BaseMenu {

	private PopupWindow popupWindow;

	public BaseMenu(Context context, final Handler handler, String[] menus, int[] images) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < menus.length; i++) {
			// A final copy of i for the click listener to capture.
			final int index = i;
			TextView item = new TextView(context);
			item.setText(menus[i]);
			// images must be at least as long as menus, or this throws. An entry of 0 gives a row
			// with no icon.
			item.setCompoundDrawablesWithIntrinsicBounds(images[i], 0, 0, 0);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// popupWindow is assigned after the loop, but clicks can only come once the
					// window is shown, and by then it is set.
					popupWindow.dismiss();
					handler.sendEmptyMessage(index);
				}
			});
			list.addView(item);
		}
		// The last argument makes the window focusable, so it takes key input and the back key
		// dismisses it.
		popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点菜单外面才会关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	public void showPopupWindow(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}
}
