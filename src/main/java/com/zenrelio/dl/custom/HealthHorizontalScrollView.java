/*
 * Maps the horizontal scroll offset to an index into a list of graph items spaced 120px apart and
 * shows the selected item's value in a caller-supplied TextView. setStudyGraphItems sets the
 * scroll range and count, and the first onDraw jumps to a starting offset. Every scroll change
 * goes through doScroll, which picks the nearest item counting from the right end and passes it to
 * setCurrentItem. setTextValue must be called before scrolling starts, because setCurrentItem
 * writes into that TextView.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/***************************************************************************
 * 水平滚动控件
 **************************************************************************/
public class HealthHorizontalScrollView extends HorizontalScrollView {
	private final int pointXJX = 120;// 每条数据在X方向上的宽度
	private ArrayList<StudyGraphItem> energys;

	/** 滚动的宽度 */
	private int width = 0;

	/** 滚动的条数 */
	private int itemCount;

	/** 首次绘制时滚动到默认位置 */
	private boolean defoultFlag = true;

	/** 是否设置了默认位置 */
	private boolean defaultPositionSet = false;

	/** 当前实体 */
	private int currentItem = 0;

	private StudyGraphView studyGraphView;
	private TextView text_value;

	public HealthHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public HealthHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HealthHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 设置当前显示的位置
	 * 
	 * @param currentItem
	 */
	public void setDefaultPositon(int currentItem) {
		this.currentItem = currentItem;
		defaultPositionSet = true;
	}

	public void setTextValue(TextView text_value) {
		this.text_value = text_value;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (defoultFlag) {
			// The first draw jumps to the default position if one was set, else to the right end,
			// which doScroll maps to the last item.
			scrollTo(defaultPositionSet ? currentItem * pointXJX : width, 0);
			defoultFlag = false;
		}
	}

	public void setStudyGraphItems(ArrayList<StudyGraphItem> energys) {
		this.energys = energys;
		if (this.energys == null || this.energys.size() <= 0) {
			return;
		}
		// Maximum scroll offset; with 5 items it is 480.
		width = (this.energys.size() - 1) * pointXJX;
		itemCount = this.energys.size();
	}

	private void doScroll(int x) {
		// x is the distance from the right end; get is the nearest slot, rounded up only when the
		// remainder passes 60, half the 120px spacing.
		int get = x / pointXJX;
		int mod = Math.abs(x % pointXJX);
		if (mod > 60) {
			get++;
		}
		// Reversed so a distance of 0 from the right is the last item: with 5 items, scroll 480
		// gives x 0 and index 4, and scroll 300 gives x 180, get 1 (a remainder of 60 does not
		// round up) and index 3.
		get = itemCount - 1 - get;
		if (get != currentItem) {
			setCurrentItem(get);
		}
	}

	public void setCurrentItem(int index) {

		if (energys == null || energys.size() == 0) {
			return;
		}
		// Out-of-range and unchanged indexes are ignored, so the index stored by setDefaultPositon
		// updates no text until a different item is chosen.
		if (index >= 0 && index < itemCount) {
			if (index == currentItem) {
				return;
			}
			currentItem = index;
			text_value.setText(energys.get(currentItem).value+"");
		}
	}

	public StudyGraphItem getCurrentItem() {
		return energys.get(currentItem);
	}

	public int getCurrentItemPosition() {
		return currentItem;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The offset is turned into a distance from the right end before it is mapped to an item.
		doScroll(width - l);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
