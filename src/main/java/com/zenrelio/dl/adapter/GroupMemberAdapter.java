/*
 * Renders group members (UserInfoNoPwd) as list rows with nickname, signature, avatar, sex icon
 * and role badges. Rows are recycled through a MemberViewHolder kept as the view's tag, and the
 * shown fields are rebound on each call. The role badges come from groupUserType. Avatars load
 * through ImageLoader2 over a placeholder chosen by sex.
 */
package com.zenrelio.dl.adapter;

import android.annotation.SuppressLint;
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
import com.zenrelio.dl.util.ImageLoader2;

import java.util.List;

/**
 * @Description: 群成员适配器
 */
@SuppressLint("ParserError")
public class GroupMemberAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<UserInfoNoPwd> members;// 群成员列表
	private ImageLoader2 imageLoader;

	/**
	 * 适配器的构造函数
	 * @param context
	 * @param list
	 */
	public GroupMemberAdapter(Context context, List<UserInfoNoPwd> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		members = list;
		imageLoader = new ImageLoader2(context, true, 50, 50, 3);

	}

	/**
	 * 总数
	 */
	@Override
	public int getCount() {
		return members.size();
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
	 * 构造视图的方法
	 */
	@SuppressLint("ParserError")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MemberViewHolder holder = null;
		if (view == null) {
			holder = new MemberViewHolder();
			view = inflater.inflate(R.layout.group_member_list_item, null);
			holder.textName = (TextView) view.findViewById(R.id.text_name);
			holder.textAge = (TextView) view.findViewById(R.id.text_age);
			holder.textDescribe = (TextView) view.findViewById(R.id.text_describe);
			holder.imgHead = (ImageView) view.findViewById(R.id.img_head);
			holder.textMaster = (TextView) view.findViewById(R.id.text_master);
			holder.textManager = (TextView) view.findViewById(R.id.text_manager);
			holder.imgSex = (ImageView) view.findViewById(R.id.img_sex);

			view.setTag(holder);
		} else {
			holder = (MemberViewHolder) view.getTag();
		}
		UserInfoNoPwd member = members.get(position);
		holder.textName.setText(member.getNickName());
		holder.textDescribe.setText(member.getUsrSign());
		// Only the string "0" selects the female placeholder; null or any other value falls back
		// to the male one. Setting it before the image load keeps a recycled row from showing
		// another member's picture while loading.
		if (member.getSex() != null && member.getSex().equals("0")) {
			holder.imgHead.setImageResource(R.drawable.nomal_girl);
		} else {
			holder.imgHead.setImageResource(R.drawable.nomal_boy);
		}
		// With a non-blank picName, the URL is base + path + name joined with no separator, then
		// passed through MapUtils.extractUrl. Otherwise picPath alone is used as the full image
		// address. When picPath is blank, the placeholder set above stays.
		if (!FormatUtils.isBlank(member.getPicPath())) {
			imageLoader.display(FormatUtils.isBlank(member.getPicName()) ? member.getPicPath() : MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + member.getPicPath() + member.getPicName()), holder.imgHead);
		}

		// groupUserType 0 hides both badges, 1 shows only the manager badge and 2 shows only the
		// master badge; a null type hides both.
		if (member.getGroupUserType() != null) {
			if (member.getGroupUserType().intValue() == 0) {
				holder.textMaster.setVisibility(View.GONE);
				holder.textManager.setVisibility(View.GONE);
			} else if (member.getGroupUserType().intValue() == 1) {
				holder.textMaster.setVisibility(View.GONE);
				holder.textManager.setVisibility(View.VISIBLE);
			} else if (member.getGroupUserType().intValue() == 2) {
				holder.textMaster.setVisibility(View.VISIBLE);
				holder.textManager.setVisibility(View.GONE);
			}
		} else {
			holder.textMaster.setVisibility(View.GONE);
			holder.textManager.setVisibility(View.GONE);
		}
		// When sex is null, the sex icon is cleared.
		if (member.getSex() != null) {
			// Sex "0" shows the female icon; any other non-null value shows the male icon.
			holder.imgSex.setImageResource((member.getSex().equals("0")) ? R.drawable.friend_near_female : R.drawable.friend_near_male);
		} else {
			holder.imgSex.setImageDrawable(null);
		}
		return view;
	}

	class MemberViewHolder {
		TextView textName, textAge, textDescribe, textMaster, textManager;
		ImageView imgHead, imgSex;
	}
}
