/*
 * Counts steps in a started Android Service for the logged-in user, using the step-detector sensor
 * when present and otherwise accelerometer samples fed to StepJniClient. onStartCommand seeds
 * baseSteps from the restored record or the track file, then registerStepSensor picks the sensor
 * mode. onSensorChanged updates stepCount under a lock on this, and reportSteps broadcasts and
 * persists it. A Timer writes one step-frequency record per minute to TrackFileStore. In
 * accelerometer mode a second task on the same timer measures the event rate and re-registers the
 * listener with a longer or shorter sampling period.
 */
package com.zenrelio.dl.util;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.SystemClock;

import com.zenrelio.dl.mode.SportRestoreData;
import com.zenrelio.dl.step.StepJniClient;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.TrackFileStore;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * 步数服务处理类
 */
public class StepCountUtil extends Service implements SensorEventListener {
    /**
     * Target processed readings per second: accelRate divided by 20 gives the skip interval, so 60
     * readings per second keeps every third.
     */
    public static final float SAMPLE_DIVISOR = 20.0f;
    public static final int SECONDS_PER_MINUTE = 60;

    /**
     * Receivers get the count as a String extra named "stepCount".
     */
    public static final String STEP_CHANGE_ACTION = "com.zenrelio.dl.STEP_CHANGE_BROADCAST";
    public static final String STEP_STOP_ACTION = "com.zenrelio.dl.STEP_STOP_BROADCAST";

    private SportRestoreData restoreData;
    // sensors
    private SensorManager sensorManager;
    public boolean useStepSensor;
    /**
     * 标識服務是否处于运行中
     */
    public static Boolean isRunning = false;
    /**
     * 构造 ContentValues
     */
    private ContentValues contentValues = new ContentValues();

    /**
     * Offset added to each new count so that restored steps carry over into this session.
     */
    private int baseSteps;
    private int lastMinuteSteps; // previous step count used to calculate spm
    private int stepCount; // current step count
    private int lastBroadcastSteps; // step count for step change broadcast

    private int accelEventCount; // number of accelerometer readings
    private int lastAccelEventCount; // previous reading count used to adjust sampling rate
    private int accelRate; // accelerometer readings per second
    private int stepsPerMinute;
    /**
     * Grows by 3000 microseconds each time the measured rate is above 30 per second.
     */
    private int sampleDelay = 0; // delay added to the accelerometer sample window
    /**
     * Grows by 3000 microseconds each time the rate is below 18; setSensorDelay resets it to 0
     * once the resulting period would drop below 100.
     */
    private int sampleDelayReduction = 0; // delay removed from the accelerometer sample window
    private int rawEventCount; // number of processed accelerometer readings since startup
    private int lastRawEventCount; // previous processed reading count
    public boolean firstReading = true;

    /**
     * One Intent is reused, so each broadcast overwrites the previous extra.
     */
    private Intent broadcastIntent = new Intent(STEP_CHANGE_ACTION);
    private int minuteCount;
    /**
     * elapsedRealtime of the last accepted detector step; it starts at 0, so the first step is
     * never rejected as too close.
     */
    private long lastStepTime;

    // timers
    private Timer timer;

    public void reportSteps() {
        // Counts below 10 and repeats of an already sent count are not broadcast or stored.
        if (stepCount < 10 || stepCount <= lastBroadcastSteps)
            return;
        lastBroadcastSteps = stepCount;
        broadcastIntent.putExtra("stepCount", String.valueOf(stepCount));
        sendBroadcast(broadcastIntent);
        // Without a logged-in user nothing can be stored, so the service stops itself after the
        // broadcast.
        if (StringUtils.isEmpty(DLApplication.userId)) {
            stopSelf();
        } else {
            contentValues.put("stepCount", stepCount);
            try {
                // Failures from the database update are swallowed, so counting continues.
                DataDao.getInstance().updateByUserId(DLApplication.userId, contentValues, SportRestoreData.class);
            } catch (Exception e) {
            }
        }
    }

    protected SportRestoreData getRestoreData() {
        // Loaded once and cached; returns null when no user id is set.
        if (restoreData == null && StringUtils.isNotEmpty(DLApplication.userId)) {
            restoreData = (SportRestoreData) DataDao.getInstance().queryByColumn("userId", DLApplication.userId,
                    SportRestoreData.class);
            if (restoreData == null) {
                restoreData = new SportRestoreData();
                // Integer.valueOf throws if userId is not numeric.
                restoreData.userId = Integer.valueOf(DLApplication.userId);
            }
        }
        return restoreData;
    }

    /**
     * 注册步数传感器
     */
    public void registerStepSensor() {
        // Removing every listener first prevents double registration when this is called again.
        unregisterSensors();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        Sensor stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        boolean ok = stepSensor != null;
        if (ok) {
            useStepSensor = true;
            sensorManager.registerListener(this,
                    stepSensor,
                    SensorManager.SENSOR_DELAY_FASTEST);

            // Step-detector mode schedules only the per-minute task, with no sample-rate
            // adjustment.
            startMinuteTimer();
        } else {
            registerAccelerometer();
        }
    }

