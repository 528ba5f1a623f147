/*
 * Custom View that paints a ring gauge. The constructor reads styled attributes with
 * density-scaled defaults, and setProgress stores the value and label, then requests a redraw.
 * onDraw paints the full background ring, then the progress arc over it, then the label lines.
 * setProgress itself is never gated by the demo flag; only setProgressDemo checks it.
 */
package com.zenrelio.dl.healthscale.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenrelio.dl.R;

/**
 * 圆环进度：底环 newroundColor，从顶部顺时针画 progress / newmax 的进度弧 newroundProgressColor，
 * 中间显示文字（newtextIsDisplayable 时），下面一行 newtext2。测量中（setDemo(true)）用
 * setProgressDemo 播放动画帧；setDemo(false) 之后迟到的动画帧不再生效。setDemo 可在任何线程调用。
 */
public class RoundProgressBarNew extends View {

	/**
	 * One anti-aliased Paint is shared by ring, arc and text, so onDraw must set style, colour and
	 * size again before each use.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int roundColor;
	private int progressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private String text2;
	private float text2Size;
	private int max;
	private boolean textIsDisplayable;
	private int progress;
	private String text = "";
	/**
	 * Volatile so that a change made on another thread is seen by the next setProgressDemo check.
	 */
	private volatile boolean demo;

	public RoundProgressBarNew(Context context) {
		this(context, null);
	}

	public RoundProgressBarNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarNew);
		roundColor = a.getColor(R.styleable.RoundProgressBarNew_newroundColor, Color.LTGRAY);
		progressColor = a.getColor(R.styleable.RoundProgressBarNew_newroundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBarNew_newroundWidth, 8 * density);
		textColor = a.getColor(R.styleable.RoundProgressBarNew_newtextColor, Color.BLACK);
		textSize = a.getDimension(R.styleable.RoundProgressBarNew_newtextSize, 30 * density);
		text2 = a.getString(R.styleable.RoundProgressBarNew_newtext2);
		text2Size = a.getDimension(R.styleable.RoundProgressBarNew_newtext2Size, 14 * density);
		max = a.getInt(R.styleable.RoundProgressBarNew_newmax, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBarNew_newtextIsDisplayable, true);
		a.recycle();
	}

	public void setProgress(int progress, String text) {
		this.progress = progress;
		this.text = text;
		invalidate();
	}

	public void setDemo(boolean demo) {
		this.demo = demo;
	}

	public void setProgressDemo(int progress, String text) {
		if (demo) {
			setProgress(progress, text);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke is centred on the path, so half the ring width is taken off to keep the ring
		// inside the view. For example, a 200 by 160 view with an 8 px ring gives centre (100, 80)
		// and radius 76.
		float radius = Math.min(cx, cy) - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(progressColor);
		// The sweep starts at -90 degrees, the top, and is clamped at max. Progress 30 of 100
		// sweeps 108 degrees, and 150 of 100 still draws a full 360.
		canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90,
				360f * Math.min(progress, max) / max, false, paint);
		if (textIsDisplayable) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(textSize);
			// drawText places text by its baseline, so shifting down by a third of the text size
			// puts the main label near the vertical centre. The second line sits one and a half
			// second-line sizes below that baseline.
			canvas.drawText(text, cx, cy + textSize / 3, paint);
			if (text2 != null) {
				paint.setTextSize(text2Size);
				canvas.drawText(text2, cx, cy + textSize / 3 + text2Size * 1.5f, paint);
			}
		}
	}
}
