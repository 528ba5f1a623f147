/*
 * Builds rows for a list of nearby friends, each showing an avatar, a sex icon, a display name, a
 * distance string, a signature and an add button. Tapping the add button greys it out and disables
 * it at once, then reports the row position to the OnInviteClickListener set through
 * setAddListener. The button's lasting state is drawn later from each FriendsItem's addStatue. The
 * public messageHandler lets other code post results back on the thread that created the adapter:
 * what 1 redraws the list and what 2 shows an add-failure toast.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 附近好友适配器.
 *
 */
public class NearFriendAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FriendsItem> friends; // 好友数据
	/**
	 * Drawable resource applied to the add button while a friend can still be added. A value of 0
	 * means no background.
	 */
	private int addButtonBackground = 0; // 添加按钮背景
	private DecimalFormat distanceFormat;
	/**
	 * Reference coordinates read by calculateDistance, which treats any value that is zero or
	 * negative as unknown.
	 */
	private double latitude = 0.0; // 纬度
	private double longitude = 0.0; // 经度
	public  Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(context, "添加好友失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	private FriendsNearAdapter.OnInviteClickListener addListener; // 邀请按键事件监听

	public NearFriendAdapter(Context c, List<FriendsItem> data, int addBg, double latitude, double longitude) {
		context = c;
		friends = data;
		inflater = LayoutInflater.from(c);
		addButtonBackground = addBg;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public int getCount() {
		return friends.size();
	}

	public void setAddListener(FriendsNearAdapter.OnInviteClickListener listener) {
		this.addListener = listener;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the FriendsItem at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FriendsItem friend = friends.get(position);
		FriendHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.near_friend_list_item, null);
			holder = new FriendHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.img_head); // 头像
			holder.sexImage = (ImageView) convertView.findViewById(R.id.img_sex);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
			holder.distanceText = (TextView) convertView.findViewById(R.id.text_distance);
			holder.describeText = (TextView) convertView.findViewById(R.id.text_describe);
			holder.addButton = (Button) convertView.findViewById(R.id.btn_add);
			convertView.setTag(holder);
		} else {
			holder = (FriendHolder) convertView.getTag();
		}
		String name;
		// A sex of 0 selects the female icons and every other value selects the male ones. The
		// avatar set here is replaced again further down.
		if (friend.sex == 0) {
			holder.sexImage.setImageResource(R.drawable.friend_near_female);
			holder.headImage.setImageResource(R.drawable.nomal_girl);
		} else {
			holder.headImage.setImageResource(R.drawable.nomal_boy);
			holder.sexImage.setImageResource(R.drawable.friend_near_male);
		}
		// Uses the username when the nickname is blank.
		if(FormatUtils.isBlank(friend.nickname))
			name = friend.username;
		else
			name = friend.nickname;
		
		holder.nameText.setText(name);
		holder.distanceText.setText(friend.distance);
		holder.describeText.setText(friend.signature);
		// The button carries its row position as a tag, so the click handler looks up the friend
		// for the row the button is currently showing.
		holder.addButton.setTag(position);
		holder.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendsItem item = friends.get((Integer) v.getTag());
				if (item != null) {
					// An addStatue of 1 means the friend is already added, so a further tap does
					// nothing.
					if (item.addStatue != 1) {
						((Button) v).setTextColor(Color.parseColor("#707070"));
						((Button) v)
								.setBackgroundResource(R.drawable.btn_bg_corner_gray_normal); // 添加按钮禁用前，修改其背景
						v.setEnabled(false);
						if (addListener != null) {
							addListener.OnClick(position, null);
						}
					}

				}
			}
		});

		// Only states 0 and 1 reset the button. For any other value, a recycled row's button is
		// left as it was last drawn.
		if (friend.addStatue == 0) {
			holder.addButton.setText("添加");
			holder.addButton.setTextColor(Color.parseColor("#ffffff"));
			holder.addButton.setBackgroundResource(addButtonBackground);
			holder.addButton.setEnabled(true);
		} else if (friend.addStatue == 1) {
			holder.addButton.setText("已添加");
			holder.addButton.setTextColor(Color.parseColor("#707070"));
			holder.addButton.setBackgroundResource(0);
			holder.addButton.setEnabled(false);
		}
		// When the URL is missing or empty, the default avatar again follows sex, this time
		// treating 1 as male and every other value as female.
		holder.headImage.setTag(friend.head_url);
		if(friend.head_url != null && !"".equals(friend.head_url))
			ImageLoader.getInstance().displayImage(friend.head_url, holder.headImage, DeviceUtils.getGirlDisplayOptions());
		else{
			if(friend.sex == 1)
				holder.headImage.setImageResource(R.drawable.nomal_boy);
			else
				holder.headImage.setImageResource(R.drawable.nomal_girl);
		}
		

		return convertView;
	}

	/**
	 * 计算距离.
	 * @param lat
	 * @param lon
	 * @return
	 */
	private float calculateDistance(double lat, double lon) {
		// Zero or negative coordinates on either side count as unknown and give a distance of 0.
		if (lat <= 0 || lon <= 0 || latitude <= 0 || longitude <= 0)
			return 0;
		float distance = MapUtils.calculateDistance(new LatLng(lat, lon),
				new LatLng(latitude, longitude));
		// A result of -1 from MapUtils gives 0. Any other result is rounded to two decimals; for
		// example, 3.14159 becomes Math.round(314.159) / 100f = 3.14.
		if (distance != -1)
			distance = Math.round(distance * 100) / 100f;
		else
			distance = 0;

		return distance;
	}

	public class FriendHolder {
		ImageView headImage; // 头像
		ImageView sexImage;
		TextView nameText;
		TextView distanceText;
		TextView describeText;
		Button addButton;
	}

}
