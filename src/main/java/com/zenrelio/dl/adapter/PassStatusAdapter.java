/*
 * Lists check points with a 1-based number, an address and a pass time from hd_plan_item, reusing
 * rows through a tag holder. Points without a pass time show their number and address in grey;
 * points with one use the main dark text color.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.HdPassStatusItem;

import java.util.List;

public class PassStatusAdapter extends BaseAdapter {
	private List<HdPassStatusItem> items;

	private Context context;

	public PassStatusAdapter(Context context, List<HdPassStatusItem> items) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before inflation, so an out-of-range position fails before any view
		// work.
		HdPassStatusItem item = items.get(position);
		PassStatusHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hd_plan_item, null);
			holder = new PassStatusHolder();
			holder.positionText = (TextView) convertView.findViewById(R.id.text_position);
			holder.addressText = (TextView) convertView.findViewById(R.id.text_name);
			holder.passTimeText = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(holder);
		} else {
			holder = (PassStatusHolder) convertView.getTag();
		}
		holder.positionText.setText("" + (position + 1));
		holder.addressText.setText(item.getAddress());
		// Null and empty string are both treated as not passed. Both branches set a color, so a
		// reused row never keeps the previous row's color.
		if (item.getPass_time()==null||"".equals(item.getPass_time())){
			holder.positionText.setTextColor(Color.parseColor("#707070"));
			holder.addressText.setTextColor(Color.parseColor("#707070"));
		}else{
			holder.positionText.setTextColor(context.getResources().getColor(R.color.main_dark_text));
			holder.addressText.setTextColor(context.getResources().getColor(R.color.main_dark_text));
		}
		// Set even when null or empty, which clears a time left over from a reused row.
		holder.passTimeText.setText(item.getPass_time());
		return convertView;
	}

	public class PassStatusHolder {

		public TextView positionText;// 位置

		public TextView addressText;// 检查点通过

		public TextView passTimeText;// 通过时间
	}

}
