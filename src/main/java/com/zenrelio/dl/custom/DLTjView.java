/*
 * Draws a plan as one horizontal bar: setData shares the view's width among the items in
 * proportion to each item's doTime and adds one coloured segment per item to lin_content, with the
 * colour chosen by actionId. About 100 ms later a Handler message adds the labels: speeds above
 * the last items with actionId 2 and 5, a km/h unit, and a duration under each segment, each
 * centred by addTextView on its segment. setData does nothing until the view has a width. The
 * later label methods read items, itemName and the segments that setData leaves behind.
 */
package com.zenrelio.dl.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.R;

import java.math.BigDecimal;
import java.util.List;

@SuppressLint("ParserError")
public class DLTjView extends LinearLayout {
	String itemName;
	int width;
	private LayoutInflater inflater;
	private RelativeLayout lin_title;
	private LinearLayout lin_content;
	private RelativeLayout lin_bottom;
	private Context mContext;
	private List<UserAllSportPlanItemDetailCycle> items;
	/**
	 * Sum of doTime over the items of the last setData call that got past the width check.
	 */
	private int totalTime;
	public int getTotalTime() {
		return totalTime;
	}
	/**
	 * Used only for the name label in setTitle; all other labels use 13.
	 */
	int textSize = 15;

	public DLTjView(Context context) {
		super(context);
		mContext = context;
		initControl();
	}

