/*
 * Draws expanding ripple circles driven by one endlessly repeating linear ValueAnimator. The
 * constructor reads size, count, duration and paint style from attributes. Each animator frame
 * stores a 0 to 1 fraction and invalidates the view, and onDraw places every circle at its own
 * phase. Nothing is drawn while the animator is not started.
 */
package com.zenrelio.dl.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zenrelio.dl.R;

/**
 * 搜索设备时的波纹：rb_rippleAmount 个圆从 rb_radius 扩到 rb_radius * rb_scale，逐渐透明，
 * 一轮 rb_duration 毫秒，各圆错开相位。rb_type 为 0 时实心（rb_color），否则描边（rb_strokeColor）。
 */
public class RadarView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float scale;
	private int rippleAmount;
	private ValueAnimator animator;
	/**
	 * Current animation progress in 0..1, written by the update listener and reset to 0 on stop.
	 */
	private float fraction;

	public RadarView(Context context) {
		this(context, null);
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadarView);
		float density = getResources().getDisplayMetrics().density;
		// The default radius is 32 dp, converted to pixels by multiplying by the display density.
		radius = a.getDimension(R.styleable.RadarView_rb_radius, 32 * density);
		scale = a.getFloat(R.styleable.RadarView_rb_scale, 6f);
		rippleAmount = a.getInt(R.styleable.RadarView_rb_rippleAmount, 4);
		int duration = a.getInt(R.styleable.RadarView_rb_duration, 3000);
		if (a.getInt(R.styleable.RadarView_rb_type, 0) == 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(a.getColor(R.styleable.RadarView_rb_color, Color.parseColor("#0099CC")));
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(a.getColor(R.styleable.RadarView_rb_strokeColor, Color.parseColor("#0099CC")));
			paint.setStrokeWidth(a.getDimension(R.styleable.RadarView_rb_strokeWidth, 2 * density));
		}
		a.recycle();
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		// With INFINITE repeats each cycle restarts at 0, so the fraction wraps around rather than
		// reversing.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				fraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
	}

	public void startRippleAnimation() {
		// isStarted prevents restarting a running animator, which would jump every ripple back to
		// phase 0.
		if (!animator.isStarted()) {
			animator.start();
		}
	}

	public void stopRippleAnimation() {
		// After cancel the animator is no longer started, so the invalidate leads onDraw to return
		// early and the view goes blank.
		animator.cancel();
		fraction = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!animator.isStarted()) {
			return;
		}
		int alpha = paint.getAlpha();
		for (int i = 0; i < rippleAmount; i++) {
			// The offset i/rippleAmount spreads the circles evenly. With 4 ripples at fraction
			// 0.8, the phases are 0.8, 0.05, 0.3 and 0.55.
			float f = (fraction + (float) i / rippleAmount) % 1f;
			// Alpha falls linearly from 255 at phase 0 to 0 at phase 1, overriding the colour's
			// own alpha; the saved value is restored after the loop.
			paint.setAlpha((int) (255 * (1 - f)));
			// The radius grows from radius to radius*scale. With the defaults of 32 dp and 6, a
			// circle at phase 0.5 measures 32*(1+5*0.5) = 112 dp.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * (1 + (scale - 1) * f), paint);
		}
		paint.setAlpha(alpha);
	}
}
