// Stand-in for the EaseMob chat SDK's EMChatManager: in-process chat, accounts and messages kept in memory.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	/** What a chat server would hold: every account written to or logged in during this process. */
	private static final Map<String, Account> accounts = new HashMap<String, Account>();
	/** A failed send reports back after this long, as a send over the network would. */
	private static final long SEND_FAIL_DELAY_MS = 1000;
	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL = "easemob";

	private static class Account {
		final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
		/** Messages to broadcast once this account is logged in and the app's receivers are up. */
		final List<EMMessage> undelivered = new ArrayList<EMMessage>();
		/** Invitations and answers, held until this account is logged in and a contact listener is set. */
		final List<Consumer<EMContactListener>> contactEvents = new ArrayList<Consumer<EMContactListener>>();

		EMConversation conversation(String user) {
			EMConversation c = conversations.get(user);
			if (c == null) {
				c = new EMConversation(user, false);
				conversations.put(user, c);
			}
			return c;
		}
	}

	private String currentUser;
	private String accessToken;
	private boolean appInited;
	private EMContactListener contactListener;
	private BroadcastReceiver clickReceiver;
	private final EMChatOptions options = new EMChatOptions();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();

	public static EMChatManager getInstance() {
		return instance;
	}

	private static Account account(String user) {
		Account a = accounts.get(user);
		if (a == null) {
			a = new Account();
			accounts.put(user, a);
		}
		return a;
	}

	String getCurrentUser() {
		return currentUser;
	}

	String requireUser() throws EaseMobException {
		if (currentUser == null) {
			throw new EaseMobException("not logged in");
		}
		return currentUser;
	}

	private static void post(Runnable r, long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(r, delay);
	}

	/**
	 * Any non-empty password is accepted and no server is asked, where the SDK checks the account
	 * with its server and reports a wrong password through onError.
	 */
	public void login(final String username, String password, final EMCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			if (callback != null) {
				post(() -> callback.onError(-1005, "username or password is empty"), 0);
			}
			return;
		}
		synchronized (accounts) {
			currentUser = username;
			// A fresh random UUID, where the SDK's token is issued by its server.
			accessToken = UUID.randomUUID().toString();
		}
		post(() -> {
			if (callback != null) {
				callback.onSuccess();
			}
			for (EMConnectionListener l : connectionListeners) {
				l.onConnected();
			}
		}, 0);
		flush();
	}

	void processStarted() {
		logout();
		appInited = false;
		contactListener = null;
		clickReceiver = null;
		connectionListeners.clear();
	}

	public void logout() {
		synchronized (accounts) {
			currentUser = null;
			accessToken = null;
		}
	}

	/**
	 * True whenever an account is logged in, where the SDK reports the live server connection,
	 * which can drop while the account stays logged in.
	 */
	public boolean isConnected() {
		return currentUser != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** The nick only served push texts on other devices; nothing here shows it. */
	public boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	void setContactListener(EMContactListener listener) {
		contactListener = listener;
		flush();
	}

	void setAppInited() {
		appInited = true;
		flush();
	}

	/** Conversations are kept in memory; there is nothing to load. */
	public void loadAllConversations() {
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		synchronized (accounts) {
			return currentUser == null ? new Hashtable<String, EMConversation>()
					: account(currentUser).conversations;
		}
	}

	public EMConversation getConversation(String username) {
		synchronized (accounts) {
			return currentUser == null ? new EMConversation(username, false)
					: account(currentUser).conversation(username);
		}
	}

	public EMConversation getConversation(String username, boolean isGroup) {
		return getConversation(username);
	}

	public boolean deleteConversation(String username) {
		synchronized (accounts) {
			return currentUser != null && account(currentUser).conversations.remove(username) != null;
		}
	}

	public boolean deleteConversation(String username, boolean isGroup) {
		return deleteConversation(username);
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation c : getAllConversations().values()) {
			EMMessage m = c.getMessage(msgId);
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	public int getUnreadMsgsCount() {
		int n = 0;
		for (EMConversation c : getAllConversations().values()) {
			n += c.getUnreadMsgCount();
		}
		return n;
	}

	/**
	 * The SDK sends the answer to its server, which tells the inviter's device; here the events
	 * for both accounts are queued in memory and handed over once each account is logged in with a
	 * contact listener set.
	 */
	public void acceptInvitation(final String username) throws EaseMobException {
		final String me = requireUser();
		deliverContactEvent(me, l -> l.onContactAdded(Collections.singletonList(username)));
		deliverContactEvent(username, l -> {
			l.onContactAgreed(me);
			l.onContactAdded(Collections.singletonList(me));
		});
	}

	public void refuseInvitation(String username) throws EaseMobException {
		final String me = requireUser();
		deliverContactEvent(username, l -> l.onContactRefused(me));
	}

	/**
	 * Returns at once, where the SDK blocks until its server has the message; it throws only when
	 * nobody is logged in or the message has no receiver.
	 */
	public void sendMessage(EMMessage message) throws EaseMobException {
		String error = send(currentUser, message, true);
		if (error != null) {
			throw new EaseMobException(error);
		}
	}

	/**
	 * Nothing goes over the network, unlike the SDK, which calls back once its server answers;
	 * success is posted at once and failure after SEND_FAIL_DELAY_MS.
	 */
	public void sendMessage(EMMessage message, final EMCallBack callback) {
		final String error = send(currentUser, message, true);
		if (callback == null) {
			return;
		}
		if (error == null) {
			post(callback::onSuccess, 0);
		} else {
			post(() -> callback.onError(-2, error), SEND_FAIL_DELAY_MS);
		}
	}

	/** The app server's send through the chat service's server interface: a message in the name of any account, no sent copy kept. */
	public static void sendFromServer(String from, EMMessage message) {
		instance.send(from, message, false);
	}

	/**
	 * The sender keeps a sent copy (cmd messages are not kept); the receiving account gets an
	 * unread copy and a broadcast, now if it is the one logged in, else when it logs in.
	 */
	private String send(String from, EMMessage message, boolean keepSent) {
		synchronized (accounts) {
			if (from == null || TextUtils.isEmpty(message.getTo())) {
				message.status = EMMessage.Status.FAIL;
				return from == null ? "not logged in" : "no receiver";
			}
			message.setFrom(from);
			message.status = EMMessage.Status.SUCCESS;
			boolean cmd = message.getType() == EMMessage.Type.CMD;
			boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
			if (!cmd && keepSent) {
				account(from).conversation(message.getTo()).addMessage(message);
			}
			// A group message reaches every other member, in the conversation named by the group.
			for (String user : group ? EMGroupManager.receivers(message.getTo(), from) : Collections.singletonList(message.getTo())) {
				EMMessage received = message.receivedCopy();
				Account to = account(user);
				if (!cmd) {
					to.conversation(group ? message.getTo() : from).addMessage(received);
				}
				to.undelivered.add(received);
			}
		}
		flush();
		return null;
	}

	void deliverContactEvent(String user, Consumer<EMContactListener> event) {
		synchronized (accounts) {
			account(user).contactEvents.add(event);
		}
		flush();
	}

	/** Hands the current account's held messages and contact events to the app. */
	private void flush() {
		final List<EMMessage> messages = new ArrayList<EMMessage>();
		final List<Consumer<EMContactListener>> events = new ArrayList<Consumer<EMContactListener>>();
		final EMContactListener listener = contactListener;
		final Context context = EMChat.getInstance().context;
		synchronized (accounts) {
			if (currentUser == null) {
				return;
			}
			Account a = account(currentUser);
			if (appInited && context != null) {
				messages.addAll(a.undelivered);
				a.undelivered.clear();
			}
			if (listener != null) {
				events.addAll(a.contactEvents);
				a.contactEvents.clear();
			}
		}
		if (messages.isEmpty() && events.isEmpty()) {
			return;
		}
		post(() -> {
			broadcast(context, messages, 0);
			for (Consumer<EMContactListener> e : events) {
				e.accept(listener);
			}
		}, 0);
	}

	/** Broadcasts messages[i], and the next one once every receiver of this one has finished, as a device does. */
	private void broadcast(final Context context, final List<EMMessage> messages, final int i) {
		if (i == messages.size()) {
			return;
		}
		EMMessage m = messages.get(i);
		Intent intent;
		if (m.getType() == EMMessage.Type.CMD) {
			intent = new Intent(getCmdMessageBroadcastAction());
			intent.putExtra("message", m);
		} else {
			intent = new Intent(getNewMessageBroadcastAction());
		}
		intent.putExtra("msgid", m.getMsgId());
		intent.putExtra("from", m.getFrom());
		intent.setPackage(context.getPackageName());
		if (m.getType() == EMMessage.Type.CMD) {
			context.sendBroadcast(intent);
			broadcast(context, messages, i + 1);
		} else {
			context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent done) {
					broadcast(context, messages, i + 1);
				}
			}, null, 0, null, null);
			notifyMessage(context, m);
		}
	}

	/** Posts the new-message notification the app's notify and click listeners describe. */
	private void notifyMessage(Context context, EMMessage m) {
		OnMessageNotifyListener texts = options.notifyListener;
		int users = 0;
		int unread = 0;
		for (EMConversation c : getAllConversations().values()) {
			if (c.getUnreadMsgCount() > 0) {
				users++;
				unread += c.getUnreadMsgCount();
			}
		}
		String title = texts != null ? texts.onSetNotificationTitle(m) : null;
		String text = texts == null ? String.valueOf(m.getBody())
				: unread > 1 ? texts.onLatestMessageNotify(m, users, unread) : texts.onNewMessageNotify(m);
		int icon = texts != null ? texts.onSetSmallIcon(m) : 0;
		if (icon == 0) {
			icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
					: android.R.drawable.stat_notify_chat;
		}
		String clickAction = context.getPackageName() + ".easemob.NOTIFICATION_CLICK";
		if (clickReceiver == null) {
			clickReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					EMMessage clicked = getMessage(intent.getStringExtra("msgid"));
					OnNotificationClickListener l = options.clickListener;
					Intent target = l != null && clicked != null ? l.onNotificationClick(clicked)
							: c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
					if (target != null) {
						target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						c.startActivity(target);
					}
				}
			};
			IntentFilter filter = new IntentFilter(clickAction);
			if (Build.VERSION.SDK_INT >= 33) {
				context.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(clickReceiver, filter);
			}
		}
		Intent click = new Intent(clickAction).setPackage(context.getPackageName()).putExtra("msgid", m.getMsgId());
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, click,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, CHANNEL);
		} else {
			b = new Notification.Builder(context);
		}
		b.setSmallIcon(icon).setContentText(text).setTicker(text).setContentIntent(pi).setAutoCancel(true)
				.setWhen(m.getMsgTime());
		if (title != null) {
			b.setContentTitle(title);
		}
		nm.notify(NOTIFY_ID, b.build());
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public String getCmdMessageBroadcastAction() {
		return "easemob.cmdmsg";
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg";
	}

	public String getIncomingVoiceCallBroadcastAction() {
		return "easemob.incomingvoicecall";
	}
}