	public DLTjView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initControl();
	}

	public DLTjView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initControl();
	}

	/**
	 * The layout must hold lin_title and lin_bottom as RelativeLayouts and lin_content as a
	 * LinearLayout, or the casts fail.
	 */
	private void initControl() {
		this.inflater = LayoutInflater.from(this.mContext);
		inflater.inflate(R.layout.layou1, this);
		lin_title = (RelativeLayout) findViewById(R.id.lin_title);
		lin_content = (LinearLayout) findViewById(R.id.lin_content);
		lin_bottom = (RelativeLayout) findViewById(R.id.lin_bottom);

	}

	private View inflate(int resource) {
		// With no parent, the layout params are given by the caller at addView.
		return inflater.inflate(resource, null);
	}
	
	public void setData(List<UserAllSportPlanItemDetailCycle> items,String name) {
		int width = getWidth();
		// Before the first layout the width is 0, so the call is dropped and earlier data stays
		// shown.
		if(width == 0){
			return;
		}
		this.items = items;
		this.itemName = name;
		lin_title.removeAllViews();
		lin_bottom.removeAllViews();
		lin_content.removeAllViews();
		totalTime = 0;
		if (items == null || items.size() == 0) {
			return;
		}
		String key = "";
		for (int i = 0; i < items.size(); i++) {
			key += items.get(i).getActionId()+",";
		}

		for (UserAllSportPlanItemDetailCycle item : items) {
			totalTime += item.getDoTime();
		}
		
		for (int i = 0; i < items.size(); i++) {
			// 把总时间换成百分比
			float percent = (float) items.get(i).getDoTime() / totalTime;
			addItem(i, percent);
		}
		
		// addTextView reads each segment's x and width, which are only known once lin_content is
		// laid out, so the labels are deferred.
		handler.sendEmptyMessageDelayed(1, 100);
		

	}
	
	boolean flag = true;
	public void addItem(int aid, float per) {
		UserAllSportPlanItemDetailCycle item = items.get(aid);
		View view = inflate(R.layout.layout2);
		int color;
		// A null actionId becomes 1001, which falls to the default blue.
		int id = item.getActionId() == null ? (1000+ 1) : item.getActionId();
		// Same colour table as addTextView; change both together.
		switch (id) {
		case 5:
		case 2:
			color = getResources().getColor(R.color.dltjview_yellow);
			break;
		case 7:
		case 1:
		case 6:
		case 4:
			color = getResources().getColor(R.color.dltjview_blue);
			break;
		case 3:
			color = getResources().getColor(R.color.dltjview_red);
			break;
		case 8:
			color = Color.parseColor("#FF6666");
			break;
		default:
			color = getResources().getColor(R.color.dltjview_blue);
			break;
		}
		view.setBackgroundColor(color);
		int vWidth = (int)(getWidth() * per);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(vWidth, LayoutParams.MATCH_PARENT);
		lin_content.addView(view,layoutParams);
	}
	
	/**
	 * Created during construction, so it is bound to the constructing thread's looper; it ignores
	 * msg.what.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			setTitle();
			setBottomText();
			invalidate();
			return false;
		}
	});
	
	public int getLastItem(int id){
		// Scans from the end, so for actionIds 2, 3, 2 a lookup of 2 returns index 2; -1 if none
		// match.
		for (int i = items.size()-1; i >= 0; i--) {
			UserAllSportPlanItemDetailCycle workOutPlanDetail = items.get(i);
			if(workOutPlanDetail.getActionId()!=null&&workOutPlanDetail.getActionId()==id){
				return i;
			}
		}
		return -1;
	}
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	/**
	 * 设置顶部提示文字
	 */
	public void setTitle(){
		int textSplitLeft = getLastItem(2);
		int textSplitRight = getLastItem(5);
		flag = false;
		TextView nameText = new TextView(mContext);
		nameText.setText(itemName);
		nameText.setTextSize(textSize);
		nameText.setTextColor(getResources().getColor(R.color.gray_color));
		lin_title.addView(nameText);
		nameText.setX(2);
		invalidate();
		
		UserAllSportPlanItemDetailCycle workOutPlanDetail;
		if(textSplitLeft != -1){
			workOutPlanDetail  = items.get(textSplitLeft);
			BigDecimal doSpeed = workOutPlanDetail.getDoSpeed();
			if(doSpeed!=null){
				// Rounds half up to one decimal, e.g. 7.25 becomes 7.3.
				double scale = doSpeed.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				addTextView(lin_title, textSplitLeft, items.get(textSplitLeft).getActionId(),scale+"");
			}
		}
		if(textSplitRight != -1){
			workOutPlanDetail  = items.get(textSplitRight);
			BigDecimal doSpeed = workOutPlanDetail.getDoSpeed();
			if(doSpeed!=null){
				double scale = doSpeed.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				addTextView(lin_title, textSplitRight, items.get(textSplitRight).getActionId(),scale+"");
			}
		}
		
		// The km/h unit is added only when the first item's actionId is null or 6 or less.
		if (items.get(0).getActionId() != null && items.get(0).getActionId() >6) {
			return;
		}
		
		TextView km = new TextView(mContext);
		km.setText("km/h");
		km.setTextSize(13);
		km.setTextColor(getResources().getColor(R.color.dltjview_blue));
		
		// One eighth of the width from the right edge, e.g. 700 on an 800 px title.
		int x = lin_title.getWidth() - lin_title.getWidth()/8;
		
		lin_title.addView(km);
		km.setX(x);
	}


	/**
	 * 设置底部文字
	 */
	public void setBottomText(){
		for (int i = 0; i < items.size(); i++) {
			UserAllSportPlanItemDetailCycle item = items.get(i);
			// Whole minutes, truncated: 150 s shows 2’, 45 s shows 45’’, and 0 s shows nothing.
			int minutes = item.getDoTime() / 60;
			if (minutes > 0) {
				addTextView(lin_bottom, i, item.getActionId() == null ? (1000+ 1) : item.getActionId(), minutes + "’");
			} else {
				try {
					if (item.getDoTime() > 0) {
						// A null actionId becomes 1001 here, as in the minutes branch.
						addTextView(lin_bottom, i, item.getActionId() == null ? (1000+ 1) : item.getActionId(), item.getDoTime() + "’’");
					}
				}catch (Exception e){

				}

			}
		}
	}

	/**
	 * 创建TextView并添加到父控件上
	 * @param linearLayout
	 * @param aid
	 * @param id
	 * @param text
	 */
	public void addTextView(ViewGroup linearLayout, int aid, int id, String text) {
		int color;
		switch (id) {
		case 5:
		case 2:
			color = getResources().getColor(R.color.dltjview_yellow);
			break;
		case 7:
		case 1:
		case 6:
		case 4:
			color = getResources().getColor(R.color.dltjview_blue);
			break;
		case 3:
			color = getResources().getColor(R.color.dltjview_red);
			break;
		case 8:
			color = Color.parseColor("#FF6666");
			break;
		default:
			color = getResources().getColor(R.color.dltjview_blue);
			break;
		}
		// aid must be a valid index in lin_content, since label and segment share that index.
		View contentView = lin_content.getChildAt(aid);

		float contentX = contentView.getX();
		int x = (int) (contentView.getWidth()/2+contentX);
		
		TextView label = new TextView(mContext);
		label.setText(text);
		label.setTextSize(13);
		label.setTextColor(color);
		linearLayout.addView(label);
		int l = text.length();
		int dpValue = 13;
		// Shifts left by 13 px for each character past the first: for "7.3" over a segment at x
		// 200 and 100 wide, the centre is 250 and the label goes at 224.
		label.setX(x-((l-1)*dpValue));
	}
	
}
