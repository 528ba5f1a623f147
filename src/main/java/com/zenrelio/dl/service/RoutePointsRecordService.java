/*
 * Records a run's route as a started and bound service. On creation it resets the native client,
 * reads the run mark from the raw points file and tells the route service whether to resume a run
 * already in progress. Each start command launches the wake and monitor timers and the foreground
 * notification, then either the mock location source or an AMap client polling every 2 s. Location
 * callbacks are time-stamped and filtered through the route service; accepted fixes are logged
 * only while recording and unpaused, and are always broadcast. onDestroy stops location first,
 * then the timers, recording, writers, logs, the native client and the receiver.
 */
package com.zenrelio.dl.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.config.AppSession;
import com.zenrelio.dl.gpsadjust.JniClient;
import com.zenrelio.dl.healthscale.bean.CustomLocation;
import com.zenrelio.dl.tools.AppInitHelper;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.DeviceUtils;
import com.zenrelio.dl.tools.MockLocation;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.TrackFileStore;
import com.zenrelio.dl.util.FileLog;
import com.zenrelio.dl.util.ScreenUtils;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.SportFileUtils.RunMark;
import com.zenrelio.dl.util.StepCountUtil;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @usage: 跑步运动服务
 */
@SuppressLint("NewApi")
public class RoutePointsRecordService extends Service implements AMapLocationListener {
    private Context context;
    private IBinder binder = new LocalBinder();
    private BaseRouteService routeService;
    public static final int DEFAULT_STATE = 0;
    private AMapLocationClient locationClient;
    /**
     * Shared count of fixes accepted by the route service; reset to 0 on creation and on every
     * wake tick that finds a run in progress.
     */
    public static int locationCount = 0;
    private MockLocation mockLocation;
    /**
     * Last status seen by the receiver, starting at 0, so a first broadcast carrying 0 changes
     * nothing.
     */
    private int pbStatus;
    /**
     * Static so callers can query it without binding; true from onStartCommand until onDestroy.
     */
    private static boolean running = false;
    private RunMark currentRunMark;
    private Timer recordTimer = null;
    private Timer monitorTimer = null;
    private int pendingCount = 0;
    /**
     * Counts wake ticks while recording; the first tick is forced to wake type 0.
     */
    private int startCount = 0;
    private RunMark runMark;
    /**
     * Raw point file name built from the run start time; cleared on every start command and then
     * cached, so the date is parsed once per start.
     */
    private String pointFileName;
    // 原始点记录时间格式

    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd-HH:mm:ss");
    // 接收PB状态改变的广播，按状态调整定位间隔
    private BroadcastReceiver pbStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("com.zenrelio.dl.PB_STATUS_CHANGE", 0);
            // A missing extra reads as 0. On a change the old client is torn down before the new
            // one starts, so only one client delivers callbacks; status 1 polls every 1 s, any
            // other status every 2 s.
            if (pbStatus != status) {
                pbStatus = status;
                stopLocation();
                if (pbStatus == 1) {
                    startLocation(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy,
                            1 * 1000);
                } else {
                    startLocation(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy,
                            2 * 1000);
                }
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean isGpsFixed() {
        return BaseRouteService.gpsFixed;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        mockLocation = new MockLocation();
        JniClient.DeInit();
        JniClient.Init();
        initRouteService();
        locationCount = 0;
        registerPbReceiver();
    }

    private void registerPbReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenrelio.dl.PB_GAME_STATUS_CHANGE");
        this.registerReceiver(pbStatusReceiver, filter);
    }

