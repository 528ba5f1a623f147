/*
 * Runs one event session on a map: it loads the event and its points from the local store, draws
 * gather, start, checkpoint and end markers, follows position and compass heading, and signs the
 * user in at points by GPS distance, QR scan (sub-type 8), Bluetooth signal strength (sub-type 9)
 * or a catch game started by broadcast (sub-type 10). Every sign-in goes through setPassingPoint,
 * which swaps markers, writes the pass-status table, shows dialogs and uploads through
 * setPassAddress. Progress is saved to HdRecordStore on each location update and uploaded every
 * 12000 hundredths of a second. Beacon readings share per-name maps, and beacon checks, the game
 * loading bar and GPS waits share one Timer that destroyBlueTooth cancels and initBlueTooth
 * replaces. Finishing sets status 4 or 5, posts messages 71 and 72 to myHandler, and opens a
 * result page 3 s later.
 */
package com.zenrelio.dl.huodong.activity;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMap.OnMyLocationChangeListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dlsporting.server.app.dto.activity.ActionUseRecordDtoRes;
import com.dlsporting.server.app.dto.activity.ActionUserDetailDtoRes;
import com.dlsporting.server.common.model.ActionUserDetail;
import com.google.unity.GoogleUnityActivity;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.ArResultActivity;
import com.zenrelio.dl.activity.CameraActivity;
import com.zenrelio.dl.activity.FriendMainContactsFragement;
import com.zenrelio.dl.activity.HdDRYPFriendHisDetailsActivity;
import com.zenrelio.dl.activity.HdFriendDetailsActivity;
import com.zenrelio.dl.activity.HdFriendHisDetailsActivity;
import com.zenrelio.dl.activity.HdHelpActivity;
import com.zenrelio.dl.activity.HdInfoActivity;
import com.zenrelio.dl.activity.HdRankListActivity;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.activity.OutdoorSportMsg;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.custom.HdArTopView;
import com.zenrelio.dl.custom.HdTopView;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.custom.sportmenu.SportMenuLayout;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.HuodongNodeDao;
import com.zenrelio.dl.healthscale.bean.CustomLocation;
import com.zenrelio.dl.healthscale.util.BluetoothHelper;
import com.zenrelio.dl.healthscale.util.BluetoothLeHelper;
import com.zenrelio.dl.healthscale.util.BluetoothLeHelper.BlueToothDeviceFindCallBack;
import com.zenrelio.dl.huodong.bean.BluetoothDeviceC;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.listener.HttpResultMapListener;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.FriendsItem;
import com.zenrelio.dl.mode.HdInfoItem;
import com.zenrelio.dl.mode.HdPassStatusItem;
import com.zenrelio.dl.mode.PaoBuReturnItem;
import com.zenrelio.dl.mode.RankItem;
import com.zenrelio.dl.mode.RunningItem;
import com.zenrelio.dl.mode.SignItem;
import com.zenrelio.dl.result.SportDataActivity;
import com.zenrelio.dl.service.BackgroundService;
import com.zenrelio.dl.service.MonitorService;
import com.zenrelio.dl.service.ProtectService;
import com.zenrelio.dl.service.RoutePointsRecordService;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.AsyncImageLoader;
import com.zenrelio.dl.tools.AsyncImageLoader.ImageLoadListener;
import com.zenrelio.dl.tools.BackgroundStarter;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.HttpHelper;
import com.zenrelio.dl.tools.ImageUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.SoundPromptBuilder;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.GeoUtil;
import com.zenrelio.dl.util.ImageLoader2;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.RunTextUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fills in OutdoorSportBaseActivity's hooks for location, time, UI and result callbacks, and also
 * acts as the click listener, the map-loaded and marker-click listener, and the receiver of HTTP
 * results keyed by request path.
 */
