/*
 * Hosts full-size pages in one frame and shows one at a time. Pages are added hidden and tracked
 * in views by order of addition. setCurrent hides the previous page and shows the chosen one,
 * reset shows index 1, and the last page added serves as an overlay that lostFocus shows and
 * gotFocus hides.
 */
package com.zenrelio.dl.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenrelio.dl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页集合类
 */
public class DLMainFrameLayout extends FrameLayout {

	/**
	 * -1 means no page has been shown yet, so setCurrent has nothing to hide.
	 */
	private int current = -1;

    private FrameLayout mContainer;
    private List<View> views;

	public int getCurrent() {
		return current;
	}

	public DLMainFrameLayout(Context context) {
		this(context, null);
	}

	public DLMainFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 1);
	}

	public DLMainFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
        views = new ArrayList<View>();
        // Inflating with this as root attaches the layout's children to this view and returns this
        // view, so mContainer is this frame itself.
        mContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.app_dl_main_fragment, this);
	}

	/**
	 * 隐藏其余组件，只显示位置1的组件
	 */
	public void reset() {
		// Needs at least two pages; every page except index 1 is hidden.
		current = 1;
		for (int i = 0; i < views.size(); i++) {
			if (i != 1)
				views.get(i).setVisibility(View.GONE);
		}
		views.get(current).setVisibility(View.VISIBLE);
	}

	/**
	 * 设置当前显示对象
	 * 
	 * @param i
	 */
	public void setCurrent(int i) {
		// Passing the current index does nothing; an index past the list throws
		// IndexOutOfBoundsException.
		if (current != i) {
			if (current != -1)
				views.get(current).setVisibility(View.GONE);
			views.get(i).setVisibility(View.VISIBLE);
			current = i;
		}
	}

	public void addChildView(View view) {
        addChildView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void addChildView(View view, FrameLayout.LayoutParams params) {
        // New pages start hidden and are appended to both the list and the frame, so setCurrent
        // indexes them in the order they were added.
        view.setVisibility(View.GONE);
        views.add(view);

        mContainer.addView(view, params);
	}

    /**替换底部菜单组件*/
	public void setChildView(View view, int i) {
        view.setVisibility(View.GONE);
        // i must already exist in the list. In the frame the new view is inserted at child index
        // i, pushing the earlier child to i+1, which is removed below only when it is an
        // ImageView.
        views.set(i, view);
        mContainer.addView(view, i, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        //因为mContainer刚开始为空，因此默认添加第一个元素在0位置；i+1 为底下的Bar组件，如果mContainer还没创建，则不存在元素
        if(mContainer.getChildCount() > i && mContainer.getChildAt(i+1) instanceof ImageView)
            mContainer.removeViewAt(i+1);
	}

	/**
	 * 失去焦点
	 */
	public void lostFocus() {
        // The last page added is the overlay shown while focus is lost.
        views.get(views.size()-1).setVisibility(View.VISIBLE);
	}

	/**
	 * 得到焦点
	 */
	public void gotFocus() {
        views.get(views.size()-1).setVisibility(View.GONE);
	}

}
