/*
 * Shows GroupInfoDto entries as rows with a radio button for choosing a group. The adapter does
 * not change selection itself: a tap on a radio button only reports the row position through
 * OnResultListener. The radio's checked state is read from each group's getIsCheck on bind, so the
 * checked marks change only when the listener updates those flags and the list is redrawn. Group
 * avatars load through ImageLoader2 when a picture path is present.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dlsporting.server.app.dto.usergroup.GroupInfoDto;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.StringUtils;

import java.util.List;

/**
 * @Description: 选择群组
 */

public class GroupCheckAdapter extends BaseAdapter {
	private Context context;
	private List<GroupInfoDto> groups;
	/**
	 * Holds the image URL built in the latest getView call.
	 */
	private String lastPath = "";
	private CheckViewHolder holder;
	private ImageLoader2 imageLoader;
	private OnResultListener resultListener;
	private GroupInfoDto currentGroup;

	public GroupCheckAdapter(Context context, List<GroupInfoDto> groups) {
		this.context = context;
		this.groups = groups;
		imageLoader = new ImageLoader2(context, true, 50, 50, 3);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		currentGroup = groups.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.hd_group_check_item, null);
			holder = new CheckViewHolder();
			holder.imgHeader = (ImageView) view.findViewById(R.id.img_header);
			holder.textTitle = (TextView) view.findViewById(R.id.text_title);
			holder.textDescript = (TextView) view.findViewById(R.id.text_descript);
			holder.radioSelect = (RadioButton) view.findViewById(R.id.radi_select);
			view.setTag(holder);
		} else {
			holder = (CheckViewHolder) view.getTag();
		}
		// The default group picture is set first so a recycled row shows it until the remote image
		// arrives.
		holder.imgHeader.setImageResource(R.drawable.qun_photo);
		if (!StringUtils.isBlank(currentGroup.getPicPath())) {
			// The URL is API_HOST followed by picPath, with picName appended directly when
			// present. No separator is inserted, so any slash between the parts has to come from
			// the stored values.
			lastPath = AppConstants.ApiEndpoints.API_HOST + currentGroup.getPicPath();
			if (!StringUtils.isBlank(currentGroup.getPicName())) {
				lastPath = lastPath + currentGroup.getPicName();
			}
			imageLoader.display(lastPath,holder.imgHeader);
		} else if (currentGroup.getGroupType().intValue() == 0){
			holder.imgHeader.setImageResource(R.drawable.qun_photo);
		} else {
			holder.imgHeader.setImageResource(R.drawable.super_qun);
		}
		holder.textTitle.setText(currentGroup.getGroupName());
		holder.textDescript.setText(currentGroup.getComments());
		holder.radioSelect.setChecked(currentGroup.getIsCheck());
		// A new listener is set on each bind so it captures this call's position; a listener kept
		// from inflation would report the position the row was first built for.
		holder.radioSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resultListener != null) {
					resultListener.result(position);
				}
			}
		});
		return view;
	}

	public class CheckViewHolder {
		public ImageView imgHeader;
		public TextView textTitle;
		public TextView textDescript;
		public RadioButton radioSelect;
	}

	/**
	 * Pass null to stop reporting taps; the click handler checks for null before calling.
	 */
	public void setResultListener(OnResultListener resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * Receives the tapped row's position in the groups list.
	 */
	public interface OnResultListener {
		void result(int index);
	}
}
