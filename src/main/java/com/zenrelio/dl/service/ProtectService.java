/*
 * Self-rescheduling sticky service that keeps RoutePointsRecordService running. Each
 * onStartCommand replaces any pending alarm with a one-shot RTC_WAKEUP alarm that starts this
 * service again 5 s later. This makes the service start itself about every 5 s, and on each start
 * it launches the record service with restore extras if it is not running. onDestroy cancels the
 * pending alarm to end the cycle. The static helpers check whether a service runs by class name
 * (MonitorService uses this as well), check whether this app owns the top task, and relaunch
 * InitiateActivity.
 */
package com.zenrelio.dl.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zenrelio.dl.activity.InitiateActivity;
import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.util.SportFileUtils;

import java.io.File;
import java.util.List;

public class ProtectService extends Service {
    private Context context;

    public class ProtectBinder extends Binder {
        /**
         * getService is package-private, so only same-package code bound in this process can reach
         * the instance.
         */
        ProtectService getService() {
            return ProtectService.this;
        }
    }

    private IBinder binder = new ProtectBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ensureRecordServiceRunning reads this field, so it relies on onCreate having run first,
        // which the service lifecycle guarantees.
        context = this;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent alarmIntent = new Intent(this, ProtectService.class);
        // The intent, request code and FLAG_UPDATE_CURRENT are the same each time, so the
        // PendingIntent matches the previous one, and am.cancel removes the earlier alarm before a
        // new one is set. At most one restart alarm is ever pending.
        PendingIntent pi = PendingIntent.getService(this, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String ns = Context.ALARM_SERVICE;
        AlarmManager am = (AlarmManager) getSystemService(ns);
        am.cancel(pi);
        // 5 seconds later
        long triggerAtTime = System.currentTimeMillis() + 5 * 1000;
        // RTC_WAKEUP uses wall-clock time and wakes the device. For example, a start at time T
        // schedules the next start at T+5000 ms.
        am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
        this.ensureRecordServiceRunning();
        return START_STICKY;
    }

    private void ensureRecordServiceRunning() {
        // The class name is a string literal and must stay equal to RoutePointsRecordService's
        // fully qualified name, or the check always fails and the service is started on every
        // pass.
        if (!isServiceRunning("com.zenrelio.dl.service.RoutePointsRecordService", context)) {
            Intent intent = new Intent(context, RoutePointsRecordService.class);// 启动
            intent.putExtra("isRestore", 1);// 1为可恢复的
            intent.putExtra("isNew", 1);// 1为新开始的
            intent.putExtra("actionType", SportFileUtils.readRunMark(new File(OutdoorSportBaseActivity.filePath, "my_raw_points.txt")).actionType);
            startService(intent);
        }
    }

    public static void restartMainActivity(Context context) {
        Log.d("ProtectService", "background restart main init activity>>>>>>>>>>>>");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, InitiateActivity.class);
        // NEW_TASK is required because the context may not be an Activity. SINGLE_TOP reuses an
        // InitiateActivity instance that is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent alarmIntent = new Intent(this, ProtectService.class);
        PendingIntent pi = PendingIntent.getService(this, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String ns = Context.ALARM_SERVICE;
        AlarmManager am = (AlarmManager) getSystemService(ns);
        am.cancel(pi);
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(String serviceClassName, Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE removes the result limit, and the list is scanned linearly for an
        // exact class-name match; an empty list returns false. Since API 26 this call returns only
        // the caller's own services.
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices
                (Integer.MAX_VALUE);
        boolean isRunning = false;
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClassName.equals(runningServiceInfo.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * APP是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        boolean bRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // True only if the front task has this app's activity on top.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        for (int i = 0; i < taskList.size(); i++) {

            // Only the package of the top activity is compared, so any activity of this app on top
            // counts as foreground.
            if (taskList.get(i).topActivity.getPackageName().equals(context.getPackageName())) {
                bRunning = true;
                break;
            }
        }
        return bRunning;
    }

}
