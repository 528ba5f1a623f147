/*
 * Lists the items of a sport plan. Each row holds a numbered badge and a DLTjViewCanvas chart fed
 * with that item's cycle list and sport name. The badge background is shared by all rows and can
 * be changed, and the whole list can be swapped through setItems. A Handler built with the adapter
 * pushes chart data carried in a TjViewItem message into its view.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.custom.DLTjViewCanvas;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.mode.TjViewItem;

import java.util.List;

public class SportPlanAdapter extends BaseAdapter {
	List<SportPlanItem> items;
	LayoutInflater inflater;

	public SportPlanAdapter(Context context, List<SportPlanItem> items) {
		super();
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Badge drawable used by every row, oval_orange by default.
	 */
	private int backgroundRes = R.drawable.oval_orange;

	public void setBackgroundRes(int backgroundRes) {
		this.backgroundRes = backgroundRes;
		// Every row reads this field in getView, so invalidating the list redraws all badges with
		// the new drawable.
		notifyDataSetInvalidated();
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

	/**
	 * Replaces the list reference and redraws.
	 */
	public void setItems(List<SportPlanItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so each chart view receives its data fresh.
		convertView = inflater.inflate(R.layout.recomment_detail_item2, null);
		ViewHolder holder = new ViewHolder();
		holder.tjView = (DLTjViewCanvas) convertView.findViewById(R.id.dLTjView1);
		holder.numberText = (TextView) convertView.findViewById(R.id.text_group_name);

		convertView.setTag(holder);
		List<UserAllSportPlanItemDetailCycle> list = items.get(position).getPlanList();

		holder.tjView.setData(list, items.get(position).getSportName());
		// The badge shows the 1-based position: row 0 shows "1".
		holder.numberText.setText("" + (position + 1));
		holder.numberText.setBackgroundResource(backgroundRes);
		return convertView;
	}

	class ViewHolder {
		TextView titleText;
		TextView numberText;
		DLTjViewCanvas tjView;
	}

	/**
	 * Runs on the Looper of the thread that constructs the adapter. It casts msg.obj to TjViewItem
	 * and pushes its data into its chart view. Returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			TjViewItem item = (TjViewItem) msg.obj;
			item.dlTjView.setData(item.allSportPlanItemDetailCycles, item.name);
			return false;
		}
	});
}
