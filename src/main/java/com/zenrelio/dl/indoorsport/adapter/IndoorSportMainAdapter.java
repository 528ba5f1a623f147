/*
 * Renders system indoor plans as list rows. Each row shows the name, a joined marker, an estimated
 * calorie figure, a difficulty rating, the current trainee count, the average duration, a new or
 * hot badge and a preview image. The constructor reads the current user's weight once, falling
 * back to "70", and every calorie figure on a bind uses it. The tag field picks which duration and
 * total views are filled. setState(1) makes getView return rows without binding any plan data.
 */
package com.zenrelio.dl.indoorsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.indoorsport.data.SysIndoorPlan;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页内部adapter
 */
public class IndoorSportMainAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<SysIndoorPlan> planList;
	/**
	 * This is replaced in the constructor by the current user's weight when that is non-empty. It
	 * is parsed with Float.valueOf on every bind, so a non-numeric weight throws
	 * NumberFormatException in getView.
	 */
	private String weight = "70";
	/**
	 * When this is 1, getView skips all binding. A new row then shows the layout's defaults, and a
	 * recycled row keeps the plan it showed before.
	 */
	private int state = 0;

	/** 显示模式：1 隐藏平均时长，2 显示天数与总数 */
	private int tag = 0;

	public IndoorSportMainAdapter(Context context,
			List<SysIndoorPlan> planList, int tag) {
		mInflater = LayoutInflater.from(context);
		this.planList = planList;
		this.tag = tag;
		if (DLApplication.getInstance().currentUser != null
				&& StringUtils.isNotEmpty(DLApplication.getInstance().currentUser.weight)) {
			weight = DLApplication.getInstance().currentUser.weight;
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCount() {
		return planList.size();
	}

	/**
	 * This returns the position itself as an Integer, not the plan, so callers index planList on
	 * their own.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.indoor_sport_main_item,
					null);
			holder.tv_kcal2 = (TextView) convertView.findViewById(R.id.tv_kcal2);
			holder.linear_num_day = (LinearLayout) convertView.findViewById(R.id.linear_num_day);
			holder.tv_plan_name = (TextView) convertView
					.findViewById(R.id.tv_plan_name);
			holder.tv_yicanjia = (TextView) convertView
					.findViewById(R.id.tv_yicanjia);
			holder.ratingbar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			holder.tv_avg2 = (TextView) convertView.findViewById(R.id.tv_avg2);
			holder.linear_avg = (LinearLayout) convertView
					.findViewById(R.id.linear_avg);
			holder.tv_all_people = (TextView) convertView
					.findViewById(R.id.tv_all_people);
			holder.tv_new_or_hot = (ImageView) convertView
					.findViewById(R.id.tv_new_or_hot);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			holder.indoor_sport_pre_img = (ImageView) convertView.findViewById(R.id.indoor_sport_pre_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (state != 1) {
			SysIndoorPlan plan = planList.get(position);
			holder.tv_plan_name.setText(plan.planName);
			// A userPlanTag of 0 hides the joined marker, and any other value shows it.
			if (plan.userPlanTag == 0) {
				holder.tv_yicanjia.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_yicanjia.setVisibility(View.VISIBLE);
			}
			// The calorie value is multiplied by the duration in minutes (float division) and by
			// the weight, then rounded. For example, calorie 2, duration 90 s and weight 70 give 2
			// × 1.5 × 70 = 210, shown as "210千卡".
			holder.tv_kcal2.setText(Long.valueOf(Math.round(
					plan.calorie * (plan.duration / 60f)
							* Float.valueOf(weight).floatValue())).intValue()
					+ "千卡");
			holder.ratingbar.setRating(plan.difficulty);
			holder.tv_all_people.setText(plan.currPerson + "人正在训练");
			// Tag 1 hides the average panel, and tag 2 shows the day and total panel. Only tag 2
			// touches linear_num_day, so in the other modes that panel keeps its layout
			// visibility.
			if (tag == 1) {
				holder.linear_avg.setVisibility(View.GONE);
			} else if (tag == 2) {
				holder.linear_num_day.setVisibility(View.VISIBLE);
				holder.tv_avg2.setText(plan.avgDuration / 60 + "分钟");
				holder.tv_total.setText(String.valueOf(plan.amount));
			} else {
				holder.tv_avg2.setText(plan.avgDuration / 60 + "分钟");
			}
			// A recommendFlag of 1 shows the new badge and 2 shows the hot badge. Any other value
			// hides the badge, so a recycled row drops the old one.
			if (plan.recommendFlag == 1) {
				holder.tv_new_or_hot.setVisibility(View.VISIBLE);
				holder.tv_new_or_hot.setImageResource(R.drawable.ll_new);
			} else if (plan.recommendFlag == 2) {
				holder.tv_new_or_hot.setVisibility(View.VISIBLE);
				holder.tv_new_or_hot.setImageResource(R.drawable.ll_hot);
			} else {
				holder.tv_new_or_hot.setVisibility(View.INVISIBLE);
			}
			// The image URL is the path and the file name joined with no separator, so prePicPath
			// must carry its own trailing separator.
			ImageLoader.getInstance().displayImage(
					plan.prePicPath + plan.prePicName, holder.indoor_sport_pre_img,
					DeviceUtils.getDefaultDisplayOptions());
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_kcal2;
		LinearLayout linear_num_day;
		TextView tv_plan_name;
		TextView tv_yicanjia;
		RatingBar ratingbar;
		TextView tv_avg2;
		LinearLayout linear_avg;
		TextView tv_all_people;
		ImageView tv_new_or_hot;
		TextView tv_total;
		TextView unit;
		ImageView indoor_sport_pre_img;
		
	}
}
