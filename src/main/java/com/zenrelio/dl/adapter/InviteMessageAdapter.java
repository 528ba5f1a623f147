/*
 * Lists incoming invitations and requests. Each row shows the sender's name, avatar and sex icon,
 * a description chosen by request type, and an accept button. The button background comes from the
 * caller, and a click hands that row's InviteMessage to the listener set through
 * setAggressListener, which does the actual handling. Row views are reused through a holder kept
 * in each view's tag.
 */
package com.zenrelio.dl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelio.dl.R;
import com.zenrelio.dl.listener.InviteAggressListener;
import com.zenrelio.dl.mode.InviteMessage;
import com.zenrelio.dl.tools.HttpRequestManager;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息通知中心适配器
 * 
 * 
 */
public class InviteMessageAdapter extends BaseAdapter {
	private List<InviteMessage> invites;
	private LayoutInflater inflater;
	/**
	 * Must be set before any button is clicked, because the click handler calls it directly.
	 */
	private InviteAggressListener aggressListener;
	private HttpRequestManager requestManager;
	private ListView listView;
	/**
	 * Drawable resource id applied to the accept button of every row.
	 */
	private int buttonBackground;

	public InviteMessageAdapter(Context context, List<InviteMessage> list, ListView listView, int buttonBackground) {
		this.invites = list;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.buttonBackground = buttonBackground;
	}

	@Override
	public int getCount() {
		return invites.size();
	}

	public void setAggressListener(InviteAggressListener aggressListener) {
		this.aggressListener = aggressListener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		InviteViewHolder holder = null;
		final InviteMessage invite = invites.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friends_request_item, null);
			holder = new InviteViewHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.img_head);
			holder.sexView = (ImageView) convertView.findViewById(R.id.img_sex);
			holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
			holder.describeView = (TextView) convertView.findViewById(R.id.text_describe);
			holder.okButton = (Button) convertView.findViewById(R.id.btn_ok);
			convertView.setTag(holder);
		} else
			holder = (InviteViewHolder) convertView.getTag();
		// "1" selects the male icon; any other value selects the female icon.
		if (invite.getSex().equals("1"))// 1男
			holder.sexView.setImageResource(R.drawable.friend_near_male);
		else
			holder.sexView.setImageResource(R.drawable.friend_near_female);// 0女
		holder.nameView.setText(invite.getUsername());
		holder.okButton.setBackgroundResource(buttonBackground);
		holder.okButton.setTextColor(Color.parseColor("#ffffff"));
		// A new listener is attached on each bind and captures this row's invite, so a recycled
		// button acts on the message it now shows.
		holder.okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				aggressListener.aggressEvent(invite);
			}
		});
		// "0" gives the girl default avatar; "1" and any other value give the boy default.
		if ("0".equals(invite.getSex())) {
			holder.headView.setImageResource(R.drawable.nomal_girl);
		} else if ("1".equals(invite.getSex())) {
			holder.headView.setImageResource(R.drawable.nomal_boy);
		} else {
			holder.headView.setImageResource(R.drawable.nomal_boy);
		}
		// 1申请加好友2邀请加群3申请加群4申请加超级群5邀请你的群加入超级群
		if (invite.getIsInviteFrom() == 1) {
			// Type codes 1 to 5 each choose a text, with codes 2 and 3 appending the group name;
			// codes outside 1 to 5 set no text.
			holder.describeView.setText("申请加为好友");
		} else if (invite.getIsInviteFrom() == 2) {
			holder.describeView.setText("邀请你加入群" + invite.getGroupName());
		} else if (invite.getIsInviteFrom() == 3) {
			holder.describeView.setText("申请加入群" + invite.getGroupName());
		} else if (invite.getIsInviteFrom() == 4) {
			holder.describeView.setText("申请加入超级群");
		} else if (invite.getIsInviteFrom() == 5) {
			holder.describeView.setText("邀请你的群加入超级群");
		}
		// A head URL other than an exactly empty string is passed through MapUtils.extractUrl
		// before it is handed to the image loader.
		if (!"".equals(invite.getHead_url())) {
			ImageLoader.getInstance().displayImage(MapUtils.extractUrl(invite.getHead_url()), holder.headView, DeviceUtils.getGirlDisplayOptions());
		}
		return convertView;
	}

	/**
	 * Keeps the views of one row so a recycled row is rebound without new lookups.
	 */
	public class InviteViewHolder {
		ImageView headView;
		ImageView sexView;
		TextView nameView;
		TextView describeView;
		Button okButton;
	}
}
