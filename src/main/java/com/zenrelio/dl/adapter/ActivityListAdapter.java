/*
 * Binds activity items into rows of hd_my_list_item, showing a status badge, a picture, the name,
 * the start time and the sign-up count. getView reuses rows through a tag holder. Before it picks
 * the badge, it sets actStatus to 3 on the list's own item once the end time has passed, so the
 * change persists. When showHistoryHint is set, a divider row part is shown only where the history
 * flag changes from not 1 to 1.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
	/**
	 * Held by reference, so getCount and getView see changes made outside the adapter; the list
	 * redraws only after notifyDataSetChanged.
	 */
	private List<ActiontItem> items;

	private Context context;

	/**
	 * Holds only the row most recently bound and is overwritten on every getView call, so it says
	 * nothing about other rows.
	 */
	private ActiontItem currentItem;

	private boolean showHistoryHint;

	/**
	 * Recomputed on each bind from the preceding item, so no value carries over from one row to
	 * the next.
	 */
	private boolean historyShown = false;

	private boolean editable;

	public ActivityListAdapter(Context context, List<ActiontItem> items, boolean showHistoryHint) {
		this.context = context;
		this.items = items;
		this.showHistoryHint = showHistoryHint;
	}

	public ActivityListAdapter(Context context, List<ActiontItem> items, boolean showHistoryHint, boolean editable) {
		this.context = context;
		this.items = items;
		this.showHistoryHint = showHistoryHint;
		this.editable = editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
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
		// Every row reports id 0, so callers must tell items apart by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hd_my_list_item, null);
			holder = new ActivityHolder();
			holder.headerImage = (ImageView) convertView.findViewById(R.id.img_header);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
			holder.nowPersonText = (TextView) convertView.findViewById(R.id.text_now_person);
			holder.stateText = (TextView) convertView.findViewById(R.id.text_hd_state);
			holder.historyHint = (RelativeLayout) convertView.findViewById(R.id.line_history_hint);
			holder.lineItem = (LinearLayout) convertView.findViewById(R.id.line_item);
			holder.timesText = (TextView) convertView.findViewById(R.id.text_hd_times);
			convertView.setTag(holder);
		} else {
			holder = (ActivityHolder) convertView.getTag();
		}
		// A position past the end of the list returns the reused view without binding it.
		if (items.size() > position) {
			currentItem = items.get(position);

			if (StringUtils.isNotEmpty(currentItem.endTime)) {
				Calendar calendar = Calendar.getInstance();
				// If the current time is later than endTime, parsed as "yyyy-MM-dd HH:mm:ss", the
				// item is marked as status 3 whatever value it came with.
				if (calendar.getTimeInMillis() > DateUtils2.parseTimeMillis(currentItem.endTime, "yyyy-MM-dd HH:mm:ss")) {
					currentItem.actStatus = 3;
				}
			}
			// Statuses 0 to 3 each pick a badge. Any other value leaves the background a reused
			// row already had.
			if (currentItem.actStatus == 0) {// 待开始
				holder.stateText.setBackgroundResource(R.drawable.hd_wating);
			} else if (currentItem.actStatus == 1) {// 报名中
				// Within status 1, overFlag 7 selects a separate badge instead of the normal
				// sign-up one.
				if (currentItem.overFlag == 7) {// 待付款
					holder.stateText.setBackgroundResource(R.drawable.hd_daifukuan);
				} else {
					holder.stateText.setBackgroundResource(R.drawable.hd_baominging);
				}
			} else if (currentItem.actStatus == 2) {// 进行中
				holder.stateText.setBackgroundResource(R.drawable.hd_jinxinging);
			} else if (currentItem.actStatus == 3) {// 已结束
				holder.stateText.setBackgroundResource(R.drawable.hd_gameover);
			}

			// Only a "http:" or "https:" prefix counts as a full URL; any other value gets baseUrl prepended.
			// An empty photo is still passed to the loader so the default picture replaces an
			// image left from a recycled row.
			if (!TextUtils.isEmpty(currentItem.photo)) {
				if (currentItem.photo.startsWith("http:") || currentItem.photo.startsWith("https:")) {
					ImageLoader.getInstance().displayImage(currentItem.photo, holder.headerImage, DeviceUtils.getDisplayOptions(R.drawable.hd_defalut_pic));
				} else {
					ImageLoader.getInstance().displayImage(StringUtils.addUrlPrefix(AppConstants.ApiEndpoints.API_HOST + currentItem.photo), holder.headerImage, DeviceUtils.getDisplayOptions(R.drawable.hd_defalut_pic));
				}
			} else
				ImageLoader.getInstance().displayImage(currentItem.photo, holder.headerImage, DeviceUtils.getDisplayOptions(R.drawable.hd_defalut_pic));
			holder.nameText.setText(currentItem.name);
			// Reformats the full timestamp to month.day hour:minute before the start suffix is
			// added.
			String startTime = DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss", "MM.dd HH:mm", currentItem.startTime);
			holder.timesText.setText(startTime + " 开始");

			holder.nowPersonText.setText(String.valueOf(currentItem.signPerson));

			// 是否显示"历史活动分割线"
			if (showHistoryHint) {
				// The first row has no predecessor, so it counts as not following a history item.
				if (position > 0) {
					if (items.size() > position - 1) {
						historyShown = items.get(position - 1).history == 1;
					} else {
						return convertView;
					}
				} else
					historyShown = false;
				// With history flags 0, 0, 1, 1 the divider shows only at position 2: position 3
				// follows a history item, and positions 0 and 1 are not history items.
				if (!historyShown && currentItem.history == 1) {
					holder.historyHint.setVisibility(View.VISIBLE);
				} else
					holder.historyHint.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Caches the child views found once per inflated row, so reused rows skip findViewById.
	 */
	public class ActivityHolder {
		public ImageView headerImage;

		public LinearLayout lineItem;

		public ImageView statusIcon;

		public ImageView extraIcon;

		public TextView nameText;

		public TextView timesText;

		public TextView stateText;

		public TextView infoText;

		public TextView nowPersonText;

		public ImageView extraImage;

		public TextView descText;

		public RelativeLayout historyHint;
	}

}
