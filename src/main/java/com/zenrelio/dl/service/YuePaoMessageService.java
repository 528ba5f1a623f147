/*
 * Bound service that trades live running data with one friend through chat SDK messages. A client
 * binds, then calls RunningBinder.setSession to store the run id, friend id, nickname and a
 * listener; this also registers a receiver for incoming command messages if a network is connected
 * at that moment. Outgoing binder calls build messages tagged with a "type" or "action" attribute
 * and address them to the friend. Incoming "YPMSG" and "ALLCOORDINATE" messages are written to a
 * friend track file, cached through ObjectStore and passed to the listener. The receiver is
 * unregistered on unbind or destroy, and the friend track writer is closed on destroy.
 */
package com.zenrelio.dl.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.mode.YPRunningItem;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.ObjectStore;
import com.zenrelio.dl.tools.TrackFileStore;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.StringUtils;

import java.text.DecimalFormat;
import java.util.Date;

public class YuePaoMessageService extends Service {
	/**
	 * Created in onCreate; each incoming realtime message with nonzero coordinates adds one
	 * "lat,lng,speed" line through its friend writer, which onDestroy closes.
	 */
	private TrackFileStore recordStore;// 跑步轨迹临时保存

	/**
	 * Supplied by the bound client through setSession and called from the receiver's onReceive
	 * path.
	 */
	public interface FriendRunningListener {

		void friendRealtimeData(YPRunningItem data);

		void friendAllRoute(String runningLatitude, String runningLongitude);

	}

	/**
	 * Both formats pad to fixed decimals, so 1.5 becomes "1.5" here and "1.50" in
	 * twoDecimalFormat.
	 */
	private DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
	private DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
	private ObjectStore objectStore;
	/**
	 * Session values written only by setSession; every outgoing message copies them into its
	 * attributes.
	 */
	private String runningId, friendUserId, nickName;

	private FriendRunningListener listener;
	private IBinder binder = new RunningBinder();
	/**
	 * Last coordinates given to sendLocation, read again by its error callback when it resends.
	 */
	private double longitude, latitude;

	/**
	 * Null whenever no receiver is registered; onUnbind and onDestroy both check it and reset it,
	 * so the second of them does not unregister again.
	 */
	private EmMsgReceiver msgReceiver = null;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Returned by onBind; its public methods forward to the private senders, so a client in the
	 * same process calls them directly on this object.
	 */
	public class RunningBinder extends Binder {
		/**
		 * 获取当前Service的实例
		 */
		YuePaoMessageService getService() {
			return YuePaoMessageService.this;
		}

		/**
		 * Incoming messages reach the listener only after this call, and only when
		 * registerMsgReceiver found a connected network.
		 */
		public void setSession(String runningId, String friendUserId, String nickName, FriendRunningListener listener) {
			YuePaoMessageService.this.runningId = runningId;
			YuePaoMessageService.this.friendUserId = friendUserId;
			YuePaoMessageService.this.nickName = nickName;
			YuePaoMessageService.this.listener = listener;
			registerMsgReceiver();
		}

		public void sendRunningEnd(String runningTimeMin, String runningDistanceKm, String latitude, String longitude, int runningTime, float runningDistance, float runningCalorie, double runningAltitude) {
			YuePaoMessageService.this.sendRunningEnd(runningTimeMin, runningDistanceKm, latitude, longitude, runningTime, runningDistance, runningCalorie, runningAltitude);
		}

		public void sendBusyReply(String friendUserId) {
			YuePaoMessageService.this.sendBusyReply(friendUserId);
		}

		public void sendRunningStatus(String startTime, float runningDistance, float runningDirection, float runningSpeed, float runningCalorie, double runningAltitude, double latitude, double longitude) {
			// The binder takes distance before direction, and the private method takes direction
			// first, so the arguments are reordered here and each value lands in its matching
			// parameter.
			YuePaoMessageService.this.sendRunningStatus(startTime, runningDirection, runningDistance, runningSpeed, runningCalorie, runningAltitude, latitude, longitude);
		}

		public void sendAllRoute(String runningLatitude, String runningLongitude) {
			YuePaoMessageService.this.sendAllRoute(runningLatitude, runningLongitude);
		}

		public void sendLocation(double latitude, double longitude) {
			YuePaoMessageService.this.sendLocation(latitude, longitude);
		}
	}

