/*
 * setValue stores the value, shows it formatted and re-arms the roll. roll, called by
 * MagicScrollView, animates the text from 0 up to the value over one second, once per setValue.
 * All text goes through format, so the time or decimal choice applies to both the static and the
 * animated text. setTimeFlag and setDFnum must come before setValue to affect the text already
 * shown.
 */
package com.zenrelio.dl.custom.magicview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrelio.dl.tools.FormatUtils;

import java.text.DecimalFormat;

/**
 * 显示一个数值；滚动进入可见区域时（见 MagicScrollView）数字从 0 滚动到该值一次。
 * timeFlag 为 true 时数值按秒显示为 hh:mm:ss，否则按 setDFnum 的格式显示。
 */
public class MagicTextView extends TextView {

	private double value;
	private DecimalFormat df = new DecimalFormat("0");
	private boolean timeFlag;
	private int locHeight;
	/**
	 * Becomes true once the current value has rolled; setValue resets it.
	 */
	private boolean rolled;

	public MagicTextView(Context context) {
		super(context);
	}

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDFnum(DecimalFormat df) {
		this.df = df;
	}

	public void setTimeFlag(boolean timeFlag) {
		this.timeFlag = timeFlag;
	}

	/**
	 * 窗口中的纵坐标（getLocationInWindow 的 y）。
	 */
	public void setLocHeight(int locHeight) {
		this.locHeight = locHeight;
	}

	public int getLocHeight() {
		return locHeight;
	}

	public void setValue(double value) {
		this.value = value;
		rolled = false;
		setText(format(value));
	}

	public void setValue(String value) {
		// Double.parseDouble throws NumberFormatException for text that is not a number.
		setValue(Double.parseDouble(value));
	}

	private String format(double v) {
		// Time mode truncates the value to whole seconds before formatting.
		return timeFlag ? FormatUtils.formatClock((int) v) : df.format(v);
	}

	/**
	 * 每次 setValue 之后只滚动一次。
	 */
	void roll() {
		if (rolled) {
			return;
		}
		rolled = true;
		ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) value);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The last frame uses the stored double rather than the animator's float, so the
				// final text matches what setValue showed.
				setText(format(animation.getAnimatedFraction() < 1f
						? (Float) animation.getAnimatedValue() : value));
			}
		});
		animator.start();
	}
}
