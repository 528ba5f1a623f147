/*
 * Shows a list of courses with one row per CourseItem, displaying only the course name. Each row
 * is inflated once and then reused: getView stores the looked-up child views in a CourseHolder tag
 * and reads them back when a view is recycled. getItemId returns the position itself, so ids
 * follow list order.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.CourseItem;

import java.util.List;

/**
 * 课程列表适配器.
 */

public class CourseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CourseItem> courses;
	
	public CourseAdapter(Context contexts, List<CourseItem> courses) {
		this.courses = courses;
		inflater = LayoutInflater.from(contexts);
	}

	@Override
	public int getCount() {
		return this.courses.size();
	}

	@Override
	public Object getItem(int index) {
		return this.courses.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseHolder holder;
		// 只要从xml解析得到布局布局就保存起来。
		if (convertView == null) {
			// 使用自定义的list_itme的xml文件
			convertView = inflater.inflate(R.layout.my_course_list_item, null);
			// create a new "Holder" with subviews
			holder = new CourseHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			// hang onto this holder for future recyclage
			convertView.setTag(holder);
		} else {
			// skip all the expensive inflation/findViewById
			// and just get the holder you already made
			holder = (CourseHolder) convertView.getTag();
		}

		// The list is read on every call, so a change to it shows up once the adapter is notified.
		CourseItem item = courses.get(position);
		holder.nameText.setText(item.name);

		return convertView;
	}

	/**
	 * Caches a row's child views so that findViewById runs only when the row is first inflated.
	 */
	class CourseHolder {
		TextView nameText;
		ImageView icon;
	}
}
