/*
 * Holds only a count and a selected index. Each setter stores its value and invalidates the view,
 * so onDraw repaints the whole row from scratch. Subclasses adjust the protected paints and sizes
 * in their constructors, before the first draw.
 */
package com.zenrelio.dl.custom.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一排圆点表示共几页、当前是第几页：当前页的点用 activePaint（半径 activeRadius），其余用
 * inactivePaint（半径 radius），水平居中。
 */
public class CircleIndicator extends View {

	protected Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected float radius;
	protected float activeRadius;
	protected float separation;
	private int count;
	/**
	 * Not checked against count. An index outside 0 to count-1 leaves every dot drawn as inactive.
	 */
	private int index;

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		activeRadius = radius;
		separation = 4 * radius;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.GRAY);
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setIndex(int index) {
		this.index = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent's spec. Height asks for the larger dot's diameter plus vertical
		// padding.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (2 * Math.max(radius, activeRadius)) + getPaddingTop() + getPaddingBottom(),
						heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Centres the row by dot centres. With width 200, count 3 and separation 32, the first dot
		// sits at (200 - 64) / 2 = 68, followed by 100 and 132. A count of 0 draws nothing.
		float x = (getWidth() - (count - 1) * separation) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * separation, y, i == index ? activeRadius : radius,
					i == index ? activePaint : inactivePaint);
		}
	}
}
