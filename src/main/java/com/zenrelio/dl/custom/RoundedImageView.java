/*
 * Wraps any BitmapDrawable handed to the view in a RoundedDrawable built from the same bitmap
 * before ImageView stores it. Other drawables, including null, pass through unchanged.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：位图一律以 RoundedDrawable 显示（FriendsNearAdapter 从中取位图做离线灰度）。
 */
public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable instanceof BitmapDrawable
				? new RoundedDrawable(((BitmapDrawable) drawable).getBitmap()) : drawable);
	}

	@Override
	public void setImageResource(int resId) {
		// Routes resource images through setImageDrawable so that bitmap resources get the same
		// wrapping.
		setImageDrawable(getResources().getDrawable(resId));
	}
}
