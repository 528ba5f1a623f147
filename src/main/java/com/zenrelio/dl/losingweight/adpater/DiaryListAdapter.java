/*
 * Binds LosingWeightDiaryBean entries to diary rows showing a title, the recorded feeling, the
 * date and the weekday, reusing row views through DiaryViewHolder.
 */
package com.zenrelio.dl.losingweight.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.losingweight.bean.LosingWeightBean;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * 日记记录
 */
public class DiaryListAdapter extends BaseAdapter {

	private Context context;
	private List<LosingWeightBean.LosingWeightDiaryBean> diaries;
	private int index = 0;

	private OnDiaryActionListener actionListener = null;

	public DiaryListAdapter(Context context,
							List<LosingWeightBean.LosingWeightDiaryBean> diaries) {
		super();
		this.diaries = diaries;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty instead of failing.
		return diaries == null ? 0 : diaries.size();
	}

	@Override
	public Object getItem(int position) {
		return diaries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DiaryViewHolder viewHolder = null;

		// A new row is inflated only when no recycled view is passed in. Its child views are
		// looked up once and kept in the tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.losing_weight_diary_activity_item, parent, false);
			viewHolder = new DiaryViewHolder();
			viewHolder.titleText = ((TextView) convertView
					.findViewById(R.id.tv_title));
			viewHolder.feelText = ((TextView) convertView
					.findViewById(R.id.tv_feel));
			viewHolder.dateText = ((TextView) convertView
					.findViewById(R.id.tv_date));
			viewHolder.weekdayText = ((TextView) convertView
					.findViewById(R.id.tv_weekday));


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DiaryViewHolder) convertView.getTag();
		}

		LosingWeightBean.LosingWeightDiaryBean bean = diaries.get(position);
		// A positive orderNum adds the day count to the title, e.g. orderNum 12 puts 减肥第12天 before
		// the accumulated loss. Zero or below shows only the loss.
		if (diaries.get(position).orderNum > 0)
			viewHolder.titleText.setText("减肥第" + diaries.get(position).orderNum + "天，" + "积累减重" + MapUtils.ONE_DECIMAL_FORMAT.format(bean.weightLoss) + "公斤");
		else
			viewHolder.titleText.setText("积累减重" + MapUtils.ONE_DECIMAL_FORMAT.format(bean.weightLoss) + "公斤");
		viewHolder.feelText.setText(bean.feel);

		// crateDate is used when present, otherwise recordTime. Either is parsed as yyyy-MM-dd
		// HH:mm:ss, and the result fills both the weekday and the MM-dd label.
		Date dateFormat = DateUtils2.parseDate(StringUtils.isEmpty(bean.crateDate) ? bean.recordTime : bean.crateDate, "yyyy-MM-dd HH:mm:ss");
		viewHolder.weekdayText.setText(DateUtils2.getWeekdayName(dateFormat));
		viewHolder.dateText.setText(DateUtils2.formatDate(dateFormat, "MM-dd"));

		return convertView;
	}

	// ViewHolder封装对象
	private class DiaryViewHolder {

		TextView titleText;
		TextView feelText;
		TextView dateText;
		TextView weekdayText;
	}


	/**
	 * Callback taking the tapped view and its row position.
	 */
	public interface OnDiaryActionListener {

		void onAction(View v, int position);
	}

}
