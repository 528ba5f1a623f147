// Stand-in for JPush's JPushInterface: no push service here; local notifications go through Android's NotificationManager.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String CHANNEL = "jpush_local";
	/** Scheduled and shown local notifications, by id. */
	private static final Map<Integer, Runnable> scheduled = new HashMap<Integer, Runnable>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/** No push server can be reached from here: nothing to start. */
	public static void init(Context context) {
	}

	/** The alias would be registered with the push server; there is none. */
	public static void setAlias(Context context, String alias, Object callback) {
	}

	/** Posts the notification at its broadcast time (at once if that has passed). */
	public static synchronized void addLocalNotification(Context context, final JPushLocalNotification n) {
		final Context app = context.getApplicationContext();
		final int id = (int) n.getNotificationId();
		Runnable show = new Runnable() {
			@Override
			public void run() {
				show(app, id, n);
			}
		};
		Runnable old = scheduled.put(id, show);
		if (old != null) {
			handler.removeCallbacks(old);
		}
		handler.postDelayed(show, Math.max(0, n.getBroadcastTime() - System.currentTimeMillis()));
	}

	/** Cancels every local notification added, whether still waiting or already shown. */
	public static synchronized void clearLocalNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Set<Map.Entry<Integer, Runnable>> all = scheduled.entrySet();
		for (Map.Entry<Integer, Runnable> e : all) {
			handler.removeCallbacks(e.getValue());
			nm.cancel(e.getKey());
		}
		scheduled.clear();
	}

	/** A tap broadcasts ACTION_NOTIFICATION_OPENED to the app, as the push service would. */
	private static void show(Context context, int id, JPushLocalNotification n) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Local", NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, CHANNEL);
		} else {
			b = new Notification.Builder(context);
		}
		Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
				.putExtra(EXTRA_NOTIFICATION_ID, id);
		int icon = context.getApplicationInfo().icon;
		b.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info).setContentTitle(n.getTitle())
				.setContentText(n.getContent()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, id, opened,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		nm.notify(id, b.build());
	}
}
