/*
 * Shows a full-screen sport data screen during a workout and decides when to hand over to the main
 * sport screen. Control leaves through toMapView, which is reached on a double tap, when a
 * distance plan is reached in the location callback, when the duration is reached in updateTimeUI,
 * or when an activity end time is five seconds away in timeChangeCallback. toMapView clears a
 * keep-front preference, lifts the keyguard and opens one of three screens. Three receivers
 * registered in initBroadcast and unregistered in onDestroy record wake time, clear the redirect
 * flag, or finish on sport stop. onUserLeaveHint and onResume together reopen the notification
 * intent when the user returns while unlocked.
 */
package com.zenrelio.dl.result;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.InitiateActivity;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.activity.OutdoorSportDataActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.healthscale.bean.CustomLocation;
import com.zenrelio.dl.huodong.activity.OutdoorSportHDBlueToothActivity;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.DeviceUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.SportPlanTracker;

/**
 * 运动数据展示界面
 * 
 */
public class SportDataActivity extends OutdoorSportBaseActivity
{
	private SportPlanTracker planSoundTool;		/**语音管理 */
	private Intent notificationIntent;
	private boolean change;
	private int distance;// 运动计划  （距离）
	private int type;
	private long mPlanEndTime;// 运动截止时间
	private long clickTime;// 最后一次单击时间