    private void registerAccelerometer() {
        useStepSensor = false;

        // Sampling period in microseconds: 50000 gives about 20 readings per second, matching
        // SAMPLE_DIVISOR; devices matched by DeviceUtils.isOppo get 60500.
        int delay = 50000;
        if (DeviceUtils.isOppo(getApplicationContext()))
            delay = delay + 10500;
        // use the accelerometer
        sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                delay
        );
        startStepRateTimer();
    }

    public void setSensorDelay(int delay) {
        // Periods below 100 are ignored and the reduction restarts, so after 47000, 44000, and
        // down to 2000, the next step becomes 47000 again.
        if (delay < 100) {
            sampleDelayReduction = 0;
            return;
        }
        // This removes every listener registered for this service before the accelerometer is
        // re-added.
        unregisterSensors();
        sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                delay
        );
    }

    public void unregisterSensors() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a user there is nothing to record, and START_NOT_STICKY keeps the system from
        // restarting it.
        if (StringUtils.isEmpty(DLApplication.userId)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The native detector is set up before any sensor can deliver data; onDestroy releases it
        // with DeInit.
        StepJniClient.Init();
        isRunning = true;

        if (intent != null) {
            // mTotalTime is in seconds; 330 gives minuteCount 5, so the next frequency record is
            // numbered 6.
            int time = intent.getIntExtra("mTotalTime", 0);
            if (time > 0)
                minuteCount = time / SECONDS_PER_MINUTE;
        }
        // When resuming, the larger of the stored count and the track file count wins: stored 1200
        // and file 1350 start at 1350.
        if (TrackFileStore.hasRawPoints()) {
            baseSteps = getRestoreData().stepCount;
            int count = TrackFileStore.readStepCounts()[0];
            if (baseSteps < count) {
                baseSteps = count;
            }
            // Seeding the minute baseline keeps restored steps out of the first per-minute record.
            if (lastMinuteSteps == 0)
                lastMinuteSteps = baseSteps;
        }

        registerStepSensor();

        // After being killed, the service is restarted with the same intent, so mTotalTime and the
        // restore logic run again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        unregisterSensors();
        StepJniClient.DeInit();
        cancelTimer();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        synchronized (this) {
            // Accelerometer events are counted and processed only while in accelerometer mode.
            if (!useStepSensor && sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // count raw accelerometer readings
                accelEventCount++;

                // skip readings if sensor is sending too much data
                int interval = accelRate / (int) SAMPLE_DIVISOR;
                // With accelRate 45 the interval is 2, so odd-numbered events are dropped; below
                // 40 the interval is 0 or 1 and nothing is skipped.
                boolean skip = (interval > 1 && accelEventCount % interval > 0);
                if (skip) {
                    return;
                }

                // process the accelerometer values
                stepCount = baseSteps + StepJniClient.didUpdateAcceleromterData(
                        event.values[0], event.values[1], event.values[2]);
                rawEventCount++;
                // broadcast the step count
                reportSteps();
            } else if (useStepSensor && sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                long curTime = SystemClock.elapsedRealtime();
                long delta = curTime - lastStepTime;

                // steps arriving too close together:
                // unregister the step sensor and fall back to the accelerometer
                if (delta <= 200) {
                    if (!firstReading)
                        baseSteps = stepCount;
                    unregisterSensors();
                    registerAccelerometer();
                    return;
                } else {
                    lastStepTime = curTime;

                    if (firstReading) {
                        firstReading = false;
                        // The first accepted step starts from the restored base, so the total
                        // becomes baseSteps + 1.
                        stepCount = baseSteps;
                    }
                    // broadcast the step count
                    stepCount++;
                    reportSteps();
                }
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 开启按分钟生成步数timer
     */
    private void startMinuteTimer() {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int steps = stepCount - lastMinuteSteps;
                // Only 30 to 220 steps per minute are recorded: 25 or 250 is written as 0, and 112
                // in minute 6 as "6:112".
                if (steps <= 0 || steps > 220 || steps < 30) {
                    steps = 0;
                }

                minuteCount++;
                TrackFileStore.writeStepFrequency(minuteCount + ":" + steps);

                // The baseline moves forward even when 0 was recorded, so rejected minutes do not
                // build up.
                lastMinuteSteps = stepCount;
            }
        }, 1000 * SECONDS_PER_MINUTE, 1000 * SECONDS_PER_MINUTE);
    }

    /**
     * 开启按计步器模式生成步数timer
     */
    private void startStepRateTimer() {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // processed readings per second over the last minute
                stepsPerMinute = (rawEventCount - lastRawEventCount) /
                        SECONDS_PER_MINUTE;
                lastRawEventCount = rawEventCount;

                // only pass rates within 18..30 to the step detector
                if (stepsPerMinute >= 18 && stepsPerMinute <= 30) {
                    StepJniClient.setMaxValue(stepsPerMinute);
                }

                int steps = stepCount - lastMinuteSteps;
                if (steps <= 0 || steps > 220 || steps < 30) {
                    steps = 0;
                }
                minuteCount++;
                TrackFileStore.writeStepFrequency(minuteCount + ":" + steps);

                lastMinuteSteps = stepCount;
            }
        }, 1000 * SECONDS_PER_MINUTE, 1000 * SECONDS_PER_MINUTE);
        // 开始采样频率修改
        scheduleSampleAdjust();
    }

    /**
     * 采样频率调整timer
     */
    private void scheduleSampleAdjust() {
        // Runs every 2 seconds on the current timer. It ends once cancelTimer has cancelled that
        // timer.
        if (timer != null)
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This is events per second over the 2 s period: 80 events gives 40, above 30,
                    // so sampleDelay becomes 3000 and the listener re-registers at 53000.
                    accelRate = (accelEventCount - lastAccelEventCount) / 2;
                    lastAccelEventCount = accelEventCount;

                    // need to reduce the sample rate?
                    if (accelRate > 30) {
                        sampleDelay += 3000;
                        setSensorDelay(sampleDelay + 50000);
                    } else if (accelRate < 18) {
                        // need to increase the sample rate?
                        sampleDelayReduction += 3000;
                        setSensorDelay(50000 - sampleDelayReduction);
                    }
                }
            }, 2000, 2000);
    }

    /**
     * Cancelling the timer also stops the sample-adjust task that shares it.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
