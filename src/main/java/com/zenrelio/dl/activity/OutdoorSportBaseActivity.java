/*
 * Records an outdoor sport session of the type held in mActionType and serves as the shared base
 * that concrete sport pages extend by overriding the empty hook methods. Broadcasts from
 * background services (adjusted and raw locations, steps, screen state, low memory) update the
 * shared counters for distance, time, calories, pace and steps, and each UI change is routed
 * through mHandler messages. A session begins when MSG_START_RUN calls start(), which starts the
 * services and the timer, and MSG_COUNT_DOWN with arg1 0 calls startRecordSport(), which writes
 * MARK_ header lines into the raw point file. On a later launch initData() finds that file and
 * reads the marks back, and MSG_RESTORE rebuilds the counters from the stored points. stop()
 * rewrites the final route file on a worker thread and hands control to setSportResult() through
 * MSG_STOP_HANDLE.
 */
package com.zenrelio.dl.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.zenrelio.dl.R;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.config.FileUtils;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.RunPacerDao;
import com.zenrelio.dl.base.NetWorkActivity;
import com.zenrelio.dl.bean.FixTimeBean;
import com.zenrelio.dl.custom.dialog.DialogOnClickListener;
import com.zenrelio.dl.custom.dialog.PopupDialog;
import com.zenrelio.dl.healthscale.bean.CustomLocation;
import com.zenrelio.dl.huodong.activity.OutdoorSportHDBlueToothActivity;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.losingweight.data.LosingWeightManager;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.mode.PaoBuItem;
import com.zenrelio.dl.mode.PaoBuReturnItem;
import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.mode.SportRestoreData;
import com.zenrelio.dl.mode.UserItem;
import com.zenrelio.dl.result.SportDataActivity;
import com.zenrelio.dl.service.MonitorService;
import com.zenrelio.dl.service.ProtectService;
import com.zenrelio.dl.service.RoutePointsRecordService;
import com.zenrelio.dl.service.SportTimer;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.BackgroundProtectionSettings;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.ProgressSmoother;
import com.zenrelio.dl.tools.SoundManager;
import com.zenrelio.dl.tools.SoundPromptBuilder;
import com.zenrelio.dl.tools.TrackFileStore;
import com.zenrelio.dl.util.DataDao;
import com.zenrelio.dl.util.DeviceUtils;
import com.zenrelio.dl.util.FileLog;
import com.zenrelio.dl.util.PacerUtil;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StepCountUtil;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 跑步基础页面
 */
