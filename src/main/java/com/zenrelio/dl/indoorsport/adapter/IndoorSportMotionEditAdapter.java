/*
 * Lists the motions of a user's training unit. Each row shows a motion image, its name, and either
 * a repetition count or a number of seconds. A rest motion shows its rest time. The edit icon
 * passes the row position to the BtnOnClickEvent set through setBtnOnClickEvent, and the listener
 * is read at click time, so it can be set after the rows exist. When editFlag is 1 every edit icon
 * is hidden and no click listener is attached.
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
import com.zenrelio.dl.indoorsport.data.UserIndoorUnitMotion;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.IndoorSportResourceUtil;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 今日即将要进行的动作
 */
public class IndoorSportMotionEditAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserIndoorUnitMotion> motionUnit;
	/**
	 * The value 1 means read-only rows with no edit icon. Any other value shows the icon on rows
	 * that are not rest motions.
	 */
	private int editFlag;

	private BtnOnClickEvent mBtnOnClickEvent;

	public IndoorSportMotionEditAdapter(Context context,
			List<UserIndoorUnitMotion> motionUnit, int editFlag) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.motionUnit = motionUnit;
		this.editFlag = editFlag;
	}

	public void setBtnOnClickEvent(BtnOnClickEvent event) {
		mBtnOnClickEvent = event;
	}

	/**
	 * The callback receives the row position read from the clicked icon's tag.
	 */
	public interface BtnOnClickEvent {
		public void OnClick(int position);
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
		// The icon is reset to visible on every bind, because recycled rows may have been hidden.
		// The branches below hide it again where needed.
		holder.mImgEdit.setVisibility(View.VISIBLE);
		UserIndoorUnitMotion motion = motionUnit.get(position);
		if (motion.montionInfo != null) {
			SysMotionLibrary motionLibrary = motion.montionInfo;
			String imgUrl = IndoorSportResourceUtil.getImageUrl(motionLibrary.montionResource);
			// A URL that is empty or ends in "/" or "null" has no usable file part. Such a row
			// gets the default preview drawable instead of a load.
			if (StringUtils.isNotEmpty(imgUrl)
					&& !imgUrl.endsWith("/") && !imgUrl.endsWith("null")) {
				ImageLoader.getInstance().displayImage(imgUrl,
						holder.mImgMotion,
						DeviceUtils.getDefaultDisplayOptions());
			} else {
				holder.mImgMotion.setImageResource(R.drawable.ll_default_preview);
			}
			// 动作名称
			holder.mTvMotion.setText(motionLibrary.motionName);
			// 动作时长或次数
			if (motionLibrary.motionId == IndoorSportModel.REST_Id) {
				// A rest row prefers restDuration when it is positive and falls back to
				// motionDuration. For example, rest 0 and motion 30 show "30秒".
				int duration = (motion.restDuration > 0) ? motion.restDuration
						: motion.motionDuration;
				holder.mTvNumDay.setText(String.valueOf(duration) + "秒");
			} else if (motionLibrary.measure == 1) {
				holder.mTvNumDay.setText(String.valueOf(motion.motionNum) + "次");
			} else {
				holder.mTvNumDay.setText(String.valueOf(motion.motionDuration)
						+ "秒");
			}
			// 编辑按钮
			if (editFlag == 1) {
				holder.mImgEdit.setVisibility(View.INVISIBLE);
			} else {
				// 休息下隐藏
				if (motionLibrary.motionId == IndoorSportModel.REST_Id) {
					holder.mImgEdit.setVisibility(View.INVISIBLE);
				} else {
					holder.mImgEdit.setVisibility(View.VISIBLE);
				}
				// The position is stored in the tag, and the listener reads it back at click time.
				// A recycled icon therefore reports the row it now shows, not the first row it was
				// bound to.
				holder.mImgEdit.setTag(position);
				holder.mImgEdit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Clicks do nothing until a callback has been set.
						if (mBtnOnClickEvent != null) {
							mBtnOnClickEvent.OnClick((Integer) v.getTag());// 自定义的接口
						}
					}
				});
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
