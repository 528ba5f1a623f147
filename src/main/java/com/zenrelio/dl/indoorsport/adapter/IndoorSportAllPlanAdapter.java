/*
 * Binds a list of plan units to list rows, one row per day, showing a day label built from the
 * position, the unit name, the duration in whole minutes and a completion label. The row's view
 * holder is kept in the view's tag so recycled rows skip the view lookups. When flag is 0 each row
 * also shows a selection indicator, and the row at checkedPosition gets the selected drawable.
 * setSelect moves the selection and redraws the list at once, while setCheckedPosition only stores
 * the value.
 */
package com.zenrelio.dl.indoorsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;

import java.util.List;

public class IndoorSportAllPlanAdapter extends BaseAdapter {
	/**
	 * -1 marks no selection, because row positions start at 0 and so no row can match it.
	 */
	private int checkedPosition = -1;
	/**
	 * Only the value 0 is tested in getView. The two-argument constructor leaves it at the int
	 * default of 0, so that constructor also shows the selection indicator.
	 */
	private int flag;
	private LayoutInflater mInflater;
	private List<IndoorSportPlanUnitItem> listPlanItem;

	private boolean process;
	private CompoundButton checkedView;

	public IndoorSportAllPlanAdapter(Context context,
			List<IndoorSportPlanUnitItem> listPlanItem) {
		mInflater = LayoutInflater.from(context);
		this.listPlanItem = listPlanItem;
	}

	public IndoorSportAllPlanAdapter(Context context,
			List<IndoorSportPlanUnitItem> listPlanItem, int flag) {
		mInflater = LayoutInflater.from(context);
		this.listPlanItem = listPlanItem;
		this.flag = flag;
	}

	public IndoorSportAllPlanAdapter(Context context,
			List<IndoorSportPlanUnitItem> listPlanItem, int flag,
			int checkedPosition) {
		mInflater = LayoutInflater.from(context);
		this.listPlanItem = listPlanItem;
		this.flag = flag;
		this.checkedPosition = checkedPosition;
	}

	@Override
	public int getCount() {
		return listPlanItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listPlanItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.indoor_sport_all_plan_item,
					null);
			holder.checkbox_plan = (ImageView) convertView
					.findViewById(R.id.checkbox_plan);
			holder.tv_numberday = (TextView) convertView
					.findViewById(R.id.tv_numberday);
			holder.tv_part = (TextView) convertView.findViewById(R.id.tv_part);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_label = (ImageView) convertView
					.findViewById(R.id.img_label);
			holder.img_arrow_right = (ImageView) convertView
					.findViewById(R.id.img_arrow_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IndoorSportPlanUnitItem item = listPlanItem.get(position);
		// Both branches set the visibility so that a recycled row never keeps the completion label
		// of the item it showed before.
		if (item.isComplete) {
			holder.img_label.setVisibility(View.VISIBLE);
		} else {
			holder.img_label.setVisibility(View.INVISIBLE);
		}
		// For any other flag the indicator and arrow keep whatever visibility the inflated layout
		// gives them.
		if (flag == 0) {
			holder.checkbox_plan.setVisibility(View.VISIBLE);
			holder.img_arrow_right.setVisibility(View.INVISIBLE);
			if (position == checkedPosition) {
				holder.checkbox_plan
						.setBackgroundResource(R.drawable.qun_invite2);
			} else {
				holder.checkbox_plan
						.setBackgroundResource(R.drawable.qun_invite1);
			}
		}
		// The day number is the position plus one, so position 0 reads "第1天".
		holder.tv_numberday.setText("第" + String.valueOf(position + 1) + "天");
		holder.tv_part.setText(item.unitName);
		// Integer division turns seconds into whole minutes and drops the remainder, so a duration
		// of 150 shows "2分钟".
		holder.tv_time.setText(item.duration / 60 + "分钟");
		return convertView;
	}

	class ViewHolder {
		TextView tv_numberday;
		TextView tv_part;
		TextView tv_time;
		ImageView img_label;
		ImageView img_arrow_right;
		ImageView checkbox_plan;
	}

	public static class IndoorSportPlanUnitItem {
		public int unitId;
		public boolean isComplete;
		public String unitName;
		public int duration;
		public int motionNum;
	}

	/**
	 * This redraws the list. setCheckedPosition below does not, so a caller that uses it must call
	 * notifyDataSetChanged itself before the indicator moves.
	 */
	public void setSelect(int index) {
		checkedPosition = index;
		this.notifyDataSetChanged();
	}

	public int getSelect() {
		return checkedPosition;
	}

	public int getCheckedPosition() {
		return checkedPosition;
	}

	public void setCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
	}

}
