/*
 * Shows each friend-detail point as a row of sequence number, name and time in
 * hd_friend_detail_point. getView inflates a row once, caches its three text views in a tag holder
 * and rebinds them for reused rows.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.HdFriendDetailPointItem;

import java.util.List;

public class FriendPointAdapter extends BaseAdapter {
	private Context context;
	private List<HdFriendDetailPointItem> items;

	public FriendPointAdapter(Context context, List<HdFriendDetailPointItem> items) {
		this.context = context;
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
		// Unlike the other adapters here, the row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendPointHolder pointHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hd_friend_detail_point, null);
			pointHolder = new FriendPointHolder();
			pointHolder.seqText = (TextView) convertView.findViewById(R.id.text_seq);
			pointHolder.nameText = (TextView) convertView.findViewById(R.id.text_name);
			pointHolder.timeText = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(pointHolder);
		} else {
			pointHolder = (FriendPointHolder) convertView.getTag();
		}

		HdFriendDetailPointItem item = items.get(position);
		// The sequence number is turned into a String first, because TextView.setText(int) would
		// read an int as a resource id.
		pointHolder.seqText.setText(String.valueOf(item.getSeq()));
		pointHolder.nameText.setText(item.getName());
		pointHolder.timeText.setText(item.getTime());

		return convertView;
	}

	private class FriendPointHolder {

		public TextView seqText;

		public TextView nameText;

		public TextView timeText;

	}
}
