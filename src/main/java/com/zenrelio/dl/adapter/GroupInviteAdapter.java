/*
 * Lists GroupItem entries as checkable rows for choosing groups to invite. Selection lives in the
 * adapter: the checkbox listener adds or removes the group's id, as a string, in selectedIds and
 * selectedGroups together. getView decides each row's checked state by looking that id up in
 * selectedIds. Because state is keyed by group id rather than row position, it survives view
 * recycling and reordering of the list. Callers read the result through the two getters.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.util.ImageLoader2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class GroupInviteAdapter extends BaseAdapter {
	private int pendingIndex;
	/**
	 * Group ids in string form, kept in step with the keys of selectedGroups.
	 */
	private HashSet<String> selectedIds;
	/**
	 * Maps the same string ids to their GroupItem so callers get the full objects.
	 */
	private HashMap<String, GroupItem> selectedGroups;
	private Context context;
	private List<GroupItem> groups;
	private LayoutInflater inflater;
	private ImageLoader2 imageLoader;

	public GroupInviteAdapter(Context context, List<GroupItem> groups) {
		this.context = context;
		selectedIds = new HashSet<String>();
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader2(context, true, 50, 50, 3);
		this.groups = groups;
		selectedGroups = new HashMap<String, GroupItem>();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取显示的视图的方法
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.group_invite_list_item, null);
			holder = new GroupViewHolder();
			holder.imgHead = (ImageView) view.findViewById(R.id.img_head);
			holder.imgSex = (ImageView) view.findViewById(R.id.img_sex);
			holder.textName = (TextView) view.findViewById(R.id.text_name);
			holder.textSignature = (TextView) view.findViewById(R.id.text_signature);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			// Set once per inflated row; the row's current position comes from the checkbox tag
			// that each bind refreshes.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					GroupItem item = groups.get(pos);
					if (((CompoundButton) v).isChecked()) {
						// Checking a group whose id is already stored changes nothing, since the
						// set and the map hold one entry per id.
						selectedIds.add(item.getGroupId() + "");
						selectedGroups.put(item.getGroupId() + "", item);
					} else {
						selectedIds.remove(item.getGroupId() + "");
						selectedGroups.remove(item.getGroupId() + "");
					}

				}
			});
			view.setTag(holder);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}
		GroupItem item = groups.get(position);
		holder.checkBox.setTag(position);
		// Checked state is derived from the id set each time, so a recycled row shows the
		// selection of the group it now holds.
		if (selectedIds.contains(item.getGroupId() + "")) {
			holder.checkBox.setChecked(true);// 系统的选择框，用来对群组进行选择
		} else {
			holder.checkBox.setChecked(false);
		}
		holder.textName.setText(item.getGroupName());
		// groupType 0 picks the ordinary group image and any other value the super-group image;
		// that image stays when picUrl is empty.
		if (item.getGroupType() == 0) {
			holder.imgHead.setImageResource(R.drawable.qun_photo);
		} else {
			holder.imgHead.setImageResource(R.drawable.super_qun);
		}
		if (!TextUtils.isEmpty(item.getPicUrl())) {
			imageLoader.display(item.getPicUrl(), holder.imgHead);
		}
		return view;
	}

	/**
	 * Returns the adapter's own set, not a copy, so changes made by the caller affect which rows
	 * render as checked.
	 */
	public HashSet<String> getSelectedIds() {
		return selectedIds;
	}


	public HashMap<String, GroupItem> getSelectedGroups() {
		return selectedGroups;
	}

	public class GroupViewHolder {
		ImageView imgHead, imgSex; // 头像和性别图标
		TextView textName, textSignature, textExtra; // 昵称，个性签名
		CheckBox checkBox;
	}
}
