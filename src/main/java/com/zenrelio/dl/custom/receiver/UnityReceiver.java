/*
 * Bridges app broadcasts to the Unity chase game. A start broadcast launches the game and forwards
 * its extras to the controller's handler after 3.2 s. Message broadcasts pass the current speed
 * while the game runs, and close broadcasts announce status 0. Catch results come back as
 * GAME_RESULT_ACTION broadcasts.
 */
package com.zenrelio.dl.custom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zenrelio.dl.util.UnityChaseController;

/**
 * 监听与unity连接的广播
 */
public class UnityReceiver extends BroadcastReceiver {

	public static final String MSG_ACTION = "com.zenrelio.dl.sendMsgToUnity";
	public static final String START_ACTION = "com.zenrelio.dl.startUnity";
	public static final String GAME_RESULT_ACTION = "com.zenrelio.dl.gameResult";
	public static final String CLOSE_ACTION = "com.zenrelio.dl.closeUnity";
	/**
	 * Both intents are reused within a receiver instance, so each send overwrites the previous
	 * extra.
	 */
	private Intent resultIntent = new Intent(GAME_RESULT_ACTION);
	private Intent statusIntent =new Intent("com.zenrelio.dl.PB_GAME_STATUS_CHANGE");
	private static UnityChaseController catchMonstarUtil;
	@Override
	public void onReceive(final Context context, Intent intent) {
		// The controller is static and built only once, so its callback keeps the context and
		// result intent of the first receiver that created it.
		if (catchMonstarUtil == null)
			catchMonstarUtil = new UnityChaseController(context,new UnityChaseController.CatchListener() {
				@Override
				public void catchMonster(int result) {
					resultIntent.putExtra("result", result);
					context.sendBroadcast(resultIntent);
				}
			});
		if (intent.getAction().equals(START_ACTION)) {
			catchMonstarUtil.launchUnityActivity();

			Message msg = new Message();
			msg.what = 5;
			msg.setData(intent.getExtras());
			UnityChaseController.handler.sendMessageDelayed(msg, 3200);
		} else if (intent.getAction().equals(MSG_ACTION)) {
			if(catchMonstarUtil.isRunning()){
				if(intent.hasExtra("currentSpeed")){
					catchMonstarUtil.setSpeedFactor(intent.getFloatExtra("currentSpeed", 0));
				}
			}
		}else if(intent.getAction().equals(CLOSE_ACTION)){
			statusIntent.putExtra("com.zenrelio.dl.PB_STATUS_CHANGE", 0);
			context.sendBroadcast(statusIntent);
		}
	}

}