public class OutdoorSportHDBlueToothActivity extends
		OutdoorSportBaseActivity implements OnClickListener,
		OnMapLoadedListener, OnMarkerClickListener, HttpResultMapListener {

	/**
	 * BARCODE_SCAN is a request code read in onActivityResult, while MSG_CLOSE_COIN_DIALOG is a
	 * myHandler message code; both equal 11 but are read by different switches, so they never
	 * meet.
	 */
	protected static final int BARCODE_SCAN = 11;
	protected static final int MSG_CLOSE_COIN_DIALOG = 11;
	protected static final int MSG_CLOSE_SIGN_DIALOG = 2;
	protected static final int MSG_COUNT_DOWN = 8;
	public static final int MSG_FINISH_ACTIVITY = 13;
	protected static final int MSG_READY_START = 10;
	protected static final int MSG_TO_RESULT = 12;
	public static final int RESULT_CODE_RANK = 101;
	protected static final String TAG = "HDMainActivity";
	protected static final long TIME_INTERVAL = 1000 * 60L;// ms
	/**
	 * Compared with getHDTotalTime, which counts hundredths of a second: timeChangeCallback
	 * uploads once the total exceeds mSendRecordCount times 12000, so with the count starting at 1
	 * the first upload comes after 12000 hundredths (120 s), the next after 24000, and so on.
	 */
	protected static final int SEND_RECORD_BLOCK = 12000;// 2分钟发一次提交记录
	/**
	 * Static, so all instances share it; initData resets it to false.
	 */
	protected static boolean startFlag;
	private static final boolean hasSort = false;
	protected List<LatLng> checkPoints;// 检查点
	/**
	 * Every point read in initAddress, gather point included, in table order; mapZoomNormal fits
	 * the camera to these.
	 */
	protected List<LatLng> selectPoints;// 选择点
	/**
	 * Set by addMarkers from the end row; used to redraw the end marker after a checkpoint sign-in
	 * or when the user chooses to go on.
	 */
	protected LatLng mEndPoint;// 终点
	/**
	 * Set when the end point is reached by GPS or beacon; finishClick marks it signed,
	 * continueClick clears its beacon history, and sendActionData reads its peak time for beacon
	 * events.
	 */
	protected SignItem mEndPointParam; // 终点
	/**
	 * Set by addMarkers from the start row; hdlocationChangeCallback measures the distance to it
	 * for automatic start.
	 */
	protected LatLng mStartPoint;// 起点
	/**
	 * Static type (2 start, 3 checkpoint, 4 end) of the last signed point; an end point reached
	 * within 60000 ms after a start sign-in is ignored by both the GPS and the beacon paths.
	 */
	protected static int lastPointType;

	protected String end_time = "";
	protected long userdTime = 0;// 已完成活动的时间

	protected LinearLayout lin_countdown;
	protected MapView mMapView;
	protected AMap mAMap;
	protected Marker mRunnerMarker = null;
	protected Marker mLocationMarker;
	private CheckBox mapMode;
	protected HdTopView lin_hdtopview;
	protected TextView text_countdown_back;
	protected ImageButton img_btn_location;// 定位按钮
	protected TextView text_countdown_time;// 倒计时

	protected SimpleAdapter adapter;
	/**
	 * True while nearby-user markers are shown; menu item 3 toggles it and a user picked in the
	 * rank list sets it.
	 */
	boolean isShow = false;// 是否显示附近的人

	/**
	 * Set in onDestroy so MapZoomDefaultRunnable leaves its loop.
	 */
	protected boolean exitZoomDefaultThread = false;
	/**
	 * MapZoomDefaultRunnable adds one to nowZoomTime per second while the map is moved by the user
	 * and recenters when it reaches maxTime, so about 60 s after the user last moved the map.
	 */
	protected final int maxTime = 60;
	protected int nowZoomTime = 0;
	/**
	 * Only when both isMapTouch and isMapCameraChange are true is the map treated as moved by the
	 * user; mapZoomMove then stops following and the recenter count runs. The location button and
	 * the recenter clear both.
	 */
	protected boolean isMapTouch;// 用户是否触屏地图
	protected boolean isMapCameraChange;// 地图视角是否发生改变
	/**
	 * False after signStartEndCheckPoints zooms in close to a point; the next setPassingPoint
	 * restores the overview through mapZoomNormal.
	 */
	protected boolean mIsMapZoomNormal = true;
	/**
	 * Once true, locationChangeCallback and getHttpResultToMap ignore input, timeChangeCallback
	 * stops periodic uploads, and setSportResult does not send a second final status.
	 */
	protected boolean mIsFinish = false;// 否已结束或放弃活动
	/**
	 * Sign-in radius in the units returned by MapUtils.calculateDistance; initDBData replaces it
	 * with the event's signPrecision, and initView sets 50 for sub-types 8 and 9.
	 */
	protected float precision = 50;// 签到精度
	/**
	 * Both are parsed from the event in initDBData; a value of 0 turns off the automatic start
	 * check (start time) and the timeout dialog (end time).
	 */
	protected long mPlanStartTime = 0;// 预计活动开始时间
	protected long mPlanEndTime = 0;// 预计活动结束时间
	protected float mXDirection = 0f;
	/**
	 * Frame resources for the runner marker; startRunningManAnim uses msg.arg1 as the index only
	 * when it falls inside this array.
	 */
	protected int[] runRes = null;// 跑步方向图片

	protected String sportId = "1";// 表示跑步
	protected boolean countDownFlag = true;
	protected Polyline polyline;// 添加折线
	protected int defaultX = 0;
	protected int defaultY = 0;// 屏幕正中心坐标
	/**
	 * Replaced in initData by hdOfficialId from the base class, then published in
	 * onDoing_actionId.
	 */
	protected int mActionId = 0; // 当前活动的ID
	/**
	 * Seconds left before the event opens; mCountdownRunnable decrements it and fires
	 * MSG_READY_START when it reaches 0.
	 */
	protected int mStartCountdown = 0;// 开始活动倒计时时间
	/**
	 * 0 shows the normal map and 1 the satellite map; the map_recover control flips it.
	 */
	protected int mapModeValue;// 默认为0
	/**
	 * Event state from the intent, -1 when absent; automatic start by GPS only happens while it is
	 * below 3.
	 */
	protected int state = 0;// 活动状态
	/**
	 * 2 means the event starts by reaching the start point; any other value uses the start button
	 * (menu item 5) instead.
	 */
	protected int mYuepaoType = 2; // 约跑类型
	protected String action_name;// 活动
	/**
	 * Read from the intent, then replaced by actiontItem.actSubType. In this class 8 signs by QR
	 * scan, 9 by Bluetooth beacon and turns Wi-Fi off, 10 runs the catch game, and 5 and 6 end
	 * once a target distance is reached.
	 */
	protected int mActionSubType = 1;// 活动子类型
	protected ActiontItem actiontItem;//
	/**
	 * From the intent extra finish; when true the start button and the automatic start only switch
	 * the menu icon without starting.
	 */
	protected boolean mActionFinished = false;
	/**
	 * getHDTotalTime at the last per-kilometre announcement; the next announcement speaks total
	 * minus this value as the split.
	 */
	protected int ps_result_time = 0;
	/**
	 * True while the chat fragment is shown, so the back key hides it instead of doing nothing.
	 */
	protected boolean fragmentShowFlag = false;
	protected HdRecordStore sqlHelper = HdRecordStore.getInstance();

	/**
	 * For sub-types 5 and 6 this decides the final status: true sends 4, false sends 5.
	 */
	protected boolean mDRYPnormalFinish = false;// 用户是否正常结束了大人与跑
	protected boolean isOpen = false;
	protected boolean isRuningManStart = false;
	/**
	 * Starts true, so setSportResult sends status 5 unless endDataSend has run and found every
	 * point signed.
	 */
	protected boolean mHasMissingPoints = true;
	/**
	 * Set when the event starts; a later start sign-in then only shows a notice instead of
	 * starting again.
	 */
	protected boolean hasStart = false;

	/**
	 * Starts at 30 so the first end arrival shows the end dialog; timeChangeCallback adds one per
	 * call and setPassingPoint shows the end dialog again only once it is back at 30 or more,
	 * resetting it to 0 each time.
	 */
	protected int mStopDialogRepeatTimer = 30;
	/**
	 * Follow zoom level; initData raises it by 2 on large screens.
	 */
	protected float zoomValue = 16.0f;
	/**
	 * Next whole-kilometre mark for the spoken result; playSound raises it by 1 each time the
	 * distance reaches it.
	 */
	protected Double distanceFlag = 1.0;
	/**
	 * One-shot guard for the prompt played near the 15-minute mark.
	 */
	protected Boolean goalTime15MFlag = true;
	private KeyguardManager keyguardManager = null;

	protected HdInfoItem hdInfoItem;// 活动详情
	/**
	 * Times in ms from System.currentTimeMillis: the last zoom-in near a point, the current
	 * sign-in check, and the last accepted arrival, used to space zooms and end sign-ins.
	 */
	protected long mNearbyCheckpointPretime = 0;
	protected long mNearCheckpointNowtime = 0;
	protected long mArriveCheckpointPretime = 0;

	protected FriendMainContactsFragement fragment;// 聊天对话框

	protected HuodongNodeDao mHdPassStatusSql;

	protected File file;
	protected Canvas canvas;
	protected Paint paint;
	protected Intent intent;
	protected List<FriendsItem> items;
	protected ImageLoader2 imageLoader;
	protected AsyncImageLoader mImageLoader;
	protected View markerView;
	protected RelativeLayout line_marker;
	protected ImageView img_marker;
	/**
	 * Nearby-user markers keyed by avatar URL, or by user id when there is none; the image loader
	 * finds a marker by the URL it loaded.
	 */
	protected Map<String, Marker> nearMarkers;
	/**
	 * One SignItem per non-gather point in table order; its index is the position stored in prefs,
	 * in currentPostion and in mCurSignPosition.
	 */
	protected List<SignItem> mAllPointsParamList;
	/**
	 * Checkpoint markers, each holding as its object the row index from initAddress with the
	 * gather row counted.
	 */
	protected List<Marker> mCheckMarkers;
	protected Marker marker_check;
	protected Marker marker_end;
	protected Marker marker_gather;
	protected Marker marker_start;
	protected Polyline mPointsConnectLine;
	protected Bitmap preBitmap;
	protected Projection projection;
	protected Point mPoint;
	/**
	 * Animation frames for unpassed fox markers; addMarkers rotates this list by one before each
	 * such marker.
	 */
	protected ArrayList<BitmapDescriptor> foxList;
	/**
	 * True when a gather row exists; the checkpoint marker lookup in setPassingPoint then adds 1
	 * to the list position.
	 */
	protected boolean hasGather;
	protected SignItem gatherItem;
	/**
	 * Set by checkCFinish when the target distance is reached; stopReadyPoints then clamps the
	 * distance for sub-type 6.
	 */
	private boolean complete;
	/**
	 * Guards gotoResultPage so the result page opens only once.
	 */
	private boolean toResult;
	/**
	 * Set once the final result is being sent; message 26 after a failed upload goes to the result
	 * page only when it is set.
	 */
	private boolean finishToResult;
	private float startMdistance = -1.0f;
	private Date startMtime;
	/**
	 * Lets onMapLoaded send MSG_RESTORE only on the first map load after a restore.
	 */
	private boolean needRestore = true;

	@Override
	protected void initBroadcast() {
		super.initBroadcast();
	}

	protected ArrayList<BitmapDescriptor> giflist;

	private SportMenuLayout mMenuLayout;// 右上角按钮栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Marks the route service data as running; onDestroy writes 0 back.
		PrefsHelper.putPref(OutdoorSportHDBlueToothActivity.this,
				"route_service_data", "running", 1);
		super.onCreate(savedInstanceState);
		// Closes a message dialog the main screen may have left open.
		if (MainActivity.context != null) {
			((MainActivity) MainActivity.context).closeBTNMessageDialog();
		}
		// A fresh start goes through the countdown; a restore takes GPS as already available and,
		// for sub-type 9, turns Wi-Fi off and restarts beacon scanning.
		if (!mIsRestore) {
			checkActivate();
		} else {
			gpsFix = true;
			if (OutdoorSportHDBlueToothActivity.this.mActionSubType == 9) {
				initWifiState();
				// 定位蓝牙
				openBluetoothPoint();
			}
		}

		// Sub-type 10 listens for game results and shows a loading overlay whose progress the
		// timer below drives; on a restore it instead stamps mCatchPretime so no game starts for
		// the next 8000 ms.
		if (OutdoorSportHDBlueToothActivity.this.mActionSubType == 10) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			IntentFilter localFilter = new IntentFilter();
			localFilter.addAction("com.zenrelio.dl.gameResult");
			registerReceiver(resultReceiver, localFilter);
			ar_dialog.setOnClickListener(this);
			if (!mIsRestore) {
				ar_dialog.setVisibility(View.VISIBLE);
				if (progress_ar_loading != null) {
					// Every 200 ms after a first 200 ms delay the bar gains 2.7666667 percent; at
					// tick 30 it reads (int) 83.0, meeting divideProgress 83, so this first phase
					// lasts about 6 s.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							pcount++;
							waitTime = waitTime + 100;
							myHandler.post(new Runnable() {

								@Override
								public void run() {
									int i = (int) (progress_unit * pcount);
									// Past 83 percent: with GPS ready the bar jumps to 100 and
									// hides; otherwise startWaitGps polls every second, and a
									// separate 15 s check either completes the bar or shows a
									// dialog whose button closes the page.
									if (i >= divideProgress) {
										cancel();
										if (gpsFix) {
											gpsFixEndProcess();
										} else {
											startWaitGps();
											myHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													if (gpsFix) {
														progress_ar_loading
																.setProgress(100);
														ar_tx_progress
																.setText("100"
																		+ " %");

														myHandler
																.postDelayed(
																		new Runnable() {
																			@Override
																			public void run() {
																				if (ar_dialog != null) {
																					ar_dialog
																							.setVisibility(View.GONE);
																				}
																			}
																		}, 500);
													} else {
														showBTNMessageDialog(
																"GPS无法定位",
																"",
																getString(R.string.button_sure),
																null,
																new OnClickListener() {
																	@Override
																	public void onClick(
																			View arg0) {
																		finish();

																	}
																});
													}
												}
											}, 15000);
										}
									} else {
										progress_ar_loading.setProgress(i);
										ar_tx_progress.setText(i + " %");
									}
								}
							});

						}
					}, 200, 200);
				}
			} else {
				mCatchPretime = System.currentTimeMillis();
			}

		}

	}

	/**
	 * Polls gpsFix once a second on the timer thread and, when it turns true, cancels itself and
	 * completes the loading bar on the main thread through myHandler.
	 */
	private void startWaitGps() {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (gpsFix) {
					cancel();
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							gpsFixEndProcess();
						}
					});
				}
			}

		}, 1000, 1000);
	}

	/**
	 * Shows 100 percent, then hides the overlay 500 ms later so the full bar is seen.
	 */
	private void gpsFixEndProcess() {
		ar_tx_progress.setText("100" + " %");
		progress_ar_loading.setProgress(100);

		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ar_dialog != null) {
					ar_dialog.setVisibility(View.GONE);
				}
			}
		}, 500);
	}

	/**
	 * Turns Wi-Fi off when it is on; called only for Bluetooth sign-in events (sub-type 9).
	 */
	private void initWifiState() {
		WifiManager wifiManager = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
	}

	@Override
	public void setContentView() {
		super.setContentView(R.layout.outdoorsport_hd_map);
	}

	/**
	 * 变成百分之一秒为单位的时间
	 * 
	 * @return
	 */
	private int getHDTotalTime() {
		// mTotalTime is in whole seconds, so the result always ends in 00: 125 s gives 12500.
		return mTotalTime * 100;
	}

	/**
	 * Shows the countdown and runs mCountdownRunnable on the executor when seconds remain; with 0
	 * or less it goes straight to MSG_READY_START.
	 */
	protected void checkActivate() {
		if (mStartCountdown > 0) {
			lin_countdown.setVisibility(View.VISIBLE);
			text_countdown_time.setText(FormatUtils
					.formatClock(mStartCountdown));
			executorService.execute(mCountdownRunnable);
		} else {
			myHandler.sendEmptyMessage(MSG_READY_START);
		}
	}

	/**
	 * The restore flag lets the next creation take the restore path; the MapView must also save
	 * its own state into the same bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("restore", 1);
		mMapView.onSaveInstanceState(outState);
	}

	private int pcount, waitTime;
	private int activeFlag;// 1:前台，0：后台
	private int soundFlag;// 0:播放雷达，1：播放背景音乐
	/**
	 * Time of the last radar alert from arTipProcess; alerts are spaced at least 2000 ms apart.
	 */
	private long lastPlayLeidaTime;
	/**
	 * Redraws the point link, restarts game music for sub-type 10 and relaunches its two services
	 * if they stopped, then registers a fresh sensor listener that onPause unregisters.
	 */
	@Override
	protected void onResume() {
		activeFlag = 1;
		super.onResume();
		mMapView.onResume();
		drawPointsConnectLine();
		if (mActionSubType == 10) {
			gameStart = false;
			if (soundHelper!=null) {
				// soundFlag 0 means background music has not been started or the radar replaced
				// it, so it starts from the beginning; otherwise the paused track resumes.
				if (soundFlag==0) {
					soundHelper.playSound(R.raw.game_bg, 1);
					soundFlag = 1;
				} else {
					soundHelper.resumeSound();
				}
			}

			if (!ProtectService.isServiceRunning(
					MonitorService.class.getName(), context)) {
				startService(new Intent(getApplicationContext(),
						MonitorService.class));
			}
			if (!ProtectService.isServiceRunning(
					RoutePointsRecordService.class.getName(), context)) {
				mRoutePointsRecordServiceIntent = new Intent(
						OutdoorSportHDBlueToothActivity.this,
						RoutePointsRecordService.class);
				mRoutePointsRecordServiceIntent.putExtra("isNew", 1);
				// isRestore is 1 only when restoring and not paused; a fresh start or a paused
				// restore sends 0.
				mRoutePointsRecordServiceIntent.putExtra("isRestore", (!mIsRestore ||mIsPause )? 0 : 1);
				startService(mRoutePointsRecordServiceIntent);
			}
		}
		mySensorEventListener = new MySensorEventListener();
		// The third argument is the sampling period in microseconds, so both sensors report about
		// every 0.35 s.
		mSensorManager.registerListener(mySensorEventListener, accelerometer,
				350000);
		mSensorManager.registerListener(mySensorEventListener, magnetic, 350000);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Pauses game sound, marks the page as background (activeFlag 0) for the game alert checks,
	 * and stops compass updates until onResume.
	 */
	@Override
	protected void onPause() {
		if (soundHelper!=null) {
			soundHelper.pauseSound();
		}
		activeFlag = 0;
		super.onPause();
		mMapView.onPause();
		if (mSensorManager != null && mySensorEventListener != null) {
			mSensorManager.unregisterListener(mySensorEventListener);
		}
	}

	/**
	 * Stops the sound and releases the helper; playLeida and the music restarts call it before
	 * switching tracks.
	 */
	private void stopBgSound() {
		if (soundHelper!=null) {
			soundHelper.stopSound();
			soundHelper.onDestroy();
		}
	}


	@Override
	public void onClick(View v) {
		clickHandle(v.getId());
	}

	/**
	 * Menu taps reach this through mMenuHandler with ids 1 to 6; view taps pass the view id, of
	 * which only map_recover has a branch.
	 */
	private void clickHandle(int resId) {
		switch (resId) // 根据id响应不同的菜单响应
		{
		case 1:
			// QR sign-in events open the scanner, whose result barcodeResult handles; other events
			// open the camera page.
			if (mActionSubType == 8){
				Intent intent = new Intent(this, CaptureActivity.class);
				startActivityForResult(intent, BARCODE_SCAN);
				break;
			}else{
				// 跳转到拍照界面
				Intent intent = new Intent(this, CameraActivity.class);
				intent.putExtra("roadFlag", false);
				startActivity(intent);
			}
			break;
		// Rank list for this event; a user picked there comes back in onActivityResult and is
		// drawn as the only nearby marker.
		case 2: {
			// 跳转到排行榜
			Intent intent = new Intent(this, HdRankListActivity.class);
			intent.putExtra("actionId", "" + mActionId);
			intent.putExtra("isHistory", "false");
			if (actiontItem != null) {
				intent.putExtra("action_subject", actiontItem.actSubType);
			}
			startActivityForResult(intent, RESULT_CODE_RANK);
			break;
		}
		// Either hides the nearby markers, or requests nearby users around the last stored
		// position; the reply is drawn in getHttpResultToMap.
		case 3:// 附近的人
			if (isShow) {
				mMenuLayout.setFindImg(R.drawable.firends_);
				clearPeopleMarkers();
				isShow = false;
			} else {
				mMenuLayout.setFindImg(R.drawable.firends_hide);
				isShow = true;

				ApiRequests
						.getInstance()
						.getActionNearUser(
								mHttpService,
								""
										+ mActionId,
								AppSession
										.getInstance()
										.getLongitude(),
								AppSession.getInstance()
										.getLatitude());
			}
			break;
		// While running, ending needs confirmation; before the start the page just closes.
		case 4:
			if (mIsStart) {
				stopConfirmDialog();
			} else {
				mIsFinish = true;
				finish();
			}
			break;
		// Manual start applies only when the event does not start by location (mYuepaoType not 2)
		// and has not started; sendActionData(0) uploads the start record.
		case 5:
			if (2 != mYuepaoType && !mIsStart) {
				if (!mActionFinished) {
					mMenuLayout.switchCenterImg(2);
					start();
					hasStart = true;
					sendActionData(0);
				} else {
					mMenuLayout.switchCenterImg(2);
				}
			}
			break;
		case 6: {
			// The chat fragment is added once and afterwards only shown or hidden, so it keeps its
			// state between openings.
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// 如果之前没有添加过
			if (fragment == null) {
				fragment = new FriendMainContactsFragement();
				fragment.setShowMenu(false);
				transaction.add(R.id.fra_contain, fragment);
			}
			transaction.show(fragment);
			transaction.commit();
			fragmentShowFlag = true;
			break;
		}
		case R.id.map_recover:
			// Flips between normal (0) and satellite (1) map types and changes the control's icon
			// to match.
			mapModeValue = mapModeValue == 0 ? 1 : 0;
			if (mapModeValue == 0) {
				mapMode.setBackgroundResource(R.drawable.weixing_map);
				mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
			} else if (mapModeValue == 1) {
				mapMode.setBackgroundResource(R.drawable.wei_map);
				mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds views, picks the game or standard top bar by sub-type, sets up the menu and the map,
	 * then builds the point markers through initAddress.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		ar_dialog = findViewById(R.id.ar_dialog);
		progress_ar_loading = (ProgressBar) findViewById(R.id.progress_ar_loading);
		ar_tx_progress = (TextView) findViewById(R.id.ar_tx_progress);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mapMode = (CheckBox) findViewById(R.id.map_recover);
		img_btn_location = (ImageButton) findViewById(R.id.img_btn_location);
		// Only one of ar_hdtopview and lin_hdtopview is bound; later code tests lin_hdtopview for
		// null to choose between them.
		if (mActionSubType == 10) {
			ar_hdtopview = (HdArTopView) findViewById(R.id.ar_hdtopview);
			ar_hdtopview.setVisibility(View.VISIBLE);
		} else {
			lin_hdtopview = (HdTopView) findViewById(R.id.lin_hdtopview);
			lin_hdtopview.setVisibility(View.VISIBLE);
		}

		lin_countdown = (LinearLayout) findViewById(R.id.lin_countdown);
		text_countdown_time = (TextView) findViewById(R.id.text_countdown_time);
		text_countdown_back = (TextView) findViewById(R.id.text_countdown_back);
		// A template marker view; drawMarker and the image callback inflate fresh copies for each
		// marker they add.
		markerView = getLayoutInflater().inflate(R.layout.markerview,
				null);
		line_marker = (RelativeLayout) markerView
				.findViewById(R.id.line_marker);
		img_marker = (ImageView) markerView.findViewById(R.id.img_marker);
		// 拦截倒计时层的点击
		lin_countdown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		mMenuLayout = (SportMenuLayout) findViewById(R.id.menus_wrapper);
		if (2 != mYuepaoType) {
			mMenuLayout.switchCenterImg(1);
		} else {
			mMenuLayout.switchCenterImg(2);
		}
		mMenuLayout.init(mMenuHandler, oval_img_res_id, color_value);
		if (mActionSubType == 8 || mActionSubType == 9){
			mMenuLayout.setCameraBtn(R.drawable.scam);
		}else{
			mMenuLayout.setCameraBtn(R.drawable.cemara);
		}		
		imageLoader = new ImageLoader2(
				OutdoorSportHDBlueToothActivity.this, true, 45.0f, 45.0f, 3);
		// MapView.onCreate must run before getMap so the map object exists.
		mMapView.onCreate(savedInstanceState);
		// 初始化地图Controller
		mAMap = mMapView.getMap();
		mAMap.setOnMapLoadedListener(this);
		mAMap.moveCamera(CameraUpdateFactory.zoomTo(10.0f));
		setUpMap();
		initAddress();
		// Any exception while filling the header with user data is ignored and the header stays
		// unfilled.
		try {
			if (lin_hdtopview != null) {
				lin_hdtopview.setUserData(
						DLApplication.headUrl,
						"" + mUserItem.sex,
						FormatUtils.isBlank(mUserItem.nickname) ? DLApplication.username
								: mUserItem.nickname);
			} else {
				ar_hdtopview
						.setUserData(
								DLApplication.headUrl,
								"" + mUserItem.sex,
								FormatUtils.isBlank(mUserItem.nickname) ? DLApplication.username
										: mUserItem.nickname);
			}

		} catch (Exception e) {
		}
		if (mActionSubType == 8 || mActionSubType == 9) {
			precision = 50.0f;
		}
		setHelpView();
	}

	/**
	 * Sub-types 1 and 9 get help page type 0, sub-type 8 type 1, and every other sub-type no help
	 * buttons.
	 */
	private void setHelpView() {
		if (mActionSubType != 1 && mActionSubType != 9) {
			if (mActionSubType == 8) {
				View view = findViewById(R.id.img_btn_help);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(context,
								HdHelpActivity.class).putExtra("type", 1));
					}
				});

				findViewById(R.id.img_btn_help_b).setVisibility(View.VISIBLE);
				findViewById(R.id.img_btn_help_b).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								startActivity(new Intent(context,
										HdHelpActivity.class).putExtra("type", 1));
							}
						});
			}
		} else {
			View view = findViewById(R.id.img_btn_help);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(context,
							HdHelpActivity.class).putExtra("type", 0));
				}
			});

			findViewById(R.id.img_btn_help_b).setVisibility(View.VISIBLE);
			findViewById(R.id.img_btn_help_b).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(new Intent(context,
									HdHelpActivity.class).putExtra("type", 0));
						}
					});
		}
	}

	/**
	 * Wires the countdown back button, location button and map-type control, creates the avatar
	 * loader, and warns when there is no network.
	 */
	@Override
	protected void initEvent() {
		text_countdown_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mIsFinish = true;
				finish();
			}
		});
		img_btn_location.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recenters only on a known non-zero position, and clears both touch flags so
				// automatic following resumes.
				if (mCurrentRawLatLng != null&&mCurrentRawLatLng.latitude!=0&&mCurrentRawLatLng.longitude!=0) {
					isMapTouch = false;
					isMapCameraChange = false;
					mAMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(new CameraPosition(
									mCurrentRawLatLng, zoomValue, 0, 0)), 1000,
							null);
				}
			}
		});
		mapMode.setOnClickListener(this);

		// When an avatar arrives, the placeholder marker stored under that URL is replaced with
		// one using the image, and the new marker goes back under the same key.
		mImageLoader = new AsyncImageLoader(new ImageLoadListener() {
			@Override
			public void imageLoaded(Drawable drawable, String imgPic) {
				Marker marker = nearMarkers.get(imgPic);
				if (nearMarkers == null || marker == null) {
					return;
				} else {
					RankItem model = (RankItem) marker.getObject();
					if (model == null) {
						return;
					} else {
						if (drawable != null) {
							marker.remove();
							markerView = getLayoutInflater().inflate(
									R.layout.markerview, null);
							line_marker = (RelativeLayout) markerView
									.findViewById(R.id.line_marker);
							img_marker = (ImageView) markerView
									.findViewById(R.id.img_marker);
							if (model.getSex() == 0) {
								line_marker
										.setBackgroundResource(R.drawable.near_friends_girl_circle);
							} else {
								line_marker
										.setBackgroundResource(R.drawable.near_friends_boy_circle);
							}
							img_marker.setBackgroundDrawable(drawable);
							LatLng latLng = new LatLng(model.getLatitude(),
									model.getLongitude());
							MarkerOptions markerOptions = new MarkerOptions();
							markerOptions.position(latLng);
							markerOptions.draggable(true);

							markerOptions.icon(BitmapDescriptorFactory
									.fromView(markerView));
							Marker m = mAMap.addMarker(markerOptions);
							m.setObject(model);
							if (!FormatUtils.isBlank(model.getPicUrl())) {
								nearMarkers.put("" + model.getPicUrl(), m);
							} else {
								nearMarkers.put("" + model.getUserId(), m);
							}
						}
					}
				}
			}
		});

		if (!detectionNetWork()) {
			// After 3 s without network, offers the wireless settings page (general settings if
			// that page cannot open) with request code 12, which onActivityResult rechecks.
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showBTNMessageDialog(
							getString(R.string.tip_open_network),
							null,
							getString(R.string.shezhi),
							null,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										startActivityForResult(
												new Intent(
														android.provider.Settings.ACTION_WIRELESS_SETTINGS),
												12);
									} catch (Exception e) {
										startActivityForResult(
												new Intent(
														android.provider.Settings.ACTION_SETTINGS),
												12);
									}

									closeBTNMessageDialog();
								}
							}, false);
				}
			}, 3000);
		}

	}

	@Override
	protected void updateSpeedUI(String weight, String mTotalDistanceStr) {
		// Only the standard top bar shows speed; the game bar has no speed field.
		if (lin_hdtopview != null) {
			lin_hdtopview.setActionSpeed(weight, mTotalDistanceStr);
		}
	}

	/**
	 * Reads event parameters from the intent, loads the event and its result row from
	 * HdRecordStore, and closes the page when data is absent or the event is already over.
	 */
	@Override
	protected void initData() {
		// A fresh start writes extras into the launching intent before super.initData runs.
		if (!mIsRestore) {
			getIntent().putExtra("actionType", 2);
			mActionId = getIntent().getIntExtra("action_id", 0);
			getIntent().putExtra("officialActionId", mActionId);
		}

		keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		super.initData();
		mActionType = 2;
		// mActionId is replaced by hdOfficialId from the base class, and onDoing_actionId
		// publishes it statically.
		mActionId = hdOfficialId;
		onDoing_actionId = mActionId;
		startFlag = false;
		mHdPassStatusSql = new HuodongNodeDao(DatabaseHelper
				.getInstance(getApplicationContext()));
		// Provisional value; replaced by actiontItem.actSubType once the event row is loaded.
		mActionSubType = getIntent().getIntExtra("act_sub_type", 1);
		state = getIntent().getIntExtra("state", -1);
		mActionFinished = getIntent().getBooleanExtra("finish", false);
		mStartCountdown = getIntent().getIntExtra("countdown", 0);
		mYuepaoType = getIntent().getIntExtra("yuepao_type", 2);
		mLinePoints = new ArrayList<LatLng>();
		checkPoints = new ArrayList<LatLng>();
		selectPoints = new ArrayList<LatLng>();
		mAllPointsParamList = new ArrayList<SignItem>();
		mCheckMarkers = new ArrayList<Marker>();
		actiontItem = (ActiontItem) sqlHelper.findByColumn("actId",
				String.valueOf(mActionId), ActiontItem.class);
		if (actiontItem == null) {
			showToast(getString(R.string.error_data_restart));
			finish();
			return;
		}
		hdInfoItem = (HdInfoItem) sqlHelper.findByColumn("act_id",
				String.valueOf(mActionId), HdInfoItem.class);
		// Checks at once whether a distance-target event is already complete.
		checkCFinish();
		mActionSubType = actiontItem.actSubType;
		// The event counts as over when the saved end_type is above 2, the event is historical, or
		// its endType is 3 or more; saved raw points and step data are then deleted.
		if ((hdInfoItem != null && hdInfoItem.end_type > 2)
				|| actiontItem.history == 1 || actiontItem.endType >= 3) {
			SportFileUtils.deleteRawPoints();
			SportFileUtils.deleteStepsFile();
			showToast("您已完成活动");
			finish();
		} else {
			initDBData();

			if (mActionSubType == 10) {
				// For sub-type 10 this helper plays the game music and the radar sound.
				soundHelper = new BluetoothHelper(
						OutdoorSportHDBlueToothActivity.context);
				soundHelper.setSoundOnOrOff(false);
			}
			initOrientation();
			// Zooms 2 levels closer when screen width times height exceeds 409920.
			if (DLApplication.screenHeight * DLApplication.screenWidth > 409920) {
				zoomValue += 2;
			}

			if (items == null) {
				items = new ArrayList<FriendsItem>();
			} else {
				items.clear();
			}
		}
	}

	@Override
	protected void initTool() {
		super.initTool();
		// Routes map-style HTTP results to httpResultToMapEventNew.
		mHttpService.setMapListener((HttpResultMapListener) this);
	}

	/**
	 * 手动点到点划线
	 */

	protected void drawPointsConnectLine() {
		// Removes the connecting line when one exists; nothing is drawn here.
		if (mPointsConnectLine != null) {
			mPointsConnectLine.remove();
		}
	}

	/**
	 * 设置地图属性
	 */
	protected void setUpMap() {
		// Sets map controls, the compass-style location marker and listeners, centres on the last
		// stored position, and starts the recenter loop.
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);
		mAMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏加减号
		mAMap.getUiSettings().setScaleControlsEnabled(true);// 比例尺
		mAMap.getUiSettings().setAllGesturesEnabled(true);
		mAMap.getUiSettings().setRotateGesturesEnabled(false);
		mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		setMylocationMarker();

		// Before the start and while no location marker exists, each update centres the map and
		// stores the position in AppSession; any other call unregisters the listener.
		mAMap.setOnMyLocationChangeListener(new OnMyLocationChangeListener() {

			@Override
			public void onMyLocationChange(Location location) {
				if (!mIsStart && mLocationMarker == null) {
					mCurrentRawLatLng = new LatLng(location.getLatitude(),
							location.getLongitude());
					mAMap.moveCamera(CameraUpdateFactory
							.changeLatLng(mCurrentRawLatLng));
					AppSession.getInstance().setLatitude(location.getLatitude());
					AppSession.getInstance().setLongitude(
							location.getLongitude());
					if (mLocationMarker == null)
						setMylocationMarker();
					mLocationMarker.setPosition(new LatLng(AppSession
							.getInstance().getLatitude(), AppSession
							.getInstance().getLongitude()));
				} else {
					mAMap.setOnMyLocationChangeListener(null);
				}

			}
		});

		// A stored position counts only when latitude and longitude are both above 0; its screen
		// point becomes defaultX and defaultY. Otherwise the map stays at zoom 10.
		if (AppSession.getInstance().getLatitude() > 0
				&& AppSession.getInstance().getLongitude() > 0) {
			mLocationMarker.setPosition(new LatLng(AppSession.getInstance()
					.getLatitude(), AppSession.getInstance().getLongitude()));
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomValue));
			mCurrentRawLatLng = new LatLng(AppSession.getInstance()
					.getLatitude(), AppSession.getInstance().getLongitude());
			mAMap.moveCamera(CameraUpdateFactory
					.changeLatLng(mCurrentRawLatLng));
			projection = mAMap.getProjection();
			if (projection != null) {
				mPoint = projection.toScreenLocation(mCurrentRawLatLng);
			}
			if (mPoint != null) {
				defaultX = mPoint.x;
				defaultY = mPoint.y;
			}
		} else {
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(10f));
		}

		mAMap.setOnMarkerClickListener(this);
		mAMap.getUiSettings().setLogoPosition(1);

		// Any camera movement sets isMapCameraChange; together with the touch flag it marks the
		// map as moved by the user.
		mAMap.setOnCameraChangeListener(new OnCameraChangeListener() {
			@Override
			public void onCameraChangeFinish(CameraPosition arg0) {
				if (!mIsStart) {
				}
			}

			@Override
			public void onCameraChange(CameraPosition arg0) {
				isMapCameraChange = true;
			}
		});

		mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				isMapTouch = true; // 地图被触屏了
			}
		});
		// Runs on the executor until onDestroy sets exitZoomDefaultThread.
		executorService.execute(MapZoomDefaultRunnable);

	}

	/**
	 * Adds a two-frame marker anchored at its centre and drawn above others by zIndex 1000;
	 * calculateOrientation later turns it with the compass.
	 */
	private void setMylocationMarker() {
		giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.ar_compass1));
		giflist.add(BitmapDescriptorFactory
				.fromResource(R.drawable.ar_compass2));
		mLocationMarker = mAMap.addMarker(new MarkerOptions()
				.anchor((float) 0.5, (float) 0.5).zIndex(1000)
				.icons(giflist).rotateAngle(270));
	}

	// 地图被拖动后一段时间自动复位
	protected Runnable MapZoomDefaultRunnable = new Runnable() {
		@Override
		public void run() {
			// Every second, while the map is both touched and moved, adds one to nowZoomTime; at
			// 60 it sends MSG_ZOOM_MOVE and clears both flags. The count is not reset when the
			// flags are false, so it builds up across separate moves.
			while(!exitZoomDefaultThread) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
				if (isMapTouch && isMapCameraChange) {
					if (exitZoomDefaultThread)
						break;
					nowZoomTime++;
					if (nowZoomTime == maxTime) {
						nowZoomTime = 0;
						sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE);
						isMapTouch = false;
						isMapCameraChange = false;
					}
				}
			}
		}
	};

	/**
	 * Left empty, so the call from startNow starts no thread here.
	 */
	@Override
	protected void startRunningManThread() {
	}

	@Override
	protected void updateTimeUI() {
		// Shows mTotalTime as a clock on whichever top bar is bound.
		if (lin_hdtopview != null) {
			lin_hdtopview.setActionTime(FormatUtils.formatClock(mTotalTime));
		} else {
			ar_hdtopview.setActionTime(FormatUtils.formatClock(mTotalTime));
		}
	}

	@Override
	protected void updateUI() {
		if (lin_hdtopview != null) {
			// Distance in metres is shown in km with two decimals; the game bar shows distance
			// only.
			lin_hdtopview.setActionData(
					MapUtils.TWO_DECIMAL_FORMAT.format(mTotalDistance / 1000.0f),
					"",
					"",
					MapUtils.ONE_DECIMAL_FORMAT.format(mCalorie),
					""
							+ MapUtils.ONE_DECIMAL_FORMAT.format(mAltitude), "");
		} else {
			ar_hdtopview.setActionData(
					MapUtils.TWO_DECIMAL_FORMAT.format(mTotalDistance / 1000.0f));
		}
	}

	@Override
	protected void startRunningManAnim(Message msg) {
		// The frame index must fall inside runRes. The first call creates the runner marker; later
		// calls recycle the previous bitmap and move the marker with the new frame.
		if (runRes != null && msg.arg1 < runRes.length && msg.arg1 >= 0) {
			if (mRunnerMarker == null) {
				if (mAMap != null) {
					preBitmap = BitmapFactory.decodeResource(
							getResources(), runRes[msg.arg1]);
					mRunnerMarker = mAMap.addMarker(new MarkerOptions()
							.position(mCurrentRawLatLng)
							.icon(BitmapDescriptorFactory.fromBitmap(preBitmap))
							.draggable(true));
				}
			} else {
				if (preBitmap != null) {
					preBitmap.recycle();
				}
				if (mRunnerMarker != null && mMapView != null && mAMap != null) {
					preBitmap = BitmapFactory.decodeResource(
							getResources(), runRes[msg.arg1]);
					mRunnerMarker.setPosition(mCurrentRawLatLng);
					mRunnerMarker.setIcon(BitmapDescriptorFactory
							.fromBitmap(preBitmap));
				}
			}
		}
	}

	@Override
	protected void moveMap() {
		// Resets the zoom, then centres on the current position when it is known.
		if (mAMap != null) {
			mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomValue));
			if (mCurrentRawLatLng != null) {
				mAMap.moveCamera(CameraUpdateFactory
						.changeLatLng(mCurrentRawLatLng));
			}
		}
	}

	@Override
	protected void startCountDown() {
		startNow();
	}

	@Override
	protected void startNow() {
		// Sets the countdown display to 0, follows the heading, and on a restore resumes the
		// kilometre mark and the last signed point after 800 ms.
		sendMsg(OutdoorSportMsg.MSG_COUNT_DOWN, 0);
		sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE_DIRECTION);
		startRunningManThread();
		// 按恢复时间计算骑行距离
		if (mIsRestore) {
			// The cast applies to mTotalDistance before the division, so 2350 m gives 2 + 1.0 =
			// 3.0, the next kilometre mark.
			distanceFlag = (int) mTotalDistance / 1000 + 1.0d;
		}
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// On a restore, first re-checks a beacon candidate saved before the restart, then
				// re-signs the saved last point if it is still unsigned; a fresh start clears that
				// saved position to -1.
				if (mIsRestore) {
					checkRestoreBlueTooth();
					currentPostion = (Integer) PrefsHelper.getPref(
							OutdoorSportBaseActivity.context,
							"route_service_data", "RESTORE_HD_LAST_POINT", -1);
					if (currentPostion >= 0) {
						if (mAllPointsParamList.size() > currentPostion) {
							SignItem item = mAllPointsParamList
									.get(currentPostion);
							if (!item.isSign) {
								item.isSign = true;
								item.isValid = true;
								lastPointType = item.type;
								setPassingPoint(item.type, currentPostion, 1);
							}
						}
					}
				} else {
					PrefsHelper.putPref(
							OutdoorSportBaseActivity.context,
							"route_service_data", "RESTORE_HD_LAST_POINT", -1);
				}
			}
		}, 800);

		checkCFinish();
	}

	@Override
	protected void startOrPauser() {
		// After the base toggle, closes the page when event data is gone or the saved result is
		// already final (end_type 3 or more).
		super.startOrPauser();
		if (actiontItem == null) {
			showToast(getString(R.string.error_data_restart));
			finish();
			return;
		}
		if (hdInfoItem != null && hdInfoItem.end_type >= 3) {
			showToast("您已完成活动");
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Request code 1 restarts beacon scanning on return.
			startBlueToothScan();
			break;
		case 6:
			Log.d("zgzg", "onActivityResult--------");
			if (resultCode == RESULT_OK) {
				Log.d("zgzg", "onActivityResult---------main-----");
			}
			break;
		case BARCODE_SCAN:
			if (resultCode == RESULT_OK) {
				// A successful scan is expected to return its text in the extras under result.
				barcodeResult(data.getExtras().getString("result"));
			}
			break;
		case 12:
			// Still offline after the settings page: the user may go on or leave the page.
			if (!detectionNetWork()) {
				showBTNMessageDialog(
						getString(R.string.tip_hd_network),
						"继续",
						"退出",
						LeftButtonOnCliclListener,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								closeBTNMessageDialog();
								finish();
							}
						});
			}
			break;
		case 100:
			// Request 100 returns scan tuning; setting checked stops checkS from recalibrating the
			// window.
			checked = true;
			useOnceScan = data.getBooleanExtra("useOnceScan", false);
			isNeedRestart = data.getIntExtra("isNeedRestart", 0);
			avgsize = data.getIntExtra("avgsize", 10);
			break;
		case RESULT_CODE_RANK:
			// A picked user replaces the nearby markers and the nearby button is shown as on.
			if (resultCode == RESULT_OK) {
				mMenuLayout.setFindImg(R.drawable.firends_hide);
				clearPeopleMarkers();
				drawMarker((RankItem) data.getSerializableExtra("item"));
				isShow = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the flag even when no fragment exists; exceptions from committing the hide are
	 * ignored.
	 */
	public void hideChat() {
		fragmentShowFlag = false;
		if (fragment == null) {
			return;
		}
		try {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.hide(fragment);
			transaction.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Removes every nearby marker and leaves an empty map, creating it on first use, since
	 * drawMarker writes into it.
	 */
	protected void clearPeopleMarkers() {
		if (nearMarkers != null) {
			for (String key : nearMarkers.keySet()) {
				Marker m = nearMarkers.get(key);
				m.remove();
			}
			nearMarkers.clear();
		}
		if (nearMarkers == null)
			nearMarkers = new HashMap<String, Marker>();
		else nearMarkers.clear();
		drawPointsConnectLine();
	}

	/**
	 * Builds a marker from a fresh copy of the marker layout: border colour by sex, avatar from
	 * the loader's cache or a placeholder. Callers run clearPeopleMarkers first, so nearMarkers is
	 * not null.
	 */
	protected void drawMarker(RankItem model) {
		markerView = getLayoutInflater().inflate(R.layout.markerview, null);
		line_marker = (RelativeLayout) markerView
				.findViewById(R.id.line_marker);
		img_marker = (ImageView) markerView.findViewById(R.id.img_marker);
		if (model.getSex() == 0) {
			line_marker.setBackgroundResource(R.drawable.near_friends_girl_circle);
		} else {
			line_marker.setBackgroundResource(R.drawable.near_friends_boy_circle);
		}
		// When the avatar is not yet cached, a placeholder is drawn and the loader's callback
		// later swaps the marker.
		Drawable drawable = mImageLoader.loadDrawable(model.getPicUrl());
		if (drawable != null) {
			img_marker.setBackgroundDrawable(drawable);
		} else if (model.getSex() == 0) {
			img_marker.setBackgroundResource(R.drawable.near_friends_girl);
		} else {
			img_marker.setBackgroundResource(R.drawable.near_friends_boy);
		}
		LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		markerOptions.draggable(true);
		markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
		Marker m = mAMap.addMarker(markerOptions);
		m.setObject(model);
		if (!FormatUtils.isBlank(model.getPicUrl())) {
			nearMarkers.put("" + model.getPicUrl(), m);
		} else {
			nearMarkers.put("" + model.getUserId(), m);
		}
	}

	@Override
	protected void setSportResult() {
		// Sends the final status once: sub-types 5 and 6 use mDRYPnormalFinish, others
		// mHasMissingPoints, and no event data counts as incomplete (5). Then message 71 uploads
		// the record after 200 ms, 72 resubmits pass points at once, the main screen refreshes at
		// 1.5 and 1.8 s, and the result page opens after 3 s.
		if (!mIsFinish) {
			mIsFinish = true;
			if (actiontItem != null) {
				if (actiontItem.actSubType == 5
						|| actiontItem.actSubType == 6) {
					if (mDRYPnormalFinish) {
						sendActionData(4);
					} else {
						sendActionData(5);
					}
				} else {
					if (mHasMissingPoints) {
						sendActionData(5);
					} else {
						sendActionData(4);
					}
				}
			} else {
				sendActionData(5);
			}
		}
		mIsStart = false;
		finishToResult = true;
		// 上传活动记录
		myHandler.sendEmptyMessageDelayed(71, 200);
		// 上传全部的点信息
		myHandler.sendEmptyMessage(72);
		if (MainActivity.msgHandler != null) {
			MainActivity.msgHandler.sendEmptyMessageDelayed(MainActivity.MSG_HD_UPDATELIST, 1500);// 上传活动数据
			MainActivity.msgHandler.sendEmptyMessageDelayed(MainActivity.MSG_UPDATE_SPORT_DATA, 1800);
		}
		showScollMessageDialog("");
		if (myHandler != null) {
			myHandler.sendEmptyMessageDelayed(MSG_TO_RESULT, 3000);
		} else {
			showToast(getString(R.string.error_data_restart));
			finish();
		}
	}

	public void gotoResultPage() {
		// The nickname falls back to the username, and sub-types 5 and 6 open a separate detail
		// page; nothing opens when actiontItem is null.
		if (!toResult) // 判断是否已经跳走
		{
			toResult = true;
			RankItem item = new RankItem();
			item.setSex(DLApplication
					.getInstance().currentUser.sex);
			item.setName(DLApplication
					.getInstance().currentUser.nickname == null ? DLApplication
					.getInstance().currentUser.username
					: DLApplication.getInstance().currentUser.nickname);
			item.setPicUrl(DLApplication.getInstance().currentUser.head_url);
			Intent intent = null;
			if (actiontItem != null) {
				if (actiontItem.actSubType == 5
						|| actiontItem.actSubType == 6) {
					intent = new Intent(this,
							HdDRYPFriendHisDetailsActivity.class);

				} else {
					intent = new Intent(this,
							HdFriendHisDetailsActivity.class);
					intent.putExtra("actSubType", mActionSubType);

				}
				putLocalData(intent);
				intent.putExtra("fromType", 1);
				intent.putExtra("id", DLApplication.userId);
				intent.putExtra("actionId", "" + mActionId);
				intent.putExtra("item", item);
				intent.putExtra("action_name", action_name);
				intent.putExtra("action_endtime", actiontItem.endTime);
				startActivity(intent);
			}
		}

	}

	private void putLocalData(Intent intent) {
		intent.putExtra("useLocal", "true");
		intent.putExtra("duration",
				FormatUtils.formatTimeWithHundredths((long) getHDTotalTime()));
		intent.putExtra("distance",
				"" + MapUtils.metersToKilometers((double) mTotalDistance));
		intent.putExtra("calorie", "" + (Math.round(mCalorie * 10) / 10.0f));
		// Speed is km/h rounded to one decimal: 5000 m in 180000 hundredths gives 5 / (1800 /
		// 3600) = 10.0. A zero time sends 0 instead of dividing.
		if (getHDTotalTime() > 0) {
			intent.putExtra(
					"speed",
					""
							+ Math.round(mTotalDistance / 1000.0f
									/ (getHDTotalTime() / 100 / 3600f) * 10)
							/ 10f);
		} else {
			intent.putExtra("speed", "0");
		}
		intent.putExtra("start_time", mStartTime);
		intent.putExtra("end_time", end_time);

	}

	protected void showStopDialog() {
		// The flag keeps location and game checks from raising the end point again while the
		// dialog shows; cancel runs continueClick and confirm runs finishClick.
		isShowStopDialog = true;
		showBTNMessageDialog("已经到达终点,是否结束活动？", "取消", "确认", continueClick,
				finishClick);
	}

	protected void finishHD() {
		// Sends the final status, congratulates except for QR events, then stops the session.
		mIsStart = false;
		mIsFinish = true;
		endDataSend();
		if (mActionSubType != 8) {
			SoundPromptBuilder.getInstance().playAddress(mSoundPlayer,
					"hd_congratulations");
		}
		stop();
	}

	protected void endDataSend() {
		// Any unsigned point gives status 5; with all signed it is 4. Three points with one
		// unsigned send 5.
		mHasMissingPoints = false;
		for (int i = 0; i < mAllPointsParamList.size(); i++) {
			if (!mAllPointsParamList.get(i).isSign) {
				mHasMissingPoints = true;
				break;
			}
		}
		if (mHasMissingPoints) {
			sendActionData(5);
		} else {
			sendActionData(4);
		}
	}

	protected void timeoutStopDialog() {
		// Confirming marks a normal finish for sub-types 5 and 6 and stops the session.
		showBTNMessageDialog("活动已经完成", null, "确认", null,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mDRYPnormalFinish = true;
						closeBTNMessageDialog();
						stop();
					}
				});
	}

	protected void stopConfirmDialog() {
		// Confirming clears the run-together mode and stops, or just closes the page when already
		// finished.
		final PopupDialog mStopDialog = new PopupDialog(this);
		mStopDialog
				.setMessage("结束活动后，您将无法继续参与本次活动，是否结束？");
		mStopDialog.setOutSideTouchFlag(false);
		mStopDialog.setPositiveButton("确认", new DialogOnClickListener() {
			@Override
			public void onClick(View view, int flag) {
				DLApplication.yuepaoAccepted = 0; // 解除约跑模式
				if (!mIsFinish) {
					stop();
				} else {
					finish();
				}
			}
		});
		mStopDialog.setNegativeButton("取消", new DialogOnClickListener() {
			@Override
			public void onClick(View view, int flag) {
				mStopDialog.close();
			}
		});
		mStopDialog.show();
	}

	/**
	 * flag 0 is the start record and 1 a periodic record, both uploaded with actStatus 2; flags
	 * above 2 (4 complete, 5 incomplete) are only saved locally here and uploaded later by message
	 * 71. Nothing is built when no time has passed, except for the start.
	 */
	protected void sendActionData(int flag) {
		end_time = DateUtils2.getCurrentDateTime();
		if (getHDTotalTime() > 0 || flag == 0) {
			RunningItem item = new RunningItem();
			item.rankFlag = RunRecordUtil.isFastRun ? 1 : 0;
			item.userId = DLApplication.userId;
			item.appTime = DateUtils2.getCurrentDateTime();
			item.durationHaomiao = getHDTotalTime();
			item.actId = "" + mActionId;
			item.calorie = Math.round(mCalorie * 10) / 10.0f;
			item.hr_average = 0;
			item.pj_speed = ""
					+ (getHDTotalTime() > 0 ? Math.round(mTotalDistance / 1000.0f
							/ (getHDTotalTime() / 100 / 3600f) * 10)
							/ 10f : 0.0f);
			item.distance = mTotalDistance;
			item.climbHeigh = "" + mAltitude;
			item.actType = 3;
			if (flag == 0) {
				item.startTime = mStartTime;
				item.actStatus = 2;
			} else if (flag == 1) {
				item.startTime = mStartTime;
				item.actStatus = 2;
			} else if (flag > 2) {
				// For beacon events the end time is when the end beacon's averaged signal peaked,
				// not the current time.
				if (mActionSubType == 9 && mEndPointParam != null
						&& maxTimes.containsKey(mEndPointParam.barcodeText)) {
					end_time = DateUtils2.formatDate(maxTimes
							.get(mEndPointParam.barcodeText), "yyyy-MM-dd HH:mm:ss");
				}
				item.sportId = sportId;
				item.startTime = mStartTime;
				item.endTime = end_time;
				item.actStatus = flag;
				saveDataToDB(flag);
				if (MainActivity.msgHandler != null) {
					MainActivity.msgHandler.sendEmptyMessageDelayed(MainActivity.MSG_HD_UPDATELOCAL, 500);
				}
				return;
			}
			saveDataToDB(flag);
			if (mHttpService != null) {
				ApiRequests.getInstance().uploadActionRecord(mHttpService,
						item, 0);
			}
		}
		// Final statuses (3 or more) also refresh the main screen's local list after 500 ms.
		if (MainActivity.msgHandler != null && flag >= 3) {
			MainActivity.msgHandler.sendEmptyMessageDelayed(MainActivity.MSG_HD_UPDATELOCAL, 500);
		}
	}

	/**
	 * Copies the totals into hdInfoItem and updates the row for this event, or inserts one when
	 * none exists; end_type holds the flag, 2 while running.
	 */
	protected void saveDataToDB(int flag) {
		if (actiontItem != null) {
			// Creates the result object when none was loaded, so the first save inserts a row.
			if (hdInfoItem == null) {
				hdInfoItem = new HdInfoItem();
			}
			float calorie = Math.round(mCalorie * 10) / 10.0f;
			hdInfoItem.calorie = calorie;
			float speed = getHDTotalTime() > 0 ? Math.round(mTotalDistance / 1000.0f
					/ (getHDTotalTime() / 100 / 3600f) * 10) / 10f : 0.0f;
			hdInfoItem.act_id = mActionId;
			hdInfoItem.speed = speed;
			hdInfoItem.duration = getHDTotalTime();
			hdInfoItem.distance = (int) mTotalDistance;
			hdInfoItem.climbHeigh = mAltitude;
			hdInfoItem.user_start_time = mStartTime;
			hdInfoItem.user_end_time = end_time;
			hdInfoItem.end_type = flag;
			hdInfoItem.rankFlag = RunRecordUtil.isFastRun ? 1 : 0;
			ContentValues values = new ContentValues();
			values.put("calorie", Double.valueOf(hdInfoItem.calorie));
			values.put("distance", hdInfoItem.distance);
			values.put("duration", hdInfoItem.duration);
			values.put("climbHeigh", Double.valueOf(hdInfoItem.climbHeigh));
			values.put("end_type", hdInfoItem.end_type);
			values.put("speed", hdInfoItem.speed);
			values.put("user_end_time", hdInfoItem.user_end_time);
			values.put("user_start_time", hdInfoItem.user_start_time);
			values.put("rankFlag", hdInfoItem.rankFlag);// 1快跑 0 正常
			HdInfoItem item = (HdInfoItem) HdRecordStore.getInstance().findByColumn(
					"act_id", String.valueOf(actiontItem.actId),
					HdInfoItem.class);
			if (item != null) {
				HdRecordStore.getInstance().updateById(item.getId(), values,
						HdInfoItem.class);
			} else {
				HdRecordStore.getInstance().insertIfAbsent(hdInfoItem);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// quit stops pending rescans and exitZoomDefaultThread ends the recenter loop before
		// beacon scanning and the shared timer are stopped.
		quit = true;
		exitZoomDefaultThread = true;
		destroyBlueTooth();
		super.onDestroy();
		PrefsHelper.putPref(context,
				"route_service_data", "running", 0);

		if (mActionSubType == 10) {
			DLApplication.getInstance().removeActivityByClass(ArTipDialog.class);
		}
		try {
			unregisterReceiver(screenChangeReceiver);
		} catch (Exception e) {
		}
		// Notification 11 is the game proximity notice posted by showARNote.
		if (nm != null) {
			nm.cancel(11);
		}
		stopBgSound();
		if (mActionSubType == 10) {
			try {
				unregisterReceiver(resultReceiver);
			} catch (Exception e) {
			}
		}
	}

	private void startImage() {
		if (mCurrentRawLatLng != null) {
			mAnimIconPosition = 0;
			int[] directions = RunTextUtil.getDirectionArray(mXDirection);
			if (directions != null) {
				runRes = directions;
			}
		}
	}

	@Override
	protected void drawMyRoute() {
		// Route drawing is skipped for the game sub-type.
		if (mActionSubType != 10) {
			if (marker_start == null && mLinePoints.size() > 0) {
				marker_start = mAMap.addMarker(new MarkerOptions()
						.position(mLinePoints.get(0))
						.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
							R.drawable.hd_start1))));
			}
			if (mLinePoints.size() > 2 && mAMap != null) {
				int color = getResources().getColor(R.color.ar_line);
				// Once the polyline exists, each call adds only the last segment as a new
				// polyline; the first time, all points form it.
				if (polyline != null) {
					mAMap.addPolyline(new PolylineOptions()
							.add(mLinePoints.get(mLinePoints.size() - 2),
									mLinePoints.get(mLinePoints.size() - 1))
							.width(dip2px(4)).color(color));
				} else {
					polyline = mAMap.addPolyline(new PolylineOptions()
							.addAll(mLinePoints).color(color));
				}
				polyline.setDottedLine(false);// 是否是点线
				polyline.setWidth(dip2px(4));
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only markers carrying a RankItem open user details; returning false keeps the map's
		// default marker behaviour.
		if (marker != null) {
			RankItem item = (RankItem) marker.getObject();
			if (item != null) {
				Intent intent = new Intent(this,
						HdFriendDetailsActivity.class);
				intent.putExtra("id",String.valueOf(item.getUserId()));
				intent.putExtra("actionId", "" + mActionId);
				startActivity(intent);
			}
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the music stream and show the system volume UI; back hides the chat
		// when shown. Every key returns true, so none reach the default handling.
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int volume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			++volume;
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,	volume,AudioManager.FLAG_SHOW_UI);
			return true;

		case KeyEvent.KEYCODE_VOLUME_DOWN: {
			--volume;
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					volume, AudioManager.FLAG_SHOW_UI);
		}
			return true;
		default:
			if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && fragmentShowFlag == true) {
				hideChat();
				return true;
			}
		}
		return true;
	}

	@Override
	protected void playSound() {
		// On reaching the next kilometre mark, the mark moves up by 1 and, while it is below the
		// target in km, the user's rank record is requested so it can be spoken. Otherwise a
		// keep-pace prompt plays once in the first 5 s of minute 15. The clock text is split on
		// colons, reading fields 1 and 2 as minutes and seconds.
		float mDistance = mTotalDistance / 1000.0f; // km
		String time = FormatUtils.formatClock(getHDTotalTime() / 100);
		int min = Integer.parseInt(time.split(":")[1]);
		if (mDistance > distanceFlag || mDistance == distanceFlag) {
			distanceFlag = distanceFlag + 1.0d;
			if (distanceFlag < actiontItem.yuepao_param / 1000 && mHttpService != null) {
				ApiRequests.getInstance().getUserActionRecordByUser(
						mHttpService, DLApplication.userId,
						"" + mActionId);
			}
		} else if (goalTime15MFlag && min == 15) {
			int sec = Integer.parseInt(time.split(":")[2]);
			if (sec < 5) {
				goalTime15MFlag = false;
				SoundPromptBuilder.getInstance().playKeepUniform(10000,
						mSoundPlayer);
			}
		}
	}

	@Override
	protected void hdlocationChangeCallback(LatLng latLng, CustomLocation loc) {
		// Automatic start applies to location-start events other than QR and beacon, while state
		// is below 3 and once the planned start time has passed: being within the sign radius of
		// the start point starts the session and signs.
		if (2 == mYuepaoType && mActionSubType != 8 && mActionSubType != 9
				&& state < 3) {
			if (!mIsStart && mPlanStartTime!=0 &&mPlanStartTime < System.currentTimeMillis()) {
				if (mStartPoint != null) {
					float distance = MapUtils.calculateDistance(mStartPoint,
							mCurrentRawLatLng);
					if (mActionSubType == 9) {
						if (!mIsStart) {
							if (distance < 100) {
								if (startMdistance <= 0 || startMdistance > distance) {
									startMdistance = distance;
									startMtime = new Date();
								}
							} else {
								if (startMtime != null) {
									mStartTime = DateUtils2.formatDate(startMtime, "yyyy-MM-dd HH:mm:ss");
									mRestoreTotalTime = (int) (new Date().getTime() - startMtime.getTime())/1000;
									start();
								}
							}
						}
					}
					if (distance < precision) {
						start();
						signStartEndCheckPoints(mCurrentRawLatLng, precision);
					}
				}
			}
		}
	}
	

	@Override
	protected void locationChangeCallback(LatLng latLng, CustomLocation loc) {
		// After finishing, updates are ignored. Otherwise the point joins the route, speed goes to
		// the running game by broadcast, sign-in is checked, route and camera are redrawn,
		// progress is saved with end_type 2, and distance completion is checked.
		if (mIsFinish) {
			return;
		}
		mLinePoints.add(latLng);
		currentSpeed = loc.getSpeed();
		if (gameStart) {
			// 发送广播 参数为当前速度值
			Intent intentPost = new Intent("com.zenrelio.dl.sendMsgToUnity");
			intentPost.putExtra("currentSpeed", loc.getSpeed());
			sendBroadcast(intentPost);
		}
		mSpeedHelper.startSmoothing(loc.getSpeed(), false);
		mLocationBear = loc.getBearing();
		signStartEndCheckPoints(mCurrentRawLatLng, precision);// 签到
		sendMsg(OutdoorSportMsg.MSG_DRAW_LINE);
		sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE_DIRECTION);
		saveDataToDB(2);
		checkCFinish();
	}


	private void checkCFinish() {
		// Sub-types 5 and 6 end by themselves once the distance reaches a positive target;
		// mDRYPnormalFinish keeps this to a single stop.
		if (actiontItem != null
				&& (actiontItem.actSubType == 5 || actiontItem.actSubType == 6)
				&& actiontItem.yuepao_param > 0 && mTotalDistance >= actiontItem.yuepao_param) {
			if (!mDRYPnormalFinish) {
				mDRYPnormalFinish = true;
				complete = true;
				SoundPromptBuilder.getInstance().playAddress(
						mSoundPlayer,
						"hd_congratulations");
				stop();
			}
		}
	}

	@Override
	protected void stopReadyPoints() {
		// For a completed sub-type 6 event the distance is set to exactly the target, so 5032 m
		// becomes 5000 for a 5000 m target.
		super.stopReadyPoints();
		if (actiontItem.actSubType == 6
				&& complete) {
				if (mTotalDistance == actiontItem.yuepao_param) {
					return;
				}
				 mTotalDistance = actiontItem.yuepao_param;
		}
	}

	@Override
	protected void mapZoomMove() {
		// The location marker always moves; the camera follows only when the user has not moved
		// the map and the point is within 80 px of the sides or bottom or under the top bar.
		mLocationMarker.setPosition(mCurrentRawLatLng);
		if (isMapTouch && isMapCameraChange) { //地图滑动或触摸
			return;
		}
		if (projection == null) {
			projection = mAMap.getProjection();
		}
		if (projection != null) {
			mPoint = projection.toScreenLocation(mCurrentRawLatLng);
		}
		int height = (lin_hdtopview != null ? lin_hdtopview.getHeight()
				: ar_hdtopview.getHeight());

		if (mPoint != null && (// 当前显示点接近屏幕边缘时移动画面
				mPoint.x <= 80
						|| mPoint.x >= (DLApplication.screenWidth - 80)
						|| mPoint.y <= (height)
						|| mPoint.y >= (DLApplication.screenHeight - 80))) {
			if (!isMapTouch || !isMapCameraChange)
				sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE); // 地图的刷新
		}
	}

	@Override
	protected void moveMyMarker() {
		mLocationMarker.setPosition(mCurrentRawLatLng);
	}

	@Override
	protected void timeChangeCallback() {
		// Each block of 12000 hundredths uploads a periodic record and a GPS point. Once the
		// planned end time has passed, the timeout dialog is shown on every call until the session
		// finishes.
		if (!mIsFinish && getHDTotalTime() > mSendRecordCount * SEND_RECORD_BLOCK)
		{
			mSendRecordCount++;
			sendActionData(1);
			if (mCurrentRawLatLng != null && mHttpService != null) {
				ApiRequests.getInstance().uploadGpsPoint(mHttpService,
						"" + mCurrentRawLatLng.longitude,
						"" + mCurrentRawLatLng.latitude, "", "", "", mCityCode);
			}
		}

		if (!mIsFinish)
		{
			if (mPlanEndTime != 0 && mPlanEndTime < System.currentTimeMillis()) {
				timeoutStopDialog();
			}
		}

		mStopDialogRepeatTimer++;
	}

	private void initOrientation() {
		// Looks up accelerometer and magnetometer; onResume registers them and onPause unregisters
		// them.
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	private void calculateOrientation() {
		// Azimuth comes from the rotation matrix built from both sensor readings, converted to
		// degrees.
		float[] values = new float[3];
		float[] R = new float[9];
		SensorManager.getRotationMatrix(R, null, accelerometerValues,
				magneticFieldValues);
		SensorManager.getOrientation(R, values);
		values[0] = (float) Math.toDegrees(values[0]);
		// Changes under 10 degrees are ignored; lastRotate 0 means no reading yet, so the first
		// one is always applied.
		if (lastRotate != 0) {
			if (Math.abs(lastRotate - values[0]) < 10)
				return;
		}
		// The marker turns opposite to the azimuth; for the game sub-type the heading is kept in 0
		// to 360, so -30 becomes 330.
		mLocationMarker.setRotateAngle(-values[0]);
		lastRotate = values[0];
		if (mActionSubType == 10) {
			mXDirection = lastRotate;
			if (mXDirection < 0) {
				mXDirection += 360;
			}
		}
	}

	/**
	 * 传感器监听
	 * 
	 */
	class MySensorEventListener implements SensorEventListener {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Keeps the latest reading of each sensor and computes the heading once both have
			// arrived.
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				accelerometerValues = event.values;
			}
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				magneticFieldValues = event.values;
			}
			if (accelerometerValues != null && magneticFieldValues != null) {
				calculateOrientation();
			}
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	/**
	 * Draws one point by type (1 gather, 2 start, 3 checkpoint, 4 end) with an icon for its passed
	 * value: 0 not passed, 2 a missed catch, other values passed. A passed start resumes the
	 * session, and every point goes into selectPoints.
	 */
	protected void addMarkers(HdPassStatusItem item, int i) {
		int type = item.getType();
		LatLng latlng = new LatLng(item.getLatitude(), item.getLongitude());
		switch (type) {
		case 1:// 集合点
			hasGather = true;
			marker_gather = MapUtils.createMarker(this, latlng, mAMap,
					R.drawable.hd_gether, false, null, 0);
			break;
		case 2:// 起点
			if (item.getPassed() == 0) {
				marker_start = MapUtils.createMarker(this, latlng, mAMap,
						R.drawable.hd_start, false, null, 0);
			} else {
				marker_start = MapUtils.createMarker(this, latlng, mAMap,
						R.drawable.hd_start1, false, null, 0);
				start();
			}
			mStartPoint = latlng;
			break;
		case 3:// 检查点
			if (mActionSubType == 10) {
				if (item.getPassed() == 0) {
					// The frame list is rotated by one before each unpassed fox marker is added.
					BitmapDescriptor todaySign = foxList.remove(0);
					foxList.add(todaySign);
					marker_check = mAMap.addMarker(new MarkerOptions().zIndex(1000)
							.icons(foxList).position(latlng));
				} else if (item.getPassed() == 2) {
					marker_check = MapUtils.createArMarker(this, latlng, mAMap,
							R.drawable.hd_dead, true, ""
									+ (item.getSeq() + 1),
							getResources().getColor(R.color.edit_text_hint));
				} else {
					marker_check = MapUtils.createArMarker(this, latlng, mAMap,
							R.drawable.hd_flag, true, ""
									+ (item.getSeq() + 1),
							getResources().getColor(R.color.ar_fox_txt));
				}

			}else{
				if (item.getPassed() == 0) {
					marker_check = MapUtils.createMarker(this, latlng, mAMap,
							R.drawable.check_point, true, ""
									+ (item.getSeq() + 1),
							getResources().getColor(R.color.runing_line));
				} else {
					marker_check = MapUtils.createMarker(this, latlng, mAMap,
							R.drawable.check_edit, true, "" + (item.getSeq() + 1),
							getResources().getColor(R.color.white));
				}
			}
			// The marker holds its row index i, which setPassingPoint compares with the sign
			// position; labels show seq + 1.
			marker_check.setObject(i);
			mCheckMarkers.add(marker_check);
			break;
		case 4:// 终点
			if (item.getPassed() == 0) {
				marker_end = MapUtils.createMarker(this, latlng, mAMap,
						R.drawable.ending, true, null, 0);
			} else {
				marker_end = MapUtils.createMarker(this, latlng, mAMap,
						R.drawable.ending_edit, true, null, 0);
			}
			mEndPoint = latlng;
			break;
		default:
			break;
		}
		selectPoints.add(latlng);
	}

	protected void showSignMessageDialog(String msgStr) {
		// Reuses one dialog, closing it first if it is showing, then shows the new message.
		if (mSignDialog == null) {
			mSignDialog = new PopupDialog(this);
		}
		if (mSignDialog != null && mSignDialog.isShowing()) {
			mSignDialog.close();
		}
		mSignDialog.setMessage(msgStr);
		mSignDialog.setPositiveButton("确定", new DialogOnClickListener() {
			@Override
			public void onClick(View view, int flag) {
				closeSignMessageDialog();
			}
		});
		mSignDialog.show();
	}

	protected void closeSignMessageDialog() {
		try {
			if (mSignDialog != null && mSignDialog.isShowing()) {
				mSignDialog.close();
			}
		} catch (Exception e) {
		}
	}

	protected PopupDialog mSignDialog;

	public void goldCoinDialog(int position) {
		// Builds the shared dialog on first use and closes it after 5 s through
		// MSG_CLOSE_COIN_DIALOG; showPic is read as a local file path here.
		if (mCoinDialog == null) {
			mCoinDialog = new PopupDialog(this, true);
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.hd_jinbi_dialog, null);
			mCoinImageView = (ImageView) contentView
					.findViewById(R.id.jinbi_imageView);
			mCoinTextView = (TextView) contentView
					.findViewById(R.id.jinbi_textView);
			mCoinDialog.setView(contentView);
		}
		mCoinTextView.setText(getResources().getString(R.string.hd_jinbi,
				position));
		if (StringUtils.isNotEmpty(mAllPointsParamList
				.get(position).showPic)) {
			mCoinImageView.setImageBitmap(ImageUtils.decodeUri(this,  Uri.fromFile(new File(mAllPointsParamList
					.get(position).showPic)), 450, 560));
		}
		mCoinDialog.show();
		Message msg = new Message();
		msg.what = MSG_CLOSE_COIN_DIALOG;
		msg.arg1 = 0;
		myHandler.sendMessageDelayed(msg, 5000);
	}

	public void showSignDialog(int position, String message) {
		// mCoinDialog is shared with goldCoinDialog, so the layout of whichever runs first is
		// kept. Position -1 marks the end: dismissing the dialog then runs finishHD.
		if (mCoinDialog == null) {
			mCoinDialog = new PopupDialog(this, true);
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.hd_sign_dialog, null);
			mCoinImageView = (ImageView) contentView
					.findViewById(R.id.jinbi_imageView);
			mCoinTextView = (TextView) contentView
					.findViewById(R.id.jinbi_textView);
			hd_default_img = (ImageView) contentView
					.findViewById(R.id.hd_default_img);
			mCoinDialog.setView(contentView);
		}
		if (StringUtils.isNotEmpty(message)) {
			mCoinTextView.setText(message);
		} else {
			mCoinTextView.setText(getResources().getString(
					R.string.hd_jinbi, mCurSignPosition));
		}
		if (position == -1) {
			mCoinDialog
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							finishHD();
						}
					});
			Message msg = new Message();
			msg.what = MSG_CLOSE_COIN_DIALOG;
			msg.arg1 = 0;
			myHandler.sendMessageDelayed(msg, 5000);
		} else {
			Message msg = new Message();
			msg.what = MSG_CLOSE_COIN_DIALOG;
			msg.arg1 = 0;
			myHandler.sendMessageDelayed(msg, 5000);
		}

		// Remote pictures use the copy saved by downLoadPic under IMAGE_PATH + actionId + _ + file
		// name, loading from the URL only when no copy exists and the network is up; local paths
		// are shown when the file is non-empty.
		if (StringUtils.isNotEmpty(mAllPointsParamList
				.get(mCurSignPosition).showPic)) {
			if (mAllPointsParamList.get(
					mCurSignPosition).showPic.startsWith("http")) {
				File file = new File(
						AppConstants.AppSettings.IMAGE_PATH
								+ mAllPointsParamList
										.get(mCurSignPosition).actionId
								+ "_"
								+ mAllPointsParamList
										.get(mCurSignPosition).showPic
										.substring(mAllPointsParamList
												.get(mCurSignPosition).showPic
												.lastIndexOf("/") + 1));
				if (!file.exists() || file.length() <= 0) {
					if (detectionNetWork()) {
						mCoinImageView.setVisibility(View.VISIBLE);
						mCoinImageView.setScaleType(ScaleType.FIT_XY);
						ImageLoader.getInstance().displayImage(mAllPointsParamList.get(mCurSignPosition).showPic, mCoinImageView, DeviceUtils.getGirlDisplayOptions());
					}
				} else {
					mCoinImageView.setVisibility(View.VISIBLE);
					mCoinImageView.setScaleType(ScaleType.FIT_XY);
					mCoinImageView.setImageBitmap(ImageUtils.decodeUri(this, Uri.fromFile(file), 450, 560));
				}
			} else {
				File file = new File(mAllPointsParamList
						.get(mCurSignPosition).showPic);
				if (file.exists() && file.length() > 0) {
					mCoinImageView.setVisibility(View.VISIBLE);
					mCoinImageView.setScaleType(ScaleType.FIT_XY);
					mCoinImageView.setImageBitmap(ImageUtils.decodeUri(this,  Uri.fromFile(file),  450, 560));
				}
			}
		} else {
			mCoinImageView.setVisibility(View.GONE);
		}
		mCoinDialog.show();
	}

	/**
	 * Handles a sign-in at position in mAllPointsParamList; isOutSign is stored as passed (1
	 * signed, 2 missed catch). Start, checkpoint and end each update markers, the pass table,
	 * dialogs and sound.
	 */
	public void setPassingPoint(int type, int position, int isOutSign) {
		if (!mIsMapZoomNormal) {
			mIsMapZoomNormal = true;
			mapZoomNormal();
		}
		mCurSignPosition = position;
		SignItem item = mAllPointsParamList.get(mCurSignPosition);
		if (type == 2) {// 起点
			if (mActionSubType == 10) {
				// For the game sub-type a start sign-in waits until GPS is available.
				if (!gpsFix) {
					return;
				}
			}
			updateSignPoint(type, item.checkPointPosition, item.barcodeText, isOutSign);			
			// A start reached again only shows a notice.
			if (hasStart) {
				showBTNMessageDialog("您已通过起点.", null, "确定", null, new OnClickListener() {
					@Override
					public void onClick(View v) {
						closeBTNMessageDialog();
					}
				});
				return;
			}
			hasStart = true;
			if (mActionSubType == 8) {
				showSignDialog(0, "到达起点，活动开始！");
			} else {
				showSignMessageDialog("到达起点，活动开始！");
				myHandler.sendEmptyMessageDelayed(MSG_CLOSE_SIGN_DIALOG, 5000);
			}
			sendActionData(0);
			// The start marker is swapped to its passed icon.
			marker_start.remove();
			marker_start = MapUtils.createMarker(this, item.latLng, mAMap, R.drawable.hd_start1, false, null, 0);
			SoundPromptBuilder.getInstance().playAddress(mSoundPlayer,	"hd_startaddress");
		} else if (type == 3) {// 检查点
			updateSignPoint(type, item.checkPointPosition, item.barcodeText, isOutSign);
			int itemCount = mCheckMarkers.size();
			for (int i = 0; i < itemCount; i++) {
				// Marker objects count the gather row but the list does not, so with a gather
				// point position 2 matches object 3.
				int next = mCurSignPosition;
				if (hasGather) {
					next += 1;
				}
				Marker m = mCheckMarkers.get(i);
				if (((Integer) m.getObject()).intValue() == next) {
					if (mActionSubType == 10) {
						if (isOutSign == 2) {
							marker_check = MapUtils.createArMarker(this,
									m.getPosition(), mAMap, R.drawable.hd_dead, true,
									"" + (i + 1), getResources().getColor(R.color.edit_text_hint));
						}else{
							marker_check = MapUtils.createArMarker(this,
									m.getPosition(), mAMap, R.drawable.hd_flag, true,
									"" + (i + 1), getResources().getColor(R.color.ar_fox_txt));
						}
					}else{					
						marker_check = MapUtils.createMarker(this,
								m.getPosition(), mAMap, R.drawable.check_edit, true, "" + (i + 1),
								getResources().getColor(R.color.white));
					}
					// The replacement keeps the old marker's index object and takes its slot in
					// mCheckMarkers.
					marker_check.setObject(m.getObject());
					m.remove();
					mCheckMarkers.set(i, marker_check);
				}
			}

			// 签到后重置终点的样式
			marker_end.remove();
			// Redraws the end marker with its default icon after each checkpoint.
			marker_end = MapUtils.createMarker(this, mEndPoint, mAMap, R.drawable.ending, true, null, 0);
			if (mActionSubType != 10) {
				SoundPromptBuilder.getInstance().playArrive(mSoundPlayer,
						mCurSignPosition);
			}
			// QR events show the picture dialog, other non-game events the coin dialog.
			if (mActionSubType == 8) {
				showSignDialog(mCurSignPosition, null);
			} else if(mActionSubType != 10){
				goldCoinDialog(mCurSignPosition);
			}
		} else if (type == 4) {// 终点

			mEndPointParam = item;
			// The end dialog waits until 30 timer calls have passed since the last one; QR events
			// end at once through showSignDialog(-1), others ask for confirmation.
			if (mStopDialogRepeatTimer >= 30) {
				marker_end.remove();
				marker_end = MapUtils.createMarker(this, item.latLng, mAMap,
						R.drawable.ending_edit, false, null, 0);
				if (mActionSubType == 8) {
					isShowStopDialog = true;
					updateSignPoint(type, item.checkPointPosition,
							item.barcodeText, isOutSign);
					showSignDialog(-1, "恭喜到达终点,活动结束！");
					SoundPromptBuilder.getInstance().playAddress(mSoundPlayer,
							"hd_congratulations");
					signEndDeal(type, mCurSignPosition, item, isOutSign);
				} else {
					showStopDialog();
					SoundPromptBuilder.getInstance().playAddress(mSoundPlayer,
							"hd_endaddress");
				}
				mStopDialogRepeatTimer = 0;
			}
			MapUtils.adjustMarkerRotation(marker_gather,
					marker_start, marker_end);
			// End points return here, so their signEndDeal runs only in the QR branch.
			return;
		}
		MapUtils.adjustMarkerRotation(marker_gather,
				marker_start, marker_end);
		signEndDeal(type, mCurSignPosition, item, isOutSign);
	}

	/**
	 * Updates the pass row for this user, event, type and seq; without a row nothing changes.
	 * pass_time is when the beacon signal peaked if known, else now, and sended 0 lets message 72
	 * resubmit it.
	 */
	protected void updateSignPoint(int type, int position, String bar, int isOutSign) {
		if (mHdPassStatusSql == null) {
			mHdPassStatusSql = new HuodongNodeDao(DatabaseHelper
					.getInstance(getApplicationContext()));
		}
		HdPassStatusItem item = mHdPassStatusSql.queryByUserActTypeSeq(
				Integer.parseInt(DLApplication.userId), mActionId, type,
				position, mHdPassStatusSql.getWritableDb());
		ContentValues values = new ContentValues();
		values.put("duration", getHDTotalTime());
		if (maxTimes.get(bar)!=null) {
			values.put("pass_time",DateUtils2.formatDate(maxTimes.get(bar), "yyyy-MM-dd HH:mm:ss"));
		}else{
			values.put("pass_time",DateUtils2.getCurrentDateTime());
		}
		values.put("passed", isOutSign);
		values.put("sended", 0);
		if (item != null) {
			mHdPassStatusSql.updateById(item.getId(), values,
					mHdPassStatusSql.getWritableDb());
		}
	}

	/**
	 * checkin saves the beacon point being measured; on a restore, if it belongs to this event and
	 * its row is still unpassed, it is signed now.
	 */
	private void checkRestoreBlueTooth() {
		if (mActionId == (Integer) PrefsHelper.getPref(context,
				"route_service_data", "hd_id", 0)) {
			if (mHdPassStatusSql == null) {
				mHdPassStatusSql = new HuodongNodeDao(DatabaseHelper
						.getInstance(getApplicationContext()));
			}
			int type = (Integer) PrefsHelper.getPref(context,
					"route_service_data", "hd_type", -1);
			if (type != -1) {
				int position = (Integer) PrefsHelper.getPref(context,
						"route_service_data", "hd_position", -1);
				if (position != -1) {
					if (mAllPointsParamList != null) {
						if (mAllPointsParamList.size() > position) {
							SignItem item = mAllPointsParamList.get(position);
							HdPassStatusItem restoreItem = mHdPassStatusSql
									.queryByUserActTypeSeq(Integer
											.parseInt(DLApplication.userId),
											mActionId, type,
											item.checkPointPosition,
											mHdPassStatusSql.getWritableDb());

							if (restoreItem != null && restoreItem.getPassed() == 0) {
								setPassingPoint(type, position, 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Uploads the sign-in unless isOutSign is 2; the validity argument is 0 when item.isValid is
	 * set and 1 otherwise.
	 */
	public void signEndDeal(int type, int activePosition, SignItem item,
			int isOutSign) {

		if (type == 2) {
			item.isValid = true;
		}
		// 自动定位签到不上传
		if (isOutSign != 2) {
			ApiRequests.getInstance().setPassAddress(mHttpService,
					item.actionId, "" + item.checkPointPosition,
					"" + item.type, "" + item.latLng.latitude,
					"" + item.latLng.longitude, "" + getHDTotalTime(), "1",
					DateUtils2.getCurrentDateTime(),
					(item.isValid ? 0 : 1), isOutSign);
		}

		if (type == 3) {
			int flag = activePosition + 1;
		}
	}

	private void initFoxHead() {
		// Seven frames for the unpassed fox markers.
		foxList = new ArrayList<BitmapDescriptor>();
		foxList.add(BitmapDescriptorFactory.fromResource(R.drawable.fox31));
		foxList.add(BitmapDescriptorFactory.fromResource(R.drawable.fox00));
		foxList.add(BitmapDescriptorFactory.fromResource(R.drawable.fox05));
		foxList.add(BitmapDescriptorFactory.fromResource(R.drawable.fox10));
		foxList.add(BitmapDescriptorFactory.fromResource(R.drawable.fox15));
		foxList.add(BitmapDescriptorFactory.fromResource(R.drawable.fox20));
		foxList.add(BitmapDescriptorFactory.fromResource(R.drawable.fox25));
	}

	/**
	 * Rebuilds selectPoints, markers and mAllPointsParamList from the pass table, counts signed
	 * checkpoints as caught foxes, and downloads point pictures in the background.
	 */
	protected void initAddress() {
		selectPoints.clear();
		initFoxHead();
		if (mHdPassStatusSql == null) {
			mHdPassStatusSql = new HuodongNodeDao(DatabaseHelper
					.getInstance(getApplicationContext()));
		}
		ArrayList<HdPassStatusItem> list = mHdPassStatusSql
				.queryByUserAndAct(DLApplication.userId, mActionId,
						mHdPassStatusSql.getWritableDb());
		catchFoxNum = 0;
		int i = 0;
		LatLng noLyLatLng = null;
		for (HdPassStatusItem item : list) {
			int type = item.getType();
			LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
			SignItem pointParam = new SignItem();
			pointParam.latLng = latLng;
			pointParam.type = type;
			pointParam.actionId = item.getAct_id() + "";
			pointParam.checkPointPosition = item.getSeq();
			pointParam.isSign = item.getPassed() == 1 ? true : false;
			pointParam.barcodeText = item.barcodeText;
			pointParam.showPic = item.showPic;
			// i counts every row, gather included, so marker objects follow table order.
			addMarkers(item, i);
			i++;
			if ( type == 3 && pointParam.isSign )
				catchFoxNum++;
			// The gather point is kept apart and is never signed by GPS or beacon.
			if (type == 1) {
				gatherItem = pointParam;
				continue;
			}
			mAllPointsParamList.add(pointParam);			
		}		
		if (mActionSubType == 10 && ar_hdtopview!=null) {
			ar_hdtopview.setArCatchNum(String.valueOf(catchFoxNum));
			
			// 背景
			if (mCurrentRawLatLng != null) {
				noLyLatLng = mCurrentRawLatLng;
			} else if (mAllPointsParamList != null
					&& mAllPointsParamList.size() > 0) {
				noLyLatLng = mAllPointsParamList.get(0).latLng;
			}
			// The game sub-type gets a filled square from GeoUtil.getSquarePoints with sides 1.0
			// and 1.0 around the current position or, without one, the first point, at zIndex 16.
			Polygon polygon = mAMap.addPolygon(new PolygonOptions()
					.addAll(GeoUtil.getSquarePoints(noLyLatLng, 1.0, 1.0))
					.fillColor(getResources().getColor(R.color.ar_map_bg))
					);
			polygon.setZIndex(16);
			polygon.setVisible(true);
		}
		drawPointsConnectLine();
		MapUtils.adjustMarkerRotation(marker_gather,
				marker_start, marker_end);
		// Downloads run off the main thread, with one retry when some fail.
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				downLoadPic();
				if (!isCompleteDownload) {
					downLoadPic();
				}
			}
		});
	}

	protected boolean isCompleteDownload = true;

	/**
	 * For each point whose picture is not yet saved locally, downloads it to IMAGE_PATH + actionId
	 * + _ + file name and, when the file then exists, points showPic at it. isCompleteDownload
	 * turns false when the summed downloadFile results fall below the number of attempts.
	 */
	protected void downLoadPic() {
		int amountDownLoad = 0;
		int sumDownLoad = 0;
		for (SignItem item : mAllPointsParamList) {
			if (!StringUtils.isEmpty(item.showPic)) {
				String picLocalPath = (AppConstants.AppSettings.IMAGE_PATH)
						+ item.actionId
						+ "_"
						+ item.showPic.substring(item.showPic.lastIndexOf("/") + 1);
				File file = new File(picLocalPath);
				if (!file.exists() || file.length() == 0) {
					sumDownLoad++;
					amountDownLoad = amountDownLoad
							+ HttpHelper.downloadFile(null, item.showPic,
									picLocalPath);
					if (file.exists() && file.length() > 0) {
						item.showPic = picLocalPath;
					}
				}
			}
		}
		if (amountDownLoad < sumDownLoad) {
			isCompleteDownload = false;// 标识还有没有下载完成
		} else {
			isCompleteDownload = true;// 标识还有没有下载完成
		}
	}

	protected void initDBData() {
		// Takes sign radius, name and planned start and end from the event; a parse error leaves
		// the times at 0.
		if (actiontItem != null) {
			precision = actiontItem.signPrecision;
			try {
				mPlanStartTime = DateUtils2.parseTimeMillis(actiontItem.startTime,
						"yyyy-MM-dd HH:mm:ss");
				action_name = actiontItem.name;
				mPlanEndTime = DateUtils2.parseTimeMillis(actiontItem.endTime,
						"yyyy-MM-dd HH:mm:ss");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * For a record upload whose request carried actStatus 3 or more, a reply naming a route path
	 * marks the score sent, stores the path, and uploads the zipped points there when packing
	 * gives a file name. Pass replies go to MainActivity.updateHDPassPoint.
	 */
	@Override
	public void httpResultToMapEventNew(boolean success, final String result, String requestPath,
			int reqType, Map<String, String> map) {
		super.httpResultToMapEvent(success, result, requestPath, reqType);
		if ("/activity/actionRecord.do".equals(requestPath)) {
			String actionId = map.get("actionRecord.actionId");
			// 说明该次活动已经结束
			if (Integer.parseInt((map.get("actionRecord.actStatus"))) >= 3) {
				PaoBuReturnItem rpi = MapUtils.parseJson(result,	PaoBuReturnItem.class);
				if (rpi != null) {
					if (!StringUtils.isEmpty(rpi.getLineRoadPath()) && !StringUtils.isEmpty(rpi.getLineRoadFile())) {
						Log.d("zgzg", "actType-------------=3");
						HdInfoItem item = (HdInfoItem) sqlHelper
								.findByColumn("act_id", String.valueOf(actiontItem.actId),
										HdInfoItem.class);
						// 修改状态已上传，更新结果文件
						ContentValues values = new ContentValues();
						values.put("score_sended", 1); // 分数上传的标识
						values.put("upload_path", rpi.getLineRoadPath()
								+ rpi.getLineRoadFile());
						sqlHelper.updateById(item.getId(), values, HdInfoItem.class);

						// Only a non-null zip name is uploaded.
						String zipFileName = SportFileUtils.packPoints(actiontItem.actId, item.user_start_time);
						if (zipFileName != null) {
							MainActivity.fileUpload(rpi.getLineRoadPath() + rpi.getLineRoadFile(), "zip", zipFileName, 3, reqType,getBaseContext());
						}
					}
				}
			}
		} else if ("/activity/setPassAddress.do".equals(requestPath)) {
			MainActivity.updateHDPassPoint(result, map, getApplicationContext());
		}
	}

	/**
	 * http返回
	 */
	@Override
	protected void getHttpResultToMap(final String result, String cbApi) {
		closeScollMessageDialog();
		// Results after finishing, or empty results, are dropped.
		if (result == null || mIsFinish) {
			return;
		}
		// Nearby users become RankItems: sex defaults to 0, name falls back to username, distance
		// is metres / 1000, and the avatar URL is API host + path + name when both parts exist.
		// Markers are replaced only when the list is non-empty.
		if ("/activity/getActionNearUser.do".equals(cbApi)) {// 获取附近的人
			ActionUserDetailDtoRes res = MapUtils.parseJson(result,
					ActionUserDetailDtoRes.class);
			if (res == null) {
				return;
			}
			List<ActionUserDetail> nears = res.getActionUserDetail();
			if (nears != null) {
				List<RankItem> ranks = new ArrayList<RankItem>();
				for (ActionUserDetail bean : nears) {
					RankItem item = new RankItem();
					item.setUserId(bean.getUserId());
					item.setSex(Integer
							.parseInt(bean.getSex() == null ? "0" : bean
									.getSex()));
					item.setRank(String.valueOf(bean.getSortId()));
					item.setName(bean.getNickName() == null ? bean
							.getUserName() : bean.getNickName());
					item.setCheckPoint("检查点个数" + String.valueOf(bean.getChknum()));
					item.setDistance(Float.parseFloat(Doub2Str2(
							bean.getTotalKm() / 1000.0))
							+ "公里");
					if (!TextUtils.isEmpty(bean.getPicPath())
							&& !TextUtils.isEmpty(bean.getPicName())) {
						item.setPicUrl(AppConstants.ApiEndpoints.API_HOST + bean.getPicPath()
								+ bean.getPicName());
					}
					item.setLatitude(bean.getLatitude());
					item.setLongitude(bean.getLongitude());
					ranks.add(item);
				}

				if (ranks.size() != 0) {
					clearPeopleMarkers();
					for (RankItem model : ranks) {
						drawMarker(model);
					}
				}
			}

		} else if ("/activity/getUserActionRecord1.do".equals(cbApi)) {
			// Speaks the kilometre just passed (distanceFlag - 1, formatted 00.00), total time,
			// the split since ps_result_time, and the rank; the split base moves on even when the
			// reply cannot be parsed.
			ActionUseRecordDtoRes res = MapUtils.parseJson(result,
					ActionUseRecordDtoRes.class);
			float mDistance = mTotalDistance / 1000.0f;
			String time = FormatUtils.formatClock(getHDTotalTime() / 100);
			int min = Integer.parseInt(time.split(":")[1]);
			DecimalFormat format = new DecimalFormat("00.00");
			if (res == null) {
				ps_result_time = getHDTotalTime(); // 开始下一km停顿
			} else {
				SoundPromptBuilder
						.getInstance()
						.playPaobuResult(
								format.format(distanceFlag - 1),
								10000,
								time,
								mSoundPlayer,
								FormatUtils.formatClock((getHDTotalTime() - ps_result_time) / 100),
								res.getSortId(), 0);
				ps_result_time = getHDTotalTime(); // 开始下一km停顿
			}

		}
	}

	@Override
	protected void initSound() {
		// Distance-target events load a different set of voice prompts.
		if (mActionSubType == 6 || mActionSubType == 5) {
			mSoundPlayer.loadSounds(0,
					"/com.zenrelio.dl/Music/RunVOICE",
					SoundPromptBuilder.getInstance().paobuNetSoundKeys);
		} else {
			mSoundPlayer.loadSounds(0,
					"/com.zenrelio.dl/Music/RunVOICE",
					SoundPromptBuilder.getInstance().hdSoundKeys);
		}
	}

	@Override
	protected void httpRequestError(String result, String cbApi) {
		// A failed record upload sends message 26, which opens the result page only while
		// finishing. Other errors after finishing are ignored; a failed rank request still moves
		// the split base.
		if ("/activity/actionRecord.do".equals(cbApi)) {
			// 网络请求异常
			myHandler.sendEmptyMessage(26);
		} else if (mIsFinish) {
			return;
		} else if ("/activity/getUserActionRecord1.do".equals(cbApi)) {
			float mDistance = mTotalDistance / 1000.0f;
			String time = FormatUtils.formatClock(getHDTotalTime() / 100);
			int min = Integer.parseInt(time.split(":")[1]);
			DecimalFormat format = new DecimalFormat("00.00");
			ps_result_time = getHDTotalTime(); // 开始下一km停顿
		}

	}

	@Override
	public void onMapLoaded() {
		// A fresh session centres on the user; a restore sends MSG_RESTORE once. Both then fit all
		// points.
		if (!mIsRestore) {
			sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE);
		} else if (needRestore) {
			sendMsg(OutdoorSportMsg.MSG_RESTORE);
			needRestore = false;
		}
		mapZoomNormal();
	}

	/** 地图复位 **/
	public void mapZoomNormal() {
		// Fits the camera to the northmost, southmost, eastmost and westmost points with 16 px
		// padding; null entries are skipped and an empty list leaves the camera alone.
		if (selectPoints != null && selectPoints.size() != 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			LatLng maxLat = selectPoints.get(0);
			LatLng minLat = selectPoints.get(0);
			LatLng maxLon = selectPoints.get(0);
			LatLng minLon = selectPoints.get(0);
			for (LatLng latlng : selectPoints) {
				if (latlng == null) {
					continue;
				}
				if (latlng.latitude > maxLat.latitude) {
					maxLat = latlng;
				}
				if (latlng.latitude < minLat.latitude) {
					minLat = latlng;
				}
				if (latlng.longitude > maxLon.longitude) {
					maxLon = latlng;
				}
				if (latlng.longitude < minLon.longitude) {
					minLon = latlng;
				}

			}
			builder.include(maxLat);
			builder.include(minLat);
			builder.include(maxLon);
			builder.include(minLon);
			LatLngBounds bounds = builder.build();
			mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 16), 1000,null);
		}
	}

	private void startArGame() {
		// Saves the point position to file before broadcasting the start with the event
		// difficulty, so resultReceiver can read it back; pauses game music and clears the
		// proximity notice.
		SportFileUtils.saveArState(currentPostion);
		gameStart = true;
		if (ar_dialog != null) {
			ar_dialog.setVisibility(View.GONE);
		}
		soundHelper.pauseSound();
		Intent intent = new Intent("com.zenrelio.dl.startUnity");
		intent.putExtra("difficulty", actiontItem.difficulty);
		sendBroadcast(intent);
		if (nm != null) {
			nm.cancel(11);
		}
	}

	private boolean isScreenLocked() {
		// The page counts as locked when the keyguard is locked or in restricted input mode.
		Log.e("locked", keyguardManager.isKeyguardLocked() + "," + keyguardManager.inKeyguardRestrictedInputMode());
		return keyguardManager.isKeyguardLocked() || keyguardManager.inKeyguardRestrictedInputMode();
	}

	// 锁屏或后台时提示用户靠近了狐狸
	private void showARNote() {
		// Opens a tip screen and posts notification 11, whose tap returns to this page with
		// restore 1 and change true.
		Intent tipIntent = new Intent(context, ArTipDialog.class);
		tipIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(tipIntent);
		Intent backIntent = new Intent(context, OutdoorSportHDBlueToothActivity.class);
		backIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		backIntent.putExtra("restore", 1);
		backIntent.putExtra("change", true);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, backIntent, 0);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setAutoCancel(false);
		builder.setContentTitle(context.getString(R.string.app_name))
				.setContentText("您已靠近狐狸，请解锁屏幕后进入抓捕。")
				.setContentIntent(pendingIntent).setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.ic_launcher_trans);
		Notification notification = builder.build();
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(11, notification);
	}

	private void arTipProcess() {
		// Alerts with tip, radar and vibration when no game runs, the screen is locked or the page
		// is in background (not on top and activeFlag 0), the game is not on top, and 2000 ms have
		// passed since the last alert. Since && binds first, a locked screen alone meets the
		// middle test.
		if (!gameStart
				&& (isScreenLocked() || !BackgroundService.getTopActivity(context)
						.equals(OutdoorSportHDBlueToothActivity.class.getName()) && activeFlag == 0)
				&& !BackgroundService.getTopActivity(context).equals(GoogleUnityActivity.class.getName())
				&& (lastPlayLeidaTime == 0 || mNearCheckpointNowtime - lastPlayLeidaTime > 2000)) {
			showARNote();
			playLeida();
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
			lastPlayLeidaTime = mNearCheckpointNowtime;
		}
		// Keeps BackgroundService running, in mode 1.
		if (!BackgroundService.isRunning()) {
			BackgroundStarter.setMode(context, 1);
			BackgroundStarter.start(context);
		}
	}

	/**
	 * 定位签到：起点、检查点、终点
	 */
	protected void signStartEndCheckPoints(LatLng latLng, float signPrecision) {
		// Scans points in order and acts on the first one in range, then returns.
		if (mAllPointsParamList == null || mAllPointsParamList.size() == 0) {
			return;
		}
		int size = mAllPointsParamList.size();
		mNearCheckpointNowtime = System.currentTimeMillis();
		for (int i = 0; i < size; i++) {
			SignItem item = mAllPointsParamList.get(i);
			// For QR and beacon events a point stays in the scan until GPS has marked it valid;
			// for others until it is signed.
			if ((mActionSubType == 8 || mActionSubType == 9 || !item.isSign)
					&& (mActionSubType != 8 && mActionSubType != 9 || !item.isValid)) {
				float distance = MapUtils.calculateDistance(item.latLng, latLng);
				// 靠近签到点时放大地图
				if (distance <= 100 && !item.toBigMap && !isMapTouch) {
					// Within 100 the camera zooms to the point once per point unless the user
					// moved the map; for non-QR, non-beacon events an end point within 32000 ms of
					// the previous zoom ends the scan.
					if (mNearbyCheckpointPretime != 0 && mActionSubType != 8 && mActionSubType != 9
							&& mNearCheckpointNowtime - mNearbyCheckpointPretime < 32000 && item.type == 4) {
						return;
					}
					mIsMapZoomNormal = false;
					mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(item.latLng,
							mAMap.getMaxZoomLevel(), 0, 0)), 1000, null);
					item.toBigMap = true;
					mNearbyCheckpointPretime = mNearCheckpointNowtime;
				}
				// isOut false records that the user is inside a point's radius; playLeida reads
				// it.
				if (distance <= signPrecision) {
					isOut = false;
					if (mActionSubType == 10 && item.type == 3) {
						// A catch game starts only with no game or end dialog open, 8000 ms after
						// the last catch, and the game not on top; a locked screen gets an alert
						// instead.
						if (!gameStart && !isShowStopDialog
								&& (mCatchPretime == 0 || mNearCheckpointNowtime - mCatchPretime > 8000)
								&& !BackgroundService.getTopActivity(context).equals(GoogleUnityActivity.class.getName())) {
							if (!BackgroundService.isRunning()) {
								BackgroundStarter.setMode(context, 6);
								BackgroundStarter.start(context);
							}
							if (isScreenLocked()) {
								arTipProcess();
							} else {
								currentPostion = i;
								startArGame();
							}
						} else {
							arTipProcess();
						}
						// Returns without pausing sound when this page is active and on top, or
						// when there is no sound helper.
						if (activeFlag != 0 && BackgroundService.getTopActivity(context)
								.equals(OutdoorSportHDBlueToothActivity.class.getName()) || soundHelper == null) {
							return;
						}
						soundHelper.pauseSound();
						return;
					}
					// GPS signs points only for non-QR, non-beacon events; for those two, being in
					// range only validates the point.
					if (mActionSubType != 8 && mActionSubType != 9) {
						currentPostion = i;
						item.isSign = true;
						// The end point stays unsigned until confirmed, and is skipped while the
						// end dialog shows, within 60000 ms after a start sign-in, or within 5000
						// ms of the last arrival.
						if (item.type == 4) {
							mEndPointParam = item;
							item.isSign = false;
							if (isShowStopDialog || lastPointType == 2
									&& mNearCheckpointNowtime - mArriveCheckpointPretime < 60000
									|| mNearCheckpointNowtime - mArriveCheckpointPretime < 5000) {
								return;
							}
						}
						lastPointType = item.type;
						mArriveCheckpointPretime = mNearCheckpointNowtime;
						setPassingPoint(item.type, i, 1);
						return;
					}
					currentPostion = i;
					item.isValid = true;
					return;
				}
				// For the game sub-type, within 3 beyond the radius of a checkpoint the radar
				// plays once per new point; elsewhere, with the page in front, background music
				// restarts.
				if (mActionSubType == 10) {
					if (distance < 3.0f + signPrecision && item.type == 3) {
						if (!gameStart && soundHelper != null && lastNearPosition != i
								&& !BackgroundService.getTopActivity(context).equals(GoogleUnityActivity.class.getName())) {
							playLeida();
							lastNearPosition = i;
						}
					} else if (soundFlag != 1 && activeFlag == 1
							&& BackgroundService.getTopActivity(context).equals(OutdoorSportHDBlueToothActivity.class.getName())) {
						stopBgSound();
						soundHelper.playSound(R.raw.game_bg, 1);
						soundFlag = 1;
					}
					isOut = true;
				}
			}
		}
	}

	/**
	 * Swaps to the radar sound; when the user was out of range, background music returns after 3 s
	 * if the page is still in front.
	 */
	private void playLeida() {
		stopBgSound();
		soundFlag = 0;
		soundHelper.playSound(R.raw.leida);
		if (isOut) {
			// 离开后恢复背景音乐
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (activeFlag == 1
							&& BackgroundService.getTopActivity(OutdoorSportBaseActivity.context)
									.equals(OutdoorSportHDBlueToothActivity.class.getName())) {
						stopBgSound();
						soundHelper.playSound(R.raw.game_bg, 1);
						soundFlag = 1;
					}
				}
			}, 3000);
		}
	}

	/**
	 * 二维码签到
	 */
	protected void barcodeResult(String result) {
		// The gather code only shows a toast. A start code starts the session; any other code is
		// refused until started, and an already signed point is ignored. Unknown codes show a
		// toast.
		boolean found = false;
		if (result != null) {
			if (gatherItem != null && result.equals(gatherItem.barcodeText)) {
				showToast("到达集合点！");
				return;
			}
			for (int i = 0; i < mAllPointsParamList.size(); i++) {
				SignItem item = mAllPointsParamList.get(i);
				if (!result.equals(item.barcodeText)) {
					continue;
				}
				if (item.isSign) {
					return;
				}
				if (item.type == 2 && !mIsStart) {
					start();
				}
				if (!mIsStart) {
					showToast("请到起点开始活动！");
					return;
				}
				item.isSign = true;
				setPassingPoint(item.type, i, 1);
				found = true;
				break;
			}
			if (!found) {
				showToast("非本次活动二维码");
			}
		}
	}

	// AR功能
	private static final long VIBRATE_DURATION = 1500L;
	private View ar_dialog;
	private ProgressBar progress_ar_loading;
	private static final int progress_time1 = 6;
	private static final int progress_time2 = 15;
	/**
	 * Progress added per 200 ms tick; 30 ticks reach divideProgress (83).
	 */
	private static final float progress_unit = 2.7666667f;
	private static final int divideProgress = 83;
	/**
	 * Static index of the point the game is for; catchProcess signs it when the result arrives.
	 */
	protected static int currentPostion;
	private TextView ar_tx_progress;
	protected int catchFoxNum;
	private static float currentSpeed;
	protected boolean gameStart;
	private NotificationManager nm;
	protected HdArTopView ar_hdtopview;
	public static int onDoing_actionId;

	private SensorManager mSensorManager;
	private MySensorEventListener mySensorEventListener;
	// 定义传感器
	private Sensor accelerometer, magnetic;
	// 定义接收传感器数据的值
	private float[] accelerometerValues;
	private float[] magneticFieldValues;
	private float mLocationBear;
	float lastRotate;
	private long mCatchPretime;
	/**
	 * Thresholds for checkProcess on averaged signal values shifted by +100: an average of 40
	 * signs at once, and a drop of more than 30 below the peak also signs.
	 */
	private static final int sign1a = 40,sign1b = 30,sign1c = 5; // 上一个点信号强度差
	private static final int sign2a = 40,sign2b = 30,sign2c = 5; // 下一个点信号强度差
	private ListView bluetoothListView;
	/**
	 * Static averaging window size; checkS, request 100 and single-scan mode (5) change it.
	 */
	private static int avgsize = 10; // 每次取样的个数
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Takes the point position saved by startArGame when it is above -1; result 1 is a catch, 0 a
	 * miss that opens ArResultActivity, and any other value only ends the game state.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int currentPosition = SportFileUtils.loadArState();
			if (currentPosition>-1) {
				currentPostion = currentPosition;
			}
			int result = intent.getIntExtra("result", 0);
			doCatchMonster(result);
			gameStart = false;
			if (ar_dialog !=null) {
				ar_dialog .setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Acts only for sub-type 6 or without event data: opens SportDataActivity with the target
	 * distance, keeping the service, and closes this page.
	 */
	protected BroadcastReceiver screenChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (actiontItem != null
					&& actiontItem.actSubType != 6) {
				return;
			}
			keepService = true;
			Intent intent1 = new Intent(context,
					SportDataActivity.class);
			intent1.putExtra("change", true);
			intent1.putExtra("type", 1);
			if (actiontItem != null
					&& actiontItem.actSubType == 6) {
				intent1.putExtra("distance",
						actiontItem.yuepao_param);
			}
			intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent1);
			OutdoorSportHDBlueToothActivity.this.finish();
			try {
				this.finalize();
			} catch (Exception e) {
			} catch (Throwable e) {
			}
		}

	};

	/**
	 * Menu items arrive as msg.what and go to clickHandle.
	 */
	private Handler mMenuHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) { //菜单点击事件处理
			clickHandle(msg.what);
		}
	};
	int mAnimIconPosition = 0; // 背景动画位置

	/**
	 * While running and not paused, sends a frame index every 100 ms and wraps to 0 at the end of
	 * runRes.
	 */
	public Runnable mRunningManRunnable = new Runnable() {
		@Override
		public void run() {
			while (mIsStart && !mIsPause) {
				if (mIsStart && !mIsPause) {
					isRuningManStart = true;
					sendMsg(OutdoorSportMsg.MSG_RUN_ANIM, mAnimIconPosition);
					mAnimIconPosition++;
					if (runRes != null) {
						if (mAnimIconPosition == runRes.length) {
							mAnimIconPosition = 0;
						}
					} else {
						mAnimIconPosition = 0;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					// 动画马上停下
					isRuningManStart = false;
					break;
				}
			}
			isRuningManStart = false;
		}
	};

	/**
	 * Main-thread handler for countdown, start prompt, dialog closing, result page and the final
	 * upload messages 71 and 72.
	 */
	protected Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CLOSE_SIGN_DIALOG:
				closeSignMessageDialog();
				break;
			case MSG_COUNT_DOWN:
				text_countdown_time.setText(FormatUtils
						.formatClock(msg.arg1));
				break;
			case MSG_READY_START:
                 // Button-start events prompt to press start. Sub-type 6 starts at once, prompting
                 // only when userdTime is 10 or less and change is false. Others prompt to go to
                 // the start point (not for the game sub-type), and sub-type 9 begins beacon
                 // scanning.
                 lin_countdown.setVisibility(View.GONE);
				if (2 != mYuepaoType) {
					showBTNMessageDialog("活动可以开始了,请按开始键开始比赛",
							null, "确认", null,
							finishDialogClickContinue);
				} else {
					if (OutdoorSportHDBlueToothActivity.this.mActionSubType == 6) {
						if ( userdTime <= 10 && !OutdoorSportHDBlueToothActivity.this.change) {
							showBTNMessageDialog("活动时间到，计时开始",
							null, "确认", null,
							finishDialogClickContinue);
						}
						if (!mIsStart) {
							mMenuLayout.switchCenterImg(2);
							if (!mActionFinished) {
								start();
								hasStart = true;
								sendActionData(0);
							}
						}
					} else {
						mMenuLayout.startAutoHide();
						if (OutdoorSportHDBlueToothActivity.this.mActionSubType != 10) {
							showBTNMessageDialog(
									"活动可以开始了,请到起点开始比赛", null,
									"确认", null,
									finishDialogClickContinue);
						}

						if (OutdoorSportHDBlueToothActivity.this.mActionSubType == 9) {
							openBluetoothPoint();
						}
					}
				}
				break;
			case MSG_CLOSE_COIN_DIALOG:
				if (mCoinDialog != null) {
					mCoinDialog.close();
				}
				break;
			// Closes the progress dialog, opens the result page, and tells HdInfoActivity the
			// event has finished.
			case MSG_TO_RESULT:
				closeScollMessageDialog();
				gotoResultPage();
				HdInfoActivity.finishHD = true;
				finish();
				break;
			case MSG_FINISH_ACTIVITY:
				stop();
				break;
			case 26: //网络请求异常
				if (finishToResult) {
					HdInfoActivity.finishHD = true;
					showToast("网络异常，请检查网络");
					closeScollMessageDialog();
					gotoResultPage();
					finish();
				}
				break;
			// Uploads the record saved by saveDataToDB, passing its row id.
			case 71:// 上传活动记录
				 if(!StringUtils.isEmpty(DLApplication.userId)){
					 if (hdInfoItem != null) {
						 RunningItem item = new RunningItem();
						 item.rankFlag = hdInfoItem.rankFlag;
						 item.userId = hdInfoItem.userId+"";
						 item.appTime = DateUtils2.getCurrentDateTime();
						 item.durationHaomiao = hdInfoItem.duration;
						 item.actId = hdInfoItem.act_id+"";
						 item.calorie = (float) hdInfoItem.calorie;
						 item.hr_average = 0;
						 item.pj_speed =hdInfoItem.speed+"";
						 item.distance = hdInfoItem.distance;
						 item.climbHeigh = hdInfoItem.climbHeigh+"";
						 item.actType = 3;// 默认活动类型：3
						 item.startTime =
								 hdInfoItem.user_start_time;
						 item.actStatus =
								 hdInfoItem.end_type;
						 item.endTime =
								 hdInfoItem.user_end_time;
						 finishToResult = true;
						 ApiRequests.getInstance().uploadActionRecord(mHttpService, item,
								 hdInfoItem.getId());
					 }
				 }
				break;
			case 72:// 上传全部的点信息
				// With network, resubmits the pass rows for this user selected by the values 0 and
				// 1; updateSignPoint writes sended 0 and a normal sign writes passed 1.
				if (!StringUtils.isEmpty(DLApplication.userId) &&	detectionNetWork()) {
					if (mHdPassStatusSql == null) {
						mHdPassStatusSql = new HuodongNodeDao(
								DatabaseHelper
										.getInstance(getApplicationContext()));
					}
					ArrayList<HdPassStatusItem> hdPassStatusList = mHdPassStatusSql
							.queryBySendedUserPassed(
									0,
									Integer.parseInt(DLApplication.userId),
									1,
									mHdPassStatusSql.getWritableDb());

					for (HdPassStatusItem i : hdPassStatusList) {
						int type = i.getType();
						int seq = i.getSeq();
						ApiRequests
								.getInstance()
								.setPassAddress(
										mHttpService,
										"" + i.getAct_id(),
										"" + seq,
										"" + type,
										i.getLatitude() + "",
										i.getLongitude() + "",
										i.getDuration() + "",
										"1", // 1代表大活
										i.getPass_time(),
										0, i.getPassed());
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 活动开始倒计时
	Runnable mCountdownRunnable = new Runnable() {
		@Override
		public void run() {
			// Decrements before sending, so a countdown of 3 shows 2 and 1 and fires
			// MSG_READY_START about 2 s in; the loop ends after firing or when finished.
			while (!mIsFinish && countDownFlag) {
				mStartCountdown--;
				if (mStartCountdown > 0) {
					Message message = new Message();
					message.arg1 = mStartCountdown;
					message.what = MSG_COUNT_DOWN;
					myHandler.sendMessage(message);
				} else {
					myHandler.sendEmptyMessage(MSG_READY_START);
					countDownFlag = false;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Confirms the end: marks the end point signed, records it in the pass table with the end
	 * beacon's peak time when known, and runs finishHD, holding the mStartTime object's lock.
	 */
	protected View.OnClickListener finishClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			isShowStopDialog = false;
			synchronized (mStartTime) {
				closeBTNMessageDialog();
				if (mEndPointParam!=null) { 
					mEndPointParam.isSign = true;	
				}
				mDRYPnormalFinish = true;
				updateSignPoint(4,
						mAllPointsParamList.get(mCurSignPosition).checkPointPosition,
						mEndPointParam.barcodeText,
						1);
				finishHD();
			}
		}
	};

	/**
	 * Goes on instead: restores the end icon, restarts the 30-call wait, pauses beacon scanning
	 * for 60000 ms, and drops the end beacon's history so its signal must be measured again.
	 */
	protected View.OnClickListener continueClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			isShowStopDialog = false;
			synchronized (mStartTime) {
				closeBTNMessageDialog();
				if (!mIsFinish) {
					marker_end.remove();
					marker_end = MapUtils.createMarker(
							OutdoorSportHDBlueToothActivity.this,
							mEndPoint, mAMap, R.drawable.ending, true, null, 0);
					MapUtils.adjustMarkerRotation(
							marker_gather, marker_start,
							marker_end);
					mStopDialogRepeatTimer = 0; // 过一段时间提醒
					if (bleHelper != null && OutdoorSportBaseActivity.msgHandler != null) {
						bleHelper.stopScanDevice();
						OutdoorSportBaseActivity.msgHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (bleHelper!=null && !quit) {
									bleHelper.startScanDevice(callback);
								}
							}
						}, 60000);
					}
					if (mEndPointParam!=null) {
						mEndPointParam.isSign = false;
						mEndPointParam.toBigMap = false;
						maxTimes.remove(mEndPointParam.barcodeText);
						maxValues.remove(mEndPointParam.barcodeText);
						lastUpdateTimes.remove(mEndPointParam.barcodeText);
						rssics.remove(mEndPointParam.barcodeText);
						isChecking.remove(mEndPointParam.barcodeText);
					}
				}
			}
		}
	};

	protected View.OnClickListener finishDialogClickContinue = new OnClickListener() {
		@Override
		public void onClick(View v) {
			closeBTNMessageDialog();
		}
	};

	protected PopupDialog mCoinDialog;

	protected int mCurSignPosition = 0;
	/**
	 * Starts at 1 so the first periodic upload comes at 12000 hundredths.
	 */
	protected int mSendRecordCount = 1;
	protected ImageView mCoinImageView;
	protected ImageView hd_default_img;
	protected TextView mCoinTextView;
	protected int index = 0;

	/**
	 * Used only for sound playback in this class.
	 */
	private BluetoothHelper soundHelper;// 播放雷达声音

	protected BluetoothLeHelper bleHelper;
	private boolean useOnceScan, isOut;
	// 计时
	private Timer timer = new Timer();
	/**
	 * Set in onDestroy; stops restartScan and the delayed rescan from continueClick.
	 */
	private boolean quit;// 退出标识
	private int points;
	private List<Map<String, Object>> bluetoothList = new ArrayList<Map<String, Object>>();
	/**
	 * Per-beacon state keyed by device name (barcodeText): rssics the sliding window, maxTimes
	 * when the average peaked, lastUpdateTimes the last sample, maxValues the peak average,
	 * isChecking a pending timer.
	 */
	private Map<String, List<Integer>> rssics = new HashMap<String, List<Integer>>();
	private Map<String, Date> maxTimes = new HashMap<String, Date>();
	private Map<String, Date> lastUpdateTimes = new HashMap<String, Date>();
	private Map<String, Integer> maxValues = new HashMap<String, Integer>();
	private Map<String, Boolean> isChecking = new HashMap<String, Boolean>();
	/**
	 * Makes checkS calibrate only once; request 100 also sets it.
	 */
	private boolean checked;
	private int isNeedRestart;
	private long stime;
	private int lastNearPosition;

	/**
	 * Gets the helper and starts scanning, then replaces the shared timer.
	 */
	protected void initBlueTooth() {
		bleHelper = BluetoothLeHelper.getBluetoothLeHelper(this);
		startBlueToothScan();
		timer = new Timer();
	}

	/**
	 * Stops scanning and cancels the shared timer, which also ends any loading-bar, GPS or beacon
	 * task scheduled on it.
	 */
	protected void destroyBlueTooth() {
		if (bleHelper != null) {
			bleHelper.stopScanDevice();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	
	/**
	 * 扫描回调
	 */
	protected BlueToothDeviceFindCallBack callback = new BlueToothDeviceFindCallBack() {

		@Override
		public void processBlueToothDevice(final BluetoothDeviceC bdc) {
			// Hands each found device to the executor so checkin runs off the scan callback;
			// skipped once the executor is shut down.
			if (executorService != null && !executorService.isShutdown()) {
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						checkin(bdc);
					}
				});
			}
		}
	};
	
	protected void startBlueToothScan() {
		bleHelper.startScanDevice(callback);
	}

	/**
	 * Keeps one display row per device name with its latest signal, adding a row for new names;
	 * bonded devices get no signal value.
	 */
	private void testView(BluetoothDeviceC bdc, String name) {
		// 显示列表功能需要的字段
		Map<String, Object> map = new HashMap<String, Object>();
		if (bdc.device.getBondState() != BluetoothDevice.BOND_BONDED) {
			// 未绑定
			map.put("RSSI", String.valueOf(bdc.rssi));
		}
		map.put("TITLE", name);
		boolean updated = false;
		for (Iterator<Map<String, Object>> it = bluetoothList.iterator(); it.hasNext();) {
			Map<String, Object> tmpMap = it.next();
			if (tmpMap.get("TITLE").equals(name)) {
				tmpMap.put("RSSI", map.get("RSSI"));
				updated = true;
				break;
			}
		}

		if (!updated) {
			bluetoothList.add(map);
		}
	}

	/**
	 * Runs once, 1100 ms after the first matching sample: fewer than 2 samples flags a restart,
	 * and the window becomes the sample count but at least 10. On restart, 2000 ms later the
	 * window is a third of samples above 30 (36 gives 12) or else 10, and fewer than 4 samples
	 * switches to single-scan mode.
	 */
	private void checkS() {
		if (!checked) {
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (points < 2) {
						isNeedRestart = 1;
					}
					avgsize = points;
					if (avgsize < 10) {
						avgsize = 10;
					}
					if (isNeedRestart == 1) {
						restartScan();
						
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
								if (points > 30) {
									avgsize = points / 3;
								} else {
									avgsize = 10;
								}
								if (points < 4) {
									isNeedRestart = 0;
									useOnceScan = true;
								}
							}
						}, 2000);
					}

				}
			}, 1100);
			checked = true;
		}
	}

	protected void openBluetoothPoint() {
		destroyBlueTooth();
		initBlueTooth();
	}

	// 信号稳定一段时间后按最大信号签到
	private void setBLTimer(final SignItem item, final int i) {
		// Schedules one check per beacon; every 100 ms after 1000 ms it stops when the point is
		// signed or has no samples, and signs once 5000 ms pass without a new sample while a peak
		// is known.
		if (item.isSign || isChecking.get(item.barcodeText) != null) {
			return;
		}
		isChecking.put(item.barcodeText, true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (item.isSign
						|| lastUpdateTimes.get(item.barcodeText) == null) {
					isChecking.remove(item.barcodeText);
					cancel();
					return;
				}
				if ((new Date().getTime() - lastUpdateTimes.get(item.barcodeText)
						.getTime()) >= 5000
						&& maxValues.get(item.barcodeText) != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							signPoint(item, i);
							isChecking.remove(item.barcodeText);
							cancel();
						}
					});
				}
			}
		}, 1000, 100);
	}

	/**
	 * Shifts the signal, matches the name against unsigned points, and either signs or schedules a
	 * delayed check while saving the candidate for restore.
	 */
	public void checkin(final BluetoothDeviceC bdc) {
		if (isNeedRestart == 1) {
			restartScan();
		}
		// The shift moves signals into 0 to 200, so -60 becomes 40; it is applied to the shared
		// device object.
		bdc.rssi += 100;
		if (!TextUtils.isEmpty(bdc.device.getName())) { // 范围 0 - 200
			final String name = bdc.device.getName(); // 蓝牙名称 或 唯一编号
			testView(bdc, name);
			for (int i = 0; i < mAllPointsParamList.size(); i++) {
				final SignItem item = mAllPointsParamList.get(i); // 挨个比较
				if (item.isSign) { //签过不签
					continue;
				}
				if (name.equals(item.barcodeText)) {
					points++;
					checkS();
					// The window list is created on the first sample of each name.
					if (rssics.get(name) == null) {
						rssics.put(name, new ArrayList<Integer>());
					}
					// Single-scan mode shortens the window to 5 samples.
					if (useOnceScan) {
						avgsize = 5;
					}
					boolean isChecked = checkProcess(bdc.rssi, rssics.get(name), item);
					if (isChecked) { //签到
						signPoint(item, i);
						return;
					} else {
						setBLTimer(item, i);
						// Event, type and list position saved here are what checkRestoreBlueTooth
						// reads after a restart.
						PrefsHelper.putPref(context,
								"route_service_data", "hd_id", mActionId);
						PrefsHelper.putPref(context,
								"route_service_data", "hd_type", item.type);
						PrefsHelper.putPref(context,
								"route_service_data", "hd_position", i);
						return;
					}
				}
			}

		}
	}

	/**
	 * Clears the saved candidate and signs on the main thread. An unstarted session starts on the
	 * start beacon with its start time moved back to the peak: a peak 12 s ago sets
	 * mRestoreTotalTime to 12. An end within 60000 ms of a start sign-in is ignored.
	 */
	private void signPoint(final SignItem item, final int i) {
		if (!item.isSign) {
			PrefsHelper.putPref(OutdoorSportBaseActivity.context,
					"route_service_data", "hd_id", -1);
			PrefsHelper.putPref(OutdoorSportBaseActivity.context,
					"route_service_data", "hd_type", -1);
			PrefsHelper.putPref(OutdoorSportBaseActivity.context,
					"route_service_data", "hd_position", -1);
			stime = 0;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (item.isSign) {
						return;
					}
					// The start beacon starts the session here, so the started check below passes
					// for it.
					if (item.type == 2
							&& !mIsStart) {
						item.isSign = true;
						Date date = maxTimes.get(item.barcodeText);
						if (date != null) {
							mStartTime = DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm:ss");
							mRestoreTotalTime = (int) (new Date().getTime() - date.getTime())/1000;
						}
						start();
					}
					if (!mIsStart) {
						showToast("请到起点开始活动！");
					} else {
						
						if (item.type == 4) {
							mNearCheckpointNowtime = System.currentTimeMillis();
							if (lastPointType == 2
									&& mNearCheckpointNowtime
											- mArriveCheckpointPretime < 60000) {
								return;
							}
						}
						mArriveCheckpointPretime = mNearCheckpointNowtime;
						lastPointType = item.type;
						item.isSign = true;
						setPassingPoint(item.type, i, 1);
					}
				}
			});
		}
	}

	/**
	 * Trims the window to avgsize - 1, adds the sample, averages by integer division, and records
	 * a new peak with its time. With a full window it signs when the average is at least 40, or
	 * when the peak exceeds it by more than 30: peak 35 and average 4 give 31.
	 */
	private boolean checkProcess(int rssi, List<Integer> checkRssiList,
			SignItem item) {
		if (item.type != 2 && item.type == 4) {
		}
		boolean isChecked = false;
		if (checkRssiList == null) {
			return false;
		} else {
			// A loop because avgsize may have shrunk since the last sample, leaving several
			// samples to drop.
			while (checkRssiList.size() >= avgsize) {
				checkRssiList.remove(0);
			}
			checkRssiList.add(rssi);
			
			lastUpdateTimes.put(item.barcodeText, new Date());
			int sum = 0;
			int listSize = checkRssiList.size();
			int tmpMaxAvgValue;
			for (int i = 0; i < listSize; i++) {
				sum += checkRssiList.get(i);
			}
			tmpMaxAvgValue = sum / listSize;
			
			if (maxValues.get(item.barcodeText) == null
					|| maxValues.get(item.barcodeText) < tmpMaxAvgValue) {
				maxValues.put(item.barcodeText, tmpMaxAvgValue);
				maxTimes.put(item.barcodeText, new Date());
			}
			// Until the window is full no sign-in happens, though the peak is still tracked for
			// setBLTimer.
			if (listSize < avgsize) {
				isChecked = false;
			} else {
				if (tmpMaxAvgValue >= sign1a) {
					isChecked = true;
				} else if (  maxValues.get(item.barcodeText)
										 -  tmpMaxAvgValue > sign1b ) {
					isChecked = true;
				}
			}
		}
		return isChecked;
	}

	/**
	 * Restarts scanning only while the page is alive.
	 */
	private void restartScan() {
		if (!quit) {
			if (bleHelper != null) {
				bleHelper.stopScanDevice();
			}
			startBlueToothScan();
		}
	}

	
	/**
	 * Stamps the catch time that spaces games at least 8000 ms apart.
	 */
	private void doCatchMonster(int isCatch) {
		mCatchPretime = System.currentTimeMillis();
		if (isCatch == 1) {
			catchProcess(true);
		} else if (isCatch == 0) {
			Intent catchResult = new Intent(context,ArResultActivity.class);
			context.startActivity(catchResult);
			catchProcess(false);
		}
	}

	/**
	 * Signs the game's point once: a catch counts a fox and stores passed 1, a miss stores passed
	 * 2, which gives the dead icon and is not uploaded.
	 */
	private void catchProcess(boolean isCatch) {
		if (mAllPointsParamList != null
				&& mAllPointsParamList.size() > currentPostion) {
			SignItem item = mAllPointsParamList.get(currentPostion);
			if (!item.isSign) {
				item.isSign = true;
				item.isValid = true;
				lastPointType = item.type;
				if (isCatch) {
					catchFoxNum++;
					ar_hdtopview.setArCatchNum(String.valueOf(catchFoxNum));
					setPassingPoint(item.type, currentPostion, 1);
				} else {
					setPassingPoint(item.type, currentPostion, 2);
				}
			}
		}
	}

}
