/*
 * Lists interest tags and lets the user toggle each one by tapping it; the selection state lives
 * in each InterestItem. A tap flips state between 0 and 1 and calls notifyDataSetChanged, which
 * redraws the rows. getView then applies the new background: none for 0, and corners_white for any
 * other value.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.InterestItem;

import java.util.List;

/**
 * 兴趣列表适配器.
 */
public class InterestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<InterestItem> items;
	/**
	 * A single holder is kept as a field and overwritten on every getView call. It only carries
	 * views between the lines of one call.
	 */
	private InterestHolder holder;

	public InterestAdapter(Context c, List<InterestItem> items) {
		super();
		this.inflater = LayoutInflater.from(c);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InterestItem item = items.get(position);
		if (null == convertView) {
			holder = new InterestHolder();
			convertView = inflater.inflate(R.layout.interest_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text_interest);
			convertView.setTag(holder);
		} else {
			holder = (InterestHolder) convertView.getTag();
		}
		holder.text.setText(item.content);
		if (item.state == 0) {
			holder.text.setBackgroundResource(0);
		} else {
			holder.text.setBackgroundResource(R.drawable.corners_white);
		}
		holder.text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A state of 0 becomes 1 and a state of 1 becomes 0. Any other value also becomes
				// 0.
				item.state = item.state == 0 ? 1 : 0;
				notifyDataSetChanged();
			}

		});

		return convertView;
	}

	public final class InterestHolder {
		public TextView text;
	}
}
