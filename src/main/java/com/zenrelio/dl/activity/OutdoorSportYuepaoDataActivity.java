/*
 * Runs the live screen of a paired run with a friend. It takes the invitation from the launching
 * intent, or rebuilds it from preferences on restore. It binds a message service and reports its
 * own status to the partner from a background loop every three seconds. Partner data comes in
 * through the service callback or through CMD messages posted to myHandler. Both paths hand off to
 * mYuePaoMsgHandler, which updates the friend's distance and route points and shows connection
 * banners. When the run ends, setSportResult saves and uploads a record and opens the result
 * screen, and the upload response later packs and uploads the route file. The sender thread and
 * the handlers share preMsgTimePoint, mFriendRunningItem and mFriendPoints.
 */
package com.zenrelio.dl.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.dlsporting.server.app.dto.user.FriendInfoDtoRes;
import com.dlsporting.server.common.model.UserInfo;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.RunPacerDao;
import com.zenrelio.dl.database.YuePaoDao;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.healthscale.bean.CustomLocation;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.PaoBuReturnItem;
import com.zenrelio.dl.mode.RunningItem;
import com.zenrelio.dl.mode.YPRunningItem;
import com.zenrelio.dl.mode.YPUserItem;
import com.zenrelio.dl.mode.YuePaoItem;
import com.zenrelio.dl.service.YuePaoMessageService;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.SoundPromptBuilder;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 约跑运动数据界面
 */
public class OutdoorSportYuepaoDataActivity extends OutdoorSportBaseActivity {
	protected static final String TAG = "YuePaoDataActivity";
	/**
	 * Codes from here to MSG_CMD_MESSAGE are handled by myHandler. Their values overlap the
	 * YUEPAO_MSG_* codes, which is harmless because those go to a different handler.
	 */
	public static final int MSG_SEND_READY = 3;// 发送已准备完成的消息
	public static final int MSG_SOUND_INIT = 7;// 默认语音播放

	/**
	 * Posted by sendYPDataRunnable when its own sends have lapsed for more than 15 seconds.
	 */
	public static final int MSG_SHOW_MYDISCONECTED = 17;// 显示网络中断
	/**
	 * Posted by sendYPDataRunnable when no partner message has arrived for more than 15 seconds
	 * and the partner has not finished.
	 */
	public static final int MSG_SHOW_YPDISCONECTED = 18;// 显示网络中断
	public static final int MSG_HIDE_CONECTEDVIEW = 19;// 网络连接正常
	public static final int MSG_HD_COMING = 20;
	/**
	 * The message carries an EMMessage in msg.obj. myHandler stamps preMsgTimePoint before passing
	 * it to dealEmTxtMessage.
	 */
	public static final int MSG_CMD_MESSAGE = 23;// 处理CMD发来的消息

	/**
	 * Codes handled only by mYuePaoMsgHandler, which runs partner updates on the thread that
	 * created it.
	 */
	private static final int YUEPAO_MSG_REALTIME_DATA = 1;// 收到对方实时数据消息
	private static final int YUEPAO_MSG_FRIEND_FINISH = 2;// 对方已结束消息
	private static final int YUEPAO_MSG_FRIEND_ALL_ROUTE = 3;// 对方所有的线路点信息
	private static final int YUEPAO_MSG_FRIEND_READY = 0; // 好友已准备

	/**
	 * If the gap between two partner messages is longer than this, the whole own route is resent
	 * through sendAllMyPoints so the partner can redraw it.
	 */
	private static final long MAX_DISCONNECT_TIME = 30 * 1000L;// 最大中断时间30秒

	/**
	 * Sent to the service with the session. It takes the nickname when that is not blank and the
	 * username otherwise, and stays empty when mUserItem is null.
	 */
	private String mMySendNickname = "";
	/** 实时运动所需数据 */
	private String end_time = "";// 运动结束时间
	/**
	 * Starts at (0,0), so status sends made before the first location fix carry zero coordinates.
	 * locationChangeCallback replaces it on each fix.
	 */
	private LatLng mCurrentAdjustLatLng = new LatLng(0, 0);// 当前调整后的经纬度
	/** 好友的线路点信息 */
	private String mFriendRouteAllLat;
	private String mFriendRouteAllLng;
	/**
	 * Refilled completely when a full route arrives, added to by each realtime message with
	 * positive coordinates, and cleared when the friend's reported distance is 0.
	 */
	private List<LatLng> mFriendPoints = new ArrayList<LatLng>();// 好友调整后的线路点
	private YPUserItem itemMine = new YPUserItem();
	/**
	 * Display fields for the friend. They are written only while the activity is in the
	 * foreground.
	 */
	private YPUserItem itemFriend = new YPUserItem();
	/** 自定义 **/
	private float mMyDirection = 0;
	/**
	 * Replaced by a clone in friendRealtimeData or by parseMsg on a YPJS message. initData seeds
	 * it with only the sex from the invitation.
	 */
	private YPRunningItem mFriendRunningItem = null;// 好友的实时运行状态
	/**
	 * The invitation. Its distanceStr and timeStr are the run targets, and initData finishes the
	 * activity when it is null or lacks userID or runningID.
	 */
	private YPRunningItem mStartRunningItem = null;// 开始状态

	/**
	 * Set true when the invitation mode is null, empty or "0", and false for "1". Any other value
	 * keeps the false default.
	 */
	private boolean mFromOldYuepao = false;// 是否老的约跑
	/** 发送数据所需参数 */
	private String sportId = "1";
	/**
	 * Taken from the invitation and replaced by any non-empty runningID in a YPZB message. YPJS
	 * messages are accepted only when their runningID equals this value.
	 */
	private String mRunningId;
	private String mFriendUserId;
	/** 消息数据 */
	private YuePaoMessageService.RunningBinder mYuePaoMessageBinder = null;
	private Intent mYuePaoMessageServiceIntent;

	/**
	 * Zero means no partner message has been seen yet. In that state the partner-disconnect banner
	 * and the 30-second route resend are both suppressed.
	 */
	private long preMsgTimePoint = 0; // 上一次收到消息的时间点
	private long nowMsgTimePoint = 0; // 最新收到消息的时间点

	/**
	 * Broadcast with "start" true on a fresh start and with false in stop.
	 */
	private Intent mBroadcastIntent = new Intent("com.zenrelio.dl.SEND_YP_DATA");

