/*
 * Feeds an expandable list of exercise records: each group is a month title, and each child row is
 * one record from the matching inner list. Group count comes from recordMonthTile, while child
 * counts and child data come from recordList at the same index, so the two lists are expected to
 * line up. getGroupView and getChildView reuse recycled rows through holder objects kept in the
 * view tag. Each bind writes every displayed value again and attaches a fresh click listener that
 * opens a detail screen chosen by the record's act type.
 */
package com.zenrelio.dl.custom;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.CommonSportActivity;
import com.zenrelio.dl.activity.HdWebActivity;
import com.zenrelio.dl.activity.TreadmillActivity;
import com.zenrelio.dl.activity.YuepaoResultActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.indoorsport.activity.IndoorSportRecordActivity;
import com.zenrelio.dl.mode.RecordYDMode;
import com.zenrelio.dl.result.SportResultMainActivity;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 本类主要用于运动记录的适配器
 */
public class TreeLeafAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Outer index is the group (month) position and inner index is the child position; getChild
	 * and getChildView read it as recordList.get(group).get(child).
	 */
	private ArrayList<ArrayList<RecordYDMode>> recordList;//运动汇总记录
	/**
	 * Group titles, one per group; its size alone decides getGroupCount, so it drives how many
	 * groups the list shows.
	 */
	private ArrayList<String> recordMonthTile;
	/**
	 * Formats calories to one decimal place in getChildView, e.g. 88.26 becomes "88.3".
	 */
	private DecimalFormat fnum = new DecimalFormat("0.0");

	public TreeLeafAdapter(Context context,ArrayList<ArrayList<RecordYDMode>>recordList,ArrayList<String> recordMonthTile) {
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.recordList=recordList;
		this.recordMonthTile=recordMonthTile;
	}
	
	/**
	 * @param distance 
	 * 米
	 * @return
	 * 千米
	 */
	public float getTotalDistance(double distance){
		// Divides meters by 1000 and rounds to two decimals by scaling by 100, rounding to a whole
		// number, then dividing back: 12345 m gives 1234.5, which rounds to 1235, which gives
		// 12.35 km.
		return Math.round(distance / 1000 * 100)/(float)100;
	}
	
	/**
	 * Maps "0" to 周日 and "1" through "6" to 周一 through 周六; any other string falls back to the
	 * initial 周一. week must be non-null because equals is called on it.
	 */
	public static String getWeek(String week) {
		String weekName = "周一";
		if (week.equals("1")) {
			weekName = "周一";
		} else if (week.equals("2")) {
			weekName = "周二";
		} else if (week.equals("3")) {
			weekName = "周三";
		} else if (week.equals("4")) {
			weekName = "周四";
		} else if (week.equals("5")) {
			weekName = "周五";
		} else if (week.equals("6")) {
			weekName = "周六";
		} else if (week.equals("0")) {
			weekName = "周日";
		}

		return weekName;
	}

	@Override
	public RecordYDMode getChild(int groupPosition, int childPosition) {
		// No bounds guard here, unlike getChildrenCount, so the caller must pass a child that
		// exists in recordList.
		return recordList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child reports id 0; with hasStableIds returning false, the list does not rely on
		// these ids to tell rows apart.
		return 0;
	}
	
	/**
	 * 是否可以点击
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false means the list's own child-click handling is not used; taps are handled
		// by the OnClickListener that getChildView sets on each row view.
		return false;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Group count comes from recordMonthTile, so a group index can reach past the end of
		// recordList; such groups report zero children instead of throwing.
		if (groupPosition>=recordList.size())
			return 0;
		return recordList.get(groupPosition).size();
	}
	
	@Override
	public String getGroup(int groupPosition) {
		return recordMonthTile.get(groupPosition);
	}
	
	@Override
	public int getGroupCount() {
		return recordMonthTile.size();
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		// Same constant id as the children; group identity is not tracked through ids.
		return 0;
	}
		
	/**
	 * Caches the group row's arrow image, title and top divider so recycled group views skip
	 * findViewById.
	 */
	class GroupHolder {
		public ImageView img_quxian;
		public TextView text_time;
		public View view_line_one;
	}
	
	/**
	 * Holds four text views for a summary row.
	 */
	class viewHolder2 {
		public TextView text_time, text_sumtime,
				text_calories,text_distance;
	}
	
	
	/**
	 * Caches every view a record row writes to: the value fields, their matching "_s" label
	 * fields, the type icon, the marker image and two divider views.
	 */
	class ChildHolder {
		public TextView text_time_child_hao,text_time_child_week, text_sumtime_child,text_calories_child,text_distance_child,text_sumtime_child_s,text_calories_child_s,text_distance_child_s;
		public ImageView img_superman,img_run_type;
		public View item_lineone;
		public View view_huaxian;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			// Inflating with a null parent creates the row without attaching it; the list attaches
			// the returned view itself.
			convertView = inflater.inflate(R.layout.record_yundong_list_item1, null);
			holder.img_quxian = (ImageView) convertView.findViewById(R.id.img_quxian);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.view_line_one = convertView.findViewById(R.id.view_line_one);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		// The first group hides its top divider, and every other group shows it; both branches set
		// visibility so a recycled view never keeps the previous state.
		if(groupPosition==0)
		{
			holder.view_line_one.setVisibility(View.GONE);
		}
		else
		{
			holder.view_line_one.setVisibility(View.VISIBLE);
		}
		// 月份
		holder.text_time.setText(recordMonthTile.get(groupPosition));
		
		String[] date = recordMonthTile.get(groupPosition).split("-");
		// The arrow reflects expansion: arrow_down_gray when open, list_item_arrow when collapsed.
		if(isExpanded)
		{
			holder.img_quxian.setImageResource(R.drawable.arrow_down_gray);
		}
		else
		{
			holder.img_quxian.setImageResource(R.drawable.list_item_arrow);
		}	
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		// Views are looked up only when a new row is inflated; recycled rows get the same holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.record_yundong_list_item3, null);
			holder = new ChildHolder();
			holder.text_time_child_hao = (TextView) convertView.findViewById(R.id.text_time_child_hao);// 日
			holder.text_time_child_week = (TextView) convertView.findViewById(R.id.text_time_child_week);// 周
			holder.text_distance_child = (TextView) convertView.findViewById(R.id.text_distance_child);// 总距离
			holder.text_calories_child = (TextView) convertView.findViewById(R.id.text_calories_child);// 总消耗
			holder.text_sumtime_child = (TextView) convertView.findViewById(R.id.text_sumtime_child);// 时间
			
			holder.text_distance_child_s = (TextView) convertView.findViewById(R.id.text_distance_child_s);// 总距离
			holder.text_calories_child_s = (TextView) convertView.findViewById(R.id.text_calories_child_s);// 总消耗
			holder.text_sumtime_child_s = (TextView) convertView.findViewById(R.id.text_sumtime_child_s);// 时间
			
			holder.img_superman = (ImageView)convertView.findViewById(R.id.superman);
			holder.view_huaxian = convertView.findViewById(R.id.view_huaxian);
			holder.img_run_type = (ImageView) convertView.findViewById(R.id.img_run_type);
			holder.item_lineone = convertView.findViewById(R.id.line_one);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		final RecordYDMode userDetailRecord = getChild(groupPosition, childPosition);
		// Time, distance and calories are written first for every act type; some branches of the
		// act-type chain below then overwrite the time or distance text.
		holder.text_sumtime_child.setText(FormatUtils.formatElapsedTime((long)userDetailRecord.getDuration()));
		holder.text_distance_child.setText(""+MapUtils.metersToKilometers((double)userDetailRecord.getDistance()));
		holder.text_calories_child.setText(""+fnum.format(userDetailRecord.getCalorie()));
		// With rank flag 1, values and their labels use line_color and view_huaxian is shown.
		// Otherwise values and the day and weekday use main_dark_text, labels use text_gray_color,
		// and view_huaxian is hidden.
		if(userDetailRecord.getRankFlag()==1)
		{
			holder.text_distance_child.setTextColor(context.getResources().getColor(R.color.line_color));
			holder.text_calories_child.setTextColor(context.getResources().getColor(R.color.line_color));
			holder.text_sumtime_child.setTextColor(context.getResources().getColor(R.color.line_color));
			
			holder.text_distance_child_s.setTextColor(context.getResources().getColor(R.color.line_color));
			holder.text_calories_child_s.setTextColor(context.getResources().getColor(R.color.line_color));
			holder.text_sumtime_child_s.setTextColor(context.getResources().getColor(R.color.line_color));
			
			holder.view_huaxian.setVisibility(View.VISIBLE);
		
		}
		else
		{
			holder.text_time_child_hao.setTextColor(context.getResources().getColor(R.color.main_dark_text));
			holder.text_time_child_week.setTextColor(context.getResources().getColor(R.color.main_dark_text));
			holder.text_distance_child.setTextColor(context.getResources().getColor(R.color.main_dark_text));
			holder.text_calories_child.setTextColor(context.getResources().getColor(R.color.main_dark_text));
			holder.text_sumtime_child.setTextColor(context.getResources().getColor(R.color.main_dark_text));
			
			holder.text_distance_child_s.setTextColor(context.getResources().getColor(R.color.text_gray_color));
			holder.text_calories_child_s.setTextColor(context.getResources().getColor(R.color.text_gray_color));
			holder.text_sumtime_child_s.setTextColor(context.getResources().getColor(R.color.text_gray_color));
			
			holder.view_huaxian.setVisibility(View.GONE);
		}
	
		// Turns the numeric act type into a string to compare against the codes. Code 2 rewrites
		// the time using duration divided by 100, e.g. 360000 becomes 3600 before formatting. Code
		// 5 and the codes from 101 through 118 replace the distance with "--".
		String action = userDetailRecord.getActType()+"";
		if("0".equals(action))
		{
			holder.img_run_type.setImageResource(R.drawable.w_run);
		}else if("1".equals(action))
		{
			holder.img_run_type.setImageResource(R.drawable.w_yuepao);
		}else if("2".equals(action))
		{
			holder.img_run_type.setImageResource(R.drawable.record_huodong);
			holder.text_sumtime_child.setText(FormatUtils.formatElapsedTime((long)(userDetailRecord.getDuration()/100)));
		}else if("3".equals(action))
		{
			holder.img_run_type.setImageResource(R.drawable.w_bike);
		}else if("4".equals(action))
		{
			holder.img_run_type.setImageResource(R.drawable.w_walk);
		}else if("5".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.w_kangzu);
			holder.text_distance_child.setText("--");
		}else if("117".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_treadmill);
			holder.text_distance_child.setText("--");
		}else if("118".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_treadmill_run);
			holder.text_distance_child.setText("--");
		}else if("114".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_swimming);
			holder.text_distance_child.setText("--");
		}else if("107".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_badminton);
			holder.text_distance_child.setText("--");
		}else if("104".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_pingpong);
			holder.text_distance_child.setText("--");
		}else if("109".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_football);
			holder.text_distance_child.setText("--");
		}else if("108".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_basketball);
			holder.text_distance_child.setText("--");
		}else if("110".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_tennis);
			holder.text_distance_child.setText("--");
		}else if("102".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_golf);
			holder.text_distance_child.setText("--");
		}else if("101".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_bowling);
			holder.text_distance_child.setText("--");
		}else if("105".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_taiji);
			holder.text_distance_child.setText("--");
		}else if("106".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_volleyball);
			holder.text_distance_child.setText("--");
		}else if("115".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_skate);
			holder.text_distance_child.setText("--");
		}else if("116".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_shiping);
			holder.text_distance_child.setText("--");
		}else if("113".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_hockey);
			holder.text_distance_child.setText("--");
		}else if("111".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_boxing);
			holder.text_distance_child.setText("--");
		}else if("103".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_riding);
			holder.text_distance_child.setText("--");
		}else if("112".equals(action)){
			holder.img_run_type.setImageResource(R.drawable.wo_wrestling);
			holder.text_distance_child.setText("--");
		}
		
		int winStatu = userDetailRecord.getWinStatu();
		// A start time that fails to parse leaves the day and weekday blank: DateUtils2 returns
		// null and "" for it instead of throwing.
		try {
			Date startDate = DateUtils2.parseDate(
					userDetailRecord.getStartTime(), "yyyy-MM-dd HH:mm:ss");
			
			String day = DateUtils2.convertDateFormat("yyyy-MM-dd HH:mm:ss",
					"dd", userDetailRecord.getStartTime());

			String week = DateUtils2.getWeekdayName(startDate);
			
			// Only rows with the show-day flag display the day, weekday and line_one. INVISIBLE
			// rather than GONE keeps their space in the layout on rows without the flag.
			if (userDetailRecord.isShowDayFlag()) {
				holder.text_time_child_hao.setVisibility(View.VISIBLE);
				holder.text_time_child_week.setVisibility(View.VISIBLE);
				holder.item_lineone.setVisibility(View.VISIBLE);
			} else {

				holder.text_time_child_hao.setVisibility(View.INVISIBLE);
				holder.text_time_child_week.setVisibility(View.INVISIBLE);
				holder.item_lineone.setVisibility(View.INVISIBLE);
			}

			// The text is set even when hidden, so a recycled row does not carry over another
			// record's date.
			holder.text_time_child_hao.setText(day);
			holder.text_time_child_week.setText(week);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A new listener is set on every bind, so a recycled row always opens the record it now
		// shows; userDetailRecord is final so the anonymous class can capture it.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = null;
				
				// Act types 0, 3 and 4 open SportResultMainActivity with the same extras,
				// including type 1.
				if (userDetailRecord.getActType() == 0) {
					intent = new Intent(context,SportResultMainActivity.class);
					intent.putExtra("recordId", userDetailRecord.getId() + "");
					
					intent.putExtra("start_time", userDetailRecord.getStartTime());
					intent.putExtra("actionType", userDetailRecord.getActType());
					intent.putExtra("type", 1);
				} else if (userDetailRecord.getActType() == 1) {
					// Act type 1 opens YuepaoResultActivity with the win status and the fixed
					// source tag "yundong".
					intent = new Intent(context, YuepaoResultActivity.class);
				
					intent.putExtra("winStatu", userDetailRecord.getWinStatu());
					intent.putExtra("start_time", userDetailRecord.getStartTime());
					intent.putExtra("from", "yundong");
					intent.putExtra("recordId", userDetailRecord.getId() + "");
				}else if (userDetailRecord.getActType() == 2) {
					intent = new Intent(context,HdWebActivity.class);
					// host is a static field, read through a typed null reference
					AppConstants.ApiEndpoints apiEndpoints = null;
					// Builds the detail page address from the API host, the current user id and
					// the record id; user 42 and record 7 give API_HOST +
					// "/activity/detail/42/7.do".
					String url = apiEndpoints.API_HOST + String.format("/activity/detail/%s/%s.do", DLApplication.userId, userDetailRecord.getId());
					intent.putExtra("urlStr", url);
					intent.putExtra("nameStr", "活动详情");
					intent.putExtra("actionId", userDetailRecord.getId()+"");
					intent.putExtra("isMy", "0");
					intent.putExtra("infoType", 1);
				}else if (userDetailRecord.getActType() == 3) {
					intent = new Intent(context, SportResultMainActivity.class);
					intent.putExtra("recordId", userDetailRecord.getId() + "");
					
					intent.putExtra("start_time", userDetailRecord.getStartTime());
					intent.putExtra("actionType", userDetailRecord.getActType());
					intent.putExtra("type", 1);
				}else if (userDetailRecord.getActType() == 4) {
					intent = new Intent(context, SportResultMainActivity.class);
					intent.putExtra("recordId", userDetailRecord.getId() + "");
					
					intent.putExtra("start_time", userDetailRecord.getStartTime());
					intent.putExtra("actionType", userDetailRecord.getActType());
					intent.putExtra("type", 1);
				}else if (userDetailRecord.getActType() == 5) {
					// Act type 5 opens IndoorSportRecordActivity with the record id, start time
					// and act type.
					intent = new Intent(context, IndoorSportRecordActivity.class);
					intent.putExtra("recordId", userDetailRecord.getId() + "");
					
					intent.putExtra("start_time", userDetailRecord.getStartTime());
					intent.putExtra("actionType", userDetailRecord.getActType());
				}
				else if (userDetailRecord.getActType() == 117
						|| userDetailRecord.getActType() == 118) {
					// Act types 117 and 118 open TreadmillActivity. Any code not matched above
					// falls through to CommonSportActivity. Both pass view 1, duration and
					// calorie.
					intent = new Intent(context, TreadmillActivity.class);
					intent.putExtra("recordId", userDetailRecord.getId() + "");
					intent.putExtra("view", 1);
					intent.putExtra("actionType", userDetailRecord.getActType());
					intent.putExtra("duration", userDetailRecord.getDuration());
					intent.putExtra("calorie", userDetailRecord.getCalorie());
				} else {
					intent = new Intent(context, CommonSportActivity.class);
					intent.putExtra("recordId", userDetailRecord.getId() + "");
					intent.putExtra("view", 1);
					intent.putExtra("actionType", userDetailRecord.getActType());
					intent.putExtra("duration", userDetailRecord.getDuration());
					intent.putExtra("calorie", userDetailRecord.getCalorie());
				}
				
				// Every branch assigns intent, so these two extras are always added on top of the
				// branch's own extras before the screen starts.
				intent.putExtra("file_path", userDetailRecord.getUpload_path());
				intent.putExtra("distance", userDetailRecord.getDistance());
				context.startActivity(intent);
				
			
			}
		});

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Tells the list that the constant ids above cannot be used to match rows across data
		// changes.
		return false;
	}
}
