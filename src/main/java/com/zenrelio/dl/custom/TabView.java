/*
 * Builds five equal-width TextViews in code, one per entry of TAGS and LABELS, and keeps them in
 * tabs by index. A click finds the clicked view's index, colours that tab orange and the rest
 * gray, and then hands the clicked view's tag string to the listener. All selection state lives in
 * the views themselves.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 主页底部的五个 tab。点击某个 tab 时以它的 tag（tab_find、tab_hd、tab_yundong、tab_quanzi、
 * tab_me）回调 OnTabChangeListener；setCurrentTab 只改变选中状态，不回调。圈子 tab 上显示未读数。
 */
public class TabView extends LinearLayout implements View.OnClickListener {

	public interface OnTabChangeListener {
		void onTabChange(String tabSpec);
	}

	private static final String[] TAGS = {"tab_find", "tab_hd", "tab_yundong", "tab_quanzi", "tab_me"};
	private static final String[] LABELS = {"发现", "活动", "运动", "圈子", "我"};
	/**
	 * Index 3 picks tab_quanzi, so TAGS and LABELS must be reordered together with this constant.
	 */
	private static final int UNREAD_TAB = 3;

	private TextView[] tabs = new TextView[TAGS.length];
	private OnTabChangeListener listener;

	public TabView(Context context) {
		this(context, null);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < TAGS.length; i++) {
			tabs[i] = new TextView(context);
			tabs[i].setTag(TAGS[i]);
			tabs[i].setText(LABELS[i]);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setOnClickListener(this);
			// Width 0 with weight 1 splits the row evenly among the five tabs.
			addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Starts with the first tab highlighted, before any listener can be set.
		setCurrentTab(0);
	}

	public void setOnTabChangeListener(OnTabChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * An index outside 0 to 4 leaves every tab unselected and gray.
	 */
	public void setCurrentTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(i == index ? Color.parseColor("#FF6600") : Color.GRAY);
		}
	}

	public void setUnreadNum(int num) {
		// A num of 0 or less restores the bare label, while 7 gives "圈子(7)".
		tabs[UNREAD_TAB].setText(num > 0 ? LABELS[UNREAD_TAB] + "(" + num + ")" : LABELS[UNREAD_TAB]);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				setCurrentTab(i);
			}
		}
		// Selection is updated before the callback, so the listener sees the new tab already
		// highlighted.
		if (listener != null) {
			listener.onTabChange((String) v.getTag());
		}
	}
}
