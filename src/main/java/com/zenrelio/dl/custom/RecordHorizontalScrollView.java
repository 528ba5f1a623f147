/*
 * Maps the horizontal scroll position to a graph item and writes that item's value, date and week
 * into text views supplied by the caller. setStudyGraphItems sets the scroll range and item count,
 * the first draw scrolls to the offset of the last item, and each scroll change becomes an item
 * index counted back from the last item.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 自定义HorizontalScrollView
 * 根据滚动位置更新当前条目的文字显示
 *
 */
public class RecordHorizontalScrollView extends HorizontalScrollView {
	private ArrayList<RecordGraphItem> energys;
	private TextView text_value;
	private TextView text_week;
	private TextView text_date;
	/**
	 * Must match the graph's point spacing, since each 120 px of scroll is treated as one item.
	 */
	private final int pointXJX = 120; //两点间距离
	private int width = 0;
	private int itemCount;
	private boolean defoultFlag = true;
	private String type = "week";

	public RecordHorizontalScrollView(Context context) {
		super(context);
		energys = new ArrayList<RecordGraphItem>();
	}

	public RecordHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		energys = new ArrayList<RecordGraphItem>();
	}

	public RecordHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		energys = new ArrayList<RecordGraphItem>();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		Log.d("zgzg", "onWindowFocusChanged------hasWindowFocus--------=" + hasWindowFocus);
	}

	private int currentItem = 0;

	public void setDefaultPositon(int position) {
		currentItem = position;
	}

	public void setTextValue(TextView textValue) {
		this.text_value = textValue;
	}

	public void setTextWeek(TextView textWeek) {
		this.text_week = textWeek;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTextDate(TextView textDate) {
		this.text_date = textDate;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (defoultFlag) {
			scrollTo(width, 0);
			// Cleared so the jump to the last item happens only on the first draw; later draws
			// keep the user's position.
			defoultFlag = false;
		}
	}

	public void setStudyGraphItems(ArrayList<RecordGraphItem> list) {
		energys = list;
		if (energys != null && energys.size() > 0) {
			width = (energys.size() - 1) * pointXJX;
			itemCount = energys.size();
		}
		Log.d("zgzg", "setStudyGraphItems--------------");
	}

	// 根据离最右端的位移计算当前条目，超过半个间距时取下一个
	private void doScroll(int scrollx) {
		// Example with 5 items (width 480): l = 300 gives scrollx 180, index 1, remainder 60, not
		// past half of 120, so item 3; l = 290 gives remainder 70 and item 2.
		int index = scrollx / pointXJX;
		int inc = Math.abs(scrollx % pointXJX) <= pointXJX / 2 ? 0 : 1;
		int item = itemCount - 1 - index - inc;

		if(item!= currentItem){
			setCurrentItem(item);
		}

	}


	/**
	 * 切换当前条目并更新文字显示
	 */
	public void setCurrentItem(int item) {

		if (energys == null || energys.size() == 0) {
			return;
		}
		if (item < 0 || item >= itemCount) {
			return;
		}

		if (item == currentItem) return;
		currentItem = item;
		// The text views must be set before the first item change, as they are used without null
		// checks; week is not shown for the "year" type.
		text_value.setText(energys.get(currentItem).value + "");
		text_date.setText(energys.get(currentItem).date + "");
		if (!type.equals("year")) {
			text_week.setText(energys.get(currentItem).week + "");
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		int scrollx = width - l;// 当前位移
		doScroll(scrollx);
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
