package com.zenrelio.dl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.FriendDao;
import com.zenrelio.dl.database.GroupDao;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.GroupItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.SmileUtils;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One row per chat conversation. Group rows take name and picture from the local group table.
 * One-to-one rows use the friend table, falling back to attributes on the latest message received
 * from that user.
 */
public class ChatHistoryAdapter extends ArrayAdapter<EMConversation> {
	private static final String TAG = "ChatAllHistoryAdapter";
	private Context context;
	private List<EMConversation> conversationList;
	private LayoutInflater inflater;

	public ChatHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		conversationList = new ArrayList<EMConversation>();
		conversationList.addAll(objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
		}
		// The holder is built whenever the tag is empty, so a convertView without a tag still gets
		// one.
		ChatViewHolder holder = (ChatViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ChatViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.messageView = (TextView) convertView.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.stateView = convertView.findViewById(R.id.msg_state);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.list_item_layout);
			convertView.setTag(holder);
		}

		// 获取与此用户/群组的会话
		EMConversation conversation = getItem(position);
		// 获取用户username或者群组groupid
		String username = conversation.getUserName();
		boolean isGroup = conversation.getIsGroup();
		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the row layout keeps the badge's space.
			holder.unreadView.setVisibility(View.INVISIBLE);
		}

		// Summary, time, avatar and name are set only when the conversation has at least one
		// message.
		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			holder.messageView.setText(SmileUtils.getSmiledText(getContext(), getMessageSummary(lastMessage, getContext())), TextView.BufferType.SPANNABLE);

			holder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			// The failure marker shows only for a message this user sent that failed.
			if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
				holder.stateView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}
			if (isGroup) {
				GroupDao groupDao = new GroupDao(DatabaseHelper.getInstance(context.getApplicationContext()));
				// For groups, username holds the group id, which is looked up as the third-party
				// id.
				GroupItem toGroup = groupDao.queryGroupByThirdId(username, groupDao.getDatabase());
				// The default group picture is set first. It is replaced only when the group has a
				// non-blank picUrl that does not contain "null". If the group is not found, the
				// name is left unchanged.
				holder.avatarView.setImageResource(R.drawable.qun_photo);
				if (toGroup != null) {
					if (!FormatUtils.isBlank(toGroup.getPicUrl()) && !toGroup.getPicUrl().contains("null")) {
						holder.avatarView.setTag(R.id.aim_0, 1);
						ImageLoader.getInstance().displayImage(toGroup.getPicUrl(), holder.avatarView, DeviceUtils.getGirlDisplayOptions());
					}
					holder.nameView.setText(toGroup.getGroupName());
				}
			} else {
				FriendDao friendDao = new FriendDao(DatabaseHelper.getInstance(context.getApplicationContext()));
				FriendsItem toFriend = friendDao.getFriend(conversation.getUserName(), DLApplication.userId, friendDao.getDatabase());
				if (toFriend != null) {
					// A non-blank remark takes precedence over the nickname.
					String remark = StringUtils.isNotBlank(toFriend.remark) ? toFriend.remark : toFriend.nickname;
					holder.nameView.setText(remark);
					if (FormatUtils.isBlank(toFriend.head_url) || toFriend.head_url.contains("null")) {
						if (toFriend.sex == 0) {
							holder.avatarView.setImageResource(R.drawable.nomal_girl);
						} else {
							holder.avatarView.setImageResource(R.drawable.nomal_boy);
						}
					} else {
						// A head_url without "http" is treated as a relative path and prefixed
						// with baseUrl.
						if (toFriend.head_url.contains("http")) {
							ImageLoader.getInstance().displayImage(toFriend.head_url, holder.avatarView, DeviceUtils.getGirlDisplayOptions());
						} else {
							String url = AppConstants.ApiEndpoints.API_HOST + toFriend.head_url;
							ImageLoader.getInstance().displayImage(url, holder.avatarView, DeviceUtils.getGirlDisplayOptions());
						}
					}
				} else {
					List<EMMessage> allMessages = conversation.getAllMessages();
					EMMessage msg = null;
					boolean isFrom = false;
					// Scans newest to oldest for the last message sent by the other user. If none
					// is found, the defaults stay: empty name, gender "1" (boy image), no avatar
					// URL.
					for (int i = allMessages.size() - 1; i > -1; i--) {
						msg = allMessages.get(i);
						if (msg.getFrom().equals(conversation.getUserName())) {
							isFrom = true;
							break;
						}
					}
					String nickName = "";
					String gender = "1";
					String avatarUrl = null;
					if (isFrom) {
						try {
							nickName = msg.getStringAttribute("nickName");
							gender = msg.getStringAttribute("gender");
							avatarUrl = msg.getStringAttribute("headURL");
						} catch (EaseMobException e) {
							avatarUrl = "";
							e.printStackTrace();
						}
					}

					holder.nameView.setText(nickName);
					// Only the string "0" selects the girl image; null or any other value selects
					// the boy image.
					if ("0".equals(gender)) {
						holder.avatarView.setImageResource(R.drawable.nomal_girl);
					} else {
						holder.avatarView.setImageResource(R.drawable.nomal_boy);
					}

					if (!FormatUtils.isBlank(avatarUrl)) {
						if (avatarUrl.contains("http")) {
							ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView, DeviceUtils.getGirlDisplayOptions());
						} else {
							String url = AppConstants.ApiEndpoints.API_HOST + avatarUrl;
							ImageLoader.getInstance().displayImage(url, holder.avatarView, DeviceUtils.getGirlDisplayOptions());
						}
					}
				}
			}
		}
		return convertView;
	}

	private void setGenderImage(ImageView imageView, int gender) {
		if (gender == 0) {
			imageView.setImageResource(R.drawable.nomal_girl);
		} else {
			imageView.setImageResource(R.drawable.nomal_boy);
		}
	}

	/**
	 * One-line summary for each message type. Unknown types give an empty string.
	 */
	private String getMessageSummary(EMMessage message, Context context) {
		String summary = "";
		switch (message.getType()) {
		case LOCATION:
			if (message.direct == EMMessage.Direct.RECEIVE) {
				// The location_recv string is a format that takes the sender id.
				summary = String.format(resolveString(context, R.string.location_recv), message.getFrom());
			} else {
				summary = resolveString(context, R.string.location_prefix);
			}
			break;
		case IMAGE:
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			// Image summary is the picture label followed by the file name.
			summary = resolveString(context, R.string.picture) + imageBody.getFileName();
			break;
		case VOICE:
			summary = resolveString(context, R.string.voice);
			break;
		case VIDEO:
			summary = resolveString(context, R.string.video);
			break;
		case TXT:
			// Text messages flagged is_voice_call get the voice-call label before their text.
			if (!message.getBooleanAttribute("is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				summary = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				summary = resolveString(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE:
			summary = resolveString(context, R.string.file);
			break;
		default:
			System.err.println("error, unknow type");
			break;
		}
		return summary;
	}

	String resolveString(Context context, int resid) {
		return context.getResources().getString(resid);
	}

	public static class ChatViewHolder {
		/** 和谁聊天 */
		public TextView nameView;
		/** 消息未读数 */
		public TextView unreadView;
		/** 最后一条消息的内容 */
		public TextView messageView;
		/** 最后一条消息的时间 */
		public TextView timeView;
		/** 用户头像 */
		public ImageView avatarView;
		/** 最后一条消息的发送状态 */
		public View stateView;
		/** 整个list中每一行总布局 */
		public RelativeLayout itemLayout;
	}
}