	/**
	 * Handles the SDK's command-message broadcast and dispatches on the "type" attribute; any
	 * other type is ignored, and a failed attribute lookup is only logged.
	 */
	public class EmMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Locks on this receiver instance, so two calls to onReceive on the same receiver
			// never run at the same time.
			synchronized (this) {
				EMMessage message = intent.getParcelableExtra("message");
				try {
					String type = message.getStringAttribute("type");
					if ("YPMSG".equals(type)) {
						handleRealtimeMessage(message);
					} else if ("ALLCOORDINATE".equals(type)) {
						handleAllRouteMessage(message);
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public YuePaoMessageService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("daidong", "yuepao msg service oncreate##########");
		recordStore = new TrackFileStore(this);
		objectStore = new ObjectStore(this, "object");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("daidong", "yuepao msg service onstartcommand##########");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("daidong", "yuepao msg service ondestroy##########");
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
			msgReceiver = null;
		}
		recordStore.closeFriendWriter();

	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
			msgReceiver = null;
		}
		return super.onUnbind(intent);
	}

	private void registerMsgReceiver() {
		if (isNetworkAvailable()) {
			// The filter uses the SDK's own command broadcast action, so only command messages
			// reach EmMsgReceiver.
			IntentFilter cmdFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
			msgReceiver = new EmMsgReceiver();
			registerReceiver(msgReceiver, cmdFilter);

			try {
				// Any exception from this call is swallowed, and the receiver stays registered
				// either way.
				EMChat.getInstance().setAppInited();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 发送实时跑步数据
	 */
	private void sendRunningStatus(String startTime, float runningDirection, float runningDistance, float runningSpeed, float runningCalorie, double runningAltitude, double latitude, double longitude) {
		Log.d("mFriendUserId", "mFriendUserId=" + friendUserId);
		// With no friend id nothing is built or sent, so realtime updates before setSession are
		// dropped.
		if (!StringUtils.isEmpty(friendUserId)) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
			message.setChatType(EMMessage.ChatType.Chat);
			CmdMessageBody cmdBody = new CmdMessageBody("action1");
			message.addBody(cmdBody);
			message.setReceipt(friendUserId);
			message.setAttribute("type", "YPMSG");
			message.setAttribute("source", "1");
			message.setAttribute("nickName", nickName);
			message.setAttribute("userID", "" + DLApplication.userId);
			message.setAttribute("rankFlag", RunRecordUtil.isFastRun ? "1" : "0" + "");
			// Elapsed seconds come from wall-clock time: a start of 10:00:00 and a current time of
			// 10:05:30 give 330000 ms, sent as "330". If startTime does not parse, the attribute
			// is left out.
			Date startDate = DateUtils2.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
			Date nowDate = new Date(System.currentTimeMillis());
			if (startDate != null) {
				long live = nowDate.getTime() - startDate.getTime();
				int liveTime = (int) (live / 1000);
				message.setAttribute("runningTime", "" + liveTime);
			}
			// Converts metres to kilometres rounded to two places: 1234.5 m gives 1.2345, then
			// 123.45 and 123, then 1.23, sent as "1.23".
			float distanceKm = (float) Math.round(runningDistance / 1000f * 100) / 100;
			message.setAttribute("runningDistance", "" + twoDecimalFormat.format(distanceKm));
			message.setAttribute("runningDirection", "" + runningDirection);
			message.setAttribute("runningID", runningId);
			message.setAttribute("runningSpeed", oneDecimalFormat.format(runningSpeed));
			// Rounds calories to one decimal: 12.34 gives 123.4, then 123, then 12.3.
			double runningCaloriedou = Math.round(runningCalorie * 10) / 10.0;
			message.setAttribute("runningCalorie", "" + (float) runningCaloriedou);
			message.setAttribute("runningAltitude", "" + runningAltitude);
			message.setAttribute("runningLatitude", "" + latitude);
			message.setAttribute("runningLongitude", "" + longitude);
			// Heart rate is always sent as "0".
			message.setAttribute("runningHeartRate", "" + 0);
			try {
				EMChatManager.getInstance().sendMessage(message);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送结束跑步指令
	 */
	private void sendRunningEnd(String maxTimeMin, String maxDistanceKm, String latitude, String longitude, int runningTime, float distance, float calorie, double altitude) {
		// The status becomes 0 when a limit was reached, 1 when it was not, and stays -1 when
		// neither limit is set.
		int runningEndStatu = -1;// 未设置限制或限制无法解析
		try {
			{
				if (maxTimeMin == null || "0".equals(maxTimeMin)) {
					runningEndStatu = -1;
				} else {
					// The limit in minutes is turned into seconds for comparison with
					// runningTime; e.g. "30" gives 1800, and 2000 s yields 0.
					runningEndStatu = Integer.parseInt(maxTimeMin) * 60;// 最大运动时间
					if (runningTime >= runningEndStatu) {
						runningEndStatu = 0;
					} else {
						runningEndStatu = 1;
					}
				}
				// This check runs after the time check and overwrites its result, so distance
				// decides when both limits are set. For example, limits of "30" min and "5" km
				// with 2000 s and 4200 m give 1.
				if (maxDistanceKm != null && !"0".equals(maxDistanceKm)) {
					if (distance >= Integer.parseInt(maxDistanceKm) * 1000) {
						runningEndStatu = 0;
					} else {
						runningEndStatu = 1;
					}
				}

			}
		} catch (Exception e) {
			// A limit that is not an integer, such as "2.5", throws here, and the status keeps
			// whatever value was set before the throw.
			e.printStackTrace();
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		message.setAttribute("type", "yuepao");
		message.setAttribute("action", "YPJS");
		message.setAttribute("runningEndStatu", "" + runningEndStatu);
		message.setAttribute("nickName", nickName);
		message.setAttribute("userID", DLApplication.userId);
		// 增加约跑距离，时间，热量和速度
		message.setAttribute("runningTime", "" + runningTime);
		// Same metre-to-kilometre rounding as in sendRunningStatus: 5180 m gives 5.18.
		distance = (float) Math.round(distance / 1000 * 100) / 100;
		message.setAttribute("runningDistance", twoDecimalFormat.format(distance));
		// Speed in the end message is always "0.0".
		message.setAttribute("runningSpeed", 0.0f + "");
		double runningCaloriedou = Math.round(calorie * 10) / 10d;
		message.setAttribute("runningCalorie", "" + (float) runningCaloriedou);
		message.setAttribute("runningAltitude", altitude + "");
		message.setAttribute("runningLatitude", "" + latitude);
		message.setAttribute("runningLongitude", "" + longitude);
		message.setAttribute("runningHeartRate", "" + 0);
		message.setAttribute("runningID", runningId);

		TextMessageBody body = new TextMessageBody("");
		message.addBody(body);
		message.setReceipt(friendUserId);
		// The end message is sent only when the SDK reports both logged in and connected;
		// otherwise it is discarded without a retry.
		if (EMChat.getInstance().isLoggedIn() && EMChatManager.getInstance().isConnected()) {
			try {
				EMChatManager.getInstance().sendMessage(message);
				// 从数据库删除该消息
				EMConversation conversation = EMChatManager.getInstance().getConversation(friendUserId, false);
				// Removes the conversation's last message from the local store so this control
				// message stays out of the chat history; this assumes the message just sent is the
				// last one.
				EMMessage lastMessage = conversation.getLastMessage();
				conversation.removeMessage(lastMessage.getMsgId());
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Refuses a request by sending action "JJYP" with refuseType "1" and the current user's
	 * profile attributes.
	 */
	private void sendBusyReply(String friendUserId) {
		Log.d("daidong", "yuepao service sendbusy");
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		message.setAttribute("type", "yuepao");
		message.setAttribute("action", "JJYP");
		message.setReceipt(friendUserId);
		message.setAttribute("source", "1");
		TextMessageBody body = new TextMessageBody("拒绝");
		message.addBody(body);
		message.setAttribute("userID", DLApplication.userId);
		message.setAttribute("headerPath", DLApplication.headUrl);
		UserItem user = DLApplication.getInstance().currentUser;
		if (user != null) {
			// 同时设置头像
			if (!TextUtils.isEmpty(user.nickname)) {
				message.setAttribute("nickName", user.nickname);
			} else {
				message.setAttribute("nickName", user.username);
			}

			message.setAttribute("gender", "" + user.sex);
			if (!TextUtils.isEmpty(user.head_url)) {
				message.setAttribute("headURL", user.head_url);
			}

		}
		message.setAttribute("refuseType", "1");// 忙碌
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}

		// 从数据库删除该消息
		EMConversation conversation = EMChatManager.getInstance().getConversation(friendUserId, false);
		// This removal runs even when sendMessage threw, so it then takes out whatever message was
		// last in the conversation.
		EMMessage lastMessage = conversation.getLastMessage();
		conversation.removeMessage(lastMessage.getMsgId());
	}

	/**
	 * 处理实时跑步数据
	 */
	private void handleRealtimeMessage(EMMessage message) {
		// 实时数据,更新本地实时数据
		try {
			Log.d("daidong", "dealRealtimeMsg " + message.toString());
			// The track line is written for every realtime message, whatever its run id, and is
			// skipped only when either coordinate is exactly 0. A sample line is "31.2,121.5,5.6".
			double longitude = Double.parseDouble(message.getStringAttribute("runningLongitude"));
			double latitude = Double.parseDouble(message.getStringAttribute("runningLatitude"));
			String speed = message.getStringAttribute("runningSpeed");
			if (0 != latitude && 0 != longitude) {
				Log.d("daidong", "yuepao save friend file speed " + speed);
				recordStore.writeFriendAdjustLine(latitude + "," + longitude + "," + speed);
			}
			String runningID = message.getStringAttribute("runningID");
			// Only messages for the session's run update the cache and the listener; messages from
			// other runs stop after the file write.
			if (runningId.equals(runningID)) {
				YPRunningItem item = parseRunningItem(message);
				if (item != null) {
					// Direction is parsed only when the attribute is present and non-empty;
					// otherwise the item keeps its default.
					if (message.getStringAttribute("runningDirection") != null && !"".equals(message.getStringAttribute("runningDirection"))) {
						item.runningDireciton = Float.parseFloat(message.getStringAttribute("runningDirection"));
					}
					// The item is cached under "emmsg" before the listener sees it, so the cache
					// always holds the latest item already delivered.
					objectStore.saveObject("emmsg", item);
					listener.friendRealtimeData(item);
				}
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理全轨迹数据
	 */
	private void handleAllRouteMessage(EMMessage message) {
		try {
			// Both coordinate lists are passed on as the raw strings the sender put in through
			// sendAllRoute, without any parsing.
			String runningLatitudes = message.getStringAttribute("runningAllLatitude");
			String runningLongitudes = message.getStringAttribute("runningAllLongitude");
			listener.friendAllRoute(runningLatitudes, runningLongitudes);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析跑步数据
	 */
	private YPRunningItem parseRunningItem(EMMessage message) {
		// Returns null if any attribute lookup throws EaseMobException; otherwise the numeric
		// fields are parsed and the rest are kept as the received strings.
		YPRunningItem item = new YPRunningItem();
		try {
			item.nickName = message.getStringAttribute("nickName");
			item.userID = message.getStringAttribute("userID");
			item.runningID = message.getStringAttribute("runningID");
			item.runningTime = Integer.parseInt(message.getStringAttribute("runningTime"));
			item.runningDistance = Float.parseFloat(message.getStringAttribute("runningDistance"));
			item.runningLongitude = Double.parseDouble(message.getStringAttribute("runningLongitude"));
			item.runningSpeed = message.getStringAttribute("runningSpeed");
			item.runningCalorie = message.getStringAttribute("runningCalorie");
			item.runningAltidude = message.getStringAttribute("runningAltitude");
			item.runningLatitude = Double.parseDouble(message.getStringAttribute("runningLatitude"));
		} catch (EaseMobException e) {
			item = null;
		}
		return item;
	}

	/**
	 * 发送定位，发送失败时重发
	 */
	private void sendLocation(double latitude, double longitude) {
		// Stored in fields, so a retry from onError sends the most recent coordinates, even if
		// sendLocation was called again before the error arrived.
		this.latitude = latitude;
		this.longitude = longitude;
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		message.setAttribute("type", "yuepao");
		message.setAttribute("action", "YPZB");
		message.setReceipt(friendUserId);
		TextMessageBody body = new TextMessageBody("");
		message.addBody(body);

		message.setAttribute("source", "1");
		message.setAttribute("nickName", nickName);
		message.setAttribute("userID", DLApplication.userId);
		message.setAttribute("runningID", runningId);

		message.setAttribute("runningLatitude", latitude + "");
		message.setAttribute("runningLongitude", longitude + "");
		try {
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

				@Override
				public void onSuccess() {
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, String error) {
					// Each error starts another full sendLocation call, which also removes the
					// newest last message again.
					sendLocation(YuePaoMessageService.this.latitude, YuePaoMessageService.this.longitude);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 从数据库删除该消息
		EMConversation conversation = EMChatManager.getInstance().getConversation(friendUserId, false);
		// Removes the coordinate message from the local conversation, as the other text senders
		// do.
		EMMessage lastMessage = conversation.getLastMessage();
		conversation.removeMessage(lastMessage.getMsgId());
	}

	/**
	 * 发送全轨迹数据
	 */
	private void sendAllRoute(String runningLatitudes, String runningLongitudes) {
		// Sends a command message with the whole route as two opaque strings; on the receiving
		// side handleAllRouteMessage reads the same two attribute names.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
		CmdMessageBody cmdBody = new CmdMessageBody("action1");
		// 设置消息body
		message.addBody(cmdBody);
		message.setReceipt(friendUserId);
		message.setAttribute("type", "ALLCOORDINATE");
		message.setAttribute("source", "1");
		message.setAttribute("nickName", nickName);
		message.setAttribute("userID", DLApplication.userId + "");
		message.setAttribute("runningID", runningId);
		message.setAttribute("runningAllLatitude", runningLatitudes);
		message.setAttribute("runningAllLongitude", runningLongitudes);
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Returns true only when an active network exists and reports both available and
		// connected.
		return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
	}
}
