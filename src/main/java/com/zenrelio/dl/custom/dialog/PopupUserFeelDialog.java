/*
 * Builds a vertical layout in code with a message line above five hidden buttons. Each
 * setSelectedN call shows button N with its text and sets its click handler, so only the options
 * that were set appear. A click dismisses the dialog and then passes the clicked button and its
 * option number to that option's listener.
 */
package com.zenrelio.dl.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;

/**
 * 运动结束后问用户感受：一段提示和五个选项（setSelected1 到 setSelected5）。点某个选项时
 * 关闭对话框并回调 onClick(按钮, 选项序号 1-5)。
 */
public class PopupUserFeelDialog extends Dialog {

	private TextView messageView;
	/**
	 * The slot index is the option number minus one. Every slot starts GONE until its setter runs.
	 */
	private Button[] buttons = new Button[5];

	public PopupUserFeelDialog(Context context) {
		super(context, R.style.dialog);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		messageView = new TextView(context);
		root.addView(messageView);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(context);
			buttons[i].setVisibility(View.GONE);
			root.addView(buttons[i]);
		}
		setContentView(root);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setOutSideTouchFlag(boolean outSideTouch) {
		setCanceledOnTouchOutside(outSideTouch);
	}

	public void setSelected1(String text, DialogOnClickListener listener) {
		setSelected(1, text, listener);
	}

	public void setSelected2(String text, DialogOnClickListener listener) {
		setSelected(2, text, listener);
	}

	public void setSelected3(String text, DialogOnClickListener listener) {
		setSelected(3, text, listener);
	}

	public void setSelected4(String text, DialogOnClickListener listener) {
		setSelected(4, text, listener);
	}

	public void setSelected5(String text, DialogOnClickListener listener) {
		setSelected(5, text, listener);
	}

	/**
	 * feel must be 1 to 5; for example, feel 3 uses buttons[2]. Calling again for the same number
	 * replaces both the text and the listener. The click handler calls the listener without a null
	 * check.
	 */
	private void setSelected(final int feel, String text, final DialogOnClickListener listener) {
		Button button = buttons[feel - 1];
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// close runs before the listener, so the dialog is already dismissed when the
				// listener runs.
				close();
				listener.onClick(v, feel);
			}
		});
	}

	public void close() {
		dismiss();
	}
}
