/*
 * A VideoView that takes whatever size its parent's measure specs give and ignores the video's
 * aspect ratio, so the picture is stretched to fill it.
 */
package com.zenrelio.dl.indoorsport.videotools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullVideoView extends VideoView {
	public FullVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FullVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullVideoView(Context context) {
		super(context);
	}

	/**
	 * getDefaultSize with 0 uses the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 本地视频填充满屏幕
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
	}

}