public class OutdoorSportBaseActivity extends NetWorkActivity implements
        View.OnClickListener {
    public static final int WRITE_LOCATION_REQUEST_CODE = 1;

    public static final int streamID = 10000;
    protected final static String TAG = "OutdoorSportBase";
    /**
     * Directory of my_raw_points.txt. When initData() finds that file non-empty, it treats it as
     * an unfinished session to restore, and stop() deletes it once stopReadyPoints has used it.
     */
    public static final String filePath = FileUtils.getInstance().getExternalStorageDir()
            + "/com.zenrelio.dl/" + "Points";

    // handler
    public static Handler msgHandler = null;
    // view ////////////////////////////////////////////////////////////////

    protected View mImgGpsStatus;
    /**
     * The view fields are looked up by id in initView; a subclass layout may lack some ids, so
     * most later uses check for null first.
     */
    protected ImageView mImgGpsInit;
    protected ImageView mImgGpsSignal;
    protected TextView mTextTime;
    protected TextView mTextSpeed;
    protected TextView mTextAltitude;
    protected TextView mTextDistance;
    protected TextView mTextCalorie;
    protected TextView mTextPace;

    // ////////////////////////////////////////////////////////////////////
    protected SportRestoreData data;

    // 环境变量//////////////////////////////////////////////////////////////
    public static Context context;// 上下文引用
    protected SoundManager mSoundPlayer;
    protected LocationManager mLocationManager;
    protected ProgressSmoother mSpeedHelper;
    protected UserItem mUserItem;

    // 和动作关联的变量
    protected int mActionType = 0;// 运动类型
    /**
     * Written into the raw point file as MARK_RUNNING_TYPE by startRecordSport; the base value is
     * 1.
     */
    protected int SPORT_TYPE = 1;

    // 运动记录变量///////////////////////////////////////////////////////////
    protected int hdDistance; // 活动目标距离（米）
    protected boolean change;// 是否由其他运动页面切换而来

    /**
     * Set from the broadcast's adjusted latlng in onLocationChanged, or from the last stored point
     * during restore; the marker and restore distance check both read it.
     */
    protected LatLng mCurrentRawLatLng;// 当前位置点
    protected float mSpeed = 0;
    protected double mAltitude = 0;
    protected float mTotalDistance = 0;// 距离的表示，单位米
    /**
     * Counted in seconds, set on each timer tick as mRestoreTotalTime plus elapsed time;
     * gpsStatusTip thresholds and the short-record check in stop() read it.
     */
    protected int mTotalTime = 0;// 总耗时
    /**
     * Seconds already spent before a restore, computed in countRestoreData; each timer tick adds
     * its elapsed time to this base.
     */
    protected int mRestoreTotalTime = 0;// 恢复时，记录总耗时
    protected float mCalorie = 0;// 消耗量
    /**
     * Points rebuilt from the raw point file during restore; rawLinePoints holds the positions
     * from the companion step-point file for drawRawLine.
     */
    protected List<LatLng> mLinePoints = new ArrayList<LatLng>();
    protected List<LatLng> rawLinePoints = new ArrayList<LatLng>();

    // ===运动记录变量
    protected String mStartTime = "";
    /**
     * Start time in epoch milliseconds; restorePoints moves it forward by each restored
     * kilometre's pace.
     */
    protected long startTimeLong;
    protected float mCalorieWeight = 70;// 默认体重
    /**
     * Seconds between the last two live fixes, used as the calorie interval; the first fix uses 1
     * second.
     */
    protected float mPointsTimeSlot = 0; // 两个采点时间差（单位：秒）
    protected long mPreviousPointTime = 0; // 上一次采点的时间

    // gps异常处理///////////////////////////////
    protected Timer mGpsOvertimeTimer = null;
    /**
     * Last stored point after a restore; onLocationChanged compares the first new fix against it
     * to reject a resume from more than 100 km away.
     */
    protected LatLng restoreLastPoint;// 恢复时的最后一个位置
    protected float restoreTotalDistance;// 恢复的运动距离
    /**
     * Once true (set in onDestroy), mHandler ignores every message, including ones already queued.
     */
    protected boolean exitZoomDefaultThread;

    // 运动顺序变量///////////////////////////////////////////////////////////////
    protected boolean isStartSport; // 是否开始了跑步
    /**
     * While true, timer ticks are ignored, so mTotalTime and the time display freeze.
     */
    protected boolean isShowStopDialog; // 是否显示停止对话框
    /**
     * Seconds taken off a kilometre's pace when the kilometre closes with 100 m or more of
     * overshoot; the next kilometre adds them back. Used by both restorePoints and
     * stopReadyPoints.
     */
    private int timeRemain;// 子轨迹中剩余秒数
    protected SharedPreferences sharedLogin;
    /**
     * Whole kilometres covered, from integer division of the distance in metres by 1000.
     */
    protected int integerMileFlag = 0;

    // 控制状态转换的变量//////////////////////////////////////////////////////////
    protected boolean mIsStart = false;// 是否开始的标志
    protected boolean mIsPause = false;// 是否暂停的标志
    protected boolean mIsLastPause = false;// 上一次是暂停的标志
    protected float mIsPausef = 0;
    /**
     * True when a non-empty raw point file with a start time was found; it selects startNow over
     * the countdown and changes the service extras.
     */
    protected boolean mIsRestore = false;// 是否恢复运动的标志
    /**
     * Compared with SystemClock.elapsedRealtime in screenChangeReceiver; a screen-on report within
     * 500 ms of it counts.
     */
    protected long atime;
    /**
     * Runs sound loading, restore and stop finalisation off the main thread; onDestroy shuts it
     * down and clears it.
     */
    protected ExecutorService executorService = Executors.newCachedThreadPool();

    protected int arType;

    protected int duration;// 持续时间
    /**
     * Counts status rebroadcasts made from the location receiver; only the first two fixes after
     * start send one.
     */
    protected int sendBoardcastCount; // 发送广播次数
    protected SportTimer.TimerController timerBinder;// 计时器功能
    protected SportTimer timerHelper;
    /**
     * When true, stopServices stops only the timer and leaves the recording services and sound
     * player running, so a replacement page can take over the session.
     */
    protected boolean keepService;

    // 界面显示变量
    protected int mCurrentPace;// 当前配速
    protected int mTodayPace;// 今日配速
    protected RunPacerDao mRunPacerSql;
    protected List<RunPacerItem> runPacers;

    protected int officialSignId;// 组队跑
    protected int hdOfficialId;// 活动跑活动id
    protected int hdPKActionId;// pk跑id
    /**
     * The raw point file; initData sets it and stopReadyPoints recreates it if it is null.
     */
    protected File file;
    protected int paustTempTime;// 临时保存暂停时的时间
    /**
     * Becomes true after any fix whose provider is "gps".
     */
    protected boolean gpsFix;
    /**
     * Name of the final route file, userId-yyyyMMddHHmmss.txt, taken from the start time or from
     * the MARK_POINT_FILE_NAME mark.
     */
    protected String fileName;
    /**
     * Screen brightness captured in onCreate; pressing the power key restores it after
     * screenChangeReceiver has dimmed the window.
     */
    private int bright;

    /**
     * One intent is reused for every status broadcast, and sendStatusToService overwrites its
     * start and pause extras each time.
     */
    protected Intent mBroadcastIntent = new Intent("com.zenrelio.dl.PB_STATUS_CHANGE");

    protected Intent mStepServiceIntent;
    protected Intent mRoutePointsRecordServiceIntent;

    /**
     * Latest step count from the step broadcast or restore data; stopReadyPoints raises it to the
     * file's count if that count is larger.
     */
    protected int stepCount = 0;
    protected Intent timeMonitorService;
    /**
     * Set by screenChangeReceiver: true only for a quick screen-on while the keyguard is locked.
     */
    protected boolean isActivie;
    protected TrackFileStore mRouteFileUtils;
    /**
     * City code from the last location broadcast.
     */
    protected String mCityCode = "";
    protected String end_time = "";
    /**
     * Set by showOpenNetTip, so gpsStatusTip shows the network tip at most once per page.
     */
    protected boolean openNetTip;

    /**
     * True between initService and stop().
     */
    protected boolean isInitService = false;
    /**
     * Kilometre bookkeeping during restore: mPaceTime is the second count at the last kilometre
     * mark, and mPaceDistance is the metres covered since it.
     */
    protected int mPaceTime = 0;
    protected float mPaceDistance = 0;
    /**
     * Set by stop(); afterwards ticks no longer update the time display, play sounds or call
     * timeChangeCallback.
     */
    protected boolean endFlag = false;

    /**
     * True after the first accepted fix or a restore with points; gates GpsOvertimeTask restarts,
     * gpsStatusTip and the first-fix UI changes.
     */
    protected boolean mLocationChanged = false;
    /**
     * Starts true; mGpsStatusListener sets it false after three or more strong satellites, and
     * true again after more than 10 s without a strong reading. mSpeedHelper.startSmoothing
     * receives it with each speed.
     */
    protected boolean mIsGpsWeak = true;
    protected long mStrongSignalLastTime; // 记录最近信号较强的时间

    /**
     * Result of the last GPS provider check; it decides whether the GPS-off indicator is visible.
     */
    protected boolean gpsEnabled = false;

    /**
     * 屏幕状态广播接收
     */
    protected BroadcastReceiver screenChangeReceiver = new BroadcastReceiver() {
        // The concrete subclass selects the branch. While a sport is running on any page other
        // than the four listed, this swaps to SportDataActivity. The extras change=true and the
        // current pause flag let the new page continue the session instead of starting one.
        // keepService is set so this page's stopServices leaves the recording services alive, and
        // then this page finishes. On SportDataActivity itself, a screen-on report within 500 ms
        // of atime while the keyguard is locked dims the window to 0.02 and sets isActivie.
        public void onReceive(Context context, Intent intent) {
            // 启动跑步页面
            if (isStartSport
                    && !(OutdoorSportBaseActivity.this instanceof SportDataActivity)
                    && !(OutdoorSportBaseActivity.this instanceof OutdoorSportYuepaoDataActivity)
                    && !(OutdoorSportBaseActivity.this instanceof OutdoorSportYuepaoMapActivity)
                    && !(OutdoorSportBaseActivity.this instanceof OutdoorSportHDBlueToothActivity)) {
                keepService = true;
                Intent notifyactivity = new Intent(context,
                        SportDataActivity.class);
                if (OutdoorSportBaseActivity.this instanceof OutdoorSportYuepaoMapActivity) {
                    notifyactivity = new Intent(context,
                            OutdoorSportYuepaoDataActivity.class);
                } else if (!(OutdoorSportBaseActivity.this instanceof OutdoorSportHDBlueToothActivity)) {
                    notifyactivity.putExtra("type", 1);
                }

                // SINGLE_TOP reuses the target page if it is already on top instead of stacking a
                // second copy.
                notifyactivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notifyactivity.putExtra("change", true);
                notifyactivity.putExtra("mIsPause", mIsPause);
                startActivity(notifyactivity);
                OutdoorSportBaseActivity.this.finish();
            } else if (OutdoorSportBaseActivity.this instanceof SportDataActivity) {
                if (Intent.ACTION_SCREEN_ON
                        .equals(intent.getStringExtra("screenStatus"))) {
                    if ((SystemClock.elapsedRealtime() - atime) < 500) {
                        KeyguardManager km = (KeyguardManager) context
                                .getSystemService(Context.KEYGUARD_SERVICE);
                        if (km.inKeyguardRestrictedInputMode()) {
                            // 如果返回值为true，则表示屏幕“锁住”，否则屏幕没有锁住
                            OutdoorSportBaseActivity.this.setWindowBrightness(0.02f);
                            isActivie = true;
                        } else {
                            isActivie = false;
                        }
                    } else {
                        isActivie = false;
                    }
                }
            }

        }

    };
    protected BroadcastReceiver stepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tempStr = intent.getStringExtra("stepCount");
            // The count arrives as a string extra; Integer.valueOf throws NumberFormatException
            // when it is missing or not numeric.
            int mstep = Integer.valueOf(tempStr);
            stepCount = mstep;
            // Type 4 shows its steps in the pace text view (see MSG_UPDATE_STEP), and
            // updateSpeedUI leaves that view alone for type 4.
            if (mActionType == 4) {
                // 显示步数
                sendMsg(OutdoorSportMsg.MSG_UPDATE_STEP);
            }
        }
    };

    /**
     * Shared listener for dialog buttons whose only job is to close the message dialog.
     */
    protected View.OnClickListener leftOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeBTNMessageDialog();
        }
    };

    /**
     * <p>内存不足时结束页面，保留后台服务</p>
     */
    protected BroadcastReceiver lowMemoryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the static context, which is the most recently created sport page, not
            // necessarily this instance.
            if (OutdoorSportBaseActivity.context instanceof SportDataActivity
                    || OutdoorSportBaseActivity.context instanceof OutdoorSportYuepaoDataActivity) {
                return;
            }
            // Acts only with the screen off, a sport in progress and a reported level of at least
            // 60 (0 when the extra is missing). It keeps the services, finishes MainActivity with
            // keepServiceRunning set, and except on the event Bluetooth page broadcasts
            // com.zenrelio.dl.recover and closes this page.
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();
            if (!isScreenOn) {
                if (isStartSport && intent.getIntExtra("low_memory_level", 0) >= 60) {
                    keepService = true;
                    if (MainActivity.context != null) {
                        MainActivity.keepServiceRunning = true;
                        MainActivity.context.finish();
                    }
                    if (!(OutdoorSportBaseActivity.context instanceof OutdoorSportHDBlueToothActivity)) {
                        context.sendBroadcast(new Intent("com.zenrelio.dl.recover"));
                        OutdoorSportBaseActivity.this.finish();
                    }
                }
            }
        }
    };
    /**
     * <p>定位点变化广播接收</p>
     */
    protected BroadcastReceiver mLocationChangeReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // Locks on the receiver object itself. Fixes received while paused are dropped whole,
            // so distance, calories and the marker do not change during a pause.
            synchronized (this) {
                if (mIsPause) {
                    return;
                }
                // Only the first two fixes received after the sport has started resend the
                // start/pause status to the service; later fixes skip it.
                if (isStartSport && sendBoardcastCount < 2) {
                    sendStatusToService();
                    sendBoardcastCount++;
                }
                Location location = intent.getParcelableExtra("com.zenrelio.dl.location");
                if (location != null) {
                    // The service sends the platform Location together with precomputed values:
                    // this step's distance, the running total, the raw latlng and the adjusted
                    // latlng. onLocationChanged draws with adjustLatlng and takes totals from
                    // totalDistance.
                    CustomLocation customLocation = new CustomLocation(location);
                    customLocation.distance = intent.getFloatExtra("distance", 0);
                    customLocation.totalDistance = intent.getFloatExtra("mTotalDistance", 0);

                    customLocation.latlng = intent.getParcelableExtra("latlng");
                    customLocation.adjustLatlng = intent.getParcelableExtra("com.zenrelio.dl.adjustlocation");
                    boolean overSpeed = intent.getBooleanExtra("overSpeed", false);
                    // 检测是否超速
                    if (overSpeed && mActionType != 3) {
                        RunRecordUtil.isFastRun = intent.getBooleanExtra("overSpeed", false);
                    }

                    mCityCode = intent.getStringExtra("citycode");
                    onLocationChanged(customLocation);
                }
            }
        }
    };

    /**
     * Each unregister call sits in its own try because the platform throws
     * IllegalArgumentException for a receiver that is not registered. Nulling a field after
     * success makes a later call, such as onDestroy after stop(), skip that receiver. The
     * raw-location receiver is removed in the same block as the location receiver.
     */
    protected void unRegistReceiver() {
        if (null != mLocationChangeReceiver) {
            try {
                unregisterReceiver(mLocationChangeReceiver);
                unregisterReceiver(mRawLocationChangeReceiver);
                mLocationChangeReceiver = null;
            } catch (Exception e) {
            }
        }

        if (null != lowMemoryReceiver) {
            try {
                unregisterReceiver(lowMemoryReceiver);
                lowMemoryReceiver = null;
            } catch (Exception e) {
            }
        }
        if (null != stepReceiver) {
            try {
                unregisterReceiver(stepReceiver);
                stepReceiver = null;
            } catch (Exception e) {
            }
        }
        if (null != screenChangeReceiver) {
            try {
                unregisterReceiver(screenChangeReceiver);
                screenChangeReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    /* ============================= */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True when another sport page handed over a running session. It skips the network check
        // and the protect-count hint, and sounds are only reloaded if the player has none.
        change = getIntent().getBooleanExtra("change", false);
        context = this;
        if (StringUtils.isEmpty(DLApplication.userId)) {
        }
        bright = DeviceUtils.getScreenBrightness(this);

        // SPORT_KEEP_FRONT is stored as 1 for SportDataActivity and 0 otherwise; both branches let
        // the window show over the lock screen.
        if (this instanceof SportDataActivity) {
            PrefsHelper.putPref(context, "route_service_data", "SPORT_KEEP_FRONT", 1);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            PrefsHelper.putPref(context, "route_service_data", "SPORT_KEEP_FRONT", 0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // A wake-up interval of 0 keeps the screen on for the whole page.
        if (PrefsHelper.getWakeupInterval(this) == 0)// 开启亮屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化布局
        setContentView();

        // 初始化数据/////////////////////////////////////////////////////////////
        msgHandler = mHandler;
        // Order matters here. initData decides between a new session and a restore and sets
        // mActionType, which initTool passes to RoutePointsRecordService and uses to choose
        // sounds. Messages sent during these steps run only after onCreate returns, because
        // mHandler belongs to this same main thread, so the views from initView exist by then.
        initData();
        initTool();
        initView(savedInstanceState);
        initEvent();
        initBroadcast();
        showProtectTip();
    }

    /**
     * Shows at most once per stored SportRestoreData record, and only for three device makers
     * detected by DeviceUtils; firstTip is set to 1 and saved before the dialog. SportDataActivity
     * never shows it.
     */
    private void showProtectTip() {
        if (!(this instanceof SportDataActivity)) {
            if (DeviceUtils.isXiaomi(this)) {
                setSportResData();
                if (data.firstTip == 0) {
                    data.firstTip = 1;
                    DataDao.getInstance().saveDirty(data);
                    showXiaomiErrorMessage("我们检测到您是小米手机，需在神隐模式中设置示例应用无限制，同时<font color='red'>允许定位</font>！");
                }

            } else if (DeviceUtils.isOppo(this)) {
                setSportResData();
                if (data.firstTip == 0) {
                    data.firstTip = 1;
                    DataDao.getInstance().saveDirty(data);
                    showXiaomiErrorMessage("我们检测到您是OPPO手机，需在纯净后台设置允许示例应用后台运行！");
                }
            } else if (DeviceUtils.isVivo(this)) {
                setSportResData();
                if (data.firstTip == 0) {
                    data.firstTip = 1;
                    DataDao.getInstance().saveDirty(data);
                    showXiaomiErrorMessage("我们检测到您是VIVO手机，需在加速白名单允许示例应用后台运行！");
                }
            }
        }
    }

    /**
     * 语音开启
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Read again on every resume, so a voice setting changed elsewhere takes effect; a missing
        // preference means voice is on.
        SharedPreferences prefs = getSharedPreferences("yuyin",
                Context.MODE_PRIVATE);
        boolean isEnable = prefs.getBoolean("open", true);
        if (mSoundPlayer == null) {
            mSoundPlayer = SoundManager.getInstance();
        }
        mSoundPlayer.setSoundEnabled(isEnable);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs whenever the window gains focus, but isFirstPaobu clears its own flag and only
            // acts once.
            isFirstPaobu();// 判断是否是第一次约/跑
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopServices honours keepService, so a handover leaves the recording services running;
        // the steps after it release what this page owns: threads, timer, speed smoother, GPS
        // listener, overtime timer, route writer and the GPS content observer.
        stopServices();
        if (executorService != null) {
            executorService.shutdown();
            executorService.shutdownNow();
            executorService = null;
        }
        if (timerBinder != null) {
            timerBinder.stop();
        }
        if (mSpeedHelper != null) {
            mSpeedHelper.stop();
        }
        if (mLocationManager != null) {
            mLocationManager.removeGpsStatusListener(mGpsStatusListener);
        }
        if (mGpsOvertimeTimer != null) {
            mGpsOvertimeTimer.cancel();
        }
        if (mRouteFileUtils != null) {
            mRouteFileUtils.closeRouteWriter();
        }
        getContentResolver().unregisterContentObserver(mGpsMonitor);
        PrefsHelper.putPref(this, "cache_data", "actTime", 0L);
        // Clearing the static handler stops outside senders from reaching this destroyed page, and
        // exitZoomDefaultThread makes already queued messages do nothing.
        msgHandler = null;
        exitZoomDefaultThread = true;
        unRegistReceiver();
    }

    /**********************************************************************************************************/
    protected void initView(Bundle savedInstanceState) {
        // updateUI writes to mTextDistance without a null check, so any subclass that triggers
        // MSG_REALTIME_DATA needs share_total_distance in its layout.
        mImgGpsStatus = findViewById(R.id.img_gps_status);
        mImgGpsInit = (ImageView) findViewById(R.id.img_gps_init);
        mImgGpsSignal = (ImageView) findViewById(R.id.img_gps_signal);
        mTextTime = (TextView) findViewById(R.id.text_sport_time);
        mTextSpeed = (TextView) findViewById(R.id.text_speed);
        mTextCalorie = (TextView) findViewById(R.id.text_daka);
        mTextAltitude = (TextView) findViewById(R.id.text_altitude);
        mTextPace = (TextView) findViewById(R.id.text_pace);
        mTextDistance = (TextView) findViewById(R.id.share_total_distance);
    }

    /**
     * Subclasses set their layout here; onCreate calls it before initView looks up views by id.
     */
    protected void setContentView() {
    }

    /**
     * 无网络且平均定位耗时超过60时，提示开启网络
     */
    protected void checkNetByCondition() {
        // Skipped on a handover. Without a network it averages the fix_spend column of stored
        // FixTimeBean rows, and an average above 60 shows the network tip.
        boolean networkFlag = false;
        if (!change) {
            networkFlag = detectionNetWork();
            if (!networkFlag) {
                int count = LosingWeightDao.getInstance()
                        .averageColumn(FixTimeBean.class, "fix_spend");
                if (count > 60) {
                    // 提示开启网络
                    showOpenNetTip();
                }
            }
        }
    }

    protected void initData() {
        // Run state is reset before deciding between a new session and a restore.
        RunRecordUtil.resetRunState();
        file = new File(filePath, "my_raw_points.txt");
        if (file.exists() && file.length() > 0) {
            mIsRestore = true;
        }
        if (!mIsRestore) {
            getIntentData();
            PrefsHelper.putPref(context.getApplicationContext(), "route_service_data", "gpsFix", false);
        } else {
            // The marks are the MARK_ lines written by startRecordSport and initStartTimeDB. With
            // no start time the file cannot be used, so it is deleted and the page starts fresh
            // from the intent extras.
            SportFileUtils.RunMark mark = SportFileUtils.readRunMark(file);
            if (StringUtils.isEmpty(mark.startTime)) {
                SportFileUtils.deleteRawPoints();
                PrefsHelper.putPref(context.getApplicationContext(), "route_service_data", "gpsFix", false);
                getIntentData();
                mIsRestore = false;
            } else {
                mActionType = mark.actionType;
                hdOfficialId = mark.hdId;
                officialSignId = mark.hdSignId;
                hdPKActionId = mark.hdPkId;
                mStartTime = mark.startTime;
                fileName = mark.pointFileName;
                duration = mark.duration;
                arType = mark.runningArType;

                // protect_count counts restores that are not page handovers. The hint shows on the
                // 1st, 4th, 8th, 12th, 16th and 20th restore and never after the 20th.
                if (!change) {
                    int count = (Integer) PrefsHelper.getPref(this, "route_service_data", "protect_count", 0);
                    PrefsHelper.putPref(this, "route_service_data", "protect_count", count + 1);
                    if (count + 1 <= 20 && (count + 1 == 1 || (count + 1) % 4 == 0)) {
                        sendMsg(OutdoorSportMsg.MSG_PROTECT_HINT);
                    }
                }
            }
        }
        // Both branches take the pause state from the intent, so a handover keeps a paused session
        // paused.
        mIsPause = getIntent().getBooleanExtra("mIsPause", false);
        getHDDistance();
        // 初始化体重////////////////////////////////////////////////////////////
        mUserItem = DLApplication.getInstance().currentUser;
        // An empty or "0" weight falls back to 70, as does a null weight through the field's
        // initial value; a non-numeric string makes parseFloat throw.
        if (mUserItem != null && mUserItem.weight != null) {
            if (!"".equals(mUserItem.weight)
                    && !"0".equals(mUserItem.weight)) {
                mCalorieWeight = Float.parseFloat(mUserItem.weight);
            } else {
                mCalorieWeight = 70;
            }
        }
        mRunPacerSql = new RunPacerDao(DatabaseHelper.getInstance(this));
    }

    protected void getIntentData() {
        // These extras apply only to new sessions; a restore takes the same values from the file
        // marks.
        mActionType = getIntent().getIntExtra("actionType", 0);
        // 约跑的活动id 和 组队跑的活动id
        hdOfficialId = getIntent().getIntExtra("officialActionId", 0);
        officialSignId = getIntent().getIntExtra("officialSignId", 0);
        hdPKActionId = getIntent().getIntExtra("actionId", 0);

        arType = getIntent().getIntExtra("AR", 0);
        duration = getIntent().getIntExtra("duration", 0);
        // Deleting the steps file from an earlier run keeps readStepCounts in stopReadyPoints from
        // picking up its count.
        SportFileUtils.deleteStepsFile();
        // duration is in seconds, compared with mTotalTime in initTimer. A timed sport under 600 s
        // keeps the screen on, and 0 means no time limit.
        if (duration > 0 && duration < 600) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    protected void getHDDistance() {
        // The official event id wins over the PK id. The lookup runs only while hdDistance is 0,
        // and a target is set only when yuepao_type is 1; yuepao_param is then taken in metres,
        // which showStopMessage compares with mTotalDistance.
        int actionId = 0;
        if (hdOfficialId > 0)
            actionId = hdOfficialId;
        else if (hdPKActionId > 0)
            actionId = hdPKActionId;
        if (actionId > 0 && hdDistance == 0) {
            ActiontItem actionItem = (ActiontItem) DataDao.getInstance().queryWhere(ActiontItem.class, "actId=?", actionId + "");
            if (actionItem != null) {
                if (actionItem.yuepao_type == 1)// 距离目标
                    hdDistance = actionItem.yuepao_param;
            }
        }
    }

    protected void initTool() {
        checkPermission();
        checkGPS();
        checkNetByCondition();
        // The smoother posts Float speeds in m/s to mSpeedHandler, which formats speed and pace.
        mSpeedHelper = new ProgressSmoother(mSpeedHandler);
        mRouteFileUtils = new TrackFileStore(this);
        mSoundPlayer = SoundManager.getInstance();

        SharedPreferences prefs = getSharedPreferences("yuyin",
                Context.MODE_PRIVATE);
        boolean isEnable = prefs.getBoolean("open", true);
        mSoundPlayer.setSoundEnabled(isEnable);

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Starting the clock here makes the 10 s weak-signal check in mGpsStatusListener count
            // from page start. Adding the listener or reading the provider can throw, for example
            // without location permission; the catch shows a toast and leaves gpsEnabled false, so
            // the GPS-off indicator shows.
            mStrongSignalLastTime = System.currentTimeMillis();
            mLocationManager.addGpsStatusListener(mGpsStatusListener);
            gpsEnabled = mLocationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("应用需要获取您的GPS位置权限,请到[应用程序许可]勾选使用GPS");
        }

        if (null != mImgGpsStatus) {
            if (gpsEnabled) {
                mImgGpsStatus.setVisibility(View.GONE);
            } else {
                mImgGpsStatus.setVisibility(View.VISIBLE);
            }
        }
        mRoutePointsRecordServiceIntent = new Intent(this,
                RoutePointsRecordService.class);
        mRoutePointsRecordServiceIntent.putExtra("isNew", 1);
        mRoutePointsRecordServiceIntent.putExtra("mTodayPace", mTodayPace);
        mRoutePointsRecordServiceIntent.putExtra("actionType", mActionType);
        mRoutePointsRecordServiceIntent.putExtra("mTodayPace", mTodayPace);
        // isRestore is 1 only when restoring a session that is not paused; GpsOvertimeTask
        // rebuilds the same extras when it restarts the service.
        mRoutePointsRecordServiceIntent.putExtra("isRestore", mIsRestore
                && !mIsPause ? 1 : 0);
        startService(mRoutePointsRecordServiceIntent);
        // 检测gps变化
        getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                false, mGpsMonitor);
        // Sound loading reads files, so it runs on the worker pool instead of the main thread.
        executorService.execute(new Runnable() {
            public void run() {
                initSound();
            }
        });
    }

    protected void initBroadcast() {
        // All five receivers are registered together, and unRegistReceiver removes the same five.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenrelio.dl.LOCATION_CHANGE");
        registerAppReceiver(mLocationChangeReceiver, intentFilter);
        IntentFilter rawIntentFilter = new IntentFilter();
        rawIntentFilter.addAction("com.zenrelio.dl.RAW_LOCATION_CHANGE");
        registerAppReceiver(mRawLocationChangeReceiver, rawIntentFilter);
        IntentFilter lowMemoryFilter = new IntentFilter();
        lowMemoryFilter.addAction("com.zenrelio.dl.LOW_MEMORY");
        registerAppReceiver(lowMemoryReceiver, lowMemoryFilter);
        IntentFilter stepFilter = new IntentFilter();
        stepFilter.addAction("com.zenrelio.dl.STEP_CHANGE_BROADCAST");
        registerAppReceiver(stepReceiver, stepFilter);
        IntentFilter screenChangeFilter = new IntentFilter();
        screenChangeFilter.addAction("com.zenrelio.dl.SCREEN_CHANGE");
        registerAppReceiver(screenChangeReceiver, screenChangeFilter);
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the registration can take an export flag; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app itself or the system, which is enough for these
        // app-specific actions.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 启动各个服务
     */
    protected void initService() {
        isInitService = true;
        timeMonitorService = new Intent(this, MonitorService.class);
        startService(timeMonitorService);
        // The step counter runs only for types 0, 1 and 4, and is started only if it is not
        // already running, so a running counter does not get a new start command carrying this
        // page's mTotalTime.
        if (mActionType == 0 || mActionType == 4 || mActionType == 1) {
            if (!ProtectService.isServiceRunning(
                    StepCountUtil.class.getName(), context)) {
                mStepServiceIntent = new Intent(this,
                        StepCountUtil.class);
                mStepServiceIntent.putExtra("mTotalTime", mTotalTime);
                startService(mStepServiceIntent);
            }
        }
        // 定时器计时
        initTimer();
        // The first check runs after 180000 ms, then every 180000 ms.
        mGpsOvertimeTimer = new Timer();
        // 初始化GPS超时
        mGpsOvertimeTimer.schedule(new GpsOvertimeTask(), 3 * 60 * 1000, 3 * 60
                * 1000);

    }

    /**
     * Runs on the Timer's own thread. Once any fix has arrived it cancels its timer. Until then,
     * every three minutes it stops and restarts RoutePointsRecordService with the same extras
     * initTool used, so location requests begin again from scratch.
     */
    class GpsOvertimeTask extends TimerTask {
        @Override
        public void run() {
            Log.i("devlog", "GpsOvertimeTask~~~~~~~~~~");
            if (mLocationChanged == true) {
                if (mGpsOvertimeTimer != null)
                    mGpsOvertimeTimer.cancel();
                mGpsOvertimeTimer = null;
            } else {
                if (null == mRoutePointsRecordServiceIntent)
                    mRoutePointsRecordServiceIntent = new Intent(OutdoorSportBaseActivity.this,
                            RoutePointsRecordService.class);
                try {
                    stopService(mRoutePointsRecordServiceIntent);
                    mRoutePointsRecordServiceIntent.putExtra("isNew", 1);
                    mRoutePointsRecordServiceIntent.putExtra("actionType", mActionType);
                    mRoutePointsRecordServiceIntent.putExtra("mTodayPace", mTodayPace);
                    mRoutePointsRecordServiceIntent.putExtra("isRestore", mIsRestore
                            && !mIsPause ? 1 : 0);
                    startService(mRoutePointsRecordServiceIntent);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base handles no view ids; subclasses that register clicks override this.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 没有GPS数据时，提示检查GPS权限或开启网络
     */
    protected void gpsStatusTip() {
        // Thresholds are seconds of mTotalTime without any fix. Both dialog flags live in the
        // login preferences, so each dialog shows once for that store, not once per session.
        // Example: the first tick past 180 s shows the permission dialog, and the first tick past
        // 300 s shows the GPS-state dialog. A restored session already past 300 s shows the 300 s
        // dialog first and the other one on the next tick.
        if (sharedLogin == null) {
            sharedLogin = getSharedPreferences("login", Context.MODE_PRIVATE);
        }
        if (!mLocationChanged && mTotalTime > 180) {
            if (!sharedLogin.getBoolean("gps_tip_5min", false) && mTotalTime > 300) {
                sharedLogin.edit().putBoolean("gps_tip_5min", true).apply();
                showBTNMessageDialog("没有GPS数据，请检查GPS状态。", null, "确定", null, leftOnClickListener);
                return;
            }
            if (!sharedLogin.getBoolean("gps_tip_3min", false)) {
                sharedLogin.edit().putBoolean("gps_tip_3min", true).apply();
                showBTNMessageDialog("没有GPS数据，您是否已允许GPS权限？", "取消", "设置", leftOnClickListener, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 转入GPS设置页面
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                });
            }
        }

        // Shows after 120 s with no fix and no network, and also plays the gps_weak voice prompt;
        // openNetTip keeps it to one showing per page.
        if (!mLocationChanged && !openNetTip && !detectionNetWork()) {
            if (mTotalTime > 120) {
                showOpenNetTip();
                SoundPromptBuilder.getInstance().playSpeedWarning(mSoundPlayer, "gps_weak", 0);
            }
        }
    }

    protected void showOpenNetTip() {
        // The settings button opens system settings with request code 12, and openNetTip is set
        // even when the tip comes from checkNetByCondition.
        showBTNMessageDialog(getString(R.string.tip_gps_net_assist), "取消", "设置", leftOnClickListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBTNMessageDialog();
                // 转入网络设置页面
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 12);
            }
        });
        openNetTip = true;
    }

    protected void initTimer() {
        // The timer is created in initService, so ticks only begin after start().
        timerHelper = new SportTimer();
        timerBinder = timerHelper.createController();
        timerBinder.setListener(new SportTimer.TickListener() {
            @Override
            public void datas(String s, long t) {
                if (isShowStopDialog)
                    return;
                // t is added straight to the second counter. Example: a restore base of 600 s and
                // t of 30 gives mTotalTime 630.
                mTotalTime = mRestoreTotalTime + (int) t;// 总计时加上恢复的时间
                // Automatic stop only happens when the most recent sport page, the static context,
                // is OutdoorSportDataActivity. Example: with duration 1800 it stops on the tick
                // where mTotalTime reaches 1800.
                if (duration > 0 && mTotalTime >= duration
                        && OutdoorSportBaseActivity.context instanceof OutdoorSportDataActivity) {
                    stop();
                } else {
                    planSoundTip();
                    gpsStatusTip();
                    if (!endFlag) {
                        sendMsg(OutdoorSportMsg.MSG_UPDATE_TIME);
                        playSound();// 语音提示
                        timeChangeCallback();
                    }
                }
            }

        });
    }

    protected void initSound() {
        // Runs on the worker pool. Sounds load unless this is a handover and the player already
        // has sounds; the type chooses the key set, and type 2 loads none.
        if (!change || !mSoundPlayer.hasSounds()) {
            if (mActionType == 3) {
                mSoundPlayer.loadSounds(0, "/com.zenrelio.dl/Music/RunVOICE",
                        SoundPromptBuilder.getInstance().qixingSoundKeys);
            } else if (mActionType == 4) {
                mSoundPlayer.loadSounds(0, "/com.zenrelio.dl/Music/RunVOICE",
                        SoundPromptBuilder.getInstance().tubuSoundKeys);
            } else if (mActionType == 1) {
                mSoundPlayer.loadSounds(0, "/com.zenrelio.dl/Music/RunVOICE",
                        SoundPromptBuilder.getInstance().yuepaoSoundKeys);
            } else if (mActionType != 2) {
                mSoundPlayer.loadSounds(0, "/com.zenrelio.dl/Music/RunVOICE",
                        SoundPromptBuilder.getInstance().runSoundKeys);
            }
        }
    }

    /**
     * <p>恢复运动数据</p>
     */
    protected void restoreRunningData() {
        // Runs on a worker thread from MSG_RESTORE. countRestoreData must come first: it sets
        // startTimeLong, which restorePoints then moves forward per kilometre. UI changes go
        // through handler messages, and startClick(true) resumes without the GPS dialog.
        countRestoreData();
        restorePoints();
        sendMsg(OutdoorSportMsg.MSG_DRAW_LINE, 300);
        sendMsg(OutdoorSportMsg.MSG_REALTIME_DATA);
        sendMsg(OutdoorSportMsg.MSG_UPDATE_TIME);
        // restorePoints sets mLocationChanged when it found points, so the GPS waiting indicator
        // is hidden right away.
        if (mLocationChanged)
            sendMsg(OutdoorSportMsg.MSG_GPS_WAITING);
        drawRawLine();
        startClick(true);

    }

    /**
     * 判断时候坐标点恢复画线
     */
    protected void restorePoints() {
        // Every derived counter is reset because it is rebuilt from the files below.
        mTotalDistance = 0;
        restoreTotalDistance = 0;
        mCalorie = 0;
        mSpeed = 0;
        mPaceTime = 0;
        mPaceDistance = 0;
        mCurrentPace = 0;
        int tempCount = 0;
        // The companion step-point file in POINTS_DIR is named after the start time in
        // yyyyMMddHHmmss form; its positions fill rawLinePoints for drawRawLine.
        File parternFile = new File(TrackFileStore.POINTS_DIR, DateUtils2.formatDate(DateUtils2.parseDate(mStartTime, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss") + ".txt");
        if (parternFile != null && parternFile.exists() && parternFile.length() > 0) {
            List<SportFileUtils.StepPoint> parternPoints = SportFileUtils.readStepPoints(parternFile);
            for (SportFileUtils.StepPoint point : parternPoints) {
                rawLinePoints.add(point.position);
            }
        }

        if (file != null && file.exists() && file.length() != 0) {
            List<SportFileUtils.TrackPoint> points = SportFileUtils.readTrackPoints(file);
            // With no stored points this returns before the final assignment, leaving
            // mTotalDistance at the 0 set above.
            if (points.size() == 0)// 没有收集到数据
                return;
            mLocationChanged = true;
            mLinePoints.clear();
            int pointCount = points.size();
            restoreLastPoint = points.get(pointCount - 1).position;
            mSpeed = points.get(pointCount - 1).speed;
            LatLng lastPoint = null;
            for (int i = 0; i < pointCount; i++) {
                SportFileUtils.TrackPoint point = points.get(i);
                mLinePoints.add(point.position);
                integerMileFlag = 0;
                // Distance is counted from the second point on, but not across a point whose
                // predecessor has stepCount 1; in that case lastPoint simply moves to this point
                // and no calories are added for the segment.
                if (null != lastPoint && points.get(i - 1).stepCount != 1) {
                    float distance = MapUtils.calculateDistance(lastPoint, point.position);
                    // tempCount minus mPaceTime is the seconds since the last kilometre mark, used
                    // as the elapsed time for the speed check.
                    checkAOverSpeed(distance, tempCount - mPaceTime);
                    lastPoint = point.position;
                    restoreTotalDistance += distance;
                    mPaceDistance += distance;
                    if (mPaceDistance >= 1000) {
                        // Example: crossing at a total of 1030 m carries 30 m into the next
                        // kilometre, and the pace is the seconds since the previous mark.
                        mPaceDistance = restoreTotalDistance % 1000; // 达到一公里之后，重置到下一公里的起始值
                        mCurrentPace = tempCount - mPaceTime;
                        mPaceTime = tempCount;
                        integerMileFlag = Float.valueOf(restoreTotalDistance).intValue() / 1000;
                        if (integerMileFlag < 1) {
                            return;
                        }
                        if (mRunPacerSql != null && StringUtils.isNotEmpty(DLApplication.userId)) {
                            if (timeRemain > 0) {// 补上剩余的，重新计算
                                mCurrentPace += timeRemain;
                                tempCount += timeRemain;
                                timeRemain = 0;
                            }
                            // Overshoot correction, applied only when a user id and the pacer DAO
                            // exist. Example: a kilometre closes at 1250 m total after 375 s, so
                            // mPaceDistance is 250 and s is 1.25. The pace becomes 300 s,
                            // timeRemain 75, and tempCount drops by 75; the next kilometre adds
                            // the 75 back.
                            if (mPaceDistance >= 100) {
                                float s = 1f + mPaceDistance / 1000;
                                int tempPance = (int) (mCurrentPace / s);
                                timeRemain = mCurrentPace - tempPance;// 剩余的需减去
                                tempCount -= timeRemain;
                                mCurrentPace = tempPance;
                            }
                            // A pace already stored for this kilometre is preferred for the
                            // fast-run check over the value just computed.
                            RunPacerItem pi = mRunPacerSql.getByDistance(DLApplication.userId, mStartTime, mRunPacerSql.getDatabase(), integerMileFlag);
                            if (null == pi) {
                                if (3 != mActionType) {
                                    RunRecordUtil.updateFastRunByPace(0L, 0, mCurrentPace);
                                }
                            } else {
                                if (3 != mActionType) {
                                    RunRecordUtil.updateFastRunByPace(0L, 0, pi.getPace());
                                }
                            }
                        }
                        startTimeLong += (mCurrentPace * 1000); // 运动开始时间加上本公里的用时
                    }

                    float speed = point.speed;
                    // Point times are in milliseconds and are converted to seconds. The int
                    // tempCount truncates on each compound add: 3 plus 2.7 gives 5.
                    float duration = (point.time - points.get(i - 1).time) / 1000.0f;
                    mCalorie += computeCalorie(speed, mCalorieWeight, duration);
                    tempCount += duration;
                } else {
                    lastPoint = point.position;
                }
            }
            // 重新获取一下最大配速
            mPaceTime = mRunPacerSql.getMaxDuration(DLApplication.userId, mStartTime, mRunPacerSql.getDatabase());

            mCurrentRawLatLng = restoreLastPoint;
            // Moves the map and marker to the last restored point.
            sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE);
            sendMsg(OutdoorSportMsg.MSG_POSITION);

        }
        mTotalDistance = restoreTotalDistance;
    }

    /**
     * Marks a fast run only for a jump over 1000 m at more than 24 km/h. Example: 1200 m in 150 s
     * is 8 m/s, which is 28.8 km/h, so it is marked. A duration of 0 makes the float division
     * infinite, which also passes.
     */
    private void checkAOverSpeed(float distance, int duration) {
        if (3 != mActionType) {
            if (distance > 1000 && distance / duration * 3.6f > 24) {
                RunRecordUtil.isFastRun = true;
            }
        }
    }

    // 用户恢复数据
    protected void countRestoreData() {
        // Rebuilds the elapsed seconds from the stored start time. Example: a start at 10:00:00, a
        // stored pause at 10:30:00 and 120 s of pauses give 1800 − 120 = 1680. With no stored
        // pause the current time is used; an exception leaves whatever values were already set.
        try {
            setSportResData();
            stepCount = data.stepCount;
            if (StringUtils.isNotEmpty(mStartTime)) {
                startTimeLong = DateUtils2.parseTimeMillis(mStartTime,
                        "yyyy-MM-dd HH:mm:ss");
                long pauseTime = data.pauseTime;
                if (startTimeLong > 0) {
                    mRestoreTotalTime = (int) ((pauseTime == 0 ? (new Date().getTime()) : pauseTime) - startTimeLong) / 1000;
                }
                int duration = data.pauseDuration;
                if (duration > 0) {
                    mRestoreTotalTime -= duration;
                }
                mTotalTime = mRestoreTotalTime;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * isNative true, used by restore, suppresses the "open GPS" dialog; in both cases the run
     * proceeds through MSG_START_RUN.
     */
    protected void startClick(boolean isNative) {
        try {
            gpsEnabled = mLocationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        if (!gpsEnabled) {
            if (!isNative) {
                showBTNMessageDialog("请开启GPS", null, getString(R.string.ok), null, leftOnClickListener);
            }
        }
        Log.e("MSG_ZOOM_MOVE", "MSG_ZOOM_MOVE");
        sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE);
        sendMsg(OutdoorSportMsg.MSG_START_RUN, 0);
        if (mIsRestore && mActionType == 4) {
            sendMsg(OutdoorSportMsg.MSG_UPDATE_STEP);
        }
    }

    protected void start() {
        // The guard makes repeated MSG_START_RUN messages harmless. New sessions go through the
        // countdown and restores start at once.
        if (!mIsStart) {
            mIsStart = true;
            startViewChange();
            if (!mIsRestore)
                startCountDown();
            else
                startNow();
            initService();
        }
    }

    protected void startViewChange() {
    }

    protected void startOrPauser() {
        if (timerBinder != null) {
            timerBinder.startOrPause();
        }
    }

    public void stop() {
        // Flags are cleared first so ticks and receivers stop acting, then the persisted restore
        // state, receivers and services are cleared. For types 0, 3 and 4 a session under 0.05 km
        // (50 m) or under 5 s is discarded through MSG_TOAST_DISTANCE_SHORT; other types are
        // always kept.
        endFlag = true;
        mIsStart = false;
        isStartSport = false;
        keepService = false;
        // 清除静态变量
        DLApplication.yuepaoAccepted = 0;
        initialData();
        unRegistReceiver();
        stopServices();
        isInitService = false;
        if (mActionType == 0 || mActionType == 3 || mActionType == 4) {// 这几种运动类型删除过短的记录
            if (mTotalDistance / 1000 < 0.05
                    || mTotalTime < 5) {// 少于50米或不足5秒
                sendMsg(OutdoorSportMsg.MSG_TOAST_DISTANCE_SHORT);
            } else {
                // Finalisation runs on a worker thread behind a dialog that cannot be cancelled.
                // The raw file is deleted only after stopReadyPoints has rewritten the route file,
                // and then MSG_STOP_HANDLE calls setSportResult on the main thread.
                showScollMessageDialog("");
                setDialogCancelable(false);
                executorService.execute(new Runnable() {
                    public void run() {
                        stopReadyPoints();
                        SportFileUtils.deleteRawPoints();
                        sendMsg(OutdoorSportMsg.MSG_STOP_HANDLE);
                    }
                });
            }
        } else {
            showScollMessageDialog("");
            setDialogCancelable(false);
            executorService.execute(new Runnable() {
                public void run() {
                    stopReadyPoints();
                    SportFileUtils.deleteRawPoints();
                    sendMsg(OutdoorSportMsg.MSG_STOP_HANDLE);
                }
            });
        }


        // SPORT_STOP is broadcast whether the session was kept or discarded.
        sendBroadcast(new Intent("com.zenrelio.dl.SPORT_STOP"));
    }

    /**
     * Clears the persisted pause, steps, sound and protect fields so the next session does not
     * inherit them.
     */
    private void initialData() {
        setSportResData();
        data.resultProtectShowFlag = 0;
        data.pauseDuration = 0;
        data.pauseTime = 0L;
        data.stepCount = 0;
        data.soundMinuteFlag = 0;
        DataDao.getInstance().saveDirty(data);
    }

    /**
     * Rewrites the final route file from the raw points and recomputes distance, calories and
     * per-kilometre pace, saving pacer rows that are missing. A kilometre is handled one point
     * late: tempFlag is updated after point i's distance is added and tested at point i+1, before
     * that point's own distance.
     */
    protected void stopReadyPoints() {
        if (file == null) {
            file = new File(filePath, "my_raw_points.txt");
        }
        if (file.exists() && file.length() != 0) {
            List<SportFileUtils.TrackPoint> rawPoints = SportFileUtils.readTrackPoints(file);
            int size = rawPoints.size();
            if (size < 1) {
                return;
            }
            if (mRunPacerSql == null) {
                mRunPacerSql = new RunPacerDao(DatabaseHelper.getInstance(getApplicationContext()));
            }
            if (StringUtils.isEmpty(fileName)) {
                // Fallback in the same format initStartTimeDB uses.
                fileName = DLApplication.userId + "-" + DateUtils2.formatDate(DateUtils2.parseDate(mStartTime, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss") + ".txt";
            }
            int longPauseCount = 0; // 长时间中断的次数
            long duration = 0;
            SportFileUtils.TrackPoint lastPoint = null;
            long paceDuration = 0; //统计配速，每个公里的时间
            long sumTime = 0;
            float sumCalorie = 0f;
            float sumDistance = 0.0f; // 记录总距离
            RunRecordUtil.resetRunState();
            LatLng lastPos = null;
            int tempFlag = 0;
            int tempPos = 0;
            float speed;
            for (int i = 0; i < size; i++) {
                SportFileUtils.TrackPoint point = rawPoints.get(i);
                if (null != lastPoint) {
                    // duration is the milliseconds between consecutive points. Calories use the
                    // earlier point's speed over that interval, and paceDuration collects
                    // milliseconds since the last kilometre.
                    duration = point.time - lastPoint.time;
                    sumTime += duration;
                    sumCalorie += computeCalorie(lastPoint.speed, mCalorieWeight, duration / 1000f);
                    paceDuration += duration;
                }
                lastPoint = rawPoints.get(i);
                // 本次是否刚达到整公里
                boolean mileReached;
                // tempFlag above tempPos means a new whole kilometre. Without a stored row the
                // pace is computed and saved; with one, the stored pace is used only for the
                // fast-run check.
                if (tempFlag > tempPos) {// 达到整公里
                    RunPacerItem pi = mRunPacerSql.getByDistance(DLApplication.userId, mStartTime, DatabaseHelper.getDatabase(), tempFlag);
                    if (null == pi) {
                        if (timeRemain > 0) {// 补上剩余的，重新计算
                            paceDuration += timeRemain * 1000;
                            sumTime += timeRemain * 1000;
                            timeRemain = 0;
                        }
                        mCurrentPace = (int) (paceDuration / 1000);
                        // Example: 390000 ms collected at 1200 m total gives a pace of 390, m1 200
                        // and s 1.2, so the pace becomes 325, timeRemain 65 and sumTime drops
                        // 65000 ms. The next kilometre adds 65000 back to paceDuration and
                        // sumTime.
                        float m1 = sumDistance % 1000;// 最后几米
                        if (m1 >= 100) {
                            float s = 1f + m1 / 1000;
                            int tempPance = (int) (mCurrentPace / s);
                            timeRemain = mCurrentPace - tempPance;// 剩余的需减去
                            sumTime -= timeRemain * 1000;
                            mCurrentPace = tempPance;
                        }
                        // Saves the pace for kilometre tempFlag together with the whole seconds
                        // elapsed so far.
                        PacerUtil.saveRunPacer(mCurrentPace, mStartTime, tempFlag, (int) (sumTime / 1000), mTodayPace, mRunPacerSql);
                        if (3 != mActionType) {
                            RunRecordUtil.updateFastRunByPace(0L, 0, mCurrentPace);
                        }
                    } else {
                        if (3 != mActionType) {
                            RunRecordUtil.updateFastRunByPace(0L, 0, pi.getPace());
                        }
                    }
                    paceDuration = 0;// 重置为每公里时间
                    mileReached = true;
                    tempPos = tempFlag;
                } else {
                    mileReached = false;
                }
                // Uses the same stepCount 1 skip rule as restorePoints, so no distance is counted
                // across that gap.
                if (lastPos != null && rawPoints.get(i - 1).stepCount != 1) {
                    float distance = MapUtils.calculateDistance(lastPos,
                            point.position);
                    sumDistance += distance;
                    // Only jumps over 1000 m with more than 1 s of kilometre time go to the speed
                    // check.
                    if (distance > 1000 && paceDuration > 1000L) {
                        checkAOverSpeed(distance, (int) (paceDuration / 1000));
                    }

                    // 超过500米且间隔超过120秒，记为一次中断
                    if (distance > 500f && (duration / 1000f) > 120f) {
                        longPauseCount++;
                    }
                    // duration is in ms and is converted to fractional seconds before km/h is
                    // computed. For example, 50 m over 10000 ms gives 50 / 10 * 3.6 = 18.0.
                    speed = duration > 0 ? distance / (duration / 1000f) * 3.6f : 0f;

                    // Field five carries the kilometre number on the point that closed a kilometre
                    // and 0 elsewhere. Speed is recomputed; the other fields are copied from the
                    // raw point.
                    if (mileReached) {
                        mRouteFileUtils.writeRouteLineTo(
                                point.position.latitude + "," + point.position.longitude + "," + speed + "," + point.stepCount + "," + tempFlag + "," + point.label + "," + point.pace + "," + point.distance, fileName);
                    } else {
                        mRouteFileUtils.writeRouteLineTo(
                                point.position.latitude + "," + point.position.longitude + "," + speed + "," + point.stepCount + "," + 0 + "," + point.label + "," + point.pace + "," + point.distance, fileName);
                    }
                    lastPos = point.position;
                    // The cast applies before the division: 2499.7 m becomes 2499, which gives
                    // kilometre 2.
                    tempFlag = (int) sumDistance / 1000;
                } else {
                    lastPos = point.position;
                }
            }
            checkNeedProtectTip(longPauseCount);
            // Keeps the larger of the live and recomputed distances, while calories are always
            // replaced by the recomputed sum.
            if (mTotalDistance < sumDistance) {
                mTotalDistance = sumDistance;
            }
            mCalorie = sumCalorie;
        }
        // Steps take the larger of the in-memory count and the first value stored in the steps
        // file.
        int[] counts = TrackFileStore.readStepCounts();
        if (stepCount < counts[0]) {// 取文件中记录的较大步数
            stepCount = counts[0];
        }
    }
    private void checkNeedProtectTip(int pauseCount) {
        // More than two long gaps set resultProtectShowFlag for the result page.
        if (pauseCount > 2) {
            setSportResData();
            data.resultProtectShowFlag = 1;
            DataDao.getInstance().saveDirty(data);
        }
    }

    protected void stopServices() {
        // The timer is always stopped; everything else is skipped when keepService marks a
        // handover.
        if (timerBinder != null) {
            timerBinder.stop();
        }
        if (!keepService) {
            if (mSoundPlayer != null) {
                mSoundPlayer.release();
            }
            if (mRoutePointsRecordServiceIntent == null) {
                mRoutePointsRecordServiceIntent = new Intent(this,
                        RoutePointsRecordService.class);
            }
            stopService(mRoutePointsRecordServiceIntent);
            if (timeMonitorService != null) {
                stopService(timeMonitorService);
            } else
                stopService(new Intent(this, MonitorService.class));
            // The step service is stopped for types 0, 1 and 4, or whenever it is found running.
            if (mActionType == 0 || mActionType == 4 || mActionType == 1
                    || ProtectService.isServiceRunning(
                    StepCountUtil.class.getName(), context)) {
                if (mStepServiceIntent == null) {
                    mStepServiceIntent = new Intent(this,
                            StepCountUtil.class);
                }
                stopService(mStepServiceIntent);
            }
        }

    }

    protected void showStopMessage() {
        String str = "";
        Log.e("hdDistance", "hdDistance=" + hdDistance);
        // Example: a 5000 m target with 4200 m covered asks whether to end with the 5.0 km target
        // not yet reached; roundTo keeps one decimal.
        if (hdDistance > 0) {
            if (mTotalDistance < hdDistance) {
                str = "还未达到活动目标:" + LosingWeightManager.getInstance().roundTo((float) hdDistance / 1000, 1) + "公里，是否结束运动？";
            } else {
                str = "已达到活动目标:" + LosingWeightManager.getInstance().roundTo((float) hdDistance / 1000, 1) + "公里，是否结束运动？";
            }
        } else {
            str = "是否结束运动？";
        }
        PopupDialog popupDialog = new PopupDialog(this);
        popupDialog.setMessage(str);
        popupDialog.setOutSideTouchFlag(false);
        // "End" runs the full stop() path, and "Continue" only closes the dialog.
        popupDialog.setPositiveButton("结束", new DialogOnClickListener() {
            @Override
            public void onClick(View view, int id) {
                stop();
                popupDialog.close();
            }
        });
        popupDialog.setNegativeButton("继续", new DialogOnClickListener() {
            @Override
            public void onClick(View view, int id) {
                popupDialog.close();
            }
        });
        popupDialog.show();
    }

    /**
     * 位置改变回调函数
     *
     * @param location CustomLocation
     */
    protected void onLocationChanged(CustomLocation location) {
        // The adjusted coordinate is what the marker and later callbacks receive.
        mCurrentRawLatLng = location.adjustLatlng;
        sendMsg(OutdoorSportMsg.MSG_POSITION);
        if (StringUtils.isNotEmpty(location.getProvider()) && location.getProvider().equalsIgnoreCase("gps")) {
            gpsFix = true;
        }
        // A negative step distance from the service moves the marker and changes nothing else.
        if (location.distance < 0) {
            return;
        }

        // Sanity check for the first fix after a restore: 100000 m is 100 km, and 172800000 ms is
        // 48 hours. Failing either one ends the session through MSG_FINISH_ACTIVITY, which calls
        // stop().
        if (mIsRestore && !mLocationChanged && null != restoreLastPoint
                && (MapUtils.calculateDistance(restoreLastPoint, mCurrentRawLatLng) > 100000
                || new Date().getTime() - DateUtils2.parseTimeMillis(mStartTime, "yyyy-MM-dd HH:mm:ss") > 172800000L)) {
            // 如果中断时间大于两天或者中间移动距离超过100公里，结束运动
            sendMsg(OutdoorSportMsg.MSG_FINISH_ACTIVITY);
        } else {
            // First accepted fix: hides the waiting indicator and centres the map.
            if (!mLocationChanged) {
                sendMsg(OutdoorSportMsg.MSG_GPS_WAITING);
                mLocationChanged = true;
                // 初始化轨迹
                sendMsg(OutdoorSportMsg.MSG_ZOOM_MOVE);
            }
            // The event callback runs for every accepted fix, while statistics change only once
            // both mIsStart and isStartSport are true.
            hdlocationChangeCallback(location.adjustLatlng, location);
            // 跑步处于可开始状态
            if ((mIsStart && isStartSport)) {
                AppSession.getInstance().setLatitude(location.getLatitude());
                AppSession.getInstance().setLongitude(location.getLongitude());
                countSpeedDistanceCaloriePace(location);
                sendMsg(OutdoorSportMsg.MSG_REALTIME_DATA);
                locationChangeCallback(location.adjustLatlng, location);
            }
        }
    }

    protected void hdlocationChangeCallback(LatLng location, CustomLocation mapLocation) {

    }

    /**
     * 计算速度 累计距离 卡路里
     *
     * @param location CustomLocation
     */
    protected void countSpeedDistanceCaloriePace(CustomLocation location) {
        // The total comes from the service and is not summed here. Example: 2350 m gives
        // integerMileFlag 2.
        mTotalDistance = location.totalDistance;
        integerMileFlag = Float.valueOf(mTotalDistance).intValue() / 1000;
        mSpeedHelper.startSmoothing(location.getSpeed(), mIsGpsWeak);

        // Converts m/s to km/h with one decimal. Example: 2.47 m/s × 36 = 88.92, which rounds to
        // 89 and gives 8.9.
        mSpeed = Math
                .round((location.getSpeed() * 3.6 * 10)) / (float) 10;

        // 处理可能的0高度
        if (location.getAltitude() > 0) {
            mAltitude = location.getAltitude();
        }
        // 更新计算速度的卡路里
        long pointTime = System.currentTimeMillis();
        // The first fix counts as a 1 s interval; later ones use real elapsed time, for example
        // 3500 ms becomes 3.5. The interval clock advances even when calories are not added.
        if (0 == mPreviousPointTime) {
            mPointsTimeSlot = 1;
        } else {
            mPointsTimeSlot = (pointTime - mPreviousPointTime) / 1000f;
        }
        mPreviousPointTime = pointTime;
        if (mSpeed > 1) {
            mCalorie += computeCalorie((float) (location.getSpeed() * 3.6), mCalorieWeight, mPointsTimeSlot);
        }

    }

    private float computeCalorie(float speed, float weight, float duration) {
        // Type 4 uses estimateCaloriesRun, type 3 uses estimateCaloriesLog, and every other type
        // uses estimateCaloriesJog.
        return mActionType == 4 ? RunRecordUtil.estimateCaloriesRun(speed, weight, duration, 1) :
                mActionType == 3 ? RunRecordUtil.estimateCaloriesLog(speed, weight, duration, 1) :
                        RunRecordUtil.estimateCaloriesJog(speed, weight, duration, 1);
    }

    /**
     * 发送消息handler
     *
     * @param what int
     */
    protected void sendMsg(int what) {
        // Removing pending messages with the same what merges bursts, so only the newest message
        // of each kind waits in the queue, delayed ones included.
        mHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        mHandler.sendMessage(msg);
    }

    /**
     * 发送消息 延时发送
     *
     * @param what int
     * @param arg1 int
     */
    protected void sendMsg(int what, int arg1, long time) {
        // Same merging as above, but the new message is delivered after time milliseconds.
        mHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        mHandler.sendMessageDelayed(msg, time);
    }

    /**
     * 发送消息handler传int
     *
     * @param what int
     * @param arg1 int
     */
    protected void sendMsg(int what, int arg1) {
        mHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }

    protected void startRecordSport() {
        // isStartSport is set first so the receivers begin processing. A stored pauseTime forces
        // the paused state, so the timer stays stopped.
        isStartSport = true;
        startRecordPrepare();
        if (data != null && data.pauseTime > 0)
            mIsPause = true;
        if (!mIsPause)// 未暂停，开启定时器
            startOrPauser();
        if (!mIsRestore) {// 新运动
            FileLog.deleteServiceLog();
            initStartTimeDB();
            // The header is written only for new sessions. initData reads these MARK_ lines back
            // through readRunMark on restore, and "#points#" separates them from the point lines.
            TrackFileStore.writeRawPoint("MARK_ACTION_TYPE="
                    + mActionType);
            TrackFileStore.writeRawPoint("MARK_HD_ID=" + hdOfficialId);
            TrackFileStore.writeRawPoint("MARK_HD_PK_ID=" + hdPKActionId);
            TrackFileStore.writeRawPoint("MARK_HD_SIGN_ID=" + officialSignId);
            TrackFileStore.writeRawPoint("MARK_RUNNING_TYPE=" + SPORT_TYPE);
            TrackFileStore.writeRawPoint("MARK_RUNNING_AR_TYPE=" + arType);
            TrackFileStore.writeRawPoint("MARK_DURATION=" + duration);
            TrackFileStore.writeRawPoint("#points#");
            sendMsg(OutdoorSportMsg.MSG_RUN_TO_MAP);
            TrackFileStore.writeStepFrequency("start");
            initialData();
            // sound_mile goes back to 0 for the new session.
            PrefsHelper.putPref(context, "route_service_data", "sound_mile", 0);
        }
        // Status is broadcast for both new and restored sessions.
        sendStatusToService();
    }

    protected void sendStatusToService() {
        mBroadcastIntent.putExtra("start", isStartSport);
        mBroadcastIntent.putExtra("pause", mIsPause);
        sendBroadcast(mBroadcastIntent);
    }

    /**
     * 初始化开始时间
     */
    protected void initStartTimeDB() {
        // An existing start time is kept. If the date parse fails, the file name and its mark are
        // skipped, and stopReadyPoints later builds the name again.
        if (StringUtils.isEmpty(mStartTime)) {// 如果已经是有时间了，保持不变
            mStartTime = DateUtils2.getCurrentDateTime();
        }
        TrackFileStore.writeRawPoint("MARK_START_TIME=" + mStartTime);
        try {
            fileName = DLApplication.userId + "-" + DateUtils2.formatDate(DateUtils2.parseDate(mStartTime, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss") + ".txt";
            TrackFileStore.writeRawPoint("MARK_POINT_FILE_NAME=" + fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showHDDialog(ActiontItem item) {
        // If parsing the start time fails, this first message is shown unchanged.
        String message = "活动" + item.name + "在" + item.startTime + "开始，请及时参与活动。";
        try {
            Date orginDate = DateUtils2.parseDate(item.startTime, "yyyy-MM-dd HH:mm:ss");
            if (orginDate.after(new Date()))// 当前时间在开始之前
                message = "活动" + item.name + "将在" + DateUtils2.formatDate(orginDate, "MM-dd HH:mm") + "开始，请及时参与活动。";
            else
                message = "活动" + item.name + "已于" + DateUtils2.formatDate(orginDate, "MM-dd HH:mm") + "开始，请及时参与活动。";
        } catch (Exception e) {
            e.printStackTrace();
        }
        showBTNMessageDialog(message, null, getString(R.string.ok), null, leftOnClickListener);
    }

    protected void sendMsgResultPage(final PaoBuReturnItem item) {

        // Only integralNum and runId are forwarded, broadcast through MainActivity after 2000 ms.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("integralNum", item.getIntegralNum());
        b.putString("runId", item.getRunId() + "");
        msg.setData(b);

        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.sendScoreBroadcast("paobu", msg.getData(), context);
            }
        }, 2000);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys move the music stream by one step, show the system volume UI and are
        // consumed. Back is handled below, and other keys return false.
        boolean flag = true;
        AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int mCurrentVolume = localAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:// 音量键
                mCurrentVolume++;
                localAudioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC, mCurrentVolume,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mCurrentVolume--;
                localAudioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC, mCurrentVolume,
                        AudioManager.FLAG_SHOW_UI);
                break;
            default: {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // A restored session that has not started yet consumes back and does nothing
                    // else.
                    if (mIsRestore && !isStartSport) {// 恢复状态开始按钮，开始前允许退出
                        return flag;
                    } else if (!mIsStart) { // 不保留服务
                        stopServices();
                        finish();
                        return flag;
                    }
                    // The map pages send what 23 to their static outHandler; the other pages ask
                    // for confirmation.
                    if (this instanceof OutdoorSportMapActivity) {
                        OutdoorSportMapActivity.outHandler.sendEmptyMessage(23);
                    } else if (this instanceof OutdoorSportYuepaoMapActivity) {
                        OutdoorSportYuepaoMapActivity.outHandler.sendEmptyMessage(23);
                    } else {
                        showStopMessage();
                    }
                } else {
                    flag = false;
                }
                // The power key returns false but restores the brightness saved in onCreate,
                // undoing the dim applied on the lock screen.
                if (keyCode == KeyEvent.KEYCODE_POWER) {
                    DeviceUtils.setScreenBrightness(this, bright);
                }
            }
            break;
        }
        return flag;
    }

    protected void updateSpeedUI(String speedStr, String paceStr) {
        // Type 4 uses the pace view for steps, so the pace text is not written there.
        if (null != mTextSpeed) {
            mTextSpeed.setText(speedStr);
        }
        if (null != mTextPace) {
            if (mActionType != 4) {
                mTextPace.setText(paceStr);
            }
        }
    }

    /**
     * 第一次跑步或者约跑
     */
    protected void isFirstPaobu() {
        // The user field YUEPAO is sent as "1" once, and commit clears the flag right away so
        // later focus changes skip it.
        SharedPreferences shared = getSharedPreferences("isFirstYuePao",
                0);
        boolean isFirst = shared.getBoolean("isFirstYuePao", true);
        if (isFirst) {
            ApiRequests.getInstance().updateUserInfoField(
                    mHttpService, "YUEPAO", "1");
            shared.edit().putBoolean(
                    "isFirstYuePao", false).commit();
        }
    }

    protected void showErrorStopMessage() {
        // The support page opens in ProtectSettingWeb with the URL from DeviceUtils.
        PopupDialog popupDialog = new PopupDialog(this);
        popupDialog.setOutSideTouchFlag(false);
        popupDialog.setMessage("上次使用时被强制关闭，请允许发送通知栏消息，允许程序后台运行！");
        popupDialog.setPositiveButton("查看", new DialogOnClickListener() {
            @Override
            public void onClick(View view, int id) {
                Intent intent = new Intent(context, ProtectSettingWeb.class);
                intent.putExtra("url", DeviceUtils.getSupportUrl(context));
                startActivity(intent);
                popupDialog.close();
            }
        });
        popupDialog.setNegativeButton("取消", new DialogOnClickListener() {
            @Override
            public void onClick(View view, int id) {
                popupDialog.close();
            }
        });
        popupDialog.show();
    }

    protected void showXiaomiErrorMessage(String message) {
        // When BackgroundProtectionSettings offers any settings intents, the second button opens
        // them; otherwise it only closes the dialog.
        final BackgroundProtectionSettings mBackgroundProtectionSettings = new BackgroundProtectionSettings(getApplicationContext());
        if (mBackgroundProtectionSettings.getSettingIntents().size() > 0) {
            showBTNMessageDialog(message, "查看帮助", "去设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProtectSettingWeb.class);
                    intent.putExtra("url", DeviceUtils.getSupportUrl(context));
                    startActivity(intent);
                    closeBTNMessageDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeBTNMessageDialog();
                    mBackgroundProtectionSettings.openSettings(1);
                }
            });
        } else {
            showBTNMessageDialog(message, "查看帮助", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProtectSettingWeb.class);
                    intent.putExtra("url", DeviceUtils.getSupportUrl(context));
                    startActivity(intent);
                    closeBTNMessageDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeBTNMessageDialog();
                }
            });
        }
    }

    /**
     * 刷新界面距离、卡路里、海拔
     */
    protected void updateUI() {
        // Example: 1234 m shows as 1.23 km. Calories appear only from 10 m on, and altitude shows
        // one decimal.
        mTextDistance.setText(MapUtils.TWO_DECIMAL_FORMAT
                .format(mTotalDistance / 1000.0f));
        if (null != mTextCalorie && mTotalDistance >= 10) {
            mTextCalorie.setText(MapUtils.ONE_DECIMAL_FORMAT.format(mCalorie));
        }
        if (null != mTextAltitude) {
            mTextAltitude.setText(MapUtils.ONE_DECIMAL_FORMAT
                    .format(mAltitude));
        }
    }

    /**
     * 刷新界面时间
     */
    protected void updateTimeUI() {
        // formatClock turns the second counter into clock text.
        if (mTextTime != null)
            mTextTime.setText(FormatUtils.formatClock(mTotalTime));
    }

    /**
     * The empty methods from here on are hooks for subclasses; the base calls them from the
     * handler, timer and location paths.
     */
    protected void initEvent() {

    }

    // 开始倒计时显示
    protected void startCountDownShow(int arg1) {

    }

    protected void moveMap() {

    }

    protected void drawMyRoute() {

    }

    protected void startRunningManThread() {

    }

    protected void mapZoomMove() {

    }

    protected void locationChangeCallback(LatLng location, CustomLocation mapLocation) {

    }

    protected void playSound() {

    }

    protected void planSoundTip() {
    }

    @Override
    protected void getHttpResultToMap(String result, String cbApi) {
    }

    @Override
    protected void httpRequestError(String result, String cbApi) {
    }

    public void toResultActivity(final PaoBuItem paoBuItem) {
    }

    protected void startAnim() {
    }

    protected void startRunningManAnim(Message msg) {

    }

    protected void moveMyMarker() {

    }

    /**
     * Used for new sessions; the countdown ends when MSG_COUNT_DOWN arrives with arg1 0, which
     * calls startRecordSport.
     */
    protected void startCountDown() {

    }

    /**
     * Used instead of the countdown when restoring.
     */
    protected void startNow() {

    }

    /**
     * startRecordSport calls this before it reads the pause state or writes any marks.
     */
    protected void startRecordPrepare() {

    }

    /**
     * Reached through MSG_STOP_HANDLE after stopReadyPoints has finished the route file.
     */
    protected void setSportResult() {
    }

    protected void deleteShortRecord() {
    }

    protected void timeChangeCallback() {
    }

    protected void onRawLocationChanged(LatLng location) {
    }

    protected void drawRawLine() {
    }

    /**
     * Takes a window brightness fraction; screenChangeReceiver uses 0.02 on the lock screen.
     */
    public void setWindowBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    protected void setSportResData() {
        // One record per user id. When none exists, a new unsaved record is created, and callers
        // persist it with saveDirty; a non-numeric user id makes Integer.valueOf throw.
        data = (SportRestoreData) DataDao.getInstance().queryByColumn("userId", DLApplication.userId, SportRestoreData.class);
        if (data == null) {
            data = new SportRestoreData();
            if (StringUtils.isNotEmpty(DLApplication.userId))
                data.userId = Integer.valueOf(DLApplication.userId);
        }
    }


    public boolean checkPermission() {
        return true;
    }

    /**
     * 监听GPS打开事件
     */
    protected final ContentObserver mGpsMonitor = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            // The observer was built with a null handler, so onChange does not run on the main
            // thread; the result goes to the UI through MSG_GPS_OPEN with arg1 1 or 0.
            super.onChange(selfChange);
            try {
                gpsEnabled = mLocationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {

            }
            sendMsg(OutdoorSportMsg.MSG_GPS_OPEN, gpsEnabled ? 1 : 0);
        }
    };
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onDestroy every message is dropped, including ones queued before it.
            if (exitZoomDefaultThread)
                return;
            switch (msg.what) {
                case OutdoorSportMsg.MSG_DRAW_LINE:
                    drawMyRoute();
                    break;
                case OutdoorSportMsg.MSG_ZOOM_MOVE_DIRECTION:
                    mapZoomMove();
                    break;
                case OutdoorSportMsg.MSG_POSITION:
                    moveMyMarker();
                    break;
                case OutdoorSportMsg.MSG_REALTIME_DATA:
                    updateUI();
                    break;
                case OutdoorSportMsg.MSG_UPDATE_TIME:
                    updateTimeUI();
                    break;
                case OutdoorSportMsg.MSG_GPS_WAITING:
                    if (mImgGpsInit != null)
                        mImgGpsInit.setVisibility(View.INVISIBLE);
                    break;
                case OutdoorSportMsg.MSG_COUNT_DOWN:
                    if (msg.arg1 == 0) {
                        // arg1 is the remaining countdown; 0 starts recording, and any other value
                        // updates the countdown display.
                        startRecordSport();
                    } else {
                        startCountDownShow(msg.arg1);
                    }
                    break;
                case OutdoorSportMsg.MSG_START_RUN:
                    start();
                    break;
                case OutdoorSportMsg.MSG_RUN_TO_MAP:
                    startAnim();
                    break;
                case OutdoorSportMsg.MSG_ZOOM_MOVE:
                    moveMap();
                    break;
                case OutdoorSportMsg.MSG_STOP_HANDLE:
                    setSportResult();
                    break;
                case OutdoorSportMsg.MSG_TOAST_DISTANCE_SHORT:
                    // Short sessions are discarded: services stop, the step and raw files are
                    // deleted, and MainActivity returns with run=1, clearing pages above it and
                    // skipping the transition animation.
                    showToast("数据太少，不能收集哦！");
                    stopServices();
                    deleteShortRecord();
                    SportFileUtils.deleteStepsFile();
                    SportFileUtils.deleteRawPoints();
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("run", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    OutdoorSportBaseActivity.this.finish();
                    overridePendingTransition(0, 0);
                    break;
                case OutdoorSportMsg.MSG_FINISH_ACTIVITY:
                    stop();
                    break;
                case OutdoorSportMsg.MSG_RUN_ANIM:
                    startRunningManAnim(msg);
                    break;
                case OutdoorSportMsg.MSG_HDSTART:
                    showHDDialog((ActiontItem) msg.obj);
                    break;
                case OutdoorSportMsg.MSG_UPLOAD_FAIL:
                    showToast(getString(R.string.error_data_upload));
                    finish();
                    break;
                case OutdoorSportMsg.MSG_UPDATE_STEP:// 显示步数
                    if (null != mTextPace)
                        mTextPace.setText(String.valueOf(stepCount));
                    break;
                case OutdoorSportMsg.MSG_RESTORE:
                    // Restore runs on the worker pool, and any exception is swallowed so a damaged
                    // file cannot break the page.
                    executorService.execute(new Runnable() {
                        public void run() {
                            try// 禁止异常发生
                            {
                                restoreRunningData();
                            } catch (Exception e) {

                            }
                        }

                    });
                    break;
                case OutdoorSportMsg.MSG_PROTECT_HINT:
                    showErrorStopMessage();
                    break;
                case OutdoorSportMsg.MSG_GPS_SIGNAL:// GPS信号强度
                    if (null != mImgGpsSignal) {
                        // Levels 2 and 3 share the run_gps_2 image; 0 and any unlisted value show
                        // run_gps_0.
                        switch (msg.arg1) {
                            case 1:
                                mImgGpsSignal.setImageResource(R.drawable.run_gps_1);
                                break;
                            case 2:
                                mImgGpsSignal.setImageResource(R.drawable.run_gps_2);
                                break;
                            case 3:
                                mImgGpsSignal.setImageResource(R.drawable.run_gps_2);
                                break;
                            case 4:
                                mImgGpsSignal.setImageResource(R.drawable.run_gps_3);
                                break;
                            default:
                                mImgGpsSignal.setImageResource(R.drawable.run_gps_0);
                                break;
                        }
                    }
                    break;
                case OutdoorSportMsg.MSG_GPS_OPEN:// GPS开关状态
                    if (1 == msg.arg1) {
                        if (null != mImgGpsStatus)
                            mImgGpsStatus.setVisibility(View.GONE);
                    } else {
                        if (null != mImgGpsStatus)
                            mImgGpsStatus.setVisibility(View.VISIBLE);
                    }
                    break;
                case 53:
                    // Runs only with a user id. It loads the pacer rows for the item's start time
                    // and, for types other than 3, runs every stored pace through the fast-run
                    // check before setting the rank flag. Type 3 always uploads rank 0.
                    if (!StringUtils.isEmpty(DLApplication.userId)) {
                        PaoBuItem item = (PaoBuItem) msg.obj;
                        if (mRunPacerSql == null) {
                            mRunPacerSql = new RunPacerDao(DatabaseHelper.getInstance(getApplicationContext()));
                        }
                        runPacers = mRunPacerSql.listByStartTime(DLApplication.userId, item.getStart_time(), mRunPacerSql.getDatabase());
                        if (3 != mActionType) {
                            for (RunPacerItem pacerItem : runPacers) {
                                RunRecordUtil.updateFastRunByPace(0L, 0, pacerItem.getPace());
                            }
                            item.setRankFlag(RunRecordUtil.isFastRun ? 1 : 0);
                        } else {
                            item.setRankFlag(0);
                        }

                        ApiRequests.getInstance().uploadPaoBuRecord(mHttpService, item, "", item.getId(), "", item.getAct_type() + "", runPacers);
                    }
                    break;
                default:
                    break;

            }

        }
    };
    protected Handler mSpeedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is a Float speed in m/s. Example: 3 m/s is 10.8 km/h, so the pace is 3600 /
            // 10.8 = 333 s per km. A speed of 0 shows 0'00''.
            float tempSpeed = (Float) msg.obj;
            float speed = (float) (tempSpeed * 3.6);
            String m = "0'00''";
            if (tempSpeed > 0) {
                m = MapUtils.formatDurationShort((int) (3600 / speed));
            }
            updateSpeedUI(MapUtils.ONE_DECIMAL_FORMAT.format(speed), m);
        }

    };

    /**
     * <p>GPS状况监听</p>
     */
    GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {
            // Counts satellites with SNR above 25, stopping once the count passes
            // getMaxSatellites, and sums their SNR.
            float gpsSnr = 0;
            if (event == GpsStatus.GPS_EVENT_STARTED) {
                mStrongSignalLastTime = System.currentTimeMillis();
            }

            if (mLocationManager != null) {
                GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
                int maxSatellites = gpsStatus.getMaxSatellites();
                int count = 0;
                Iterator<GpsSatellite> satellites = gpsStatus.getSatellites().iterator();
                while (satellites.hasNext() && count <= maxSatellites) {
                    GpsSatellite next = satellites.next();
                    float sgn = next.getSnr();
                    if (sgn > 25) {
                        gpsSnr += sgn;
                        count++;
                    }
                }
                // 平均信号强度
                if (count < 3) {
                    long now = System.currentTimeMillis();
                    long deltaSeconds = (now - mStrongSignalLastTime) / 1000;
                    if (!mIsGpsWeak && deltaSeconds > 10) {
                        sendMsg(OutdoorSportMsg.MSG_GPS_SIGNAL, 0);
                        mIsGpsWeak = true;
                        Log.d("devlog", "mGpsStatusListener sound gps weak");
                    }
                } else {
                    // Example: SNRs 30, 35 and 40 average 35; 35 / 12.5 = 2.8, which rounds up to
                    // 3, and the handler shows run_gps_2.
                    int strongLevel = (int) Math.ceil(gpsSnr / count / 12.5f);
                    if (strongLevel < 1) {
                        strongLevel = 1;
                    } else if (strongLevel > 4) {
                        strongLevel = 4;
                    }
                    mStrongSignalLastTime = System.currentTimeMillis();
                    sendMsg(OutdoorSportMsg.MSG_GPS_SIGNAL, strongLevel);
                    mIsGpsWeak = false;
                }
            }
        }
    };
    /**
     * <p>更新原始GPS点</p>
     */
    protected BroadcastReceiver mRawLocationChangeReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // Raw points received while paused are dropped; the others go to onRawLocationChanged
            // for the raw track.
            synchronized (this) {
                if (mIsPause) {
                    return;
                }

                LatLng latlng = intent.getParcelableExtra("com.zenrelio.dl.rawlocation");
                if (latlng != null) {
                    onRawLocationChanged(latlng);
                }
            }
        }
    };
}
