/*
 * Fills a grid with group members and, optionally, a trailing cell for adding a member. getCount
 * works out how many cells exist from the member list, maxCount and showAddButton. getView renders
 * a member for positions inside the list and the add cell for the position after it. Every cell is
 * inflated fresh, so no state carries over from a previous cell. updateUsers swaps the member list
 * and redraws the grid.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlsporting.server.common.model.UserInfoNoPwd;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description: 群组成员的适配器
 */

public class GroupMemberGridAdapter extends BaseAdapter {

	/**
	 * Has effect only while maxCount is -1; see getCount.
	 */
	private boolean showAddButton = true;// 添加按钮
	/**
	 * -1 means no cap. Any other value caps the cells at that many members and leaves out the add
	 * cell.
	 */
	private int maxCount = -1;// 最多显示群成员个数
	private List<UserInfoNoPwd> users;// 所有用户
	private LayoutInflater inflater;

	public GroupMemberGridAdapter(List<UserInfoNoPwd> users , Context context) {
		this.users = users;
		inflater = LayoutInflater.from(context);
	}

	public void setShowAddButton(boolean showAddButton) {
		this.showAddButton = showAddButton;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		/**
		 * 判断最多个数
		 */
		if (maxCount != -1) {
			// For example, maxCount 5 with 3 members gives 3 cells, and with 8 members gives 5.
			// Since the count never exceeds users.size(), the add cell is not shown in this mode.
			return users.size() < maxCount ? users.size() : maxCount;
		} else if (showAddButton) {
			// For example, 3 members give 4 cells, and position 3 becomes the add cell.
			return users.size() + 1;// 添加成员按钮算一个
		} else {
			return users.size();
		}
	}

	/**
	 * Replaces the list reference and redraws, so the cell count follows the new list's size.
	 */
	public void updateUsers(List<UserInfoNoPwd> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GridViewHolder holder = new GridViewHolder();
		// The convertView is ignored and a new layout is inflated each time, so a tag hidden in
		// one cell does not leak into another.
		view = inflater.inflate(R.layout.group_grid_list_item, null);
		holder.imgHead = (ImageView) view.findViewById(R.id.img_head);
		holder.imgTag = (ImageView) view.findViewById(R.id.img_tag);
		holder.textNickname = (TextView) view.findViewById(R.id.text_nickname);
		if (position < users.size()) {
			UserInfoNoPwd user = users.get(position);
			// Role tag: 0 or null hides it, 1 shows the manager image and 2 the master image.
			if (user.getGroupUserType() != null) {
				if (user.getGroupUserType().intValue() == 0) {
					holder.imgTag.setVisibility(View.GONE);
				} else if (user.getGroupUserType().intValue() == 1) {
					holder.imgTag.setImageResource(R.drawable.qun_manager);
				} else if (user.getGroupUserType().intValue() == 2) {
					holder.imgTag.setImageResource(R.drawable.qun_master);
				}
			} else {
				holder.imgTag.setVisibility(View.GONE);
			}
			// A non-blank remark takes precedence over the nickname.
			if (!StringUtils.isBlank(user.remark)) {
				holder.textNickname.setText(user.remark);
			} else {
				holder.textNickname.setText(user.getNickName());
			}
			if (user.getSex() != null && user.getSex().equals("0")) {
				holder.imgHead.setImageResource(R.drawable.nomal_girl);
			} else {
				holder.imgHead.setImageResource(R.drawable.nomal_boy);
			}
			// With a picName, the URL is API_HOST + picPath + picName passed through
			// MapUtils.extractUrl; without one, picPath is used as the whole URL.
			if (!FormatUtils.isBlank(user.getPicPath())) {
				if (!FormatUtils.isBlank(user.getPicName())) {
					ImageLoader.getInstance().displayImage(MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + user.getPicPath() + user.getPicName()), holder.imgHead, DeviceUtils.getGirlDisplayOptions());
				} else {
					ImageLoader.getInstance().displayImage(user.getPicPath(), holder.imgHead, DeviceUtils.getGirlDisplayOptions());
				}
			}

		} else {
			// Positions past the member list are the add cell, with no role tag, a fixed picture
			// and a fixed label.
			holder.imgTag.setVisibility(View.GONE);
			holder.imgHead.setImageResource(R.drawable.qun_creat_photo);
			holder.textNickname.setText("添加群成员");
		}
		return view;
	}

	class GridViewHolder {
		ImageView imgHead, imgTag;
		TextView textNickname;
	}
}
