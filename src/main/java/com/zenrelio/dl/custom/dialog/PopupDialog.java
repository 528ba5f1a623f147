/*
 * Builds its whole layout in code: a message, a content frame and a two-button row, each part
 * hidden until a setter fills it. flag is read at click time, so setFlag may be called after the
 * buttons are set.
 */
package com.zenrelio.dl.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelio.dl.R;

/**
 * 提示对话框：一段文字或一个自定义 View，下面是"取消"类（negative）和"确定"类（positive）按钮，
 * 只显示设置过的部分。按钮回调 onClick(按钮, getFlag())。negative 按钮回调后总是关闭对话框；
 * positive 按钮有回调时由回调决定是否 close()（例如输入不合法时留着对话框），没有回调时直接关闭。
 */
public class PopupDialog extends Dialog {

	private TextView messageView;
	private FrameLayout contentView;
	private Button negativeButton;
	private Button positiveButton;
	/**
	 * Stays 0 when setFlag is never called.
	 */
	private int flag;

	public PopupDialog(Context context) {
		this(context, false);
	}

	/**
	 * outSideTouch 为 true 时点对话框外面可以关闭它（同 setOutSideTouchFlag）。
	 */
	public PopupDialog(Context context, boolean outSideTouch) {
		super(context, R.style.dialog);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		messageView = new TextView(context);
		messageView.setVisibility(View.GONE);
		root.addView(messageView);
		contentView = new FrameLayout(context);
		root.addView(contentView);
		LinearLayout buttons = new LinearLayout(context);
		// Added in this order, so the negative button sits left of the positive one. Each takes
		// half the row when both are shown.
		negativeButton = addButton(buttons);
		positiveButton = addButton(buttons);
		root.addView(buttons);
		setContentView(root);
		setOutSideTouchFlag(outSideTouch);
	}

	private Button addButton(LinearLayout parent) {
		Button button = new Button(getContext());
		button.setVisibility(View.GONE);
		parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void setMessage(String message) {
		// Calling this again replaces the text. The view stays visible even for an empty string.
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void setView(View view) {
		// Holds one custom view at a time, removing any earlier one.
		contentView.removeAllViews();
		contentView.addView(view);
	}

	public void setOutSideTouchFlag(boolean outSideTouch) {
		setCanceledOnTouchOutside(outSideTouch);
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}

	public void setPositiveButton(String text, final DialogOnClickListener listener) {
		// Calling this again replaces both the text and the earlier listener.
		positiveButton.setText(text);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The dialog stays open here. The listener must call close() itself.
					listener.onClick(v, flag);
				} else {
					close();
				}
			}
		});
	}

	public void setNegativeButton(String text, final DialogOnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v, flag);
				}
				// Runs after the listener, so the listener can still read the dialog's state
				// before it closes.
				close();
			}
		});
	}

	public void close() {
		// Both buttons close through here. Because it goes through dismiss, any dismiss listener
		// fires.
		dismiss();
	}

	/**
	 * Overloads Dialog.setOnDismissListener to accept the PopupWindow listener type. listener must
	 * not be null, since it is called without a check.
	 */
	public void setOnDismissListener(final PopupWindow.OnDismissListener listener) {
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDismiss();
			}
		});
	}
}
