/*
 * Horizontal tab strip with a sliding underline cursor. setParams builds one inflated tab per
 * label, sizes tabs from the screen width and the maximum visible count, and resets the cursor to
 * the first tab. changeTabCursor recolours the new and previous tabs and animates the cursor
 * between their offsets. Tab clicks only report position and label to the OnItemClickListener, so
 * the caller moves the cursor with setCurrentTab.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollTabs extends LinearLayout {
	private int selectColor,nomalColor;//选中标签和正常标签颜色
	protected Context mContext;
	private ImageView cursor; // 动画图片
	private String[] lists;

	/**
	 * Number of tabs that fit across the screen; setMaxNum must come before setParams to affect
	 * tab width.
	 */
	private int MAX_TABS_NUM=4;// 最大的标签个数
	/**
	 * Tabs of this ScrollTabs; each setParams call replaces it.
	 */
	private List<LinearLayout> tabsList = null;
	private LinearLayout tabsLinerLayout;	
	private int layoutWidth;
	private int tabsWidth = 1;
	private int currentIndex = 0; // 当前显示的标签页
	
	private OnItemClickListener onItemClickListener;

	public void setParams(String[] lists) {
		this.lists = lists;
		// Width is computed before the tabs are built because changeTabCursor applies it to each
		// tab and to the cursor.
		tabsWidth = getTabWidth();
		
		// A new list must exist before addNewTab, since getNewTab uses its current size as the
		// click position.
		tabsList = new ArrayList<LinearLayout>();
		if (tabsLinerLayout != null) {
			tabsLinerLayout.removeAllViews();
		}

		for (int i=0;i< this.lists.length;i++) {
			addNewTab(this.lists[i]);
		}

		if (cursor != null) {
			FrameLayout.LayoutParams cursorParams = new FrameLayout.LayoutParams(tabsWidth, cursor.getLayoutParams().height, Gravity.BOTTOM);
			cursor.setLayoutParams(cursorParams);
		}

		// Animates from the previously selected tab's offset back to the first tab.
		changeTabCursor(0);
	}

	public ScrollTabs(Context context) {
		this(context, null);
	}

	public ScrollTabs(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = context;

		TypedArray mTypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ScrollTabs);
		selectColor = mTypedArray.getColor(R.styleable.ScrollTabs_selectColor, context.getResources().getColor(R.color.green_chart));
		nomalColor = mTypedArray.getColor(R.styleable.ScrollTabs_nomalColor, context.getResources().getColor(R.color.gray_color));
		mTypedArray.recycle();

		initView();
	}

	public ScrollTabs(Context context, AttributeSet attributeSet, int defStyle) {
		this(context, attributeSet);
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, this, true);
		tabsLinerLayout = (LinearLayout) view.findViewById(R.id.tablayout_tabs);
		cursor = (ImageView) view.findViewById(R.id.tablayout_cursor);

		layoutWidth = mContext.getResources().getDisplayMetrics().widthPixels;
	}

	public void addNewTab(String name) {
		LinearLayout newTab = getNewTab(name);
		if (tabsLinerLayout != null) {
			tabsLinerLayout.addView(newTab);
		}
		tabsList.add(newTab);
	}

	public LinearLayout getNewTab(String name) {
		LinearLayout newTabLayout = null;

		newTabLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item, null);

		if (newTabLayout != null) {
			// Position equals the count of tabs already in tabsList, so tabs added after setParams
			// continue the numbering.
			int tabPosition = tabsList.size();
			newTabLayout.setOnClickListener(new TabOnClickListener(tabPosition, name));

			TextView tabText = (TextView) newTabLayout.findViewById(R.id.tablayoutitem_text);
			if (tabText != null) {
				tabText.setText(name);
			}
		}

		return newTabLayout;
	}

	/**
	 * 当前标签
	 */
	public void setCurrentTab(int currentTab) {
		changeTabCursor(currentTab);
	}

	public void changeTabCursor(int currentTab) {
		// Offsets are index times tab width: with tabs 270 px wide, going from tab 1 to tab 3
		// slides from 270 to 810 px.
		int fromMove = getMoveStep(currentIndex);
		int toMove = getMoveStep(currentTab);

		// 管理标签的页面
		for (int i = 0; i < tabsList.size(); i++) {
			LinearLayout currentTabLayout = tabsList.get(i);
			if (currentTabLayout == null) {
				continue;
			}

			// Each tab item's first child must be a TextView.
			TextView family = (TextView) currentTabLayout.getChildAt(0);
			family.setWidth(tabsWidth);

			// Only the new and the previous tab are recoloured; other tabs keep whatever colour
			// they had.
			if (i == currentTab) {
				family.setTextColor(selectColor);
			} else if (i == currentIndex) {
				family.setTextColor(nomalColor);
			}
		}

		// 动画效果
		Animation mAnimation = new TranslateAnimation(fromMove, toMove, 0, 0);
		// Keeps the cursor at the end offset after the 300 ms animation, since the cursor's layout
		// position itself never changes.
		mAnimation.setFillAfter(true);
		mAnimation.setDuration(300);
		if (cursor != null) {
			cursor.startAnimation(mAnimation);
		}

		currentIndex = currentTab;
	}

	private int getMoveStep(int currentTab) {
		int moveStep = 0;

		if (currentTab == 0) {
			return 0;
		}

		moveStep = tabsWidth * currentTab;
		return moveStep;
	}

	public void setMaxNum(int max){
		MAX_TABS_NUM=max;
	}
	private int getTabs() {
		return tabsList.size() > MAX_TABS_NUM ? MAX_TABS_NUM : tabsList.size();
	}

	public int getTabWidth() {
		int result = (int) (layoutWidth / (float) MAX_TABS_NUM);
		// With more labels than fit, width drops so half a tab peeks in: 1080 px and 4 tabs give
		// 270 px each, but 6 labels give 1080 / 4.5 = 240 px.
		if(lists.length>MAX_TABS_NUM){
			result=(int)(layoutWidth/(MAX_TABS_NUM+0.5f));
		}
		return result;
	}

	public int getLayoutWidth() {
		return layoutWidth;
	}

	public int getTabLeft() {
		// Recomputes width from lists, so setParams must have run first.
		return (currentIndex * getTabWidth());
	}

	public class TabOnClickListener implements View.OnClickListener {
		private int index;
		private String text;

		public TabOnClickListener(int pos,String text) {
			index = pos;
			this.text=text;
		}

		@Override
		public void onClick(View view) {
			if(onItemClickListener != null){
				onItemClickListener.onItemClick(index,text);
			}
		}
	}
	
    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }
    
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
