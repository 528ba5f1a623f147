/*
 * Renders nearby users as rows and reports invite taps to a registered listener. getView reuses
 * recycled rows through a holder cached as the view tag. It then sets the sex badge, recommend
 * marker, name, signature, distance and avatar from the FriendsItem at that position. The invite
 * button appears unless inviteMode is 1 and takes the background resource given at construction.
 * On a tap it passes the row position and the avatar view's background to the listener set through
 * setOnInviteClickListener; with no listener the tap does nothing.
 */
package com.zenrelio.dl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.custom.RoundedDrawable;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("ParserError")
public class FriendsNearAdapter extends BaseAdapter {
	private List<FriendsItem> items;
	private LayoutInflater inflater;
	private int buttonBackground;
	private int inviteMode;
	/**
	 * Holds whichever row is being bound and is overwritten on each getView call, which is why the
	 * click handler captures its own copy.
	 */
	private FriendViewHolder holder = null;
	private OnInviteClickListener listener;

	public FriendsNearAdapter(Context context, List<FriendsItem> items, int buttonBackground, int inviteMode) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.buttonBackground = buttonBackground;
		this.inviteMode = inviteMode;
	}

	@Override
	public int getCount() {
		return items.size();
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
	 * Rounds to hundredths, then integer-divides by 100, so the fraction is dropped: 3.456 gives
	 * 346 then 3, while 3.996 gives 400 then 4.
	 */
	public int roundToInt(float d) {
		double d1 = Math.round(d * 100);
		return (int) d1 / 100;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FriendsItem item = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.about_to_run_list_item, null);
			holder = new FriendViewHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.img_head);
			holder.recommendView = (ImageView) convertView.findViewById(R.id.img_recommend);
			holder.sexView = (ImageView) convertView.findViewById(R.id.img_sex);
			holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
			holder.describeView = (TextView) convertView.findViewById(R.id.text_describe);
			holder.inviteButton = (Button) convertView.findViewById(R.id.btn_invite);
			holder.distanceView = (TextView) convertView.findViewById(R.id.text_distance);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		if (item.sex == 1) {
			holder.sexView.setImageResource(R.drawable.friend_near_male);
		} else {
			holder.sexView.setImageResource(R.drawable.friend_near_female);
		}
		if (item.dateFlag == 1) {
			holder.recommendView.setVisibility(View.VISIBLE);
		} else {
			holder.recommendView.setVisibility(View.GONE);
		}
		holder.nameView.setText(item.nickname);
		holder.describeView.setText(item.signature);
		if (inviteMode == 1) {
			holder.inviteButton.setVisibility(View.GONE);
		} else {
			holder.inviteButton.setVisibility(View.VISIBLE);
			holder.inviteButton.setBackgroundResource(buttonBackground);
			// Captured per row because the shared holder field will point at another row by the
			// time the button is tapped.
			final FriendViewHolder rowHolder = holder;
			holder.inviteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						Drawable drawable = rowHolder.headView.getBackground();
						listener.OnClick(position, drawable);
					}
				}
			});
		}
		holder.distanceView.setText(item.distance);
		// The placeholder is set first so the row shows a default avatar, not a recycled row's
		// image, until the loader finishes.
		if (item.sex == 0) {
			holder.headView.setImageResource(R.drawable.nomal_girl);
		} else {
			holder.headView.setImageResource(R.drawable.nomal_boy);
		}
		ImageLoader.getInstance().displayImage(item.head_url, holder.headView, DeviceUtils.getGirlDisplayOptions());
		// Offline users get a grayscale copy of whatever drawable the avatar view holds at this
		// moment, and that drawable must be a RoundedDrawable for the cast to succeed.
		if (item.online == 0) {
			Bitmap mBitmap = ((RoundedDrawable) holder.headView.getDrawable()).toBitmap();
			holder.headView.setImageBitmap(ImageUtils.toGrayscale(mBitmap));
		}

		return convertView;
	}

	public class FriendViewHolder {
		ImageView headView; // 头像
		TextView nameView; // 昵称
		TextView describeView; // 描述
		ImageView sexView; // 性别
		ImageView recommendView; // 推荐标识
		Button inviteButton; // 邀请
		TextView distanceView; // 距离
	}

	public void setOnInviteClickListener(OnInviteClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 事件回调接口
	 */
	public interface OnInviteClickListener {
		void OnClick(int position, Drawable drawable);
	}
}
