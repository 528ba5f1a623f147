/*
 * Shows weekly report rows for a list of BaseDataObject items. Only LosingWeightWeeklyReportBean
 * entries are filled with week number, date range and a summary of weight lost and weight still to
 * go. An optional click listener receives the row view and its position.
 */
package com.zenrelio.dl.losingweight.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.losingweight.bean.BaseDataObject;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.tools.MapUtils;

import java.util.List;

public class WeeklyReportAdapter extends BaseAdapter {
	private Context context;
	private List<BaseDataObject> items;
	private int mode = 0;
	private OnReportItemClickListener listener = null;

	public WeeklyReportAdapter(Context context, List<BaseDataObject> items, int mode) {
		this.items = items;
		this.context = context;
		this.mode = mode;
	}

	/**
	 * Same as the three-argument constructor, plus a listener that makes each row clickable.
	 */
	public WeeklyReportAdapter(Context context, List<BaseDataObject> items, int mode, OnReportItemClickListener l) {
		this.items = items;
		this.context = context;
		this.mode = mode;
		this.listener = l;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup group) {
		ReportViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.losing_weight_week_report_item, group, false);
			holder = new ReportViewHolder();
			holder.weekIndexText = (TextView) view.findViewById(R.id.lw_tv_weekindex);
			holder.weekDateText = (TextView) view.findViewById(R.id.lw_tv_week_date);
			holder.summaryText = (TextView) view.findViewById(R.id.lw_tv_title_summary);
			view.setTag(holder);
		} else {
			holder = (ReportViewHolder) view.getTag();
		}

		BaseDataObject object = items.get(pos);

		// Rows of any other BaseDataObject type are not bound, so a recycled view keeps the texts
		// of whichever row used it before.
		if (object instanceof LosingWeightBean.LosingWeightWeeklyReportBean) {
			if (((LosingWeightBean.LosingWeightWeeklyReportBean) object).weekOrder < 0) {
			}
			holder.weekIndexText.setText("第" + ((LosingWeightBean.LosingWeightWeeklyReportBean) object).weekOrder + "周");
			// Keeps the first ten characters of each date string, so startDay and endDay must each
			// hold at least ten characters.
			holder.weekDateText.setText(((LosingWeightBean.LosingWeightWeeklyReportBean) object).startDay.substring(0, 10) + "~" + ((LosingWeightBean.LosingWeightWeeklyReportBean) object).endDay.substring(0, 10));
			holder.summaryText.setText("本周减重" + MapUtils.ONE_DECIMAL_FORMAT.format(((LosingWeightBean.LosingWeightWeeklyReportBean) object).weekRealReduce) + "公斤，离目标体重还有"
					+ MapUtils.ONE_DECIMAL_FORMAT.format(((LosingWeightBean.LosingWeightWeeklyReportBean) object).awayAimWeight) + "公斤");
		}

		// Without a listener no click handler is set. A recycled row keeps any handler it already
		// had.
		if (listener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(v, pos);
				}
			});
		}

		return view;
	}

	/**
	 * Caches the three text views so lookups happen only on inflation.
	 */
	private class ReportViewHolder {
		TextView weekIndexText;
		TextView weekDateText;
		TextView summaryText;
	}

	public interface OnReportItemClickListener {
		public void onItemClick(View v, int position);
	}
}
