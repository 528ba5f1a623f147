/*
 * Layers styled attributes over the defaults set in CircleIndicator's constructor: white and gray
 * paints, a 4dp radius and spacing of four radii.
 */
package com.zenrelio.dl.custom.bannerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zenrelio.dl.R;

/**
 * ViewFlow 的圆点指示器，颜色、半径、间距和实心/空心（activeType、inactiveType：0 空心，1 实心）
 * 取自 CircleFlowIndicator 属性。页数和当前页由 ViewFlow 设置。
 */
public class CircleFlowIndicator extends CircleIndicator {

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		// Each attribute falls back to the value CircleIndicator already set, so a layout that
		// omits it keeps the parent's default.
		activePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, activePaint.getColor()));
		inactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactive_Color, inactivePaint.getColor()));
		// A missing type attribute defaults to 1, so dots are filled unless 0 is given.
		activePaint.setStyle(a.getInt(R.styleable.CircleFlowIndicator_activeType, 1) == 0
				? Paint.Style.STROKE : Paint.Style.FILL);
		inactivePaint.setStyle(a.getInt(R.styleable.CircleFlowIndicator_inactiveType, 1) == 0
				? Paint.Style.STROKE : Paint.Style.FILL);
		radius = a.getDimension(R.styleable.CircleFlowIndicator_dotRadius, radius);
		// radius is read first, so activeRadius and separation default from the new value. With
		// dotRadius of 5px and nothing else set, activeRadius is 5px and separation is 20px.
		activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
		separation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 4 * radius);
		// No attribute may be read from the TypedArray after this.
		a.recycle();
	}
}
