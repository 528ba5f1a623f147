/*
 * Draws a scrollable ruler, horizontal or vertical, around a current value mValue kept within
 * 0..mMaxValue, and reports value changes to a listener. Drags and flings add up a pixel offset in
 * mMove. changeMoveAndValue turns each whole tick of that offset into value steps. countMoveEnd
 * snaps the remainder to the nearest tick when the finger lifts or a fling ends. onDraw lays the
 * ticks out from the centre using mValue and mMove, so nothing is drawn until setLayouType picks
 * an orientation.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.zenrelio.dl.R;

public class RadioRuler extends View {

	public static final int LAYOUT_CROSSWISE = 0;// 水平尺子

	public static final int LAYOUT_LENGTHWAYS = 1;// 垂直尺子

	/**
	 * Every tenth value gets a tall, labelled tick. notifyValueChange only reports while mModType
	 * equals this value.
	 */
	public static final int MOD_TYPE_ONE = 10;
	
	public static final int NUM_INTEGER = 0;
	
	/**
	 * In decimal mode the stored integer is shown and reported divided by 100, so 250 appears as
	 * 2.5.
	 */
	public static final int NUM_DECIMALS = 1;

	/**
	 * 尺子中竖线的最高高度
	 */
	private static int ITEM_MAX_HEIGHT = 35;

	/**
	 * 尺子中竖线的最小高度
	 */
	private static int ITEM_MIN_HEIGHT = 25;

	/**
	 * 数字的文字大小
	 */
	private static int TEXT_SIZE = 40;

	/**
	 * 尺子中文字距离view底部的距离
	 */
	private static final int ITEM_ONE_DIVIDER = 10;

	/**
	 * 半小格子间的间隔
	 */
	private static final int ITEM_HALF_DIVIDER = 40;

	/**
	 * -1 means no orientation has been chosen, and onDraw then skips all drawing.
	 */
	private int layouType = -1;
	
	private int numberType = NUM_INTEGER;

	/**
	 * 当前当前选择刻度
	 */
	private int mValue = 100;

	private int mMaxValue = 200;

	private Scroller mScroller;

	private OnValueChangeListener mListener;

	/**
	 * 小格子分割值
	 */
	private int mModType = MOD_TYPE_ONE;

	/**
	 * 分割之后格子的距离
	 */
	private int mLineDivider = ITEM_HALF_DIVIDER;

	private int mWidth;
	private int mHeight;
	/**
	 * 密度
	 */
	private float mDensity;

	private int mMinVelocity;
	/**
	 * Pixels scrolled but not yet converted into whole ticks; a positive offset moves toward
	 * higher values.
	 */
	private int mMove;
	
	private int mLastX;
	private int mLastY;
	
	private Context context;

	private VelocityTracker mVelocityTracker;

	/**
	 * 画出中线标志标志
	 */
	boolean isNeedDraw = false;

	public RadioRuler(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		new DisplayMetrics();
		// These sizes are static, so shrinking them for 480-pixel-wide screens also applies to
		// every instance created afterwards.
		if (context.getResources().getDisplayMetrics().widthPixels == 480) {
			ITEM_MAX_HEIGHT = 15;
			ITEM_MIN_HEIGHT = 8;
			TEXT_SIZE = 25;
		}

		mScroller = new Scroller(getContext());
		// Fixed scale factor: with mLineDivider 40, one tick is 0.4 * 40 = 16 pixels, the unit
		// used both for drawing and for converting offsets into values.
		mDensity = 0.4f;
		mMinVelocity = ViewConfiguration.get(getContext())
				.getScaledMinimumFlingVelocity();
		setBackgroundColor(Color.WHITE);
	}

	private DisplayMetrics getScreenWH() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		return dm;
	}

	/**
	 * 设置水平、垂直尺子
	 * 
	 * @param layouType
	 */
	public void setLayouType(int layouType) {
		this.layouType = layouType;
		this.invalidate();
	}
	
	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}

	public void setLayerType(int layerType, Paint paint) {
		super.setLayerType(layerType, paint);
	}

	/**
	 * 创建view的背景图片
	 */
	private GradientDrawable createBackground() {
		float widthStroke = 4 * mDensity;
		float radius = 6 * mDensity;
		int colorStroke = Color.parseColor("#FF666666");
		setPadding((int) widthStroke, (int) widthStroke, (int) widthStroke, 0);
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { 0xFF999999, 0xFFFFFFFF, 0xFF999999 });
		gd.setCornerRadius(radius);
		gd.setStroke((int) widthStroke, colorStroke);
		return gd;
	}

	/**
	 * 初始化当前刻度和最大刻度数
	 * 
	 * @param value
	 *            当前的刻度数
	 * @param maxValue
	 *            最大刻度数
	 */
	public void initViewParam(int value, int maxValue) {
		// Clears any partial drag so drawing restarts exactly on the new value, then reports that
		// value to the listener.
		this.mValue = value;
		this.mMaxValue = maxValue;
		this.invalidate();
		mLastX = 0;
		mLastY = 0;
		mMove = 0;
		notifyValueChange();
	}

	/**
	 * 设置监听
	 */
	public void setValueChangeListener(OnValueChangeListener listener) {
		this.mListener = listener;
	}

	/**
	 * 获得当前屏幕显示的刻度
	 */
	public float getValue() {
		return mValue;
	}

	/**
	 * 获得控件实际的宽和高
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// These cached sizes drive the tick layout and the middle line. They stay zero until the
		// first layout pass.
		mWidth = getWidth();
		mHeight = getHeight();
		super.onLayout(changed, l, t, r, b);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (layouType != -1) {
			drawScaleLine(canvas);
			if (isNeedDraw) {
				drawMiddleLine(canvas);
			}
		}

	}

	private void drawWheel(Canvas canvas) {
		Drawable drawable = getResources()
				.getDrawable(R.drawable.ic_launcher);
		drawable.setBounds(0, 0, getWidth(), getHeight());
		drawable.draw(canvas);
	}

	private void crosswiseDraw(TextPaint paint, Paint mPaint, Canvas canvas) {
		int width = mWidth;
		float tmpTextWidth = Layout.getDesiredWidth("0", paint);
		int cur = 0;
		// Each pass draws one tick on each side of the centre, cur ticks away. The step of 2 * 0.4
		// * 40 = 32 gives width / 8 + 1 passes, for example 101 passes for an 800-px view.
		for (int x = 0; x <= width * 4; x += 2 * mDensity * mLineDivider) {
			int scaleSize = String.valueOf(mValue + cur).length();
			// The centre, minus the unconverted drag offset, plus 16 px per tick: mMove 5 with cur
			// 2 on an 800-px view gives 400 - 5 + 32 = 427.
			float startX = (width / 2 - mMove) + mLineDivider * cur * mDensity;
			if (startX + getPaddingRight() < mWidth) {
				if ((mValue + cur) % mModType == 0) {
					canvas.drawLine(startX, getPaddingTop(), startX,
							ITEM_MAX_HEIGHT * 2, mPaint);
					if (mValue + cur <= mMaxValue) {
						// The label is centred on the tick by shifting it left by half its digit
						// count times the width of "0".
						canvas.drawText(String.valueOf(mValue + cur), startX
								- (scaleSize * tmpTextWidth / 2),
								getHeight() - tmpTextWidth - ITEM_ONE_DIVIDER
										* 2.5F, paint);
					}
				} else {
					canvas.drawLine(startX, getPaddingTop(), startX,
							ITEM_MIN_HEIGHT * 2, mPaint);
				}
			}

			startX = (width / 2 - mMove) - (mLineDivider * cur * mDensity);
			if (startX > getPaddingLeft()) {
				if ((mValue - cur) % mModType == 0) {
					canvas.drawLine(startX, getPaddingTop(), startX,
							ITEM_MAX_HEIGHT * 2, mPaint);
					// Values below zero still get ticks but no label.
					if (mValue - cur >= 0) {
						canvas.drawText(String.valueOf(mValue - cur),
								startX - (String.valueOf(mValue - cur).length() * tmpTextWidth / 2),
								getHeight() - tmpTextWidth - ITEM_ONE_DIVIDER
										* 2.5F, paint);
					}
				} else {
					canvas.drawLine(startX, getPaddingTop(), startX,
							ITEM_MIN_HEIGHT * 2, mPaint);
				}
			}

			cur++;
		}
	}

	public void lengthwaysDraw(TextPaint paint, Paint mPaint, Canvas canvas) {
		int height = mHeight;
		int cur = 0;
		// Uses the same pass scheme as crosswiseDraw, but runs along the height, draws horizontal
		// tick lines and places labels at a fixed offset from the right edge.
		for (int y = 0; y <= height * 4; y += 2 * mDensity * mLineDivider) {
			System.out.println(cur);

			float startY = (height / 2 - mMove) + mLineDivider * cur * mDensity;
			if (startY + getPaddingBottom() < mHeight) {
				if ((mValue + cur) % mModType == 0) {
					canvas.drawLine(getPaddingRight(), startY, ITEM_MAX_HEIGHT * 2,
							startY, mPaint);
					if (mValue + cur <= mMaxValue) {
						if (numberType == NUM_INTEGER) {
							canvas.drawText(String.valueOf(mValue + cur), getWidth() - 35
									- 25, startY + 17, paint);
						} else {
							canvas.drawText(String.valueOf((mValue + cur)/100f), getWidth() - 35
									- 25, startY + 17, paint);
						}
					}
				} else {
					canvas.drawLine(getPaddingRight(), startY, ITEM_MIN_HEIGHT * 2,
							startY, mPaint);
				}
			}

			startY = (height / 2 - mMove) - (mLineDivider * cur * mDensity);
			if (startY > getPaddingTop()) {
				if ((mValue - cur) % mModType == 0) {
					canvas.drawLine(getPaddingRight(), startY, ITEM_MAX_HEIGHT * 2,
							startY, mPaint);
					if (mValue - cur >= 0) {
						if (numberType == NUM_INTEGER) {
							canvas.drawText(String.valueOf((mValue - cur)), getWidth() - 35
									- 25, startY + 17, paint);
						} else {
							canvas.drawText(String.valueOf((mValue - cur)/100f), getWidth() - 35
									- 25, startY + 17, paint);
						}
					}
				} else {
					canvas.drawLine(getPaddingRight(), startY, ITEM_MIN_HEIGHT * 2,
							startY, mPaint);
				}
			}

			cur++;
		}
	}

	private void drawScaleLine(Canvas canvas) {
		canvas.save();
		Paint mPaint = new Paint();
		mPaint.setStrokeWidth(2f);
		mPaint.setColor(getResources().getColor(R.color.text_color));
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(TEXT_SIZE);
		// The typeface is loaded from the asset file on every draw.
		Typeface face = Typeface.createFromAsset(context.getAssets(),  
			      "fonts/BEBAS___.ttf");  
		paint.setTypeface(face);
		if (layouType == LAYOUT_CROSSWISE) {
			crosswiseDraw(paint, mPaint, canvas);
		} else if (layouType == LAYOUT_LENGTHWAYS) {
			lengthwaysDraw(paint, mPaint, canvas);
		}
		canvas.restore();
	}

	private float countLeftStart(int cur, float startX, float tmpTextWidth) {
		return cur < 20 ? startX - 1 * tmpTextWidth / 2 //.5f
				: startX - 2 * tmpTextWidth / 2;
	}

	public void setNeedDraw(boolean isNeedDraw) {
		this.isNeedDraw = isNeedDraw;
	}
	/**
	 * Draws a red 8-px line across the vertical centre, with 24-px-thick caps 10 px long at both
	 * ends. It is called only while isNeedDraw is true.
	 */
	private void drawMiddleLine(Canvas canvas) {
		canvas.save();
		Paint mPaint = new Paint();
		mPaint.setStrokeWidth(8);
		mPaint.setColor(Color.RED);
		// 中间这条线
		canvas.drawLine(0, mHeight / 2, mWidth, mHeight / 2, mPaint);
		// 直线两端加粗
		Paint endPaint = new Paint();
		endPaint.setColor(Color.RED);
		endPaint.setStrokeWidth(24);
		canvas.drawLine(0, mHeight / 2, 10, mHeight / 2, endPaint);
		canvas.drawLine(mWidth - 10, mHeight / 2, mWidth - 0, mHeight / 2,
				endPaint);
		canvas.restore();
	}

	/**
	 * A down event stops any fling and starts a fresh drag. Each move adds the finger's travel,
	 * taken against the axis, to mMove, so dragging left or up raises the value. Up or cancel
	 * snaps the value, may start a fling and returns false.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastX = x;
			mLastY = y;
			mMove = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (layouType == LAYOUT_CROSSWISE) {
				// Moving the finger from x 300 to 280 adds 20, which changeMoveAndValue turns into
				// one tick plus a 4-px remainder.
				mMove += (mLastX - x);
			} else if (layouType == LAYOUT_LENGTHWAYS) {
				mMove += (mLastY - y);
			}
			changeMoveAndValue();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// countMoveEnd resets mLastX and mLastY to 0 before the fling starts. That matches the
			// fling's start position of 0, so the first delta in computeScroll is measured from
			// the same origin.
			countMoveEnd();
			countVelocityTracker(event);
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			return result;
		default:
			break;
		}

		mLastX = x;
		mLastY = y;
		return true;
	}

	/**
	 * 松开手之后view会根据手松开前的速度进行滚动
	 */
	private void countVelocityTracker(MotionEvent event) {
		// Velocity is in pixels per second. A fling starts only above the platform's minimum fling
		// speed, and only on the axis that matches the orientation.
		mVelocityTracker.computeCurrentVelocity(1000);// 初始化速率的单位
		float xVelocity = mVelocityTracker.getXVelocity();//初始化速率
		float yVelocity = mVelocityTracker.getYVelocity();
		if (layouType == LAYOUT_LENGTHWAYS) {
			if (Math.abs(yVelocity) > mMinVelocity) {
				mScroller.fling(0, 0, 0, (int) yVelocity, 0, 0,
						Integer.MIN_VALUE, Integer.MAX_VALUE);
			}
		} else if (Math.abs(xVelocity) > mMinVelocity) {
			mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE,
					Integer.MAX_VALUE, 0, 0);
		}
	}

	/**
	 * 滑动时重新计算滑动距离，并根据实际滑动的像素来增加或减少刻度
	 */
	private void changeMoveAndValue() {
		// Counts the whole ticks in the offset, truncated toward zero: mMove 35 gives (int)(35 /
		// 16) = 2, so the value rises by 2 and mMove keeps 35 - 32 = 3.
		int tmp = (int) (mMove / (mDensity * mLineDivider));
		if (Math.abs(tmp) > 0) {
			mValue += tmp;
			mMove -= tmp * mLineDivider * mDensity;
			// Reaching either bound clamps the value, drops the remaining offset and stops any
			// fling, so the ruler cannot move past 0 or mMaxValue.
			if (mValue > mMaxValue || mValue <= 0) {
				mValue = mValue <= 0 ? 0 : mMaxValue;
				mMove = 0;
				mScroller.forceFinished(true);
			}
			notifyValueChange();
		}
		postInvalidate();
	}

	/**
	 * view滚动结束之后计算当前刻度值
	 */
	private void countMoveEnd() {
		// Rounds rather than truncates, so a partial tick snaps to the nearer one: mMove 9 gives
		// round(9 / 16 = 0.5625) = 1.
		int roundMove = Math.round(mMove / (mDensity * mLineDivider));

		mValue = mValue + roundMove;
		
		mValue = mValue <= 0 ? 0 : mValue;
		mValue = mValue > mMaxValue ? mMaxValue : mValue;

		mLastX = 0;
		mLastY = 0;
		mMove = 0;
		notifyValueChange();
		postInvalidate();
	}

	/**
	 * 当刻度改变时通知接口告之Activity
	 */
	private void notifyValueChange() {
		// Nothing is reported when no listener is set or when mModType differs from MOD_TYPE_ONE.
		if (mListener != null && mModType == MOD_TYPE_ONE) {
			mListener.onValueChange(numberType == NUM_INTEGER ? mValue : mValue/100f);
		}
	}

	/**
	 * Runs during redraws while the scroller is active. Each frame feeds the change in fling
	 * position into mMove as a drag would, and the frame that reaches the final position snaps the
	 * value through countMoveEnd.
	 */
	public void computeScroll() {
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {
			if (layouType == LAYOUT_CROSSWISE) {
				if (mScroller.getCurrX() == mScroller.getFinalX()) {
					countMoveEnd();
				} else {
					int xPosition = mScroller.getCurrX();
					// A fling with positive velocity moves currX upward, which makes this delta
					// negative and lowers the value, the same direction as a rightward drag.
					mMove += (mLastX - xPosition);
					changeMoveAndValue();
					mLastX = xPosition;
				}
			} else if (layouType == LAYOUT_LENGTHWAYS) {
				if (mScroller.getCurrY() == mScroller.getFinalY()) {
					countMoveEnd();
				} else {
					int yPosition = mScroller.getCurrY();
					mMove += (mLastY - yPosition);
					changeMoveAndValue();
					mLastY = yPosition;
				}
			}
		}
	}

	public interface OnValueChangeListener {
		void onValueChange(float value);
	}

}
