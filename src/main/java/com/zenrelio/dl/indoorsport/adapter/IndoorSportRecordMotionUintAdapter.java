/*
 * Lists the motions recorded for a finished session, each with an image, a name and an amount
 * done. Rows are read-only, because the edit icon is hidden on every bind. The amount is shown as
 * a repetition count when the motion is counted, or when the record has a positive count.
 * Otherwise it is shown as seconds.
 */
package com.zenrelio.dl.indoorsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrary;
import com.zenrelio.dl.indoorsport.data.UserIndoorRecordMotion;
import com.zenrelio.dl.indoorsport.model.IndoorSportResourceUtil;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndoorSportRecordMotionUintAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserIndoorRecordMotion> motionUnit;
	private int i;

	public IndoorSportRecordMotionUintAdapter(Context context,
			List<UserIndoorRecordMotion> motionUnit) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.motionUnit = motionUnit;
	}

	public int getCount() {
		return motionUnit.size();
	}

	public Object getItem(int position) {
		return motionUnit.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.indoor_sport_edit_item, null);
			// The background is set only when a row is inflated. Recycled rows already carry it.
			convertView.setBackgroundResource(R.color.bg_item_color);
			holder.mImgMotion = (ImageView) convertView
					.findViewById(R.id.img_today_plan_action);
			holder.mTvMotion = (TextView) convertView
					.findViewById(R.id.tv_today_plan_action);
			holder.mTvNumDay = (TextView) convertView
					.findViewById(R.id.tv_today_plan_number);
			holder.mImgEdit = (ImageView) convertView
					.findViewById(R.id.img_today_plan_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is hidden on each bind, so no row of this list can be edited.
		holder.mImgEdit.setVisibility(View.INVISIBLE);
		UserIndoorRecordMotion recordMotion = motionUnit.get(position);
		if (recordMotion.motion != null) {
			SysMotionLibrary motion = recordMotion.motion;
			String imgUrl = IndoorSportResourceUtil.getImageUrl(motion.montionResource);
			if (StringUtils.isNotEmpty(imgUrl)
					&& !imgUrl.endsWith("/") && !imgUrl.endsWith("null")) {
				ImageLoader.getInstance().displayImage(imgUrl,
						holder.mImgMotion,
						DeviceUtils.getDefaultDisplayOptions());
			} else {
				// The pending load is cancelled before the image is cleared. Otherwise an earlier
				// load for this recycled view could finish later and fill the cleared image.
				ImageLoader.getInstance().cancelDisplayTask(holder.mImgMotion);
				holder.mImgMotion.setImageDrawable(null);
			}
			// 动作名称
			holder.mTvMotion.setText(motion.motionName);
			// 动作时长或次数
			if (motion.measure == 1 || recordMotion.numbers > 0) {
				holder.mTvNumDay.setText(String.valueOf(recordMotion.numbers) + "次");
			} else {
				holder.mTvNumDay.setText(String.valueOf(recordMotion.duration) + "秒");
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView mImgMotion;
		TextView mTvMotion;
		TextView mTvNumDay;
		ImageView mImgEdit;
	}
}
