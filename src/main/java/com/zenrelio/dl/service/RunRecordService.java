/*
 * Tracks a run's distance, announces each new kilometre by voice and records per-kilometre pacer
 * splits. onBeforeStart rebuilds the distance from the saved raw-points file so that a resumed run
 * keeps its total. broadcastLocation adds each location's distance to totalDistance and
 * kmRemainder, broadcasts the location, and then calls announceKilometer. Once kmRemainder reaches
 * 1000, announceKilometer derives the split time from the saved start time minus the pause
 * duration, plays the voice prompt, checks for superman pace and stores a pacer entry. Receivers
 * and a call-state listener bring location and timers back, or schedule a keyguard check, while
 * the service runs.
 */
package com.zenrelio.dl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.amap.api.maps.model.LatLng;
import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.activity.OutdoorSportDataActivity;
import com.zenrelio.dl.activity.OutdoorSportYuepaoDataActivity;
import com.zenrelio.dl.database.DatabaseHelper;
import com.zenrelio.dl.database.RunPacerDao;
import com.zenrelio.dl.healthscale.bean.CustomLocation;
import com.zenrelio.dl.huodong.activity.OutdoorSportHDBlueToothActivity;
import com.zenrelio.dl.mode.RunPacerItem;
import com.zenrelio.dl.mode.SportRestoreData;
import com.zenrelio.dl.result.SportDataActivity;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.DateUtils2;
import com.zenrelio.dl.tools.FormatUtils;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.tools.PrefsHelper;
import com.zenrelio.dl.tools.SoundManager;
import com.zenrelio.dl.tools.SoundPromptBuilder;
import com.zenrelio.dl.util.DataDao;
import com.zenrelio.dl.util.PacerUtil;
import com.zenrelio.dl.util.RunRecordUtil;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * 描述：跑步记录业务封装
 */
public class RunRecordService extends BaseRouteService {
    /**
     * Distance in metres summed from the saved raw points; it seeds totalDistance when the run
     * starts.
     */
    private float baseDistance;    // 基准总距离
    /**
     * Run time in seconds at the last kilometre mark; each split is the current run time minus
     * this value.
     */
    protected int elapsedSeconds;        // 基准耗时
    protected int completedKm;        // 基准公里
    private int sessionCount = 0;
    protected SoundManager musicPlayer;

    /**
     * Metres counted since the last kilometre mark; announceKilometer only does work once this
     * reaches 1000.
     */
    private float kmRemainder;    // km余数
    /**
     * Seconds taken off a split when it is scaled back to a full kilometre; they are also
     * subtracted from elapsedSeconds so the next split includes them.
     */
    private int timeCorrection; // time余数

    private float totalDistance;
    private RunPacerDao pacerStore;
    /**
     * Holds the run's start time string read from the run mark; it is loaded lazily and also
     * serves as the key for pacer records.
     */
    private String rawPointsPath;    // 跑步开始时间
    /**
     * Ensures the superman warning plays at most once for this service instance.
     */
    private boolean supermanAlerted = false;    // 是否跑出超人状态
    private PhoneCallListener phoneCallListener;

