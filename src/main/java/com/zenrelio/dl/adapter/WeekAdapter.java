/*
 * Shows day-of-week toggles, where each WeekItem holds a name and a state of 0 for off and
 * anything else for on. Tapping a day flips its state in the item itself and redraws the list.
 * getItems therefore returns the caller's list with the current selections.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.WeekItem;

import java.util.ArrayList;
import java.util.List;

public class WeekAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<WeekItem> items=new ArrayList<WeekItem>();
	/**
	 * Background for days whose state is not 0; setCheckedDrawable replaces it and forces the rows
	 * to be rebuilt.
	 */
	private int checkedDrawable=R.drawable.oval_orange;
	public WeekAdapter(Context context,List<WeekItem> items){
		inflater=LayoutInflater.from(context);
		this.items=items;
	}
	public void setCheckedDrawable(int checkedDrawable) {
		this.checkedDrawable = checkedDrawable;
		notifyDataSetInvalidated();
	}
	/**
	 * Appends Sunday through Saturday with Sunday, Tuesday and Saturday switched on, adding to
	 * whatever the list already holds.
	 */
	private void initWeekItems(){
		items.add(new WeekItem("日", 1));
		items.add(new WeekItem("一", 0));
		items.add(new WeekItem("二", 1));
		items.add(new WeekItem("三", 0));
		items.add(new WeekItem("四", 0));
		items.add(new WeekItem("五", 0));
		items.add(new WeekItem("六", 1));
	}
    public List<WeekItem> getItems() {
		return items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void selectAll() {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).state = 1;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WeekItem item=items.get(position);
		TextView textView=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.week_list_item, null);
			textView=(TextView) convertView.findViewById(R.id.text_name);
			// The TextView itself serves as the tag instead of a holder object.
			convertView.setTag(textView);
		}else {
			textView=(TextView) convertView.getTag();
		}
		textView.setText(item.name);
		textView.setBackgroundResource(item.state==0?R.drawable.oval_grey_add:checkedDrawable);
		// The listener is set again on every bind, so a recycled view toggles the item now at its
		// position, not the one it showed before.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.state=item.state==0?1:0;
				WeekAdapter.this.notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
