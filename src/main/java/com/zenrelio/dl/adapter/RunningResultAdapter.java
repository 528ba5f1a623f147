/*
 * Shows running results as a ranked list. getView reuses rows through a holder kept as the view
 * tag. It fills the time, distance, calories, a 1-based rank and the runner's name from the
 * YPRunningItem at that index. Avatars go through one ImageLoader2 shared by all rows, with
 * sex-based placeholders when no usable URL exists. getItem and getItemId return 0 for every
 * position.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.YPRunningItem;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.util.ImageLoader2;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 跑步成绩列表
 * 
 */
public class RunningResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<YPRunningItem> items;
	private DecimalFormat oneDecimalFormat;
	private DecimalFormat twoDecimalFormat;
	private Context context;
	private ImageLoader2 avatarLoader;

	class RunningViewHolder {
		TextView timeView;
		TextView distanceView;
		TextView numberView; // 编号
		TextView calorieView; // 卡路里
		TextView nameView; // 姓名
		private ImageView icon; // 头像
	}

	public RunningResultAdapter(Context context, List<YPRunningItem> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		// The formatters are built once and reused for every row; "0.00" always prints two
		// decimals and "0.0" prints one.
		twoDecimalFormat = new DecimalFormat("0.00");
		oneDecimalFormat = new DecimalFormat("0.0");
		avatarLoader = new ImageLoader2(context, true, 45.0f, 45.0f, 3);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		RunningViewHolder holder = null;
		if (view == null) {
			holder = new RunningViewHolder();
			view = inflater.inflate(R.layout.yp_result_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.img_icon);
			holder.calorieView = (TextView) view.findViewById(R.id.txt_calorie);
			holder.distanceView = (TextView) view.findViewById(R.id.txt_distance);
			holder.timeView = (TextView) view.findViewById(R.id.txt_time);
			holder.numberView = (TextView) view.findViewById(R.id.txt_no);
			holder.nameView = (TextView) view.findViewById(R.id.txt_name);
			view.setTag(holder);
		} else {
			holder = (RunningViewHolder) view.getTag();
		}
		YPRunningItem item = items.get(i);
		holder.timeView.setText(FormatUtils.formatClock(item.runningTime));
		// Distance is divided by 1000 before formatting, so 5234 shows as 5.23.
		holder.distanceView.setText(twoDecimalFormat.format(item.runningDistance / 1000.0f));
		try {
			// runningCalorie is a string. If it is not numeric the exception is swallowed and the
			// view is cleared.
			holder.calorieView.setText(oneDecimalFormat.format(Double.parseDouble(item.runningCalorie)));
		} catch (Exception e) {
			holder.calorieView.setText("");
		}
		try {
			// Rank is the list index plus one, so the first row reads 1.
			holder.numberView.setText(i + 1 + "");
		} catch (Exception e) {
		}
		try {
			holder.nameView.setText(item.nickName);
		} catch (Exception e) {
		}
		// A URL that is empty or contains the text null anywhere counts as missing. In that case
		// sex 0 gets the girl placeholder and any other value gets the boy one.
		if (!TextUtils.isEmpty(item.head_url) && !item.head_url.contains("null")) {
			avatarLoader.display(item.head_url, holder.icon);
		} else {
			if (item.sex == 0) {
				holder.icon.setImageResource(R.drawable.nomal_girl);
			} else {
				holder.icon.setImageResource(R.drawable.nomal_boy);
			}
		}

		return view;
	}

}