	/**
	 * start() is reached from sendReady only when this flag and mIsMyselfReady are both true.
	 */
	private boolean mIsPartnerReady = false; // 对方的状态准备情况
	private boolean mIsMyselfReady = false; // 自己的状态准备情况

	/**
	 * sendMyPreTime is stamped only when a status send is attempted. Zero means nothing has been
	 * sent yet, which suppresses the own-disconnect banner.
	 */
	private long sendMyNowTime = 0;//当前发送时间
	private long sendMyPreTime = 0;//发送数据完成的时间

	private TextView text_conected;

	/**
	 * False while a disconnect banner is showing. This lets the hide path show the reconnected
	 * toast once per outage.
	 */
	private boolean closeConnectView = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("actionType", 1);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		super.onCreate(savedInstanceState);
		if (findViewById(R.id.linear_run_mode) != null) {
			findViewById(R.id.linear_run_mode).setVisibility(View.GONE);
		}
		findViewById(R.id.linear_run_km).setVisibility(View.VISIBLE);
		findViewById(R.id.linear_start_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.relative_start_layout).setVisibility(View.GONE);
		findViewById(R.id.linear_sport_start).setVisibility(View.GONE);
		((TextView) findViewById(R.id.txt_header)).setText("约跑中");

		text_conected = (TextView) findViewById(R.id.text_conected);

