/*
 * Sticky service that, on each start command, reads the run mark from the raw-points file. It
 * starts MonitorService when that mark has a start time and MonitorService is not already running.
 * A static flag records whether an instance sits between onStartCommand and onDestroy. That flag
 * is separate from the system-level check in isServiceRunning.
 */
package com.zenrelio.dl.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.util.List;

/**
 * 后台常驻服务：运动未结束时确保守护服务（MonitorService）在运行
 */
public class BackgroundService extends Service {
    /**
     * Set on every start command and cleared on destroy, so it turns true again when the system
     * restarts the sticky service.
     */
    private static boolean running = false;

    public static boolean isRunning() {
        return running;
    }

    public static boolean isServiceRunning(Context context) {
        return ProtectService.isServiceRunning(BackgroundService.class.getName(), context);
    }

    /**
     * 当前最前面的Activity类名，没有时为""
     */
    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for only the front task; newer Android versions limit it to the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty string instead of null lets callers compare the result directly.
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        // The file is reread on every start command, so a restart picks up a run that is still in
        // progress.
        SportFileUtils.RunMark mark = SportFileUtils.readRunMark(new File(OutdoorSportBaseActivity.filePath, "my_raw_points.txt"));
        // A non-empty startTime marks an unfinished run; the running check avoids sending
        // MonitorService another start command.
        if (StringUtils.isNotEmpty(mark.startTime)
                && !ProtectService.isServiceRunning(MonitorService.class.getName(), this)) {
            startService(new Intent(this, MonitorService.class));
        }
        // START_STICKY makes the system recreate the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
