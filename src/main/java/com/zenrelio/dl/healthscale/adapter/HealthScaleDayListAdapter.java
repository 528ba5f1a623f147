/*
 * Adapts a list of daily health reports into rows whose left part fills the row with the report
 * name and whose right part has a fixed width of mRightWidth pixels. Clicks on the right part go
 * to an IOnItemRightClickListener with the row position. Rows are recycled, with their child views
 * kept in a TagView holder in the view's tag.
 */
package com.zenrelio.dl.healthscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.healthscale.bean.HealthBean;

import java.util.List;

/**
 *
 * 描述：日评列表适配器
 */
public class HealthScaleDayListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HealthBean.HealthDailyBean> mDayList;
	/**
	 * Pixel width of the right part, applied to every row in getView.
	 */
	private int mRightWidth = 0;
	private IOnItemRightClickListener mListener = null;

	public HealthScaleDayListAdapter(Context context, List<HealthBean.HealthDailyBean> dayList, int rightWidth, IOnItemRightClickListener listener)
	{
		mDayList = dayList;
		mContext = context;
		mRightWidth = rightWidth;
		mListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return mDayList==null? 0:mDayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,  ViewGroup parent) {
		TagView tag ;
		if (null == convertView)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.health_scale_evaluation_item,parent, false);
			tag = new TagView();
			tag.item_left = convertView.findViewById(R.id.item_left);
			tag.item_right = convertView.findViewById(R.id.item_right);
			tag.textView = (TextView) convertView.findViewById(R.id.text_name);
			tag.textViewDel = (TextView) convertView.findViewById(R.id.text_del);
			convertView.setTag(tag);
		}
		else
		{
			tag = (TagView) convertView.getTag();
		}
		tag.textView.setText(mDayList.get(position).reportName);
		// 左侧项占满整行，右侧滑动项使用固定宽度
		LinearLayout.LayoutParams item_leftParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		tag.item_left.setLayoutParams(item_leftParams);
		// Layout params are rebuilt on each bind, so recycled rows also get the current
		// mRightWidth.
		LinearLayout.LayoutParams item_rightParams = new LinearLayout.LayoutParams(mRightWidth, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		tag.item_right.setLayoutParams(item_rightParams);
		// A new listener is set on each bind so a recycled row reports its current position, not
		// the one it was first created for.
		tag.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, right-part clicks do nothing.
				if(mListener!=null){
					mListener.onRightClick(v,position);
				}
			}
		});
		return convertView;
	}

	private class TagView
	{
		/**
		 * 左侧项
		 */
		View item_left;
		/**
		 * 右侧滑动项
		 */
		View item_right;
		/**
		 * 左侧文字
		 */
		TextView textView;
		/**
		 * 右侧滑动按钮文字
		 */
		TextView textViewDel;
	}

	public interface IOnItemRightClickListener {
		void onRightClick(View v, int position);
	}
}
