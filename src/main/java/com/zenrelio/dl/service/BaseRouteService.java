/*
 * Records an outdoor sport track on behalf of a hosting Service that is run in the foreground.
 * startForegroundNotification registers the pause, time-tick and screen receivers, takes a partial
 * wake lock and posts an ongoing notification; stopRecording undoes these and reports how long the
 * GPS fix took. Each AMap result passed to processLocation is filtered, corrected through
 * JniClient.Adjust and given a speed and distance from the previous accepted point, and
 * logLocationChange appends a point line through TrackFileStore. lastAmapLocation and lastLatLng
 * chain successive points and are cleared on pause, while the static gpsFixed and
 * lastGpsLocationTime are also kept in the "route_service_data" prefs. Subclasses hook in through
 * onAttach, onBeforeStart, onNewIntent and onBeforeStop.
 */
package com.zenrelio.dl.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.zenrelio.dl.R;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.bean.FixTimeBean;
import com.zenrelio.dl.gpsadjust.JniClient;
import com.zenrelio.dl.healthscale.bean.CustomLocation;
import com.zenrelio.dl.losingweight.data.LosingWeightDao;
import com.zenrelio.dl.mode.GpsAdjustResult;
import com.zenrelio.dl.tools.ApiRequests;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.HttpRequestManager;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.NetworkMonitor;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.TrackFileStore;
import com.zenrelio.dl.util.FileLog;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseRouteService {
    private static final int DEFAULT_SAMPLE_COUNT = 6;//默认采样数为6
    private static final int GPS_REFRESH_INTERVAL = 900000;//指定被重置时间间隔为15min=900000ms
    private static final float WALK_MAX_SPEED = 8.333334F;//行走的最大速度，30km/h 约合 8.33m/s,
    private static final float RIDE_MAX_SPEED = 22.222223F;//骑行的最大速度，80km/h 约合 22.22m/s,
    /**
     * Static, so it is shared by every instance; startRecording loads it from prefs, and
     * refreshGpsStatus and onGpsFixed update it.
     */
    private static long lastGpsLocationTime = 0;//上一个GPS定位时间
    /**
     * Once true, processLocation rejects every non-GPS result; it is restored from prefs in
     * startRecording and reset to false at the end of stopRecording.
     */
    public static boolean gpsFixed = false;//GPS是否已定位上，获取到GPS精度
    private static final int HISTORY_SIZE = 6;
    /**
     * Wall-clock start of recording, used for the fix-time report and for the 60 s wait before a
     * network point may become the first point.
     */
    private static long startTime = 0;
    /**
     * Read from the "mTodayPace" extra in startForegroundNotification.
     */
    protected int todayPace;
    /**
     * Counts results seen while there is no previous point; a network result can become the first
     * point only once this reaches 2 and 60 s have passed since start.
     */
    protected int invalidCount;
    /**
     * Turned on by startRecording(1), by the pause broadcast's "start" extra, or by screenReceiver
     * finding a start time in the raw points file; it gates the speed and distance checks in
     * processLocation and all screen handling.
     */
    protected boolean recording;
    protected Context context;
    /**
     * Corrected position of the last accepted point; processLocation measures distance from it,
     * and a pause sets it to null.
     */
    protected LatLng lastLatLng;
    /**
     * Relaunched by launchActivity with the pause state and screen action added; while it is null,
     * nothing is launched.
     */
    protected Intent activityIntent;
    /**
     * Written as a field of every raw point line.
     */
    private int pauseState;
    /**
     * Raw AMap result of the last accepted point; while null, the next result goes through the
     * first-point branch of processLocation.
     */
    private AMapLocation lastAmapLocation;
    protected Intent screenIntent = new Intent("com.zenrelio.dl.SCREEN_CHANGE");
    protected Intent locationIntent = new Intent(
            "com.zenrelio.dl.LOCATION_CHANGE");
    private Intent lowMemoryIntent = new Intent("com.zenrelio.dl.LOW_MEMORY");
    /**
     * In processLocation, 3 selects the riding speed limits and any other value the walking ones;
     * startForegroundNotification also maps 0 to 4 to a notification text.
     */
    protected int actionType = 0;//0-跑;1-约跑
    protected boolean enabled = true;
    /**
     * Last accepted point, written once more to the raw file when a pause arrives.
     */
    private CustomLocation lastLocation;
    private AMapLocationClient locationClient;

    private PowerManager.WakeLock wakeLock = null;
    /**
     * The only keyguard timer kept; scheduleKeyguardCheck cancels it before creating a new one.
     */
    private Timer keyguardTimer;
    /**
     * Last action received by screenReceiver, reused when the keyguard timer relaunches the
     * activity.
     */
    private String screenAction;
    /**
     * Set only by startLocationAlarm; while non-null it also marks locationAlarmReceiver as
     * registered, so unregisterReceivers knows to remove it.
     */
    private Intent alarmIntent = null;
    private PendingIntent alarmPendingIntent = null;
    private AlarmManager alarmManager = null;
    /**
     * Any non-zero value stops screen events and the keyguard timer from relaunching the activity.
     */
    protected int suspended = 0;

    private ServiceBroadcastReceiver timeTickReceiver = new ServiceBroadcastReceiver();
    private String city;
    /**
     * Wrapped in the notification's PendingIntent after onNewIntent has run, so a subclass can set
     * it there.
     */
    protected Intent contentIntent = null;

    private KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;

    /**
     * One result holder reused by every JniClient.Adjust call; the calls happen inside the
     * synchronized processLocation.
     */
    private GpsAdjustResult adjustResult = new GpsAdjustResult();

    /**
     * Listens for PB_STATUS_CHANGE broadcasts. The "start" extra can turn recording on but never
     * off.
     */
    private BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!recording) {
                recording = intent.getBooleanExtra("start", false);
            }
            if (recording) {
                pauseState = intent.getBooleanExtra("pause", false) ? 1 : 0;//0-继续;1-暂停
                // On pause, the last point is logged again with pauseState 1 so the file marks the
                // pause, and the point chain is cleared. The first fix after resuming is then
                // handled as a fresh first point, so no distance spans the paused stretch.
                if (pauseState == 1) {
                    logLocationChange(lastLocation);
                    lastAmapLocation = null;
                    lastLatLng = null;
                }
            }
        }
    };

    /**
     * Handles screen off, screen on and the app's "recover" action, but only while recording and
     * not suspended.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            screenAction = intent.getAction();
            // A start time in the raw points file means a session was already in progress, so
            // recording resumes.
            if (!recording && StringUtils.isNotEmpty(SportFileUtils.readRunMark(new File(
                    OutdoorSportBaseActivity.filePath, "my_raw_points.txt")).startTime)) {
                recording = true;
            }
            if (recording && suspended == 0) {
                if ("android.intent.action.SCREEN_OFF".equals(screenAction)) {
                    // On screen off, a LOW_MEMORY broadcast carrying level 80 is sent before the
                    // keyguard check is scheduled.
                    broadcastLowMemory(80);
                    // Screen off and recover poll every 6000 ms. Screen on uses 3000 ms, and in
                    // that case the timer task stops after its first relaunch.
                    scheduleKeyguardCheck(6000);
                } else if ("android.intent.action.SCREEN_ON".equals(screenAction)) {
                    scheduleKeyguardCheck(3000);
                } else {
                    scheduleKeyguardCheck(6000);
                }
                try {
                    // The screen status is broadcast only when the "running" pref is 1 or the
                    // screen has just turned on; the activity is relaunched either way.
                    if (isRunning(context)
                            || "android.intent.action.SCREEN_ON".equals(screenAction)) {
                        broadcastScreenStatus(screenAction);
                    }
                    launchActivity(screenAction);
                } catch (Exception ignored) {

                }
            }
        }
    };

    /**
     * Each "LOCATION" alarm from startLocationAlarm asks the client for a fix; it does nothing
     * until setLocationClient has been called.
     */
    private BroadcastReceiver locationAlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String cmd = intent.getAction();
            if (cmd.equals("LOCATION")) {
                if (locationClient != null)
                    locationClient.startLocation();
            }
        }
    };
    private List<AMapLocation> locationHistory = new LinkedList<>();

    public BaseRouteService(Context context) {
        this.context = context;
    }

    /**
     * 保存点数据
     *
     * @param location
     */
    public synchronized void logLocationChange(CustomLocation location) {
        // A negative distance is how processLocation marks an overspeed point, so such points are
        // never written.
        boolean needwrite = true;
        if (location != null && location.distance < 0) {
            needwrite = false;
        }
        if (!needwrite) {
            return;
        }
        String result = "";
        if (location != null && location.adjustLatlng != null) {
            // Converts m/s to km/h rounded to one decimal: 2.5 m/s gives round(2.5 * 3.6 * 10) =
            // 90, so 9.0.
            float speed = Math.round(location.getSpeed() * 3.6 * 10) / 10.0F;
            // The zero check uses the raw coordinates, but the line written below carries the
            // corrected adjustLatlng.
            if (location.getLatitude() == 0.0d && location.getLongitude() == 0.0d) {
                FileLog.writeCrashLog("locationChange lat 0");
            } else {
                // Comma-separated line: corrected lat, corrected lng, speed in km/h, time,
                // pauseState, altitude, provider, accuracy.
                result += location.adjustLatlng.latitude + ","
                        + location.adjustLatlng.longitude + ","
                        + speed + "," + location.getTime()
                        + "," + pauseState + "," + location.getAltitude()
                        + "," + location.getProvider() + "," + location.getAccuracy();
                TrackFileStore.writeRawPoint(result);
            }
        } else {
            FileLog.writeCrashLog("locationChange null");
        }
    }

    public void setLocationClient(AMapLocationClient locationClient) {
        this.locationClient = locationClient;
    }

    public int getPauseState() {
        return pauseState;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Mode 1 is a fresh start that runs onBeforeStart and sets recording; any other mode only
     * attaches and resets state, leaving recording unchanged.
     */
    public void startRecording(int mode) {
        onAttach(context);

        if (mode == 1) {
            onBeforeStart();
            recording = true;
        }
        RunRecordUtil.resetRunState();
        // 运动开始时，判断距离上一次定位GPS的时间是否超过了15分钟，如果超过，即重置GPS状态
        lastGpsLocationTime = (long) PrefsHelper.getPref(
                context, "route_service_data", "last_gps_location_time", (long) 0);
        // For example, a last GPS fix 20 minutes ago gives 1,200,000 ms, which is more than
        // 900,000, so the aiding data is refreshed. A stored value of 0 means there has never been
        // a fix and always refreshes.
        if (lastGpsLocationTime == 0
                || System.currentTimeMillis() - lastGpsLocationTime > GPS_REFRESH_INTERVAL) {
            refreshGpsStatus(context);
        }
        startTime = System.currentTimeMillis();
        gpsFixed = (boolean) PrefsHelper.getPref(
                context.getApplicationContext(), "route_service_data", "gpsFix", false);
    }

    protected void onAttach(Context context) {
    }

    protected void onBeforeStop() {
    }

    protected void onBeforeStart() {
    }

    @SuppressLint("NewApi")
    public void startForegroundNotification(Intent intent) {
        // Unregistering first means repeated calls do not register the receivers twice; errors
        // from receivers that were not registered are swallowed.
        unregisterReceivers();
        acquireWakeLock();
        registerReceivers();
        if (intent != null) {
            // actionType changes only when the extra is present and not negative, so a missing
            // extra keeps the previous value.
            if (intent.getExtras() != null && intent.getExtras().getInt("actionType", -1) > -1) {
                actionType = intent.getExtras().getInt("actionType", 0);
            }
            todayPace = intent.getIntExtra("mTodayPace", 0);
        }
        onNewIntent(intent);
        // Built after onNewIntent so that any contentIntent set there is used.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentIntent, 0);
        try {
            Integer.valueOf(Build.VERSION.SDK).intValue();
        } catch (NumberFormatException e) {
        }

        String actionString = "";
        // Values outside 0 to 4 leave the notification text empty.
        if (actionType == 0) {
            actionString = "\u8dd1\u6b65\u8fdb\u884c\u4e2d";
        } else if (1 == actionType) {
            actionString = "\u7ea6\u8dd1\u8fdb\u884c\u4e2d";
        } else if (2 == actionType) {
            actionString = "\u6d3b\u52a8\u8fdb\u884c\u4e2d";
        } else if (3 == actionType) {
            actionString = "\u9a91\u884c\u8fdb\u884c\u4e2d";
        } else if (4 == actionType) {
            actionString = "\u5f92\u6b65\u8fdb\u884c\u4e2d";
        }
        Notification.Builder builder = new Notification.Builder(context);
        //点击该通知后，该通知不自动消失
        builder.setAutoCancel(false);
        //设置通知的标题
        builder.setContentTitle(context.getString(R.string.app_name))
                //设置通知的内容
                .setContentText(actionString)
                .setContentIntent(pendingIntent)
                //设置通知时间
                .setWhen(System.currentTimeMillis());
        //设置Small icon
        builder.setSmallIcon(R.drawable.ic_launcher_trans);
        Notification notification = builder.build();
        //设置为一个正在进行的、不可清除的前台服务通知
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

        ((Service) context).startForeground(1, notification);

    }

    protected void onNewIntent(Intent intent) {

    }

    /**
     * Undoes startForegroundNotification: receivers, keyguard timer, foreground state and wake
     * lock, then closes the raw points writer before the subclass hook runs.
     */
    public void stopRecording() {
        unregisterReceivers();
        cancelKeyguardTimer();
        ((Service) context).stopForeground(true);
        releaseWakeLock();
        TrackFileStore.closeRawPointsWriter();
        onBeforeStop();
        // After a fix, the current time is stored so that a restart within 15 minutes skips the
        // GPS refresh.
        if (gpsFixed) {
            PrefsHelper.putPref(context, "route_service_data", "last_gps_location_time",
                    System.currentTimeMillis());
        } else {
            // Without a fix, waits of at least 120 s are reported and saved as the fix time; for
            // example, stopping after 150 s with no fix uploads and saves 150.
            long _spend = (System.currentTimeMillis() - startTime) / 1000;
            if (_spend >= 120) {
                HttpRequestManager manager = new HttpRequestManager(context);
                ApiRequests.getInstance().uploadGpsTime(manager, new Date(startTime), _spend,
                        Build.MODEL + "," + android.os.Build.BRAND, Build.VERSION.RELEASE);
                saveFixTime(_spend);
            }
        }
        gpsFixed = false;
    }

    public void broadcastLocation(CustomLocation location, String citycode) {
        // locationIntent is reused for every broadcast, so extras from earlier calls, such as the
        // raw location, stay on later broadcasts. setPackage keeps delivery within this app.
        locationIntent.setPackage(context.getPackageName());
        locationIntent.putExtra("com.zenrelio.dl.location", location);
        locationIntent.putExtra("distance", location.distance);
        locationIntent.putExtra("latlng", location.latlng);
        locationIntent.putExtra("citycode", citycode);
        locationIntent.putExtra("com.zenrelio.dl.adjustlocation", location.adjustLatlng);
        context.sendBroadcast(locationIntent);
    }

    public void broadcastRawLocation(double lat, double lng) {
        locationIntent.setPackage(context.getPackageName());
        locationIntent.putExtra("com.zenrelio.dl.rawlocation", new LatLng(lat, lng));
        context.sendBroadcast(locationIntent);
    }

    public void broadcastLowMemory(int signalQuality) {
        lowMemoryIntent.setPackage(context.getPackageName());
        lowMemoryIntent.putExtra("low_memory_level", signalQuality);
        context.sendBroadcast(lowMemoryIntent);
    }

    protected void registerReceivers() {
        // Each receiver is registered in its own try block, so one failure does not skip the
        // others.
        try {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("com.zenrelio.dl.PB_STATUS_CHANGE");
            registerLocalReceiver(pauseReceiver, iFilter);
        } catch (Exception e) {
        }
        // 定时监控
        try {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_TIME_TICK);
            registerLocalReceiver(timeTickReceiver, iFilter);
        } catch (Exception e) {
        }
        // 锁屏与待机监控
        try {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            iFilter.addAction(Intent.ACTION_SCREEN_ON);
            iFilter.addAction("com.zenrelio.dl.recover");
            registerLocalReceiver(screenReceiver, iFilter);
        } catch (Exception e) {
        }
    }

    private Intent registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On Android 13 and later the receiver is registered as not exported; earlier versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    protected void unregisterReceivers() {
        cancelKeyguardTimer();
        try {
            context.unregisterReceiver(pauseReceiver);
        } catch (Exception e) {
        }
        try {
            context.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
        }
        try {
            if (timeTickReceiver != null)
                context.unregisterReceiver(timeTickReceiver);
        } catch (Exception e) {
        }
        // Stops the repeating LOCATION alarm before its receiver is removed.
        if (alarmManager != null)
            alarmManager.cancel(alarmPendingIntent);
        if (locationAlarmReceiver != null && alarmIntent != null) {
            try {
                context.unregisterReceiver(locationAlarmReceiver);
                // Cleared only after a successful unregister, so a later call will try again if
                // this one failed.
                alarmIntent = null;
            } catch (Exception e) {
            }
        }

    }

    private void launchActivity(String action) {
        if (activityIntent != null) {
            activityIntent.putExtra("mIsPause", pauseState == 1);
            activityIntent.putExtra("action", action);
            // Prefers MainActivity's context when it is set, and falls back to the service context
            // otherwise.
            if (MainActivity.context != null) {
                MainActivity.context.startActivity(activityIntent);
            } else
                context.startActivity(activityIntent);
        }
    }

    /**
     * Polls only while the keyguard is restricting input, recording is on and not suspended; any
     * earlier timer is cancelled first. The task first runs after freq ms and then every freq ms.
     */
    protected synchronized void scheduleKeyguardCheck(final int freq) {
        cancelKeyguardTimer();
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
        }
        if (keyguardManager.inKeyguardRestrictedInputMode() && recording && suspended == 0) {
            final Timer timer = new Timer();
            keyguardTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    keyguardManager = (KeyguardManager) context
                            .getSystemService(Context.KEYGUARD_SERVICE);
                    int keepFrontSetting = (int) PrefsHelper.getPref(context,
                            "route_service_data", "SPORT_KEEP_FRONT", 0);
                    // A SPORT_KEEP_FRONT value of 0 means the user does not want the activity kept
                    // in front, so polling stops.
                    if (keepFrontSetting == 0) {
                        // 如果取消了保持在前端,就不管
                        cancel();
                        cancelKeyguardTimer(timer);
                    } else if (keyguardManager.isKeyguardLocked() && keyguardManager.inKeyguardRestrictedInputMode() && suspended == 0) {
                        // 如果继续保持在前端就继续
                        launchActivity(screenAction);
                        // With the 3000 ms screen-on period the task cancels itself after one
                        // relaunch; the 6000 ms period keeps relaunching while the screen stays
                        // locked.
                        if (freq == 3000)
                            cancel();
                    } else {
                        // Polling ends once the device is unlocked or suspended becomes non-zero.
                        cancel();
                        cancelKeyguardTimer(timer);
                    }
                }
            }, freq, freq);
        } else {
            cancelKeyguardTimer();
        }
    }

    protected synchronized void cancelKeyguardTimer() {
        if (keyguardTimer != null) {
            keyguardTimer.cancel();
            keyguardTimer = null;
        }
    }

    /**
     * The field is cleared only if it still refers to this timer, so a newer timer scheduled in
     * the meantime is kept.
     */
    private synchronized void cancelKeyguardTimer(Timer timer) {
        timer.cancel();
        if (keyguardTimer == timer) {
            keyguardTimer = null;
        }
    }

    public static boolean isRunning(Context context) {
        // True only when the "running" pref in route_service_data equals 1.
        return ((int) PrefsHelper.getPref(context, "route_service_data", "running", 0) == 1);
    }

    public void broadcastScreenStatus(String screenStatus) {
        screenIntent.setPackage(context.getPackageName());
        screenIntent.putExtra("screenStatus", screenStatus);
        context.sendBroadcast(screenIntent);
    }

    /**
     * The first alarm fires 2 s from now on the elapsed-realtime clock, then every 6 s, waking the
     * device. Each alarm makes locationAlarmReceiver call startLocation.
     */
    public void startLocationAlarm() {
        alarmIntent = new Intent();
        alarmIntent.setAction("LOCATION");
        alarmIntent.setPackage(context.getPackageName());
        alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        alarmManager = (AlarmManager) context
                .getSystemService(Service.ALARM_SERVICE);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("LOCATION");
        registerLocalReceiver(locationAlarmReceiver, iFilter);
        // 设定一个闹钟，2秒之后每隔一段时间执行启动一次定时器
        if (alarmManager != null)
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 2000, 6 * 1000,
                    alarmPendingIntent);
    }

    private void acquireWakeLock() {
        // Only one lock is held at a time, tagged with the class's canonical name.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) (context
                    .getSystemService(Context.POWER_SERVICE));
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, this.getClass()
                            .getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        // The field is cleared only when the lock was still held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Clears the GPS aiding data and forces a new XTRA and time injection.
     *
     * @param context the context
     */
    public final static void refreshGpsStatus(Context context) {
        // Runs only with a network available and RoutePointsRecordService running. It deletes the
        // GPS aiding data, forces XTRA and time injection, and records the time in memory but not
        // in prefs.
        NetworkMonitor monitor = new NetworkMonitor(context);
        boolean netState = monitor.isNetworkAvailable();
        if (netState && RoutePointsRecordService.isRunning()) {
            try {
                LocationManager locationManager = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);
                locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER,
                        "delete_aiding_data", null);
                locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER,
                        "force_xtra_injection", null);
                locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER,
                        "force_time_injection", null);
                lastGpsLocationTime = System.currentTimeMillis();
            } catch (Exception e) {
                Log.e("refreshGpsStatusData",
                        "Requires ACCESS_LOCATION_EXTRA_COMMANDS permission");
            }
        }

    }

    /**
     * Deletes the aiding data only, with no network check and no injection; exceptions from
     * sendExtraCommand reach the caller.
     */
    public final static void deleteGpsAidingData(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER,
                "delete_aiding_data", null);

    }

    /**
     * Returns null for a rejected result. While recording, it returns a point whose distance is -1
     * when it is faster than the activity's limit. Accepted points update lastAmapLocation,
     * lastLatLng and lastLocation.
     */
    public synchronized CustomLocation processLocation(AMapLocation amapLocation) {
        CustomLocation customLocation = null;
        if (amapLocation == null) {
            return customLocation;
        }
        if (amapLocation.getErrorCode() != 0) {  //有异常
            return customLocation;
        }
        // 纬度或者经度为0时
        if (amapLocation.getLatitude() == 0 || amapLocation.getLongitude() == 0) {
            return customLocation;
        }
        long timespan = 0L;
        float distance = 0.0F;
        LatLng adjustLab = null;
        LatLng oldLab = null;
        if (lastAmapLocation != null) {
            // A repeat of the same coordinates is dropped before any filtering or correction.
            if (lastAmapLocation.getLatitude() == amapLocation.getLatitude() && lastAmapLocation.getLongitude() == amapLocation.getLongitude()) {
                return null;
            }
            // Location type 1 is a GPS result and is accepted only with an accuracy of at most 20.
            if (amapLocation.getLocationType() == 1) {//GPS定位结果
                if (amapLocation.getAccuracy() > 20f) {
                    return null;
                }
            } else {
                if (gpsFixed) {//如果GPS定位上了，此时不接受网络定位的结果
                    return null;
                }
                // Before a GPS fix, a network result needs at least 60 s since the previous point
                // and an accuracy of at most 50.
                if ((amapLocation.getTime()
                        - lastAmapLocation.getTime()) < 1000 * 60
                        || amapLocation.getAccuracy() > 50f) {
                    return null;
                }
            }

            customLocation = new CustomLocation(amapLocation.getProvider());
            customLocation.latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

            timespan = amapLocation.getTime() - lastAmapLocation.getTime();
            // The first correction uses speed 0 only to find where the point lies, for measuring
            // the distance from the previous corrected point.
            JniClient.Adjust(adjustResult,
                    amapLocation.getLatitude(), amapLocation.getLongitude(),
                    0, 0, amapLocation.getLocationType(), actionType);
            oldLab = new LatLng(adjustResult.lat, adjustResult.lng);
            distance = MapUtils.calculateDistance(oldLab,
                    lastLatLng);
            // Drops points less than 1800 ms after the previous one, or that moved less than 0.10.
            if (timespan < 1800 || distance < 0.10) {
                return null;
            }
            // For example, 12 over 3000 ms gives 12 / 3.0 = 4.0 per second. The second correction
            // below is given this speed, and its output is the stored position.
            float currentSpeed = distance / ((float) timespan / 1000);
            customLocation.setSpeed(currentSpeed);
            JniClient.Adjust(adjustResult,
                    amapLocation.getLatitude(), amapLocation.getLongitude(),
                    customLocation.getSpeed(), 0, amapLocation.getLocationType(), actionType);
            adjustLab = new LatLng(adjustResult.lat, adjustResult.lng);
        } else {//第1个点，直接记录结果
            // First-point branch. A GPS result is accepted at once. A network result is accepted
            // only when at least 60 s have passed since start and invalidCount is at least 2; for
            // example, the second network result at 70 s is recorded.
            invalidCount++;
            if (amapLocation.getLocationType() == 1 || (System.currentTimeMillis() - startTime >= 60000 && invalidCount >= 2)) {
                //如果是GPS定位;
                //如果一分钟内仍然没有一个GPS点(invalidCount大于等于2保证是第二个点，避免初始速度为零产生异常的速度)，那么就记网络点
                customLocation = new CustomLocation(
                        amapLocation.getProvider());
                customLocation.latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                customLocation.setSpeed(amapLocation.getSpeed());
                if (amapLocation.getSpeed() == 0) {//初始速度为零，强行赋一个值
                    customLocation.setSpeed(2.0f);
                }
                // The first point keeps its raw coordinates without any correction.
                adjustLab = customLocation.latlng;
            } else {
                return null;
            }
        }
        // The city is saved once per instance; onGpsFixed also saves it on the first GPS fix.
        if (StringUtils.isEmpty(city) && StringUtils.isNotEmpty(amapLocation.getCity())) {
            saveCity(amapLocation);
        }
        onGpsFixed(amapLocation);
        customLocation.setLatitude(amapLocation.getLatitude());
        customLocation.setLongitude(amapLocation.getLongitude());
        customLocation.setAccuracy(amapLocation.getAccuracy());
        customLocation.setAltitude(amapLocation.getAltitude());
        customLocation.setProvider(amapLocation.getProvider());
        customLocation.setTime(amapLocation.getTime());
        customLocation.setBearing(amapLocation.getBearing());
        // Writes the computed speed back onto the AMap result, which becomes lastAmapLocation when
        // the point is accepted.
        amapLocation.setSpeed(customLocation.getSpeed());
        customLocation.adjustLatlng = adjustLab;
        // When not recording, the point is returned without a distance check and without advancing
        // the point chain.
        if (isRecording()) {
            float maxSpeed = actionType == 3 ? RIDE_MAX_SPEED : WALK_MAX_SPEED;
            if (customLocation.getSpeed() <= maxSpeed) {
                if (lastLatLng != null) {
                    // Without a previous corrected point, the distance stays at whatever the
                    // CustomLocation already holds.
                    customLocation.distance = MapUtils.calculateDistance(adjustLab, lastLatLng);

                }

                // 由距离和时间算出的速度超过一定值则判定为飞跑
                if (customLocation.distance >= 1000
                        && timespan > 0
                        && ((actionType == 3 && customLocation.distance / ((float) timespan / 1000) > RIDE_MAX_SPEED
                        || actionType != 3 && customLocation.distance / ((float) timespan / 1000) > 6.666667F))) {
                    RunRecordUtil.isFastRun = true;
                }
                // 限制速度为最大速度 35m/s
                if (customLocation.getSpeed() > 35) {
                    customLocation.setSpeed(35);
                }
                // 更新当前定位信息，用于下一个点处理
                lastAmapLocation = amapLocation;
                lastLatLng = adjustLab;
                lastLocation = customLocation;
                return customLocation;
            } else {//速度大于最大速度,为非法点,需要剔除,设置当前点的距离为-1
                // The point is still returned, but the chain is not advanced, so the next result
                // is measured from the last valid point.
                customLocation.distance = -1f;
            }
        }
        return customLocation;
    }

    /**
     * Acts only on the first GPS result while gpsFixed is false. It persists the fix time and the
     * gpsFix flag, uploads the seconds since start, and saves them as a FixTimeBean; a fix 45 s
     * after start reports 45.
     */
    private void onGpsFixed(AMapLocation location) {
        if (location.getLocationType() == 1 && !gpsFixed) {
            saveCity(location);
            // 保存最后定位时间为下一次开启GPS准备
            lastGpsLocationTime = System.currentTimeMillis();
            PrefsHelper.putPref(context, "route_service_data",
                    "last_gps_location_time", lastGpsLocationTime);
            long _spend = (System.currentTimeMillis() - startTime) / 1000;
            HttpRequestManager manager = new HttpRequestManager(context);
            ApiRequests.getInstance().uploadGpsTime(manager, new Date(startTime), _spend,
                    Build.MODEL + "," + android.os.Build.BRAND, Build.VERSION.RELEASE);
            gpsFixed = true;
            PrefsHelper.putPref(context.getApplicationContext(), "route_service_data", "gpsFix", gpsFixed);
            saveFixTime(_spend);
        }
    }

    private boolean checkSpeedOutlier(AMapLocation location, CustomLocation customLocation) {
        if (locationHistory.size() < DEFAULT_SAMPLE_COUNT) {
            locationHistory.add(location);
        } else {
            //如果当前速度不大于4.17就不需要进行加速过滤.
            if (customLocation.getSpeed() <= 4.17) {
                locationHistory.remove(0);
                locationHistory.add(location);
            } else {
                float minValue = locationHistory.get(0).getSpeed();
                float maxValue = minValue;
                float sum = 0;
                int count = 0;
                for (int i = 0, len = locationHistory.size(); i < len; i++) {
                    AMapLocation ms = locationHistory.get(i);
                    if (ms != null) {
                        ++count;
                        if (ms.getSpeed() < minValue) {
                            minValue = ms.getSpeed();
                        } else {
                            if (ms.getSpeed() > maxValue) {
                                maxValue = ms.getSpeed();
                            }
                        }
                        sum += ms.getSpeed();
                    }
                }
                count = count - 2;
                float average = (sum - minValue - maxValue) / count;
                locationHistory.remove(0);
                locationHistory.add(location);
                if (customLocation.getSpeed() > average * 3) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stores the current date-time together with the number of seconds the fix took.
     */
    private void saveFixTime(long spend) {
        FixTimeBean bean = new FixTimeBean();
        bean.recordTime = DateUtils2.getCurrentDateTime();
        bean.fix_spend = (int) spend;
        LosingWeightDao.getInstance().save(bean);
    }

    /**
     * Caches the city in memory and in the "login" prefs under "citymap".
     */
    private void saveCity(AMapLocation location) {
        city = location.getCity();
        PrefsHelper.putPref(context, "login", "citymap", city);
    }

}
