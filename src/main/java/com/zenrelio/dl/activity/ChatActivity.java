/*
 * Shows one chat conversation from the chat SDK and sends text messages into it. onCreate reads
 * the target id from the intent, builds the list adapter, loads history through refresh and
 * registers an ordered-broadcast receiver for new messages. refresh is the one path that reloads
 * the list: it runs after the first load, right after each send, when a send succeeds and when a
 * broadcast for this conversation arrives. The static activityInstance points at the open screen
 * so other code can tell which conversation is being shown.
 */
package com.zenrelio.dl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.zenrelio.dl.R;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.base.BaseActivity;

/**
 * 聊天页：chatType 1 单聊（userId），2 群聊（groupId 为环信群id）；nickName 为标题
 */
public class ChatActivity extends BaseActivity {
	/** 正在显示的聊天页，DLApplication 据此不为当前会话弹消息提示 */
	public static ChatActivity activityInstance;

	private String toChatUsername;
	private boolean isGroup;
	private ListView listView;
	private EditText input;
	private ArrayAdapter<EMMessage> adapter;

	/**
	 * Runs for each new-message broadcast; messages from any other sender are not touched and go
	 * on to lower-priority receivers.
	 */
	private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 当前会话的消息在这里显示，不再往下传（不再发通知）
			if (toChatUsername.equals(intent.getStringExtra("from"))) {
				refresh();
				abortBroadcast();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		// Any chatType other than 2, including a missing extra, is treated as a one-to-one chat.
		isGroup = getIntent().getIntExtra("chatType", 1) == 2;
		toChatUsername = getIntent().getStringExtra(isGroup ? "groupId" : "userId");
		// Without a target id there is no conversation to load, so the screen closes before the
		// adapter or receiver is set up; onDestroy relies on this.
		if (toChatUsername == null) {
			finish();
			return;
		}
		String nickName = getIntent().getStringExtra("nickName");
		((TextView) findViewById(R.id.txt_header)).setText(nickName != null ? nickName : toChatUsername);
		findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.chat_list);
		input = (EditText) findViewById(R.id.chat_input);
		adapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				EMMessage message = getItem(position);
				boolean sent = message.direct == EMMessage.Direct.SEND;
				// Only text bodies carry a string; any other message type is shown as its type
				// name in brackets.
				String text = message.getBody() instanceof TextMessageBody
						? ((TextMessageBody) message.getBody()).getMessage() : "[" + message.getType() + "]";
				String from = message.getFrom();
				// A message without a nickName attribute throws here, and the sender id read above
				// is kept.
				try {
					from = message.getStringAttribute("nickName");
				} catch (EaseMobException e) {
					// 不带昵称的消息按 id 显示
				}
				// Sent messages are right-aligned with no name, while received ones are
				// left-aligned and prefixed with the sender.
				view.setText(sent ? text : from + ": " + text);
				view.setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
				return view;
			}
		};
		listView.setAdapter(adapter);
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(input.getText().toString().trim());
			}
		});
		refresh();
		// Set only after the list is filled, so it marks a screen that is ready to show messages.
		activityInstance = this;

		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 5 lets this receiver run before lower-priority receivers of the same ordered
		// broadcast, so its abortBroadcast can stop them.
		filter.setPriority(5);
		registerReceiver(newMessageReceiver, filter);
	}

	/**
	 * Returns the user or group id of the open conversation.
	 */
	public String getToChatUsername() {
		return toChatUsername;
	}

	private void refresh() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Opening or refreshing the screen resets the conversation's unread count.
		conversation.resetUnsetMsgCount();
		adapter.clear();
		adapter.addAll(conversation.getAllMessages());
		// Scrolls to the newest message after the list is rebuilt from the whole conversation.
		listView.setSelection(adapter.getCount() - 1);
	}

	private void send(String text) {
		// Blank input sends nothing; the caller trims it first, so whitespace-only text counts as
		// blank.
		if (text.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (isGroup) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(text));
		// The receipt is the user id for a one-to-one chat or the group id for a group chat.
		message.setReceipt(toChatUsername);
		// 接收方的通知与会话列表按这个昵称显示发送人；读消息的代码先读 type，cmd/yuepao 以外的都按聊天消息处理
		message.setAttribute("type", "chat");
		// Sender profile attributes are attached only when a current user is known.
		UserItem me = DLApplication.getInstance().currentUser;
		if (me != null) {
			// Falls back to the username when the nickname is blank.
			message.setAttribute("nickName", FormatUtils.isBlank(me.nickname) ? me.username : me.nickname);
			message.setAttribute("gender", me.sex + "");
			if (!FormatUtils.isBlank(me.head_url)) {
				message.setAttribute("headURL", MapUtils.extractUrl(me.head_url));
			}
		}
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refresh();
			}

			@Override
			public void onError(int code, String error) {
				Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The input is cleared and the list refreshed at once, so the outgoing message appears
		// before the SDK reports success or failure.
		input.setText("");
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points at this screen, so a newer chat
		// screen that was opened meanwhile stays registered.
		if (activityInstance == this) {
			activityInstance = null;
		}
		// adapter is null only when onCreate returned early, and in that case the receiver was
		// never registered.
		if (adapter != null) {
			unregisterReceiver(newMessageReceiver);
		}
	}
}
