/*
 * Restarts BackgroundService on the system's once-a-minute time tick while a run is in progress:
 * it returns at once when the run mark's start time is empty, and starts the service only for
 * ACTION_TIME_TICK when it is not already running.
 */
package com.zenrelio.dl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.SportFileUtils.RunMark;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;

public class ServiceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 运动未结束时，检查后台服务是否在运行
        File file = new File(OutdoorSportBaseActivity.filePath, "my_raw_points.txt");
        // The mark file is read on every broadcast, so the check follows whatever the recorder
        // last wrote.
        RunMark mark = SportFileUtils.readRunMark(file);
        boolean active = StringUtils.isNotEmpty(mark.startTime);
        if (!active) {// 未开始运动
            return;
        }
        if (action.equals(Intent.ACTION_TIME_TICK)
                && !BackgroundService.isServiceRunning(context)) {// 系统每分钟时间变化事件
            // 启动后台服务
            context.startService(new Intent(context, BackgroundService.class));
        }
    }
}