		// When opened with the change flag, message 22 goes to the previous instance through the
		// static outHandler. That instance sets keepService and finishes. The static handlers are
		// then pointed at this instance.
		if (change && outHandler != null) {
			outHandler.sendEmptyMessage(22);
		}
		outHandler = handler;
		msgHandler = myHandler;
	}

	@Override
	protected void setContentView() {
		super.setContentView(R.layout.sport_running_start);
	}

	/**
	 * 进入页面执行处理的地方
	 */
	boolean mIsFirstFocusChange = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Acts only on the first focus gain. A pending notification message is consumed once and
		// is skipped when restoring.
		if (hasFocus && mIsFirstFocusChange) {
			mIsFirstFocusChange = false;
			// 当有消息来的时候
			if (!mIsRestore && AppSession.getInstance().notifying) {
				AppSession.getInstance().notifying = false;
				dealEmTxtMessage(AppSession.getInstance().lastMessage);
			}
		}
	}

	/**
	 * Controls whether partner data updates the itemFriend display fields.
	 */
	private boolean mIsForeground = true;

	@Override
	protected void onPause() {
		super.onPause();
		mIsForeground = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsForeground = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("restore", 1);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mIsForeground = false;
	}

	@Override
	protected void stopServices() {
		// 解除服务绑定
		try {
			// unbindService throws when the connection is not bound. The exception is swallowed so
			// that the service is still stopped and the base cleanup still runs.
			unbindService(mYuePaoMessageServiceConnection);
			mYuePaoMessageBinder = null;
		} catch (Exception e) {
		}
		// Built here when initService never ran, so stopService always gets an intent.
		if (mYuePaoMessageServiceIntent == null)
			mYuePaoMessageServiceIntent = new Intent(this,
					YuePaoMessageService.class);
		stopService(mYuePaoMessageServiceIntent);
		super.stopServices();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the running flag and the buffered partner messages, so a later instance does not
		// replay stale messages.
		PrefsHelper.putPref(context, "route_service_data", "running", 0);
		if (AppSession.getInstance().messagesById != null) {
			AppSession.getInstance().messagesById.clear();
		}
		mRouteFileUtils.closeRouteWriter();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		text_conected = (TextView) findViewById(R.id.text_conected);
		findViewById(R.id.linear_sport_unlock).setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		findViewById(R.id.linear_sport_finish).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showStopMessage();
					}
				});

		findViewById(R.id.map_mode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// keepService is set before finish. The new map screen is started with
				// change=true, which is the flag onCreate checks.
				keepService = true;
				Intent intent = new Intent(context,
						OutdoorSportYuepaoMapActivity.class);
				intent.putExtra("change", true);
				finish();
				startActivity(intent);
			}
		});
		// A restored run replays its state through MSG_RESTORE. A new run goes straight to
		// MSG_START_RUN.
		if (mIsRestore)
			sendMsg(OutdoorSportMsg.MSG_RESTORE);
		else
			mHandler.sendEmptyMessage(OutdoorSportMsg.MSG_START_RUN);

		findViewById(R.id.sport_setting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 拉起设置
						Intent intent = new Intent(context,
								SportMuBiaoActivity.class);
						intent.putExtra("actionType", mActionType);
						OutdoorSportYuepaoDataActivity.this.startActivityForResult(intent, 1);
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();
		PrefsHelper.putPref(OutdoorSportYuepaoDataActivity.this, "route_service_data", "action_type", 1);
		// Fresh start: clears the ready flags and the saved restore file and start time. An
		// invitation in the intent then marks both sides ready and stores itself as JSON for
		// restore.
		if (!mIsRestore) {
			mIsMyselfReady = false;
			mIsPartnerReady = false;
			PrefsHelper.putPref(OutdoorSportYuepaoDataActivity.this, "route_service_data", "restore_file", "");
			PrefsHelper.putPref(OutdoorSportYuepaoDataActivity.this, "route_service_data", "start_time", "");

			EMMessage message = getIntent().getParcelableExtra("yuepaomessage");
			if (message != null) {
				mStartRunningItem = parseStartMsg(message);
				Log.d("trace", "yuepao set mStartRunningItem "
						+ mStartRunningItem);
				// Mode rule: a missing, empty or "0" mode counts as the old kind of paired run.
				if (mStartRunningItem.mode == null
						|| "".equals(mStartRunningItem.mode)
						|| "0".equals(mStartRunningItem.mode)) {
					mFromOldYuepao = true;
				} else if ("1".equals(mStartRunningItem.mode)) {
					mFromOldYuepao = false;
				}
				mIsPause = false;
				mIsMyselfReady = true;
				mIsPartnerReady = true;
				PrefsHelper.putPref(OutdoorSportYuepaoDataActivity.this, "route_service_data", "yuepao_msg", JSON.toJSONString(mStartRunningItem));
			}
		} else {
			mIsPause = false;
			mIsMyselfReady = true;
			mIsPartnerReady = true;
			Log.e("debug", PrefsHelper.getPref(OutdoorSportYuepaoDataActivity.this, "route_service_data", "yuepao_msg", "") + " ");
			// Restore path: rebuilds the invitation from the JSON stored at the fresh start. A
			// missing preference parses from an empty string and is caught by the guard below.
			mStartRunningItem = MapUtils
					.parseJson((String) PrefsHelper.getPref(OutdoorSportYuepaoDataActivity.this, "route_service_data", "yuepao_msg", ""), YPRunningItem.class);
			Log.d("trace", "yuepao get mStartRunningItem "
					+ mStartRunningItem);
		}

		// Without an invitation, a partner id and a run id nothing can be sent, so the screen
		// shows an error and finishes.
		if (mStartRunningItem == null
				|| StringUtils
				.isEmpty(mStartRunningItem.userID)
				|| StringUtils
				.isEmpty(mStartRunningItem.runningID)) {
			showToast(getString(R.string.error_data));
			finish();
			return;
		}

		// 每次执行都需要处理的数据
		mActionType = 1;
		// A new friend item is made on every pass, carrying only the sex from the invitation.
		mFriendRunningItem = new YPRunningItem();
		mFriendRunningItem.sex = mStartRunningItem.sex;
		mRunningId = mStartRunningItem.runningID;
		mFriendUserId = mStartRunningItem.userID;
		if (mUserItem != null && !FormatUtils.isBlank(mUserItem.nickname)) {
			mMySendNickname = mUserItem.nickname;
		} else if (mUserItem != null && FormatUtils.isBlank(mUserItem.nickname)) {
			mMySendNickname = mUserItem.username;
		}
		// Asynchronous. The reply is handled in getHttpResultToMap under the friendInfo endpoint.
		ApiRequests.getInstance().getFriendInfo(mHttpService, mFriendUserId);
	}

	@Override
	protected void initTool() {
		super.initTool();
		// The route file is deleted only on a fresh start, so a restored run keeps the points it
		// has already written.
		if (!mIsRestore) {
			mRouteFileUtils.deleteRouteFile();
		}
	}

	@Override
	protected void initService() {
		super.initService();
		mYuePaoMessageServiceIntent = new Intent(this, YuePaoMessageService.class);
		// BIND_AUTO_CREATE starts the service if needed. The session is set up only later, in
		// onServiceConnected.
		bindService(mYuePaoMessageServiceIntent, mYuePaoMessageServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void restoreRunningData() {
		super.restoreRunningData();
	}

	/**
	 * Reads friend_adjust_points.txt under the Points directory. A missing, empty or point-less
	 * file leaves mFriendPoints unchanged. Otherwise the list is replaced with the file's
	 * positions.
	 */
	protected void restoreFriendPoints() {
		String fileDir = FileUtils.getInstance().getExternalStorageDir() + "/com.zenrelio.dl/Points";
		File file = new File(fileDir, "friend_adjust_points.txt");
		if (file != null && file.exists() && file.length() != 0) {
			// 好友的线路点信息
			List<SportFileUtils.StepPoint> points = SportFileUtils.readStepPoints(file);
			if (points.size() == 0)
				return;
			if (mFriendPoints == null)
				mFriendPoints = new ArrayList<LatLng>();
			else
				mFriendPoints.clear();
			for (SportFileUtils.StepPoint p : points) {
				LatLng latlng = new LatLng(p.position.latitude,
						p.position.longitude);
				mFriendPoints.add(latlng);
			}

		}
	}

	// 发送运动结束计时
	protected void sendRunEnd() {
		// Sends the invitation's target strings, the last own point (or "0","0" with no points),
		// and the totals. Nothing is sent while the binder is null.
		String runningFinishDuration = mStartRunningItem.timeStr;
		String runningFinishDistance = mStartRunningItem.distanceStr;
		String runningFinishLat = "0";
		String runningFinishLng = "0";
		if (mLinePoints != null && mLinePoints.size() != 0) {
			runningFinishLat = mLinePoints.get(mLinePoints.size() - 1).latitude + "";
			runningFinishLng = mLinePoints.get(mLinePoints.size() - 1).longitude + "";
		}

		if (mYuePaoMessageBinder != null) {
			mYuePaoMessageBinder.sendRunningEnd(runningFinishDuration,
					runningFinishDistance, runningFinishLat, runningFinishLng,
					mTotalTime, mTotalDistance, mCalorie, mAltitude);
		}
	}

	@Override
	protected void start() {
		super.start();
		if (!mIsRestore) {// 新开
			// Only a new run plays the start prompt, broadcasts the start of tracking and resets
			// the fast-run state.
			SoundPromptBuilder.getInstance().playYuepaoStart(mSoundPlayer);
			mBroadcastIntent.putExtra("start", true);// 启动跟踪
			sendBroadcast(mBroadcastIntent);
			RunRecordUtil.resetRunState();
		}
	}

	@Override
	protected void startNow() {
		// startCountDown calls this directly, so the countdown message carries 0 and the running
		// thread starts at once.
		sendMsg(OutdoorSportMsg.MSG_COUNT_DOWN, 0);
		sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE_DIRECTION);
		startRunningManThread();
	}

	@Override
	protected void startRecordPrepare() {
		super.startRecordPrepare();
		// 启动实时数据发送线程
		executorService.execute(sendYPDataRunnable);
	}

	@Override
	protected void startCountDown() {
		startNow();
	}

	@Override
	public void stop() {
		// The stop broadcast goes out before the base stop. The paired-run status is saved
		// afterwards.
		mBroadcastIntent.putExtra("start", false);// 停追踪
		sendBroadcast(mBroadcastIntent);
		super.stop();
		PrefsHelper.putPref(OutdoorSportYuepaoDataActivity.this, "route_service_data", "yuepao_status", DLApplication.yuepaoAccepted);
	}

	@Override
	protected void showStopMessage() {
		final PopupDialog popupDialog = new PopupDialog(this);
		popupDialog.setMessage("您确定要退出约跑吗？");
		popupDialog.setOutSideTouchFlag(false);
		// Confirming resets the paired-run status to 0. endFlag makes stop() run at most once,
		// even if countDatas has already ended the run.
		popupDialog.setPositiveButton("确定", new DialogOnClickListener() {
			@Override
			public void onClick(View v, int which) {
				DLApplication.yuepaoAccepted = 0;// 还原正常状态
				PrefsHelper.putPref(OutdoorSportYuepaoDataActivity.this, "route_service_data", "yuepao_status", DLApplication.yuepaoAccepted);
				mIsStart = false;
				if (!endFlag) {
					stop();
					endFlag = true;
				}
				popupDialog.close();
			}
		});
		popupDialog.setNegativeButton("取消", new DialogOnClickListener() {
			@Override
			public void onClick(View v, int which) {
				popupDialog.close();
			}
		});
		popupDialog.show();
	}

	@Override
	protected void setSportResult() {
		// Needs a known user id. With positive mTotalTime it builds, saves, uploads and shows a
		// record. Otherwise it only sends the end message when online, then stops services and
		// finishes.
		end_time = DateUtils2.getCurrentDateTime();
		AppSession.getInstance().chatUser = mRunningId;
		if (StringUtils.isEmpty(DLApplication.userId)) {
			showToast(getString(R.string.error_data_restart));
		} else {
			if (mTotalTime > 0) {
				yuePaoItem = new YuePaoItem();
				// Integer.parseInt here and for the partner and run ids requires numeric id
				// strings.
				yuePaoItem.setUser_id(Integer.parseInt(DLApplication.userId));
				yuePaoItem.setStart_time(mStartTime);
				yuePaoItem.setEnd_time(end_time);
				yuePaoItem.setDuration(mTotalTime);
				// Rounds calories to one decimal, for example 123.46 becomes round(1234.6)=1235,
				// then 123.5.
				float cal = (float) (Math.round(mCalorie * 10) / 10.0);
				yuePaoItem.setCalorie(cal);
				yuePaoItem.setHr_max(0);
				yuePaoItem.setHr_average(0);
				yuePaoItem.setHr_beat(0);
				yuePaoItem.setDistance(Math.round(mTotalDistance));
				yuePaoItem.setPartner_id(Integer.parseInt(mFriendUserId));
				if (ypFriendsItem != null) {
					yuePaoItem.setPartner_nick_name(ypFriendsItem.nickname);
					yuePaoItem.setPartner_name(ypFriendsItem.username);
				}
				try {
					if (mFriendRunningItem != null) {
						String runningFinishDuration = mFriendRunningItem.timeStr;
						String runningFinishDistance = mFriendRunningItem.distanceStr;
						// A non-empty distance wins over duration: type 0 is by distance and type
						// 1 is by time. A value such as "2.5" fails Integer.parseInt, is caught,
						// and leaves the type unset.
						if (StringUtils.isNotEmpty(runningFinishDistance)) {
							// 按距离约跑
							yuePaoItem.setYuepao_type(0);
							yuePaoItem.setYuepao_type_param(Integer.parseInt(runningFinishDistance));
						} else if (StringUtils.isNotEmpty(runningFinishDuration)) {
							// 按时间约跑
							yuePaoItem.setYuepao_type(1);
							yuePaoItem.setYuepao_type_param(Integer
									.parseInt(runningFinishDuration));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


				final float speed;
				if (mTotalTime > 0) {
					speed = MapUtils.calculateSpeedKmh(Math.round(mTotalDistance),
							mTotalTime);
				} else {
					speed = 0f;
				}

				yuePaoItem.setSpeed(speed);
				yuePaoItem.stepCount = stepCount;
				yuePaoItem.setElevation(mAltitude);
				yuePaoItem.setAct_id(Integer.parseInt(mRunningId));
				yuePaoItem.setRankFlag(RunRecordUtil.isFastRun ? 1 : 0);

				RunningItem temp = new RunningItem();
				temp.userId = DLApplication.userId;
				temp.start_time = mStartTime;
				temp.end_time = end_time;
				temp.date = DateUtils2.getCurrentDate();
				temp.type = 1001;
				temp.duration = mTotalTime;
				temp.calorie = cal;
				temp.hr_max = 0;
				temp.hr_average = 0;
				temp.hr_beats = 0;
				temp.hr_recovery_time = 0;
				temp.index_response = "";
				temp.endurance = 0;
				temp.strength = 0;
				temp.flexible = 0;
				temp.delicacy = 0;
				temp.distance = mTotalDistance;
				temp.warm_speed = "" + 0f;
				// Average km/h to one decimal. For example, 4200 m in 1500 s gives 4.2/0.41667 =
				// 10.08, round(100.8)=101, so "10.1".
				temp.pj_speed = "" + (mTotalTime > 0 ? Math.round(mTotalDistance / 1000 / (mTotalTime / 3600.0f) * 10) / 10.0f : speed);
				temp.sportId = sportId;
				temp.climbHeigh = mAltitude + "";
				temp.actType = 1;
				temp.actId = mRunningId;
				temp.rankFlag = RunRecordUtil.isFastRun ? 1 : 0;

				// Network is checked once here. The end message is sent only when it is available,
				// while the local save and upload attempt happen either way.
				boolean isNetAvailable = detectionNetWork();
				if (AppSession.getInstance().runningItem != null) {
					AppSession.getInstance().runningItem = null;
				}
				DLApplication.yuepaoAccepted = 0;// 还原正常状态
				PrefsHelper.putPref(OutdoorSportYuepaoDataActivity.this, "route_service_data", "yuepao_status", DLApplication.yuepaoAccepted);
				AppSession.getInstance().runningItem = temp;

				if (isNetAvailable) {
					sendRunEnd();// 发送约跑已完成消息
				}
				mYuePaoSql = new YuePaoDao(DatabaseHelper.getInstance(getApplicationContext()));
				// The row id returned by insert becomes the item id. The upload and the later
				// updateSendStatus call use it.
				yuePaoItem.setId(mYuePaoSql.insert(yuePaoItem));
				sendData(yuePaoItem);
				// Opens the result screen, which also stops the services.
				goToResultActivity(temp);
				if (MainActivity.msgHandler != null) {
					MainActivity.msgHandler
							.sendEmptyMessage(15);
				}
			} else {
				if (detectionNetWork()) {
					sendRunEnd();// 发送约跑已完成消息
				}
				stopServices();
				finish();
			}
		}
	}

	/**
	 * 发送约跑数据
	 */
	protected void sendData(final YuePaoItem item) {
		// Loads this run's pacer rows by start time into runPacers. They are kept in the field so
		// the best-record check can use them after the upload reply.
		if (!StringUtils.isEmpty(DLApplication.userId)) {
			if (mRunPacerSql == null)
				mRunPacerSql = new RunPacerDao(DatabaseHelper.getInstance(getApplicationContext()));

			runPacers = mRunPacerSql
					.listByStartTime(DLApplication.userId, item.getStart_time(), mRunPacerSql.getDatabase());

			ApiRequests.getInstance().uploadYuePaoRecord(mHttpService, item, "", item.getId(), item.getAct_id() + "", "1", runPacers);
		}
	}

	/**
	 * Receives partner data from the message service. Each callback stores the data and defers
	 * processing to mYuePaoMsgHandler.
	 */
	protected class YuePaoMessageCallback implements YuePaoMessageService.FriendRunningListener {

		@Override
		public void friendRealtimeData(YPRunningItem item) {
			try {
				// Cloned so later changes to the service's item do not reach this copy. The
				// invitation targets are copied in so the result code sees them on this item.
				mFriendRunningItem = (YPRunningItem) item.clone();
				if (ypFriendsItem != null) {
					mFriendRunningItem.head_url = MapUtils.extractUrl(ypFriendsItem.head_url);
				}
				Log.d("trace",
						"yuepao friendRealtimeData lat "
								+ mFriendRunningItem.runningLatitude + " lng "
								+ mFriendRunningItem.runningLongitude);
				mFriendRunningItem.distanceStr = mStartRunningItem.distanceStr;
				mFriendRunningItem.timeStr = mStartRunningItem.timeStr;
				mYuePaoMsgHandler.sendEmptyMessage(YUEPAO_MSG_REALTIME_DATA);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void friendAllRoute(String lat, String lng) {
			// Stored raw. The handler splits and parses them.
			mFriendRouteAllLat = lat;
			mFriendRouteAllLng = lng;
			mYuePaoMsgHandler.sendEmptyMessage(YUEPAO_MSG_FRIEND_ALL_ROUTE);
		}
	}

	/**
	 * Passes the friend's avatar and sex (when loaded), the friend's last data, the targets and
	 * this run's record to the result screen, then stops services.
	 */
	protected void goToResultActivity(RunningItem item) {
		Intent intent = new Intent(this, CompetitionResultActivity.class);
		Bundle b = new Bundle();
		if (ypFriendsItem != null) {
			b.putString("fUserHeadUrl", ypFriendsItem.head_url);
			b.putInt("sex", ypFriendsItem.sex);
		}
		b.putString("myRunId", mRunningId);
		b.putSerializable("friendItem", mFriendRunningItem);
		b.putString("targetDistance", mStartRunningItem.distanceStr);
		b.putString("targetDuration", mStartRunningItem.timeStr);
		b.putString("runningID", mStartRunningItem.runningID);
		b.putSerializable("myItem", item);
		intent.putExtras(b);
		startActivity(intent);
		stopServices();
	}

	@Override
	protected void locationChangeCallback(LatLng latlng, CustomLocation cl) {
		// Every fix is appended to the route and becomes the position for the next status send.
		mLinePoints.add(latlng);
		mCurrentAdjustLatLng = latlng;
	}

	ServiceConnection mYuePaoMessageServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName className) {
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Starts the session with the current run id, partner id and nickname, plus a new
			// callback instance.
			mYuePaoMessageBinder = (YuePaoMessageService.RunningBinder) service;
			if (mYuePaoMessageBinder != null) {
				mYuePaoMessageBinder.setSession(mRunningId, mFriendUserId,
						mMySendNickname, new YuePaoMessageCallback());
			}
		}
	};

	/**
	 * Published through the static msgHandler in onCreate, so other components can post the codes
	 * above to this instance.
	 */
	public Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SEND_READY:// 发送自身准备完成
					sendReady();
					break;

				case MSG_SOUND_INIT:// 默认状态语音播放
					SoundPromptBuilder.getInstance().playYuepaoPrepare(mSoundPlayer);
					break;


				case MSG_SHOW_MYDISCONECTED:
					if (text_conected != null) {
						text_conected.setText("您的网络连接中断,正在重连中...");
						text_conected.setVisibility(View.VISIBLE);
						closeConnectView = false;
					}
					break;

				case MSG_SHOW_YPDISCONECTED:
					if (text_conected != null) {
						text_conected.setText("对方网络连接中断,正在重连中...");
						text_conected.setVisibility(View.VISIBLE);
						closeConnectView = false;
					}
					break;


				case MSG_HIDE_CONECTEDVIEW:
					//					只是隐藏当前的连接提示语句，要置一个标示，让连接正常时告知
					if (text_conected != null) {
						text_conected.setVisibility(View.INVISIBLE);
						// The toast appears only when the own-disconnect text was showing and has
						// not been acknowledged yet. Hiding a partner banner stays silent.
						if ("您的网络连接中断,正在重连中...".equals(text_conected.getText().toString().trim())) {
							if (!closeConnectView) {
								showToast("已经重新连接!");
								closeConnectView = true;
							}
						}
					}
					break;

				case MSG_CMD_MESSAGE:// 收到CMD透传消息
					// Stamped before processing, so the disconnect check counts any CMD message as
					// partner activity.
					preMsgTimePoint = System.currentTimeMillis();// 收到好友消息置该值
					EMMessage message = (EMMessage) msg.obj;
					dealEmTxtMessage(message);
					break;
				default:
					break;
			}
		}
	};

	public Runnable sendYPDataRunnable = new Runnable() {
		public void run() {
			// Each pass sleeps 3 s and then picks a banner. If its own last send is over 15 s old
			// (after a first send), it shows the own banner. Otherwise, if the partner has been
			// silent over 15 s, it hides the banner when the partner has finished or shows the
			// partner banner when a message was seen before. Otherwise it hides the banner.
			// Example: last send at 100 s, now 118 s gives an 18 s gap, so the own banner shows.
			while (isStartSport) {
				try {
					Thread.sleep(1000*3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				boolean isNetAvailable = detectionNetWork();

				sendMyNowTime = System.currentTimeMillis();
				if ((sendMyNowTime - sendMyPreTime) > 15000L) {//自己超过15秒未发送数据
					if (sendMyPreTime != 0) {
						myHandler.sendEmptyMessage(MSG_SHOW_MYDISCONECTED);
					}
				} else if ((sendMyNowTime - preMsgTimePoint) > 15000L) {//超过15秒未收到对方数据
					if (!ypJSFlag) {
						if (preMsgTimePoint != 0) {
							myHandler.sendEmptyMessage(MSG_SHOW_YPDISCONECTED);
						}
					} else {
						myHandler.sendEmptyMessage(MSG_HIDE_CONECTEDVIEW);
					}
				} else {
					myHandler.sendEmptyMessage(MSG_HIDE_CONECTEDVIEW);
				}
				// Sends only while started and online. While offline, sendMyPreTime is left alone,
				// so the gap grows until the own banner appears.
				if (mIsStart) {
					if (isNetAvailable) {
						sendMyPreTime = sendMyNowTime;//发送数据前
						if (mYuePaoMessageBinder != null) {
							mYuePaoMessageBinder.sendRunningStatus(mStartTime,
									mTotalDistance, mMyDirection, mSpeed,
									mCalorie, mAltitude, mCurrentAdjustLatLng.latitude,
									mCurrentAdjustLatLng.longitude);
						}
					}
				}
			}
		}
	};

	/**
	 * 通知开始准备好
	 */
	protected void sendReady() {
		// Does nothing while paused. It reports the first route point, or the session location
		// when there is none, then saves status 2. Since both flags are then true when the partner
		// is ready, it moves to the map (fresh runs only) and starts.
		if (mIsPause)
			return;
		double lat;
		double lng;
		if (mLinePoints == null || mLinePoints.size() == 0) {
			lat = AppSession.getInstance().getLatitude();
			lng = AppSession.getInstance().getLongitude();
		} else {
			lat = mLinePoints.get(0).latitude;
			lng = mLinePoints.get(0).longitude;
		}

		if (mYuePaoMessageBinder != null) {
			mYuePaoMessageBinder.sendLocation(lat, lng);
		}

		DLApplication.yuepaoAccepted = 2;// 发送ready消息
		PrefsHelper.putPref(OutdoorSportYuepaoDataActivity.this, "route_service_data", "yuepao_status", DLApplication.yuepaoAccepted);

		mIsMyselfReady = true;
		if (mIsMyselfReady && mIsPartnerReady) {
			if (!mIsRestore) {
				Log.d("trace", "sendReady msg runtoMap");
				sendMsg(OutdoorSportMsg.MSG_RUN_TO_MAP);
			}
			start();
		}
	}

	protected Handler mScoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Posted with a two-second delay after a successful upload, carrying the points and
			// run id from the reply.
			MainActivity.sendScoreBroadcast("paobu", msg.getData(), context);
		}
	};

	@Override
	protected void getHttpResultToMap(String result, final String cbApi) {
		// Builds the friend item. Sex "1" maps to 1 and any other non-null value to 0. Then it
		// replays one buffered message from this friend, resending the own route first if the gap
		// exceeds 30 s. The loop breaks right after removing the entry, because the iterator must
		// not advance after the map has changed.
		if ("/userRelation/friendInfo.do".equals(cbApi)) {
			FriendInfoDtoRes f = MapUtils.parseJson(result, FriendInfoDtoRes.class);
			if (f != null) {
				UserInfo friend = f.getUserInfo();
				if (friend != null) {
					ypFriendsItem = new FriendsItem();
					if (friend.getSex() != null)
						ypFriendsItem.sex = "1".equals(friend.getSex()) ? 1 : 0;
					ypFriendsItem.addTime = "- -";
					ypFriendsItem.username = friend.getUserName();
					ypFriendsItem.nickname = friend.getNickName();
					ypFriendsItem.userId = friend.getUserId() + "";
					ypFriendsItem.signature = friend.getUsrSign();

					ypFriendsItem.head_url = MapUtils.extractUrl(AppConstants.ApiEndpoints.API_HOST + friend.getPicPath() + friend.getPicName());

					if (mIsForeground) {// 前台显示时才接收显示数据
						if (ypFriendsItem.sex == 0)
							itemFriend.sex = 0;
						else
							itemFriend.sex = 1;
						if (ypFriendsItem != null && ypFriendsItem.head_url != null) {
							itemFriend.imgPath = ypFriendsItem.head_url;
						}
					}
					// 将之前存储的消息读取处理
					if (AppSession.getInstance().messagesById != null) {
						Iterator<String> it = AppSession.getInstance().messagesById.keySet().iterator();
						while (it.hasNext()) {
							String userId = it.next();
							if (ypFriendsItem.userId.equals(userId)) {
								Log.d("trace", "while circle");
								nowMsgTimePoint = System.currentTimeMillis();
								if (preMsgTimePoint != 0L && nowMsgTimePoint - preMsgTimePoint > MAX_DISCONNECT_TIME) {
									sendAllMyPoints();// 发送所有点
								}
								preMsgTimePoint = nowMsgTimePoint;
								dealEmTxtMessage(AppSession.getInstance().messagesById.get(ypFriendsItem.userId));
								AppSession.getInstance().messagesById.remove(ypFriendsItem.userId);
								break;
							}
						}
					}
				}
			}
		} else if ("/SportRun/SportRunE.do".equals(cbApi)) {
			// 发送跑步的详细信息
			final PaoBuReturnItem returnItem = MapUtils.parseJson(result, PaoBuReturnItem.class);
			// A missing reply or reqResult 1 counts as a failed upload. Handler code 1000 shows
			// the error and finishes.
			if (returnItem == null || returnItem.getReqResult() == 1) {// 数据发送失败
				mYuePaoMsgHandler.sendEmptyMessage(1000);
				return;
			}
			// The best-record update is considered only when pacer data exists and the run is not
			// flagged as fast.
			if (runPacers != null && !RunRecordUtil.isFastRun && RunRecordUtil.checkYuePaoBestRecord(yuePaoItem, runPacers, 0)) {
				ApiRequests.getInstance().setBest(mHttpService, RunRecordUtil.getBestRecord());
			}


			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("integralNum", returnItem.getIntegralNum());
			bundle.putString("runId", String.valueOf(returnItem.getRunId()));
			msg.setData(bundle);
			mScoreHandler.sendMessageDelayed(msg, 2000);

			// In the background it marks the row as sent with the remote path, packs the route
			// points and uploads the zip. finish runs in finally whatever the outcome.
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (mYuePaoSql == null) {
							mYuePaoSql = new YuePaoDao(DatabaseHelper.getInstance(context));
						}
						mYuePaoSql.updateSendStatus(1, 0, returnItem.getLineRoadPath()
										+ returnItem.getLineRoadFile(), yuePaoItem.getId(),
								0);
						String fileName = SportFileUtils.packPoints(returnItem.getRunId(), yuePaoItem.getStart_time());
						if (fileName != null) {
							MainActivity.fileUpload(returnItem.getLineRoadPath() + returnItem.getLineRoadFile(), "zip", fileName, 1, yuePaoItem.getId(), context);
						}
					} catch (Exception e) {
						Log.e(TAG, "" + e.getMessage());
						e.printStackTrace();
					} finally {
						finish();
					}
				}
			});
		}
	}

	// 发送所有的点
	protected void sendAllMyPoints() {
		// Joins all own points into two comma lists of equal length. For example, (1.5,2.5) and
		// (1.6,2.6) give "1.5,1.6" and "2.5,2.6". An empty route sends nothing.
		if (mLinePoints == null || mLinePoints.size() == 0)
			return;
		String splitLat = "";
		String splitLng = "";
		int len = mLinePoints.size();
		for (int i = 0; i < len; i++) {
			if (i != len - 1) {
				splitLat += mLinePoints.get(i).latitude + ",";
				splitLng += mLinePoints.get(i).longitude + ",";
			} else {
				splitLat += mLinePoints.get(i).latitude;
				splitLng += mLinePoints.get(i).longitude;
			}
		}
		if (mYuePaoMessageBinder != null) {
			mYuePaoMessageBinder.sendAllRoute(splitLat, splitLng);
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// Only a failure of the run upload closes the screen. Other failed requests are ignored
		// here.
		if ("/SportRun/SportRunE.do".equals(cbApi)) {
			finish();
		}
	}

	// 判断是否达到目标距离或目标时间
	protected void countDatas() {
		// When distanceStr is not "0" it is a kilometre target, so "3" means 3000 m, and distance
		// is clamped to it on arrival. Otherwise timeStr is minutes, so "30" means 1800 s. Parse
		// errors are swallowed and the run continues.
		try {
			if (!"0".equals(mStartRunningItem.distanceStr)) {
				float targetDistanceKm = Float
						.parseFloat(mStartRunningItem.distanceStr);
				float targetDistanceM = targetDistanceKm * 1000;
				if (mTotalDistance >= targetDistanceM) {
					mTotalDistance = targetDistanceM;
					endFlag = true;
					AppSession.getInstance().retryCount = 2;
					stop();
				}
			} else {
				int target_duration = Integer.parseInt(mStartRunningItem.timeStr) * 60;// 目标时间
				if (mTotalTime >= target_duration) {
					endFlag = true;
					AppSession.getInstance().retryCount = 2;
					stop();
				}
			}
		} catch (Exception e) {
			// 异常不作处理
		}
	}

	protected YuePaoDao mYuePaoSql;
	protected YuePaoItem yuePaoItem;

	/**
	 * Static so that other screens can reach whichever instance is current. onCreate reassigns
	 * both.
	 */
	public static Handler msgHandler = null;
	public static Handler outHandler;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Sent by a newer instance opened with the change flag. This instance finishes but
				// keeps the service.
				case 22:
					keepService = true;
					finish();
					break;
			}
		}
	};

	// 处理透传消息命令
	protected void dealEmTxtMessage(EMMessage message) {
		// A missing action attribute leaves action null, so neither branch runs.
		String action = null;
		try {
			action = message.getStringAttribute("action");
		} catch (Exception e) {
			// 异常不作处理
		}
		try {
			if ("YPZB".equals(action)) {
				// YPZB replaces mRunningId with the sender's id when it is non-empty. An empty id
				// returns before the partner is marked ready.
				String runningId = message.getStringAttribute("runningID");
				// An empty runningID returns before the partner is stamped or marked ready.
				if (runningId == null || "".equals(runningId))
					return;
				mRunningId = runningId;
				preMsgTimePoint = System.currentTimeMillis();// 收到好友消息置该值
				mYuePaoMsgHandler.sendEmptyMessage(YUEPAO_MSG_FRIEND_READY);// 处理准备好消息
			} else if ("YPJS".equals(action)) {
				// A missing runningID makes equals throw, which the outer catch drops. parseMsg
				// returning null also ends the handling.
				if (message
						.getStringAttribute("runningID")
						.equals(mRunningId)) {
					mFriendRunningItem = parseMsg(message);
					if (mFriendRunningItem != null) {
						mFriendRunningItem.runningEndStatu = message
								.getStringAttribute("runningEndStatu");
						mFriendRunningItem.runningHeartRate = message
								.getStringAttribute("runningHeartRate");
						preMsgTimePoint = System.currentTimeMillis();// 收到好友消息置该值
						mYuePaoMsgHandler.sendEmptyMessage(YUEPAO_MSG_FRIEND_FINISH);
					}
				}
			}
		} catch (Exception e) {
			// 异常不作处理
		}
	}

	// 解析开始约跑的消息
	protected YPRunningItem parseStartMsg(EMMessage msg) {
		// Each attribute is read in its own try, so a missing one keeps its default. Only
		// EaseMobException is caught, so a present but non-numeric coordinate or gender string
		// propagates. Duration and distance share one try, so a missing duration skips reading
		// distance.
		YPRunningItem temp = new YPRunningItem();
		try {
			temp.mode = msg.getStringAttribute("mode");
		} catch (EaseMobException e) {
		}
		try {
			temp.runningLatitude = Double.parseDouble(msg
					.getStringAttribute("runningLatitude"));
		} catch (EaseMobException e) {
		}
		try {
			temp.runningLongitude = Double.parseDouble(msg
					.getStringAttribute("runningLongitude"));
		} catch (EaseMobException e) {
		}
		temp.sex = 0;
		try {
			temp.sex = Integer.parseInt(msg.getStringAttribute("gender"));
			Log.d("trace", "parseStartMsg sex " + temp.sex);
		} catch (EaseMobException e) {
		}
		Log.d("trace", "yuepao first position lat " + temp.runningLatitude
				+ " lng " + temp.runningLongitude);
		try {
			temp.nickName = msg.getStringAttribute("nickName");
		} catch (EaseMobException e) {
		}
		try {
			temp.userID = msg.getStringAttribute("userID");
		} catch (EaseMobException e) {
		}
		try {
			temp.runningID = msg.getStringAttribute("runningID");
		} catch (EaseMobException e) {
		}
		try {
			temp.timeStr = msg.getStringAttribute("duration");
			temp.distanceStr = msg.getStringAttribute("distance");
		} catch (EaseMobException e) {
		}
		return temp;
	}

	protected YPRunningItem parseMsg(EMMessage msg) {
		// All or nothing: a missing attribute returns null. The parse calls can still throw their
		// own exceptions to the caller.
		YPRunningItem temp = new YPRunningItem();
		try {
			temp.nickName = msg.getStringAttribute("nickName");
			temp.userID = msg.getStringAttribute("userID");
			temp.runningID = msg.getStringAttribute("runningID");
			temp.runningTime = Integer.parseInt(msg
					.getStringAttribute("runningTime"));
			temp.runningDistance = Float.parseFloat(msg
					.getStringAttribute("runningDistance"));
			Log.d("trace", "yuepao parseMsg distance "
					+ temp.runningDistance);
			temp.runningLongitude = Double.parseDouble(msg
					.getStringAttribute("runningLongitude"));
			temp.runningSpeed = msg.getStringAttribute("runningSpeed");
			temp.runningCalorie = msg.getStringAttribute("runningCalorie");
			temp.runningAltidude = msg.getStringAttribute("runningAltitude");
			temp.runningLatitude = Double.parseDouble(msg
					.getStringAttribute("runningLatitude"));
		} catch (EaseMobException e) {
			return null;
		}
		return temp;
	}

	protected View.OnClickListener leftOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeBTNMessageDialog();
		}
	};


	protected List<FriendsItem> items = new ArrayList<FriendsItem>();
	private FriendsItem ypFriendsItem;// 约跑的朋友信息
	/**
	 * Set when the partner's finish arrives. After that, the sender loop hides the partner banner
	 * instead of showing it.
	 */
	protected boolean ypJSFlag = false;// 对方已结束标示

	// 处理约跑信息
	protected Handler mYuePaoMsgHandler = new Handler() {
		// Runs on the thread that created it. Service callbacks, replayed messages and CMD
		// messages all end up here.
		public void handleMessage(android.os.Message msg) {
			float distance_temp = 0;
			switch (msg.what) {

				case 1000:// 上传数据出现问题
					showToast(getString(R.string.error_data_upload));
					finish();
					break;

				case 1001:
					finish();
					break;

				case YUEPAO_MSG_FRIEND_FINISH:// 收到好友完成的消息
					ypJSFlag = true;
					if (mIsForeground) {
						if (mFriendRunningItem.runningDistance == 0) {
							itemFriend.distance = 0f;
						} else {
							itemFriend.distance = mFriendRunningItem.runningDistance;
						}
					}
					// An end status of "0" is reported as the partner completing the race
					// (progress 2). Any other value is reported as the partner quitting (progress
					// 1).
					if ("0".equals(mFriendRunningItem.runningEndStatu)) {
						AppSession.getInstance().progress = 2;
						showBTNMessageDialog("对方已经完成比赛", "确定", null, leftOnClickListener, null);
					} else {
						AppSession.getInstance().progress = 1;
						showBTNMessageDialog("对方已经退出约跑", "确定", null, leftOnClickListener, null);
					}
					break;

				/** 收到对方所有的线路点 */
				case YUEPAO_MSG_FRIEND_ALL_ROUTE:
					// Stamped first, so even malformed route data counts as partner activity. Null
					// or mismatched lists return with the old points kept.
					preMsgTimePoint = System.currentTimeMillis();// 收到好友消息置该值
					if (mFriendRouteAllLat == null || mFriendRouteAllLng == null)
						return;
					String[] lats = mFriendRouteAllLat.split(",");
					String[] lngs = mFriendRouteAllLng.split(",");
					if (lats.length <= 0 || lngs.length <= 0
							|| lats.length != lngs.length)
						return;
					mFriendPoints.clear();
					// Empty entries are skipped. A parse error stops the loop and keeps the points
					// parsed so far.
					try {
						for (int i = 0; i < lngs.length; i++) {
							if (StringUtils.isEmpty(lats[i])
									|| StringUtils.isEmpty(lngs[i]))
								continue;
							LatLng latlng = new LatLng(Double
									.parseDouble(lats[i]), Double
									.parseDouble(lngs[i]));
							mFriendPoints.add(latlng);
						}
					} catch (Exception e) {
					}
					break;

				/** 收到对方实时奔跑数据 */
				case YUEPAO_MSG_REALTIME_DATA:
					// 与上次消息间隔超过30秒时，发送自己的全部线路点
					nowMsgTimePoint = System.currentTimeMillis();
					Log.d("trace",
							"YUEPAO_MSG_REALTIME_DATA nowMsgTimePoint "
									+ nowMsgTimePoint / 1000);
					if (0L != preMsgTimePoint) {
						long msgDiff = nowMsgTimePoint - preMsgTimePoint;
						if (msgDiff < 1000L) {
							preMsgTimePoint = nowMsgTimePoint;
							break;
						}
						if (msgDiff > MAX_DISCONNECT_TIME) {
							sendAllMyPoints();// 发送所有点
						}
					}
					preMsgTimePoint = nowMsgTimePoint;

					if (mIsForeground) {// 前台显示时才接收显示数据
						distance_temp = mFriendRunningItem.runningDistance;
						if (distance_temp == 0) {// 时间还未开始
							itemFriend.distance = 0;
							mFriendPoints.clear();// 清除好友的点
						} else
							itemFriend.distance = distance_temp;
					}
					// A point is added only when both coordinates are strictly positive, so zero
					// placeholders are skipped.
					if (mFriendRunningItem.runningLatitude > 0
							&& mFriendRunningItem.runningLongitude > 0) {// 不为空时添加点
						LatLng latlng = new LatLng(
								mFriendRunningItem.runningLatitude,
								mFriendRunningItem.runningLongitude);
						mFriendPoints.add(latlng);
					}
					break;

				case YUEPAO_MSG_FRIEND_READY: // 好友已准备
					// Marks only the partner as ready. Starting the run is left to sendReady,
					// which checks both flags.
					mIsPartnerReady = true;
					if (mIsPartnerReady && mIsMyselfReady && !mIsRestore) {
					}
					break;
			}
		}
	};


}