    /**
     * Unregistering a receiver that is not registered throws, so the exception is swallowed and
     * teardown can continue.
     */
    private void unregisterPbReceiver() {
        try {
            this.unregisterReceiver(pbStatusReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * A non-empty start time in the mark file means a run was in progress when the service was
     * created, so recording resumes with mode 1, the recording flag and the saved action type;
     * otherwise the route service starts in mode 0.
     */
    private void initRouteService() {

        File file = null;
        file = new File(OutdoorSportBaseActivity.filePath, "my_raw_points.txt");
        runMark = SportFileUtils.readRunMark(file);
        routeService = new RunRecordService(this);
        if (StringUtils.isNotEmpty(runMark.startTime)) {
            routeService.startRecording(1);
            routeService.setRecording(true);
            routeService.actionType = runMark.actionType;// 恢复运动方式
        } else {
            routeService.startRecording(0);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared so the raw point file name is rebuilt for the current run.
        pointFileName = null;
        FileLog.writeCrashLog("onStartCommand");
        running = true;
        startTimers();
        routeService.startForegroundNotification(intent);
        // In simulate mode the mock source replaces both the AMap client and the location alarm;
        // otherwise any previous client is destroyed before a 2 s high accuracy one starts.
        if (AppInitHelper.isSimulateMode(this)) {
            mockLocation.start(this);
        } else {
            stopLocation();
            startLocation(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy,
                    2 * 1000);
            routeService.startLocationAlarm();
        }
        // If the system kills the service it restarts it with the last intent, so
        // startForegroundNotification receives that intent again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        if (AppInitHelper.isSimulateMode(this)) {
            mockLocation.stop();
            stopLocation();
        } else {
            stopLocation();
        }
        // Resets the stored last-activity timestamp to 0 so it does not outlive the service.
        PrefsHelper.putPref(this, "cache_data", "actTime", 0L);
        running = false;
        cancelTimers();
        routeService.stopRecording();
        TrackFileStore.closeNamedWriter();
        FileLog.closeLog();
        JniClient.DeInit();
        unregisterPbReceiver();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        routeService.broadcastLowMemory(level);
        super.onTrimMemory(level);
    }

    /**
     * 获取定位信息
     */
    private void startLocation(AMapLocationClientOption.AMapLocationMode mode, long interVal) {
        // Builds a new client on every call; callers run stopLocation first so the previous one is
        // released. GPS-first with address lookup, which supplies the city, district and road read
        // in onLocationChanged; the route service is handed the same client instance.
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(this);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setGpsFirst(true);
        locationOption.setNeedAddress(true);
        locationOption.setInterval(interVal);
        locationOption.setLocationMode(mode);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
        routeService.setLocationClient(locationClient);
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the field makes restartLocation do nothing until startLocation runs again.
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // 记录最后工作时间
        long acttime = SystemClock.elapsedRealtime();
        // The timestamp is stored before the pause check, so it keeps advancing while paused.
        PrefsHelper.putPref(this, "cache_data", "actTime", acttime);
        if (routeService.getPauseState() == 1) {
            //暂停中，不处理
            return;
        }
        // The fix time is replaced with elapsedRealtime, so downstream code sees milliseconds
        // since boot, which keep rising across wall clock changes.
        location.setTime(acttime);
        // processLocation returns null for a fix it rejects; then nothing is counted, logged or
        // broadcast.
        CustomLocation ret = routeService.processLocation(location);
        if (ret != null) {
            locationCount++;
            //更新GPS点
            if (routeService.isRecording() && routeService.getPauseState() == 0) {

                routeService.logLocationChange(ret);

            }
            // A null city, district or road shows as the text null in the session name.
            routeService.broadcastLocation(ret,location.getCityCode());
            AppSession.getInstance().name = location.getCity() + " " + location.getDistrict() + " " + location.getRoad();
        }
    }

    /**
     * If the cached mark has no start time the file is re-read; the start time in yyyy-MM-dd
     * HH:mm:ss is reformatted as yyyyMMddHHmmss plus .txt to name the file. Each kept point is one
     * comma-separated line of latitude, longitude, speed, pause state, a literal 0, altitude,
     * provider, accuracy and a MM-dd-HH:mm:ss wall clock time; fixes with a zero latitude or
     * longitude are dropped.
     */
    private void saveRawPoint(AMapLocation location) {
        if (routeService.isRecording() && routeService.getPauseState() == 0) {
            String fileName = null;
            File file = null;
            if (StringUtils.isEmpty(runMark.startTime)) {
                file = new File(OutdoorSportBaseActivity.filePath, "my_raw_points.txt");
                runMark = SportFileUtils.readRunMark(file);
                if (StringUtils.isNotEmpty(runMark.startTime)) {
                    fileName = DateUtils2.formatDate(DateUtils2.parseDate(runMark.startTime, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss") + ".txt";
                    pointFileName = fileName;
                }
            } else {
                if (StringUtils.isEmpty(pointFileName)) {
                    fileName = DateUtils2.formatDate(DateUtils2.parseDate(runMark.startTime, "yyyy-MM-dd HH:mm:ss"), "yyyyMMddHHmmss") + ".txt";
                    pointFileName = fileName;
                }
            }

            if (StringUtils.isNotEmpty(pointFileName)) {
                if (location.getLatitude() != 0 && location.getLongitude() != 0) {
                    routeService.broadcastRawLocation(location.getLatitude(), location.getLongitude());

                    TrackFileStore.writeNamedLine(location.getLatitude() + ","
                                    + location.getLongitude() + "," + location.getSpeed()
                                    + "," + routeService.getPauseState() + ","
                                    + "0" + "," + location.getAltitude() + ","
                                    + location.getProvider() + "," + location.getAccuracy() + ","
                                    + timeFormat.format(new Date()),
                            pointFileName);

                }
            }
        }

    }

    /**
     * 启动定时唤醒与监控计时器
     */
    public void startTimers() {
        // Cancelling first means repeated start commands leave a single record timer and a single
        // monitor timer.
        cancelTimers();
        long recordInterval = PrefsHelper.getWakeupInterval(this);
        // A positive interval ticks with wake type 1 after 15 s and then at that period; 0 uses
        // the first preset interval as both delay and period with type 0; a negative value
        // schedules no record timer, while the monitor timer still runs.
        if (recordInterval > 0) {
            cancelTimers();
            recordTimer = new Timer();
            recordTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onRecordTick(1);
                }
            }, 15000, recordInterval);
        } else if (recordInterval == 0) {
            cancelTimers();
            recordTimer = new Timer();
            recordTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onRecordTick(0);
                }
            }, PrefsHelper.WAKE_INTERVALS[0], PrefsHelper.WAKE_INTERVALS[0]);
        }
        monitorTimer = new Timer();
        monitorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread every 10 s after a 10 s delay. A stored 0 means no
                // timestamp and is skipped; e.g. stored at 100000 with now 130000, the 30000 ms
                // gap exceeds 25000, so the screen is woken and MonitorService is started unless
                // already running.
                long acttime = (Long) PrefsHelper.getPref(getApplicationContext(), "cache_data", "monitorTime", 0L);
                long tm = SystemClock.elapsedRealtime();
                // 超过25秒没更新表示没有在工作
                if (acttime > 0 && (tm - acttime) > 25000) {
                    DeviceUtils.wakeScreen(getApplicationContext(), 1);
                    if (!ProtectService.isServiceRunning(MonitorService.class.getName(), RoutePointsRecordService.this.getApplicationContext())) {
                        startService(new Intent(RoutePointsRecordService.this.getApplicationContext(), MonitorService.class));
                    }
                }
            }
        }, 10 * 1000, 10 * 1000);
    }

    private void onRecordTick(int wakeType) {
        // Ticks do nothing unless the route service is recording. The mark file is re-read each
        // time; an empty start time means the run ended, and stopSelf leads to onDestroy.
        if (routeService.recording) {
            if (startCount < 1) {// 首次唤醒使用类型0
                wakeType = 0;
            }
            startCount++;
            File f = new File(OutdoorSportBaseActivity.filePath, "my_raw_points.txt");
            currentRunMark = SportFileUtils.readRunMark(f);
            if (StringUtils.isNotEmpty(currentRunMark.startTime)) {
                locationCount = 0;// 重置GPS记录
                DeviceUtils.wakeScreen(context, wakeType);
                // 计步开始
                if ((currentRunMark.actionType == 0
                        || currentRunMark.actionType == 1 || currentRunMark.actionType == 4)
                        && !ProtectService.isServiceRunning(StepCountUtil.class.getName(), context)) {
                    Intent intent = new Intent(context, StepCountUtil.class);
                    // 传入秒数
                    intent.putExtra("mTotalTime", getElapsedSeconds(currentRunMark));
                    startService(intent);
                }
            } else {
                // 运动已结束，停止服务
                stopSelf();
            }
        }
    }

    /**
     * 自定义定时器清理
     */
    private void cancelTimers() {
        // The wake lock is released only when a record timer existed.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
            DeviceUtils.releaseWakeLock();
        }
        if (monitorTimer != null) {
            monitorTimer.cancel();
            monitorTimer = null;
        }
    }

    /**
     * 计算按秒数
     */
    private int getElapsedSeconds(RunMark mark) {
        // The end point is the stored pause time when non-zero, otherwise now; e.g. 90500 ms after
        // the start gives 90. The int cast applies to the millisecond difference before the
        // division. A parse failure or a non-positive start returns 0.
        try {
            long startMs = DateUtils2.parseTimeMillis(mark.startTime, "yyyy-MM-dd HH:mm:ss");
            long pauseMs = (Long) PrefsHelper.getPref(context, "route_service_data",
                    "SPORT_PAUSE_TIME", 0L);
            if (startMs > 0) {
                return (int) ((pauseMs == 0 ? new Date().getTime() : pauseMs) - startMs) / 1000;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Gives clients bound in the same process a direct reference to this service.
     */
    public class LocalBinder extends Binder {
        RoutePointsRecordService getService() {
            return RoutePointsRecordService.this;
        }
    }

    /**
     * Resumes the existing client with its current options.
     */
    public void restartLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    private void wakeScreenIfVisible() {
        if (OutdoorSportBaseActivity.context != null) {
            ScreenUtils.setScreenBrightness((Activity) context, 0);
        }
    }
}
