/*
 * Drives an expandable list of sport plans grouped by week, where each group is a PlanItemList and
 * each child is a SportPlanItem shown as a chart with a weekday dot. Each group header reads its
 * first plan's execution date and shows either a current-week label or the plan's week number. A
 * child row's dot color comes from the plan's execution status. The color for status "1" can be
 * swapped with setDotColor, which also invalidates the whole list. chartHandler accepts chart data
 * posted as a TjViewItem message and applies it on the thread that owns the handler.
 */
package com.zenrelio.dl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dlsporting.server.app.dto.sport.UserAllSportPlanItemDetailCycle;
import com.zenrelio.dl.R;
import com.zenrelio.dl.custom.DLTjViewCanvas;
import com.zenrelio.dl.mode.PlanItemList;
import com.zenrelio.dl.mode.SportPlanItem;
import com.zenrelio.dl.mode.TjViewItem;
import com.zenrelio.dl.tools.DateUtils2;

import java.util.HashMap;
import java.util.List;

/**
 * 运动计划列表适配器.
 */

public class PlanAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<PlanItemList> groups;
	private LayoutInflater inflater;
	/**
	 * Drawable used for dots with status "1". setDotColor replaces it.
	 */
	private int dotColor = R.drawable.oval_orange;

	public PlanAdapter(Context context,	List<PlanItemList> planItems) {
		this.context = context;
		this.groups = planItems;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChild(childPosition);
	}

	public void setGroups(List<PlanItemList> groups) {
		this.groups = groups;
		this.notifyDataSetChanged();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildSize();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Bound to the looper of the thread that creates the adapter. Each message must carry a
	 * TjViewItem in obj, whose chart then receives its cycle list and name. Returning false leaves
	 * the message to the handler's own handleMessage as well.
	 */
	Handler chartHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			TjViewItem item = (TjViewItem) message.obj;
			item.dlTjView.setData(item.allSportPlanItemDetailCycles, item.name);
			return false;
		}
	});

	@SuppressLint({ "ParserError", "ParserError" })
	@Override
	public View getChildView(int groupPosition,
			int childPosition, boolean isLastChild, View convertview,
			ViewGroup parent) {
		// Inflates a fresh row on every call instead of reusing convertview, so each child gets
		// its own chart view.
		View rowView = inflater.inflate(R.layout.recomment_detail_item2, null);

		PlanGroupHolder holder = new PlanGroupHolder();
		holder.chartView = (DLTjViewCanvas) rowView.findViewById(R.id.dLTjView1);
		holder.weekText = (TextView) rowView.findViewById(R.id.text_group_name);
		
		SportPlanItem planchild = groups.get(groupPosition).getChild(childPosition);
		List<UserAllSportPlanItemDetailCycle> allSportPlanItemDetailCycles = planchild.getPlanList();
		holder.chartView.setData(allSportPlanItemDetailCycles, planchild.getSportName());
		// week_days is a 1-based day number: "1" selects weekDays[0], "日", and "7" selects "六".
		int uWeek = Integer.parseInt(groups.get(groupPosition).plans.get(childPosition).getWeek_days());
		String status = groups.get(groupPosition).plans.get(childPosition).getExeStatus();
		// Status "0" gives a grey dot, "1" the configurable color and "2" orange. Any other value
		// keeps the layout's default background.
		if(status.equals("0"))
			holder.weekText.setBackgroundResource(R.drawable.oval_grey);
		else if(status.equals("1"))
			holder.weekText.setBackgroundResource(dotColor);
		else if(status.equals("2"))
			holder.weekText.setBackgroundResource(R.drawable.oval_orange);
		holder.weekText.setText(weekDays[uWeek-1]);
		return rowView;
	}
	
	
	HashMap<Integer, String> labels = new HashMap<Integer, String>();
	String[] weekDays = { "日", "一", "二", "三", "四", "五", "六" };


	public void setDotColor(int color) {
		this.dotColor = color;
		this.notifyDataSetInvalidated();
	}

	class PlanGroupHolder {
		TextView titleText;
		TextView weekText;
		DLTjViewCanvas chartView;
	}

	@Override
	public View getGroupView(int groupPosition,	boolean isExpanded, View convertview, ViewGroup parent) {
		PlanGroupHolder holder;
		if (convertview == null) {
			//使用自定义的list_itme的xml文件
			convertview = inflater.inflate(R.layout.header_layout, null);
			// create a new "Holder" with subviews
			holder = new PlanGroupHolder();
			holder.titleText = (TextView) convertview.findViewById(R.id.title);
			// hang onto this holder for future recyclage
			convertview.setTag(holder);
		} else {
			holder = (PlanGroupHolder) convertview.getTag();
		}	
		// A group with no plans leaves the title unchanged.
		if(groups.get(groupPosition).getChildSize() > 0){
			// If the first plan falls in the same week of the year as today, the title shows 本周.
			// Otherwise it becomes 第 + week_str + 周.
			if(DateUtils2.getWeekOfYearFromString(groups.get(groupPosition).plans.get(0).getExeDate()) == DateUtils2.getCurrentWeekOfYear())
				holder.titleText.setText("本周");
			else
				holder.titleText.setText("第"+groups.get(groupPosition).plans.get(0).getWeek_str()+"周");
		}
		return convertview;
	}

	/**
	 * Ids are plain positions, so they are declared unstable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
