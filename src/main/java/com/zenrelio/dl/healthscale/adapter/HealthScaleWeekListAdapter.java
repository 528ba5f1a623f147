/*
 * Adapts a list of weekly health reports into one-line rows showing each report's name. A row
 * layout is inflated only when there is no view to recycle, and its TextView is kept in a TagView
 * holder so recycled rows skip the lookup.
 */
package com.zenrelio.dl.healthscale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.healthscale.bean.HealthBean;

import java.util.List;

/**
 *
 * 描述：周评列表适配器
 */
public class HealthScaleWeekListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HealthBean.HealthWeeklyBean> mWeekList;

	public HealthScaleWeekListAdapter(Context context,List<HealthBean.HealthWeeklyBean> weekList){
		mWeekList = weekList;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list means no rows, so getView is never reached for it.
		return mWeekList==null?0:mWeekList.size();
	}

	@Override
	public Object getItem(int position) {
		return mWeekList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,  ViewGroup parent) {
		TagView tag ;
		if (null == convertView){
			// Inflated against the parent without attaching, so the row's layout params apply
			// while the list does the attaching.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.health_scale_evaluation_week_item,parent, false);
			tag = new TagView();
			tag.textView = (TextView) convertView.findViewById(R.id.text_name);
			convertView.setTag(tag);
		}else{
			tag = (TagView) convertView.getTag();
		}
		tag.textView.setText(mWeekList.get(position).reportName);
		return convertView;
	}

	private class TagView{
		/**
		 * 列名
		 */
		TextView textView;
	}

	public interface IOnItemRightClickListener {
		void onRightClick(View v,int position);
	}
}
