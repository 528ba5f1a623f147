/*
 * Draws a circular gauge: a gray dial outline, a full ring in roundColor, a gradient arc for the
 * part of max not yet reached, the number left to reach max in the centre and a label above it.
 * Appearance comes from styled attributes read once in the constructor. Progress and label can be
 * set from any thread through synchronized setters that call postInvalidate, while the other
 * setters only store values for the next draw. When progress is 0 the arc is skipped and both
 * texts turn white.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zenrelio.dl.R;

public class RoundProgressBar extends View {

	/**
	 * 圆弧的外接矩形
	 */
	private RectF oval;

	private Paint paint;
	private Context mContext;

	/**
	 * 圆环的颜色
	 */
	private int roundColor;

	/**
	 * 圆环颜色渐变开始色
	 */
	private int roundProgressColorStart;

	/**
	 * 圆环颜色渐变结束色
	 */
	private int roundProgressColorEnd;
	/**
	 * 标签文字
	 */
	private String labelText;

	/**
	 * 标签文字颜色
	 */
	private int labelTextColor;

	/**
	 * 标签文字大小
	 */
	private float labelTextSize;

	/**
	 * 自定义属性：圆环进度的颜色
	 */
	private int roundProgressColor;

	/**
	 * 中间数字的颜色
	 */
	private int textColor;

	/**
	 * 中间数字的字体大小
	 */
	private float textSize;

	/**
	 * 圆环的宽度
	 */
	private float roundWidth;

	/**
	 * 最大进度
	 */
	private int max;

	/**
	 * 当前进度
	 */
	private int progress;

	/**
	 * 是否显示中间的数字
	 */
	private boolean textIsDisplayable;

	/**
	 * 进度的风格，实心或者空心
	 */
	private int style;

	/**
	 * Values of the style attribute: 0 draws the arc as a stroke and also shows the number, 1
	 * fills it and hides the number.
	 */
	private static final int STROKE = 0;
	private static final int FILL = 1;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		paint = new Paint();

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		//获取自定义属性和默认值
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor,
				Color.RED);
		roundProgressColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundProgressColorStart = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundProgressColorStart, Color.GREEN);
		roundProgressColorEnd = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundProgressColorEnd, Color.GREEN);
		labelTextColor = mTypedArray.getColor(R.styleable.RoundProgressBar_labelTextColor,
				Color.BLACK);
		labelTextSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_labelTextSize,
				15);
		labelText = mTypedArray.getString(R.styleable.RoundProgressBar_labelText);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor,
				Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray
				.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(
				R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Half the width serves as both centre x and centre y, so the gauge fits only when the
		// height is at least the width.
		int centre = getWidth() / 2; //获取圆心的x坐标
		// Pulls the ring in by half its stroke so the stroke stays inside the view; e.g. width 200
		// and roundWidth 10 give centre 100 and radius 95.
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径

		// 画表盘
		paint.setColor(Color.parseColor("#e5e5e5"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, centre - 2, paint);

		/**
		 * 画最外层的大圆环
		 */
		paint.setColor(roundColor); //设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); //设置空心
		paint.setStrokeWidth(roundWidth); //设置圆环的宽度
		paint.setAntiAlias(true);  //消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); //画出圆环

		/**
		 * 画渐变色
		 */
		//渐变色
		LinearGradient mShader = new LinearGradient(centre, getHeight(), centre, 0,
				roundProgressColorStart, roundProgressColorEnd, Shader.TileMode.REPEAT);
		paint.setShader(mShader);

		//设置中间数字的颜色，无进度时为白色
		if (progress != 0) {
			paint.setColor(textColor);
		} else {
			paint.setShader(null);
			paint.setColor(Color.WHITE);
		}
		paint.setStrokeWidth(0);
		paint.setTextSize(textSize);
		// 取得自定义字体文件
		Typeface font = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/BEBAS___.ttf");
		paint.setTypeface(font);

		int percent = 0;
		// The centre number is the distance between max and progress, e.g. max 100 and progress 30
		// show 70, and progress 120 shows 20.
		if (max - progress >= 0) {
			percent = max - progress;
		} else {
			percent = progress - max;

		}

		float textWidth = paint.measureText(percent + "");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		if (textIsDisplayable && style == STROKE) {
			canvas.drawText(percent + "", centre - textWidth / 2, centre + textSize
					/ 2, paint); //画出剩余数值
		}

		/**
		 * 画圆弧 ，画圆环的进度
		 */

		//设置进度是实心还是空心
		if (progress != 0) {
			paint.setStrokeWidth(roundWidth); //设置圆环的宽度
			if (oval == null) {
				// Built once on the first draw with nonzero progress and reused, so it keeps the
				// size and ring width of that draw.
				oval = new RectF(centre - radius, centre - radius, centre
						+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
			}
			switch (style) {
				case STROKE:
					paint.setStyle(Paint.Style.STROKE);
					// Full circle once progress reaches max; this branch also covers max 0,
					// because progress is nonzero here and never negative, so the division below
					// never sees max 0.
					if (max - progress <= 0) {
						canvas.drawArc(oval, 90, 360, false, paint);
					} else {
						// Draws the part still to go, clockwise from 90 degrees (the bottom) plus
						// the done part: with max 100 and progress 25, integer maths gives start
						// 180 and sweep 270.
						canvas.drawArc(oval, progress * 360 / max + 90, 360 - progress
								* 360 / max, false, paint); //根据进度画圆弧
					}
					break;
				case FILL:
					paint.setStyle(Paint.Style.FILL_AND_STROKE);
					if (max - progress <= 0) {
						canvas.drawArc(oval, 90, 360, false, paint);
					} else {
						canvas.drawArc(oval, progress * 360 / max + 90, 360 - progress
								* 360 / max, false, paint); //根据进度画圆弧
					}
					break;
				default:
					break;
			}
		}
		paint.setShader(null);
		paint.setStrokeWidth(0);
		if (progress != 0) {
			paint.setColor(labelTextColor);
		} else {
			paint.setColor(Color.WHITE);
		}
		paint.setTextSize(labelTextSize);
		textWidth = paint.measureText(labelText);   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		// Baseline is centre - textSize/2, a full textSize above the number's baseline, so the
		// label sits above the number.
		canvas.drawText(labelText, centre - textWidth / 2, centre + textSize
				/ 2 - textSize, paint); //画出标签文字

	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 */
	public synchronized void setMax(int max) {
		// A max of 0 is allowed; no redraw is requested here.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度.需要同步
	 */
	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setLabelText(String labelText) {
		this.labelText = labelText;
		postInvalidate();
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 */
	public synchronized void setProgress(int progress) {
		// Negative progress is rejected, which the arc and number maths rely on.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}

		this.progress = progress;
		postInvalidate();
	}

	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		// Setters from here on store the value only; it shows at the next redraw.
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