    /**
     * Asks the owning RoutePointsRecordService to restart location; it has no effect when the
     * context is any other type.
     */
    private BroadcastReceiver locationWakeupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (RunRecordService.this.context instanceof RoutePointsRecordService) {
                ((RoutePointsRecordService) RunRecordService.this.context)
                        .restartLocation();
            }
        }
    };

    /**
     * Asks the owning RoutePointsRecordService to start its timers; it has no effect when the
     * context is any other type.
     */
    private BroadcastReceiver pbSetWakeupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (RunRecordService.this.context instanceof RoutePointsRecordService) {
                ((RoutePointsRecordService) RunRecordService.this.context)
                        .startTimers();
            }
        }
    };

    public RunRecordService(Context base) {
        super(base);
    }

    @Override
    protected void onAttach(Context base) {
        pacerStore = new RunPacerDao();
        musicPlayer = SoundManager.getInstance();
        // Picks the voice key set by actionType: 3 and 4 each have their own set, and any other
        // value uses the run keys. All of them load from the same folder.
        if (actionType == 3) {
            musicPlayer.loadSounds(0, "/com.zenrelio.dl/Music/RunVOICE", SoundPromptBuilder.getInstance().qixingSoundKeys);
        } else if (actionType == 4) {
            musicPlayer.loadSounds(0, "/com.zenrelio.dl/Music/RunVOICE", SoundPromptBuilder.getInstance().tubuSoundKeys);
        } else {
            musicPlayer.loadSounds(0, "/com.zenrelio.dl/Music/RunVOICE", SoundPromptBuilder.getInstance().runSoundKeys);
        }
    }

    @Override
    protected void onBeforeStop() {
    }

    @Override
    protected void onBeforeStart() {
        // Clears every counter first, so a run with no saved points starts from zero.
        baseDistance = 0;
        elapsedSeconds = 0;
        kmRemainder = 0;
        totalDistance = 0;
        completedKm = 0;
        File data = new File(OutdoorSportBaseActivity.filePath, "my_raw_points.txt");
        if (data != null && data.exists()
                && data.length() > 0) {// 初始化
            List<SportFileUtils.TrackPoint> trackPoints = SportFileUtils
                    .readTrackPoints(data);
            int size = trackPoints.size();
            if (size == 0)
                return;
            LatLng llLast;
            // With saved points present, enabled is cleared and lastLatLng is set to the last
            // saved point. broadcastLocation then keeps the distance of the next location instead
            // of zeroing it.
            enabled = false;
            llLast = trackPoints.get(size - 1).position;
            lastLatLng = llLast;
            if (size < 2)
                return;
            LatLng latlngLast = null;
            for (int i = 0; i < size; i++) {
                SportFileUtils.TrackPoint point = trackPoints.get(i);
                // latlngLast is null only at i == 0, so i - 1 is always valid here. A segment is
                // skipped when the point before it has stepCount 1.
                if (latlngLast != null && trackPoints.get(i - 1).stepCount != 1)
                    baseDistance += MapUtils.calculateDistance(latlngLast, point.position);
                latlngLast = point.position;
            }
        }
        totalDistance = baseDistance;
        // The cast applies before the division. For example, 2350.7 m gives (int)2350.7 / 1000 = 2
        // completed km and a kmRemainder of 350.7.
        completedKm = (int) totalDistance / 1000;
        kmRemainder = totalDistance % 1000;
    }

    @Override
    protected void unregisterReceivers() {
        super.unregisterReceivers();
        try {
            context.unregisterReceiver(locationWakeupReceiver);
        } catch (Exception e) {
        }
        try {
            context.unregisterReceiver(pbSetWakeupReceiver);
        } catch (Exception e) {
        }
        try {
            if (phoneCallListener != null) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void registerReceivers() {
        super.registerReceivers();
        try {
            IntentFilter filterLocation = new IntentFilter();
            filterLocation.addAction("com.zenrelio.dl.LOCATION_WAKEUP");
            context.registerReceiver(locationWakeupReceiver, filterLocation);
        } catch (Exception e) {
        }
        try {
            IntentFilter filterPbSet = new IntentFilter("com.zenrelio.dl.PB_SET_WAKEUP");
            context.registerReceiver(pbSetWakeupReceiver, filterPbSet);
        } catch (Exception e) {
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reuses one listener across registrations, so the later unregister call detaches the
            // same object.
            if (phoneCallListener == null) {
                phoneCallListener = new PhoneCallListener();
            }
            telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Chooses the activities by actionType: 0, 3 and 4 open the data screens, 2 opens the
        // Bluetooth activity for both intents, and any other value opens the yuepao activity.
        if (actionType == 0 ||
                3 == actionType ||
                4 == actionType) {
            contentIntent = new Intent(context, OutdoorSportDataActivity.class);
            activityIntent = new Intent(context, SportDataActivity.class);
        } else if (2 == actionType) {
            contentIntent = new Intent(context,
                    OutdoorSportHDBlueToothActivity.class);
            activityIntent = new Intent(context, OutdoorSportHDBlueToothActivity.class);
        } else {
            contentIntent = new Intent(context, OutdoorSportYuepaoDataActivity.class);
            activityIntent = new Intent(context, OutdoorSportYuepaoDataActivity.class);
        }
        contentIntent.putExtra("restore", 1);
        contentIntent.putExtra("change", true);
        // The activity intent gets copies of the restore and change extras, and it carries the
        // content intent itself as "notificationIntent".
        activityIntent.putExtras(contentIntent.getExtras());
        activityIntent.putExtra("notificationIntent", contentIntent);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        contentIntent
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    public void broadcastLocation(CustomLocation location, String cityCode) {
        // While enabled is set the distance is dropped. The first location handled while recording
        // clears enabled, so later distances count.
        if (enabled)
            location.distance = 0;
        if (recording) {
            // Distance only adds up while recording and while getPauseState() returns 0. A paused
            // run still broadcasts its location, but without adding to the total.
            if (location.distance > 0 && getPauseState() == 0) {
                totalDistance += location.distance;
                kmRemainder += location.distance;
            }
            enabled = false;
        }

        locationIntent.putExtra("com.zenrelio.dl.location",
                location);
        locationIntent.putExtra("distance", location.distance);
        locationIntent.putExtra("mTotalDistance", totalDistance);
        locationIntent.putExtra("latlng", location.latlng);
        locationIntent.putExtra("citycode", cityCode);
        locationIntent.putExtra("overSpeed", RunRecordUtil.isFastRun);
        locationIntent.putExtra("com.zenrelio.dl.adjustlocation", location.adjustLatlng);
        context.sendBroadcast(locationIntent);

        announceKilometer(location);
    }

    /**
     * 根据公里数语音播报消息
     */
    protected void announceSegment(String points, int timelong, String
            duration) {
        // timeIvl is the split minus todayPace, which compares it with the reference pace. It
        // stays 0 when no todayPace is set.
        String formatTime = FormatUtils.formatClock(timelong);
        int timeIvl = 0;
        if (todayPace != 0) {
            timeIvl = timelong - todayPace;
        }
        SoundPromptBuilder.getInstance().playRunResult(duration, 10000, points, musicPlayer, formatTime, timeIvl, actionType);

    }

    /**
     * 每超过一公里触发一次
     */
    protected synchronized void announceKilometer(CustomLocation location) {// 每超过一公里触发一次
        // The check is on kmRemainder, but the kilometre reached is taken from totalDistance
        // further down.
        if (kmRemainder >= 1000) {
            if (StringUtils.isEmpty(rawPointsPath)) {
                rawPointsPath = SportFileUtils.readRunMark(new File(OutdoorSportBaseActivity.filePath,
                        "my_raw_points.txt")).startTime;
            }
            if (!StringUtils.isEmpty(rawPointsPath)) {
                long seconds = 0;
                long timeLong = DateUtils2.parseTimeMillis(rawPointsPath, "yyyy-MM-dd HH:mm:ss");
                SportRestoreData restoreData = (SportRestoreData) DataDao
                        .getInstance().queryByColumn("userId",
                                DLApplication.userId, SportRestoreData.class);
                int pauseDuration = 0;
                if (restoreData != null) {// 暂停时间
                    pauseDuration = restoreData.pauseDuration;
                }
                if (timeLong > 0)
                    seconds = (int) (new Date().getTime() - timeLong) / 1000 - pauseDuration;
                if (seconds > 60) {
                    // When elapsedSeconds is 0, for example after a restore, it and completedKm
                    // are seeded from the longest pacer record stored for this run.
                    if (elapsedSeconds == 0) {
                        RunPacerItem temp = pacerStore.getLongest
                                (DLApplication.userId, rawPointsPath, DatabaseHelper.getDatabase());
                        if (temp != null) {
                            elapsedSeconds = temp.getDuration();
                            completedKm = temp.getDistanceKM();
                        }
                    }
                    // The split for the latest kilometre. For example, with seconds = 700 and
                    // elapsedSeconds = 370, the split is 330.
                    int timelong = (int) seconds - elapsedSeconds;
                    int km = (int) (totalDistance / 1000);
                    // This only fires for a kilometre beyond completedKm, so each kilometre is
                    // handled once per instance.
                    if (km >= 1 && km > completedKm) {
                        completedKm = km;
                        if (actionType != 2 ||
                                (Integer) PrefsHelper.getPref(context,
                                        "route_service_data", "running", 0) == 0) {
                            // The prompt plays only within the first 100 m past the mark, and only
                            // if the stored "sound_mile" is below km. Writing km there stops the
                            // same kilometre from being announced twice, even across restarts.
                            if (totalDistance % 1000 < 100 && (Integer) PrefsHelper.getPref(context,
                                    "route_service_data", "sound_mile", 0) < km) {
                                PrefsHelper.putPref(context, "route_service_data", "sound_mile",
                                        km);
                                DecimalFormat decimalFormat = new DecimalFormat("00.00");
                                // The integer km is formatted as a two-digit value with two
                                // decimals, so 3 becomes "03.00". It is passed as the duration
                                // argument, and the clock text is passed as points.
                                String basePoints = decimalFormat.format((int) totalDistance / 1000);
                                announceSegment(FormatUtils.formatClock((int) seconds),
                                        timelong, basePoints);
                            }
                        }

                        // 判断超人跑，时速超过24km/h则提示
                        if (actionType != 3) {
                            if (location.distance > 1000) {
                                // Converts metres per second to km/h. For example, 1200 m in 150 s
                                // is 8 m/s × 3.6 = 28.8 km/h, which is above 24 and sets
                                // isFastRun.
                                if ((location.distance / timelong * 3.6f) > 24)
                                    RunRecordUtil.isFastRun = true;
                            } else {
                                RunRecordUtil.updateFastRunByPace(0, 0, timelong);
                            }
                            if (RunRecordUtil.isFastRun && !supermanAlerted) {
                                SoundPromptBuilder.getInstance().playSpeedWarning(musicPlayer, "superman", actionType);
                                supermanAlerted = true;
                            }
                        }

                        // The remainder restarts from the true overshoot past the mark, so any
                        // extra distance counts toward the next kilometre.
                        kmRemainder = totalDistance % 1000;
                        elapsedSeconds = (int) seconds;
                        // 存入
                        if (pacerStore.getByDistance(DLApplication.userId, rawPointsPath, DatabaseHelper
                                .getDatabase(), km) == null) {
                            int pacerTime = timelong;
                            // A split that covers more than 1100 m is scaled back to 1000 m. For
                            // example, 330 s with 200 m extra gives 330 / 1.2 = 275 s, so
                            // timeCorrection is 55 and elapsedSeconds drops by 55.
                            if (kmRemainder >= 100) {
                                pacerTime = (int) ((timelong / (1.0f + kmRemainder / 1000)));
                                timeCorrection = (timelong - pacerTime);
                                elapsedSeconds = elapsedSeconds - timeCorrection;
                            }
                            PacerUtil.saveRunPacer(pacerTime, rawPointsPath, km,
                                    elapsedSeconds, todayPace, pacerStore);
                        }
                    }
                }
            }
        }
    }

    /**
     * 监听电话状态
     */
    class PhoneCallListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Idle schedules a keyguard check with 5000 and ringing cancels that timer. The raw
            // state is then stored in suspended for every case.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 挂电话
                    scheduleKeyguardCheck(5000);
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // 来电话
                    cancelKeyguardTimer();
                    break;
                default:
                    break;
            }
            suspended = state;
        }
    }
}
