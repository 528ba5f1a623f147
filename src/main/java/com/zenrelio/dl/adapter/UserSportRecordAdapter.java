/*
 * Lists a user's sport records in two row layouts chosen by activity type. Act type 1 becomes view
 * type 0, a challenge row reading "VS name 约跑" with a date. Act type 3 becomes view type 1, a
 * match row with the name, the getWinStatu number in the rank field, and a date. Start times are
 * parsed as "yyyy-MM-dd HH:mm:ss" and shown as month and day.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.RecordYDMode;
import com.zenrelio.dl.tools.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserSportRecordAdapter extends BaseAdapter {
	private static final String TAG = "UserSportRecordGameAdapter";

	private LayoutInflater inflater;
	private List<RecordYDMode> records;

	@Override
	public Object getItem(int position) {
		// Returns the RecordYDMode itself, while getItemId returns 0 for every row.
		return getRecord(position);
	}

	public UserSportRecordAdapter(Context context, List<RecordYDMode> records) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.records = records;
	}

	public int getCount() {
		return records.size();
	}

	public RecordYDMode getRecord(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RecordYDMode item = getRecord(position);
		// ListView passes in only a recycled view of the same type, so casting the tag to a holder
		// matches the layout inflated for that type.
		int currentType = getItemViewType(position);
		ViewHolder holder = null;
		ViewHolder holder2 = null;
		if (currentType == 0) {
			if (convertView == null) {
				holder2 = new ViewHolder();
				convertView = inflater.inflate(R.layout.record_game_yuepao_item, null);
				holder2.timeText = (TextView) convertView.findViewById(R.id.text_time);
				holder2.nameText = (TextView) convertView.findViewById(R.id.text_game_name);

				convertView.setTag(holder2);
			} else {
				holder2 = (ViewHolder) convertView.getTag();
			}
		} else if (currentType == 1) {
			// 比赛
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.record_game_bisai_item, null);
				holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
				holder.nameText = (TextView) convertView.findViewById(R.id.text_game_name);

				holder.rankText = (TextView) convertView.findViewById(R.id.text_paiming);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}

		if (currentType == 0) {
			String name = item.getName();
			holder2.nameText.setText("VS " + name + " 约跑");
			Boolean winStatus = item.getWinStatu() == 0;
			try {
				// If parsing fails, the exception is printed and the time text keeps whatever it
				// already held, which on a recycled row is an earlier record's date.
				Date d = DateUtils2.parseDate(item.getStartTime(), "yyyy-MM-dd HH:mm:ss");
				holder2.timeText.setText(formatDate(d));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (currentType == 1) {

			// getWinStatu is shown as the number in the rank field, so 3 appears as "3".
			int name = item.getWinStatu();
			holder.nameText.setText(item.getName());
			holder.rankText.setText("" + name);
			try {
				Date d = DateUtils2.parseDate(item.getStartTime(), "yyyy-MM-dd HH:mm:ss");
				holder.timeText.setText(formatDate(d));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	public static String formatDate(Date createTime) {
		// A new formatter is built on every call using the default locale. It prints zero-padded
		// month and day only, with no year or time.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		return sdf.format(createTime);
	}

	private class ViewHolder {
		public TextView nameText;
		public TextView rankText;
		public TextView timeText;
		public ImageView iconImage;
	}

	@Override
	public int getViewTypeCount() {
		// Declares view types 0, 1 and 2. getItemViewType must stay inside that range.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Act type 1 maps to 0 and act type 3 maps to 1. Any other value passes through unchanged,
		// so act type 2 stays type 2, a type getView inflates no row for.
		int type = records.get(position).getActType();
		if (type == 1) {// 约跑
			type = 0;
		} else if (type == 3) {// 大赛
			type = 1;
		}
		return type;
	}

}
