/*
 * Sends and receives one app-wide broadcast action whose extras carry a BROADCAST_TYPE and an int
 * count. Senders use the two send helpers. A receiver subclasses DefalutReceiver, is registered
 * with registerCountBroadcast, and reads the values back with getType and getCount. Every receiver
 * registered this way gets both kinds of broadcast, so it must branch on the type itself.
 */
package com.zenrelio.dl.community.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 社区计数广播：新动态数、数据更新
 */
public class BroadcastUtils {
	private static final String ACTION_COUNT = "com.zenrelio.dl.community.COUNT";
	private static final String KEY_TYPE = "type";
	private static final String KEY_COUNT = "count";

	public enum BROADCAST_TYPE {
		TYPE_FEED_NEWNUMS, TYPE_UPDATE_DATA
	}

	public static void sendNewFeedNumsBroadcast(Context context, int count) {
		send(context, BROADCAST_TYPE.TYPE_FEED_NEWNUMS, count);
	}

	public static void sendUpdateDataBroadcast(Context context) {
		// The count is fixed at 0 for update broadcasts, so it carries no meaning for
		// TYPE_UPDATE_DATA.
		send(context, BROADCAST_TYPE.TYPE_UPDATE_DATA, 0);
	}

	private static void send(Context context, BROADCAST_TYPE type, int count) {
		Intent intent = new Intent(ACTION_COUNT);
		// The enum travels as a Serializable extra, which is why getType casts
		// getSerializableExtra back to BROADCAST_TYPE.
		intent.putExtra(KEY_TYPE, type);
		intent.putExtra(KEY_COUNT, count);
		context.sendBroadcast(intent);
	}

	public static void registerCountBroadcast(Context context, DefalutReceiver receiver) {
		context.registerReceiver(receiver, new IntentFilter(ACTION_COUNT));
	}

	public static void unRegisterBroadcast(Context context, DefalutReceiver receiver) {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so calling this twice does no harm.
		try {
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// 已注销
		}
	}

	public static abstract class DefalutReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onReceiveCount(intent);
		}

		public abstract void onReceiveCount(Intent intent);

		protected BROADCAST_TYPE getType(Intent intent) {
			return (BROADCAST_TYPE) intent.getSerializableExtra(KEY_TYPE);
		}

		protected int getCount(Intent intent) {
			// Falls back to 0 when the extra is missing.
			return intent.getIntExtra(KEY_COUNT, 0);
		}
	}
}
