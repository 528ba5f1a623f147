/*
 * Reuses SideBar's drawing and touch handling and only adapts the callback.
 * setOnTouchLetterListener wraps the given listener in a SideBar callback that hands each letter
 * on.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrelio.dl.adapter.SideBar;

/**
 * 通讯录右侧的字母索引条，绘制和触摸判断沿用 SideBar，只是回调接口不同。
 */
public class LetterView extends SideBar {

	public interface OnTouchingLetterListener {
		void onTouchingLetter(String s);
	}

	public LetterView(Context context) {
		super(context);
	}

	public LetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchLetterListener(final OnTouchingLetterListener listener) {
		setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
			@Override
			public void OnTouchingLetterChanged(String letter) {
				// The letter string is passed through unchanged.
				listener.onTouchingLetter(letter);
			}
		});
	}
}
