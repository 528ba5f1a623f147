/*
 * Connects the letter bar to a list. Touching a letter asks the list's LetterListAdapter for the
 * first position of that letter's group and selects that row. Nothing happens when the adapter
 * returns -1 for a letter with no group.
 */
package com.zenrelio.dl.custom.hx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zenrelio.dl.adapter.SideBar;
import com.zenrelio.dl.custom.letterview.LetterListAdapter;

/**
 * 联系人列表的字母索引条：按下某个字母时，把列表滚到该字母组的第一项。
 */
public class Sidebar extends SideBar {

	public Sidebar(Context context) {
		super(context);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * listView 的 adapter 须是 LetterListAdapter（在按下字母时才取，可以晚于本调用设置）。
	 */
	public void setListView(final ListView listView) {
		setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
			@Override
			public void OnTouchingLetterChanged(String letter) {
				// Only the first character of the touched letter is used as the section key.
				int position = ((LetterListAdapter) listView.getAdapter())
						.getPositionForSection(letter.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
	}
}