	/**
	 * Stores the elapsed-realtime moment of each wake-screen broadcast in the inherited atime
	 * field.
	 */
	protected BroadcastReceiver activeReceiver = new BroadcastReceiver()  // 亮屏
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			atime = SystemClock.elapsedRealtime();
		}
	};

    protected BroadcastReceiver stopReceiver = new BroadcastReceiver()  // 运动结束
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            SportDataActivity.this.finish();
        }
    };

    /**
     * Clears change, so a following onResume does not jump to notificationIntent.
     */
    protected BroadcastReceiver screenChangeReceiver = new BroadcastReceiver()  // 系统屏幕状态
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			keepService = true;
			change = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(mIsRestore) {
            sendMsg(19);
        }
		// Plan voice prompts exist only for action types 0, 3 and 4. For other types planSoundTool
		// stays null, and both updateProgress calls check for that.
		if (mActionType == 0 || mActionType == 3 || mActionType == 4)
		{
			planSoundTool = new SportPlanTracker(context,mSoundPlayer,AppSession.getInstance().counters[4],AppSession.getInstance().counters[2]);
		}
	}

	@Override
	protected void initBroadcast()
	{
		// Each registration has its own try, so one failure does not skip the others, and any
		// exception is dropped silently.
		try
		{
			super.initBroadcast();
			IntentFilter filterDeCreateGroup = new IntentFilter(); // 系统屏幕变化广播
			filterDeCreateGroup.addAction("com.zenrelio.dl.SCREEN_CHANGE");
			registerReceiver(screenChangeReceiver, filterDeCreateGroup);
		} catch (Exception e)
		{
		}
        try {
            IntentFilter filterStop = new IntentFilter( );  // 运动结束广播
            filterStop.addAction("com.zenrelio.dl.SPORT_STOP");
            registerReceiver( stopReceiver, filterStop );
        } catch (Exception e) {
        }

		try
		{
			IntentFilter filterDeCreateGroup = new IntentFilter(); // 亮屏广播
			filterDeCreateGroup.addAction("com.zenrelio.dl.wakeup_screen");
			registerReceiver(activeReceiver, filterDeCreateGroup);
		} catch (Exception e)
		{

		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 未锁屏时切回通知对应的界面
		KeyguardManager mKeyguardManager = (KeyguardManager) SportDataActivity.context.getSystemService(Context.KEYGUARD_SERVICE);
		// Redirect only while the device is unlocked. change is armed in onUserLeaveHint and
		// disarmed by the screen change broadcast.
		if (!mKeyguardManager.inKeyguardRestrictedInputMode())
		{
			if (change && notificationIntent != null)
			{
				keepService = true;
				startActivity(notificationIntent);
				finish();
			}
		}
	}

	@Override
	protected void timeChangeCallback()
	{
		super.timeChangeCallback();
		// Fires once the end time is at most 5000 ms ahead; with end time T it starts at T minus
		// 5000 ms. A zero mPlanEndTime, meaning no activity end, disables it.
		if (mPlanEndTime > 0 && mPlanEndTime <= System.currentTimeMillis() + 5000)
		{
			DeviceUtils.wakeScreen(context, 1);
			DeviceUtils.disableKeyguard(context);
			toMapView();
		}

	}

	@Override
	protected void updateTimeUI()
	{
		// Switches five units early: with duration 1800 the switch comes when mTotalTime reaches
		// 1795. A zero duration never triggers it.
		if (duration > 0 && mTotalTime >= (duration - 5))
			// 总时长到停止
		{
			toMapView();
		} else
		{
			super.updateTimeUI();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause()
	{
		super.onPause();
		setWindowBrightness(0.01f); // 调暗屏幕
			}

	@Override
	protected void initData()
	{
		super.initData();
		mIsPause = getIntent().getBooleanExtra("mIsPause", false);
		distance = getIntent().getIntExtra("distance", 0);
		type = getIntent().getIntExtra("type", 0);   // type为1时，为发起的活动
		notificationIntent = getIntent().getParcelableExtra("notificationIntent");
		// For action type 2 with an activity id, the stored item supplies the plan. Subtype 6
		// replaces the intent distance with yuepao_param, and endTime is parsed to milliseconds
		// for timeChangeCallback.
		if (mActionType == 2 && hdOfficialId > 0) // hdOfficialId活动id
		{
			ActiontItem item = (ActiontItem) HdRecordStore.getInstance().findByColumn("actId", String.valueOf(hdOfficialId), ActiontItem.class);
			if (item != null)   // 活动信息
			{
				if (item.actSubType == 6)// 约跑活动
				{
					distance = item.yuepao_param;
				}
				mPlanEndTime = DateUtils2.parseTimeMillis(item.endTime, "yyyy-MM-dd HH:mm:ss");
			}
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		super.initView(savedInstanceState);
		if (mActionType == 4)   // 步数运动
		{
			((TextView)findViewById(R.id.tv_pace_tip)).setText("步数");
		}
	}

	@Override
	protected void locationChangeCallback(LatLng laLng, CustomLocation customLocation)
	{
		super.locationChangeCallback(laLng, customLocation);
		// Switches 20 units before the plan: with distance 5000 it switches at totalDistance 4980.
		// Prompts use mTotalDistance here but mTotalTime in planSoundTip.
		if (distance > 0)  // 计划内的设置,移动距离>0的则为计划内的，跑足距离，就唤醒屏幕
		{
			if (customLocation.totalDistance >= distance - 20)// 总距离到停止
			{
				DeviceUtils.wakeScreen(context, 1);
				DeviceUtils.disableKeyguard(context);
				toMapView(); // 到地图界面实时显示
			}
			if (planSoundTool != null)
				planSoundTool.updateProgress(mTotalDistance);
		}
	}

	private void toMapView()  // 运动数据显示界面
	{
		// keepService is set before finish so the target screen takes over the running sport.
		PrefsHelper.putPref(SportDataActivity.context, "route_service_data", "SPORT_KEEP_FRONT", 0);
		KeyguardManager mKeyguardManager = (KeyguardManager) SportDataActivity.context.getSystemService(Context.KEYGUARD_SERVICE);
		mKeyguardManager.newKeyguardLock("").disableKeyguard(); // 解除锁屏
		keepService = true;
		Intent intent;
		// A null MainActivity.context leads to InitiateActivity. A started activity (type 1,
		// action 2) leads to the Bluetooth activity screen. Anything else leads to
		// OutdoorSportDataActivity with the pause state. Every target gets active and change set
		// to true.
		if (MainActivity.context == null)
		{
			intent = new Intent(SportDataActivity.context, InitiateActivity.class);
		} else if (type == 1 && mActionType == 2)
		{
			intent = new Intent(SportDataActivity.context, OutdoorSportHDBlueToothActivity.class);  // 发起的活动
		} else
		{
			intent = new Intent(SportDataActivity.context, OutdoorSportDataActivity.class);
			intent.putExtra("mIsPause", mIsPause);
		}
		intent.putExtra("active", true);
		intent.putExtra("change", true);
		finish();
		startActivity(intent);
		overridePendingTransition(0, 0);

	}

	@Override
	protected void initEvent()
	{
		super.initEvent();
		findViewById(R.id.parentPanel).setOnClickListener(new View.OnClickListener()  // 双击进入运动主页
		{
			@Override
			public void onClick(View v)
			{
				// A second tap within 400 ms of the last opens the map: taps at 1000 and 1300 ms
				// open it, but taps at 1000 and 1500 ms do not. Every tap updates clickTime and
				// shows the hint.
				if (clickTime != 0 && System.currentTimeMillis() - clickTime < 400)
				{
					toMapView();
				}
				clickTime = System.currentTimeMillis();
				showToast("双击进入运动主页");
			}
		});

	}

	@Override
	public void setContentView()
	{
		super.setContentView(R.layout.paobu_data_show_layout);
	}

	/**
	 * 启动倒计时
	 */
	@Override
	protected void startCountDown()
	{
		startNow(); // 直接开始
	}

	@Override
	protected void startNow()
	{
		sendMsg(2, 0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		AudioManager audioManager = (android.media.AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Despite its name, max_volume holds the current music stream volume. Each volume key
		// moves it by one and shows the system volume panel.
		int max_volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:// 音量调高
			{
				max_volume += 1;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max_volume, AudioManager.FLAG_SHOW_UI);
				flag = true;
				break;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN:// 音量调低
			{
				max_volume -= 1;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max_volume, AudioManager.FLAG_SHOW_UI);
				flag = true;
				break;
			}
			// Back is consumed and only shows the hint, so the screen cannot be left with the back
			// key.
			case KeyEvent.KEYCODE_BACK: // 返回键
				showToast("双击进入运动主页");
				flag = true;
				break;
		}
		// Handled keys return true. Other keys return false without reaching super.
		if (flag)
			return true;
		return false;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Each unregister is wrapped separately, so a receiver that never registered does not stop
		// the others from being removed.
		try
		{
			unregisterReceiver(screenChangeReceiver);
		} catch (Exception e)
		{

		}
        try
        {
            unregisterReceiver( stopReceiver );
        } catch (Exception e)
        {

        }
		try
		{
			unregisterReceiver(activeReceiver);
		} catch (Exception e)
		{

		}

	}

	@Override
	protected void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		// Arms the redirect only when a notification intent was passed in.
		if (notificationIntent != null)
		{
			Log.e("onUserLeaveHint", "onUserLeaveHint");
			change = true;
		}
	}

    /**
     * 定时检测的声音提示
     */
    @Override
    protected void planSoundTip()
    {
        // Driven by elapsed time, while locationChangeCallback drives the same tool by distance.
        if (planSoundTool != null) {
            planSoundTool.updateProgress(mTotalTime);
        }
    }

}
