/*
 * Shows nearby groups (GroupItem) as list rows with a name, optional distance text, avatar, member
 * count and a row of interest tags. getView recycles rows through a NearbyViewHolder. It rebuilds
 * the tag row on every bind from the group's interest list, creating one small TextView per
 * non-empty sport name. A public Handler lets other code post messages that refresh the list or
 * show a failure toast.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.GroupInterestItem;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.ImageLoader2;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @Description: 附近群组适配器
 */

public class NearbyGroupAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GroupItem> groups;
	private int sortType = 0;
	private double originLat = 0;
	private double originLng = 0;
	private ImageLoader2 imageLoader;
	/**
	 * When false, the distance view is hidden for every row.
	 */
	private boolean showDistance;
	/**
	 * Bound to the thread that builds the adapter and runs messages there: what 1 redraws the
	 * list, what 2 shows a failure toast, and other values do nothing.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(context, "添加好友失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	private DecimalFormat distanceFormat;

	public NearbyGroupAdapter(Context context, List<GroupItem> groups,
                              int sortType, double originLat, double originLng,
                              boolean showDistance) {
		this.context = context;
		imageLoader = new ImageLoader2(context, true, 50, 50, 3);
		this.groups = groups;
		inflater = LayoutInflater.from(context);
		this.sortType = sortType;
		this.originLat = originLat;
		this.originLng = originLng;
		this.showDistance = showDistance;
		distanceFormat = new DecimalFormat("0.00");
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GroupItem item = groups.get(position);
		NearbyViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.near_group_list_item, null);
			holder = new NearbyViewHolder();
			holder.imgHead = (ImageView) view.findViewById(R.id.img_head);
			holder.textName = (TextView) view.findViewById(R.id.text_name);
			holder.textDistance = (TextView) view.findViewById(R.id.text_distance);
			holder.textNumber = (TextView) view.findViewById(R.id.text_number);
			holder.lineTypes = (LinearLayout) view.findViewById(R.id.line_types);
			view.setTag(holder);
		} else {
			holder = (NearbyViewHolder) view.getTag();
		}
		holder.textName.setText(item.getGroupName());
		if (showDistance) {
			// getDistance is shown exactly as returned; no formatting happens here.
			holder.textDistance.setText(item.getDistance());
			holder.textDistance.setVisibility(View.VISIBLE);
		} else {
			holder.textDistance.setVisibility(View.GONE);
		}

		holder.imgHead.setTag(item.getPicUrl());
		// Placeholder first, so a recycled row does not show the previous group's picture while
		// loading; an empty URL keeps the placeholder.
		holder.imgHead.setImageResource(R.drawable.qun_photo);
		if (!"".equals(item.getPicUrl())) {
			imageLoader.display(item.getPicUrl(), holder.imgHead);
		}
		// For example, curPerson 12 shows "12人".
		holder.textNumber.setText(item.getCurPerson() + "人");
		// Cleared before adding tags; otherwise a recycled row would keep the tags of the group it
		// showed before.
		holder.lineTypes.removeAllViews();
		List<GroupInterestItem> xqlist = item.getGroupXQ();
		if (xqlist != null) {
			for (GroupInterestItem g : xqlist) {
				// createTagView returns null for an empty name, so blank sport names add nothing.
				TextView textTag = createTagView(g.getSportName());
				if (textTag != null) {
					holder.lineTypes.addView(textTag);
				}
			}
		}
		return view;
	}

	/**
	 * Builds one tag chip with wrap-content size, a 15 px right margin, 10 sp text and 10/5 px
	 * padding; it returns null for an empty or null name.
	 */
	private TextView createTagView(String name) {
		TextView textTag = null;
		if (!TextUtils.isEmpty(name)) {
			textTag = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 15, 0);
			textTag.setLayoutParams(params);
			textTag.setText(name);
			textTag.setTextSize(10);
			textTag.setBackgroundResource(R.drawable.corners_group_white);
			textTag.setTextColor(Color.parseColor("#707070"));
			textTag.setPadding(10, 5, 10, 5);
		}
		return textTag;
	}

	public class NearbyViewHolder {
		ImageView imgHead;
		TextView textName, textDistance, textNumber;
		LinearLayout lineTypes;
	}

	private float computeDistance(double latitude, double longitude) {
		float distance = 0;
		if (latitude <= 0 || longitude <= 0 || originLat <= 0 || originLng <= 0) {
			return distance;
		}
		LatLng start = new LatLng(latitude, longitude);
		LatLng end = new LatLng(originLat, originLng);
		distance = MapUtils.calculateDistance(start, end);
		if (distance != -1) {
			distance = (float) (Math.round(distance * 100)) / 100;// 四舍五入,保留2位小数
		} else {
			distance = 0;
		}
		return distance;
	}
}
