/*
 * Lists the motions of a system training unit with an image, a name and either a repetition count
 * or seconds. A rest motion shows its rest time. Each edit icon reports its row position through
 * the BtnOnClickEvent type that the edit adapter declares. This adapter never changes the icon's
 * visibility, so the icon appears as the layout defines it on every row.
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
import com.zenrelio.dl.indoorsport.data.SysIndoorUnitMotion;
import com.zenrelio.dl.indoorsport.data.SysMotionLibrary;
import com.zenrelio.dl.indoorsport.model.IndoorSportModel;
import com.zenrelio.dl.indoorsport.model.IndoorSportResourceUtil;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 今日即将要进行的动作
 */
public class IndoorSportMotionUintAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SysIndoorUnitMotion> motionUnit;

	/**
	 * This reuses the edit adapter's callback type, so one listener implementation can serve both
	 * adapters.
	 */
	private IndoorSportMotionEditAdapter.BtnOnClickEvent mBtnOnClickEvent;
	private int i;

	public IndoorSportMotionUintAdapter(Context context,
			List<SysIndoorUnitMotion> motionUnit) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.motionUnit = motionUnit;
	}

	public void setBtnOnClickEvent(IndoorSportMotionEditAdapter.BtnOnClickEvent event) {
		mBtnOnClickEvent = event;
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
		SysIndoorUnitMotion motion = motionUnit.get(position);
		if (motion.montionInfo != null) {
			SysMotionLibrary motionLibrary = motion.montionInfo;
			String imgUrl = IndoorSportResourceUtil.getImageUrl(motionLibrary.montionResource);
			// Only URLs that end in a file name are loaded. Otherwise the image view shows
			// the default image.
			if (StringUtils.isNotEmpty(imgUrl)
					&& !imgUrl.endsWith("/") && !imgUrl.endsWith("null")) {
				ImageLoader.getInstance().displayImage(imgUrl,
						holder.mImgMotion,
						DeviceUtils.getDefaultDisplayOptions());
			} else {
				// Passing a null URI through the loader shows the default preview drawable. It
				// also cancels any load still pending for this recycled image view, so an older
				// image cannot arrive later.
				ImageLoader.getInstance().displayImage(null,
						holder.mImgMotion,
						DeviceUtils.getDisplayOptions(R.drawable.ll_default_preview));
			}
			// 动作名称
			holder.mTvMotion.setText(motionLibrary.motionName);
			// 动作时长或次数
			if (motionLibrary.motionId == IndoorSportModel.REST_Id) {
				// A rest row prefers restDuration when it is positive, otherwise it uses
				// motionDuration. For example, rest 15 and motion 40 show "15秒".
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
			holder.mImgEdit.setTag(position);
			holder.mImgEdit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mBtnOnClickEvent != null) {
						mBtnOnClickEvent.OnClick((Integer) v.getTag());// 自定义的接口
					}
				}
			});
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
