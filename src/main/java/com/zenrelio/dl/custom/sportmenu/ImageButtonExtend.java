/*
 * Image button that can draw a short white 16 sp label centred over its image and whose visibility
 * follows ZoomAnimation. startAnimation records the animation so the start and end callbacks can
 * check its type. A zoom makes the button visible when it starts; when it ends, the button stays
 * visible for a SHOW zoom and becomes gone for any other direction.
 */
package com.zenrelio.dl.custom.sportmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.zenrelio.dl.custom.sportmenu.animation.ZoomAnimation;

@SuppressLint({ "ParserError", "ParserError" })
public class ImageButtonExtend extends ImageButton {

	public ImageButtonExtend(Context context) {
		this(context, null);
	}

	public ImageButtonExtend(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	public ImageButtonExtend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
	}

	private String _text = "";

	// An empty string turns the label off, since onDraw draws only non-empty text.
	public void set_text(String _text) {
		this._text = _text;

		invalidate();
	}

	// 高度
	private int screenHeight = -1;

	private Animation animation;

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		// Kept so the animation callbacks can test whether the running animation is a zoom.
		this.animation = animation;
		// The whole view tree is invalidated so areas outside the button's own bounds are redrawn
		// as it scales.
		getRootView().postInvalidate();
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (this.animation instanceof ZoomAnimation) {
			// A SHOW zoom leaves the button VISIBLE when it ends. Any other direction leaves it
			// GONE.
			if (((ZoomAnimation) animation).direction == ZoomAnimation.Direction.SHOW)
				setVisibility(View.VISIBLE);
			else
				setVisibility(View.GONE);
		}
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if (this.animation instanceof ZoomAnimation) {
			// Forcing visibility at start lets a SHOW zoom run on a button that was left gone.
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (_text.length() > 0) {
			Paint paint = new Paint();
			paint.setTextAlign(Align.CENTER);
			paint.setColor(Color.WHITE);
			paint.setTextSize(sp2px(16));
			paint.setAntiAlias(true);

			// drawText takes a baseline, so shifting it 7 sp below the centre roughly centres the
			// 16 sp glyphs. Example: height 100 and scaledDensity 2 put the baseline at 64.
			canvas.drawText(_text, getWidth() / 2, getHeight() / 2
					+ sp2px(7), paint);
		}
	}

	/**
	 * sp转成px
	 * 
	 * @param spValue
	 * @return
	 */
	public int sp2px(float spValue) {
		final float scale = getResources().getDisplayMetrics().scaledDensity;
		// The 0.5 rounds to the nearest pixel. Example: 16 sp at scaledDensity 3 gives 48.5, then
		// 48.
		return (int) (spValue * scale + 0.5f);
	}
}
