/*
 * Renders a list of integer values as ruler-like rows from height_list_item. Every fifth position
 * shows its number with both marks, other positions show only the left mark, and values under 112
 * hide all three text views. Rows are reused through a tag holder.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelio.dl.R;

import java.util.List;

public class HeightListAdapter extends BaseAdapter {
	private List<Integer> values;
	private LayoutInflater inflater;

	public HeightListAdapter(Context context, List<Integer> values) {
		super();
		this.values = values;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeightHolder holder;
		if (convertView == null) {
			holder = new HeightHolder();
			convertView = inflater.inflate(R.layout.height_list_item, null);
			holder.leftText = (TextView) convertView.findViewById(R.id.item_text);
			holder.rightText = (TextView) convertView.findViewById(R.id.item_text_right);
			holder.valueText = (TextView) convertView.findViewById(R.id.item_value);
			convertView.setTag(holder);
		} else
			holder = (HeightHolder) convertView.getTag();

		// Positions 0, 5, 10 and so on print their value. For example, position 10 holding 150
		// shows left mark, right mark and "150", while position 11 shows only the left mark.
		if (position % 5 == 0) {
			holder.rightText.setVisibility(View.VISIBLE);
			holder.valueText.setText("" + String.valueOf(values.get(position)));
			holder.valueText.setVisibility(View.VISIBLE);
			holder.leftText.setVisibility(View.VISIBLE);
		} else {
			holder.rightText.setVisibility(View.GONE);
			holder.leftText.setVisibility(View.VISIBLE);
			holder.valueText.setVisibility(View.INVISIBLE);
		}
		// Applied after the step above, so it overrides it: position 5 holding 105 shows nothing.
		if (values.get(position) < 112) {
			holder.leftText.setVisibility(View.INVISIBLE);
			holder.rightText.setVisibility(View.INVISIBLE);
			holder.valueText.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public final class HeightHolder {
		TextView leftText;
		TextView rightText;
		TextView valueText;
	}
}
