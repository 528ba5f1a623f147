/*
 * Watchdog service that keeps RoutePointsRecordService alive while a recording is active. The
 * recording side stores an elapsedRealtime stamp under "actTime" in the "cache_data" prefs. This
 * service compares that stamp with the current time in two ways: a Timer every 10 s with a 20 s
 * threshold, and a 30 s wakeup alarm whose broadcast reaches a dynamically registered receiver,
 * with a 25 s threshold. When the stamp is stale, both paths wake the screen and start the record
 * service if it is not running; only the Timer path also broadcasts LOCATION_WAKEUP. Every start
 * command tears monitoring down and sets it up again, and onDestroy tears it down.
 */
package com.zenrelio.dl.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.tools.DeviceUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.util.SportFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 守护服务
 * 1.监控其他模块的服务存活等
 *
 */
public class MonitorService extends Service {
    /**
     * 服务间隔监控时间ms
     */
    public static final long MONITOR_INTERVAL_MS = 10000;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    private Timer timer;
    /**
     * 广播唤醒屏幕
     */
    private Intent wakeupIntent = new Intent("com.zenrelio.dl.LOCATION_WAKEUP");
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void startMonitoring() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long mills = SystemClock.elapsedRealtime();
                // Each tick stores its own elapsedRealtime under "monitorTime", so other code can
                // read when the watchdog last ran. stopMonitoring resets the value to 0.
                PrefsHelper.putPref(getApplicationContext(), "cache_data", "monitorTime", mills);
                long upTime = (long) PrefsHelper.getPref(getApplicationContext(), "cache_data", "actTime", 0L);
                // An actTime of 0 means no recording stamp, so nothing fires. For example, with
                // actTime=100000 and mills=125000 the gap is 25000 > 20000, so the service is
                // revived.
                if (upTime > 0 && mills - upTime > 20 * 1000L) {// 大于20秒
                    DeviceUtils.wakeScreen(getApplicationContext(), 1);
                    sendBroadcast(wakeupIntent);
                    ensureRecordService(); // 服务确保重启
                }
            }
        }, MONITOR_INTERVAL_MS, MONITOR_INTERVAL_MS);
        scheduleAlarm();
    }

    private void ensureRecordService() {
        if (!ProtectService.isServiceRunning(RoutePointsRecordService.class.getName(), getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), RoutePointsRecordService.class);// 启动
            intent.putExtra("isRestore", 1);// 1为可恢复的
            intent.putExtra("isNew", 1);// 1为新开始的
            // The restart intent marks the run as restorable and new, and takes actionType from
            // the run mark saved in my_raw_points.txt, so the record service can resume the same
            // kind of activity.
            intent.putExtra("actionType", SportFileUtils.readRunMark(new File(OutdoorSportBaseActivity.filePath, "my_raw_points.txt")).actionType);
            startService(intent);
        }
    }

    private void stopMonitoring() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        PrefsHelper.putPref(getApplicationContext(), "cache_data", "monitorTime", 0L);
        try {
            // On the first start the receiver is not yet registered, and unregisterReceiver then
            // throws IllegalArgumentException; the empty catch swallows it.
            unregisterReceiver(timeCountReceiver);
        } catch (Exception e) {
        }
        if (alarmManager != null) alarmManager.cancel(alarmIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stopping first keeps repeated start commands from stacking Timers or registering the
        // receiver twice. START_STICKY asks the system to recreate the service after it is killed.
        stopMonitoring();
        startMonitoring();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopMonitoring();
        super.onDestroy();
    }

    public void scheduleAlarm() {
        // 注册广播
        Intent intent = new Intent();
        intent.setAction("com.zenrelio.dl.timeCount");
        // The same action and request code 0 yield a matching PendingIntent, so
        // alarmManager.cancel in stopMonitoring removes this alarm.
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // 每30S执行一次
        final long when = SystemClock.elapsedRealtime();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenrelio.dl.timeCount");
        registerReceiver(timeCountReceiver, filter);
        // The first alarm fires immediately and then every 30 s, waking the device if needed. On
        // API 19 and later, repeating alarms are inexact, so the period can stretch.
        if (alarmManager != null)
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, 30 * 1000, alarmIntent);
    }

    private BroadcastReceiver timeCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenrelio.dl.timeCount")) {// 到时候了，服务重启
                long upTime = (long) PrefsHelper.getPref(getApplicationContext(), "cache_data", "actTime", 0L);
                if (upTime > 0 && SystemClock.elapsedRealtime() - upTime > 25 * 1000L) {
                    DeviceUtils.wakeScreen(getApplicationContext(), 1);
                    ensureRecordService(); // 服务确保重启
                }
            }
        }
    };
}
