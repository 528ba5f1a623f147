/*
 * Backs a list of courses. Each row is inflated once, and its two text views are cached in a
 * holder kept as the view tag. Every getView call then fills them from the CourseItem at that
 * position with the course name and a bracketed price label.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.CourseItem;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
	private List<CourseItem> items;
	private int selectedPosition = -1;
	private LayoutInflater inflater;

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetInvalidated();
	}

	public CourseListAdapter(Context context, List<CourseItem> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CourseItem, so callers must index the list
		// they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CourseItem item = items.get(position);
		CourseViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_list_item, null);
			holder = new CourseViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
			holder.stateView = (TextView) convertView.findViewById(R.id.text_state);
			convertView.setTag(holder);
		} else {
			holder = (CourseViewHolder) convertView.getTag();
		}
		holder.nameView.setText(item.name);
		// A price of 0 shows the free label; any other value is shown in brackets as it is, so 25
		// becomes 【25】.
		if (0 == item.price) {
			holder.stateView.setText("【免费】");
		} else {
			holder.stateView.setText("【" + item.price + "】");
		}

		return convertView;
	}

	class CourseViewHolder {
		TextView nameView;
		TextView stateView;
	}
}
