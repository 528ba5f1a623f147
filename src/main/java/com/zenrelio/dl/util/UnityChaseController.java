/*
 * Drives a Unity chase game from Android by sending string commands to the Unity object
 * "CommInterface" and reacting to numbered messages on a shared handler. A start message clamps
 * the AI speed, configures the scene and begins a timer that asks Unity for the AI and camera
 * positions every 500 ms. Each camera-position message recomputes the gap to the AI and changes
 * the AI or camera speed in bands. A round ends through stopGame, which cancels both timers and
 * closes the Unity activity. The outcome goes to CatchListener with flag 0, 1 or 2.
 */
package com.zenrelio.dl.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.unity.GoogleUnityActivity;
import com.zenrelio.dl.R;
import com.zenrelio.dl.healthscale.util.BluetoothHelper;
import com.unity3d.player.UnityPlayer;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UnityChaseController
{
	private Context context;
	private CatchListener catcher;
	private boolean running;
	private float aiPosition=5.0f,playerPosition,camSpeed,aiSpeed,speedFactor,positionGap;
	private static final int quarterDivisor=4,sixteenthDivisor=16;
	private boolean inCatchRange=true,speedSlowed,speedBoosted,inRange,initialPhase=true,paused;
	private int difficulty;
	private DecimalFormat decimalFormat = new DecimalFormat("0.0");
	private BluetoothHelper soundPlayer;
	private Timer posPollTimer,aiSpeedTimer;
	private boolean pendingStop=false;
	/**
	 * Assigned in the constructor, so it always refers to the most recently constructed
	 * controller's messageHandler.
	 */
	public static Handler handler;
	private Toast toast;
	public Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 1 is sent by the 60 s round timer, so time running out counts as a failure with
			// flag 0.
			if (msg.what == 1) {
				UnityPlayer.UnitySendMessage("CommInterface","PlayMusic","Fail");
				soundPlayer.playSound(R.raw.cfail);
				catcher.catchMonster(0);
				stopGame();
			}
			else if (msg.what == 2) {	
				aiPosition=(Float)msg.obj;
				
				// Once the AI is past 3, setCamSpeed stops deferring and sends camera speeds to
				// Unity.
				if (aiPosition > 3)
					initialPhase = false;	
			}
			else if (msg.what == 3) {
				playerPosition=(Float)msg.obj;
				
				// Only camera-position updates trigger the distance check; AI updates just store
				// the value.
				updateChase();
			
			}
			else if (msg.what == 4) {
				// Code 4 pins the AI at its current position, then reports a catch (flag 1) after
				// 1200 ms.
				UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeAIPos," + "0,2,"+aiPosition);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						catcher.catchMonster(1);
						stopGame();
					}
				}, 1200);
				
			}
			else if (msg.what == 5) {
				difficulty = msg.getData().getInt("difficulty", 0);
				// For example, difficulty 9 gives 2.5; difficulty 0 with speedFactor 2 gives 2.4,
				// and startGame then clamps either value.
				if(difficulty > 0)
					startGame(difficulty/3.6f);
				else
					startGame(1.2f*speedFactor);
			}
			else if (msg.what == 6) {
				beginRound();
			}
			else if (msg.what == 7) {
				catcher.catchMonster(2);
				stopGame();
			}
		}
	};

	public boolean isRunning() {
		return running;
	}

	public void setSpeedFactor(float value) {
		if (speedFactor != value) {
			speedFactor=value;

			// While the game is not running, the value is only stored and is used when code 5
			// starts without a difficulty.
			if (running)
				setCamSpeed(value);
		}
	}

	public UnityChaseController(Context context, CatchListener catcher) {
		this.context = context;
		this.catcher = catcher;
		handler = messageHandler;

		soundPlayer = new BluetoothHelper(context);
		soundPlayer.setSoundOnOrOff(false);
		toast = Toast.makeText(context, "1", Toast.LENGTH_SHORT);
	}
	
	public void launchUnityActivity() {
		Intent intent = new Intent(context, GoogleUnityActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void stopGame() {
		if(aiSpeedTimer!=null)
		{
			aiSpeedTimer.cancel();
			aiSpeedTimer = null;
		}
		if (posPollTimer != null) {
			posPollTimer.cancel();
			posPollTimer = null;
		}
		toast.cancel();
		running = false;
		context.sendBroadcast(new Intent("com.zenrelio.dl.closeUnity"));
		// The cast requires Unity's current activity to be a GoogleUnityActivity.
		GoogleUnityActivity	activity = (GoogleUnityActivity) UnityPlayer.currentActivity;
		activity.getUnityPlayer().quit();
		activity.finish();
	}

	private void updateChase()
	{
		// A zero position is treated as not yet reported, and no check is made.
		if(aiPosition==0 || playerPosition==0)return;

		if (aiPosition > 149) {
			UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","EnableModel,0");
			onMonsterEscaped();
			return;
		}
		// Example: AI at 40, player at 22 gives a gap of 18, which is over 10 and over 16, so both
		// the quarter-speed and sixteenth-speed messages are sent and a 28 s timer starts.
		positionGap=Math.abs(aiPosition-playerPosition);

		// Bands: below 8 is catch range, above 25 is an escape, 8 to 25 adjusts the AI speed, and
		// above 16 a slowdown is timed.
		if (positionGap < 8) {
			inCatchRange=true;
			inRange=true;
			if (camSpeed > aiSpeed) {
				camSpeed = aiSpeed;
				UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeCamSpeed," + String.format("%.1f",camSpeed/4));
			}
		}
		else if (positionGap > 25) {
			onMonsterEscaped();
			return;
		}
		else 		{
			inCatchRange=false;

			if (positionGap <= 10) {
				inRange=true;
			}
			else {
				inRange=false;

				// speedSlowed is never cleared, so this quarter-speed message goes out at most
				// once per controller.
				if(!speedSlowed)
				{
					UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeAISpeed, "+decimalFormat.format(aiSpeed/quarterDivisor));
					speedSlowed=true;
					speedBoosted=false;
				}
			}

			if (positionGap > 16) {
				if(!speedBoosted)
				{
					speedBoosted=true;
					UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeAISpeed, "+decimalFormat.format(aiSpeed/sixteenthDivisor));
					if(aiSpeedTimer!=null)
					{
						aiSpeedTimer.cancel();
					}
					aiSpeedTimer=new Timer();
					aiSpeedTimer.schedule(new TimerTask() {
						@Override
						public void run() {

							// Runs on the timer thread and reads the latest positionGap, so 4.5 is
							// sent only if the player is still more than 16 behind after 28 s.
							if(positionGap>16)
								UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeAISpeed, "+4.5f);

						}
					}, 28000);
				}
			}
			else if (positionGap <= 10) {
				// Coming back within 10 undoes the sixteenth-speed state by resending quarter
				// speed.
				if(speedBoosted)
				{
					UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest", "ChangeAISpeed, "+decimalFormat.format(aiSpeed/quarterDivisor));
					speedBoosted=false;
				}
			}
		}

	}
	private void onMonsterEscaped() {
		Log.e(UnityPlayer.class.getSimpleName(),"怪物跑掉了！");
		soundPlayer.playSound(R.raw.cfail);
		catcher.catchMonster(0);
		stopGame();
	}

	private void startGame(float speed) {
		if (!running)
		{
			aiSpeed=speed;
			// Clamps the speed to between 10/18 and 60/18; for example, 0.3 becomes 0.5555556.
			if (aiSpeed < 10f /18.0f)
				aiSpeed = 0.5555556f;
			if (aiSpeed > 60f/ 18.0f)
				aiSpeed = 3.3333335f;
			if(!hasSensor(Sensor.TYPE_GYROSCOPE, context)) {
				Log.e("TYPE_GYROSCOPE", "disable");
				UnityPlayer.UnitySendMessage("CommInterface", "GyroEnable", "1");// no gyro
			}
			UnityPlayer.UnitySendMessage("CommInterface","Capture","1");
			
			UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeModel,Fox");
			UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeBulletNum,100");
			UnityPlayer.UnitySendMessage("CommInterface","ShowBut","2");

			running = true;
			if(posPollTimer!=null)
				posPollTimer.cancel();
			posPollTimer=new Timer();
			// The first request goes out after 1000 ms, then one every 500 ms until stopGame
			// cancels the timer.
			posPollTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","GetAIPos");
					UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","GetCamPos");
				}
			}, 1000,500);
		}
	}

	private void setCamSpeed(float speed)
	{
		if(!running)return;

		camSpeed=speed;
		if(camSpeed>=4.166666666666667)camSpeed=4.166667f;
		// In catch range, the camera is kept 1 below the AI speed; for example, an AI speed of 3.0
		// caps the camera at 2.0.
		if(inCatchRange&&camSpeed>=aiSpeed)camSpeed=aiSpeed-1;
		if(initialPhase)
		{
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 3800);
		}
		else
			UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeCamSpeed,"+decimalFormat.format(camSpeed/quarterDivisor));
	}

	private void beginRound() {
		// Round length in milliseconds; code 6 must come after code 5, because it schedules the
		// timeout on posPollTimer, which startGame creates.
		int time = 60000;
		if (initialPhase) {
			UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeAIPos,"+"0,2,"+"150");
			UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","SetCamPos,0,6,-5");
			UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeCamPos,0,6,147");
			UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeAISpeed, "+7);
			UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeCamSpeed,"+decimalFormat.format(camSpeed/quarterDivisor));
			// 设置子弹威力
			int bulletPower = 600;
			// Lower even difficulties give stronger bullets; any other value keeps 600.
			switch (difficulty)
			{
				case 2:
					bulletPower = 800;
					break;
				case 4:
					bulletPower = 700;
					break;
				case 6:
					bulletPower = 600;
					break;
				case 8:
					bulletPower = 500;
					break;
				default:
					break;
			}
			UnityPlayer.UnitySendMessage("CommInterface","SendUnityRequest","ChangeBulletPower,"+bulletPower);
			initialPhase = false;

			UnityPlayer.UnitySendMessage("CommInterface","ShowBut","1");
		}

		// Sharing posPollTimer means stopGame also cancels this timeout.
		posPollTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				messageHandler.sendEmptyMessage(1);
			}
		}, time);
	}

	/**
	 * Scans every sensor the device reports and returns true on the first whose type matches.
	 */
	public static boolean hasSensor(int sensorType, Context context) {
		SensorManager sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		for (Sensor s : sensorManager.getSensorList(Sensor.TYPE_ALL))
			if (sensorType == s.getType())
				return true;
		return false;
	}

	/**
	 * Receives the outcome: 0 for timeout or escape, 1 for a catch, 2 for code 7.
	 */
	public interface CatchListener {
		void catchMonster(int flag);
	}
}
