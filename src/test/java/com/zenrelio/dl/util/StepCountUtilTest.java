/*
 * Sends made-up accelerometer and step-detector events to the step service through Robolectric's
 * sensor manager and checks the step count it broadcasts. startStepService registers a receiver
 * and then starts the service, and it returns a one-slot array. That array holds the last count
 * broadcast, or null if none was sent. Both tests add their sensors before starting the service.
 */
package com.zenrelio.dl.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import com.zenrelio.dl.tools.DLApplication;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Accelerometer samples of a walk through the step service and the stepCounter library. */
@RunWith(RobolectricTestRunner.class)
public class StepCountUtilTest {

    /** Starts the step service; the returned cell holds the last step count it broadcast. */
    private static String[] startStepService(Application app) {
        // A one-slot array lets the anonymous receiver write a value that the test reads later.
        final String[] reported = {null};
        // The receiver is registered before the service starts, so the service's first broadcast
        // is not missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                reported[0] = i.getStringExtra("stepCount");
            }
        }, new IntentFilter(StepCountUtil.STEP_CHANGE_ACTION));
        Robolectric.buildService(StepCountUtil.class, new Intent(app, StepCountUtil.class)).create().startCommand(0, 1);
        return reported;
    }

    @Test
    public void walkOfSixtyStepsCountsSixtyAndStandingStillNone() {
        Application app = RuntimeEnvironment.getApplication();
        DLApplication.userId = "10001";
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sm);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        final String[] reported = startStepService(app);

        Random jitter = new Random(7);
        // 10 s standing (the phone in a pocket jitters), 30 s walking at 2 steps/s, 10 s standing; 20 samples/s.
        for (int i = 0; i < 1000; i++) {
            boolean walking = i >= 200 && i < 800;
            // The sine wave has a period of 10 samples, which is 0.5 s at 20 samples per second,
            // or 2 steps per second. Samples 200 to 799 are 600 samples, so 60 full cycles, which
            // gives the expected 60. The standing noise has a sigma of 0.3 and a fixed seed, so
            // every run gets the same noise.
            float swing = walking ? (float) (4 * Math.sin(2 * Math.PI * (i - 200) / 10.0)) : (float) (jitter.nextGaussian() * 0.3);
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0.3f, 0.2f, 9.81f + swing}).build());
            // After the 10 s of standing, no count has been broadcast, so the noise alone counts
            // no steps.
            if (i == 199)
                assertEquals(null, reported[0]);
        }
        // The step broadcasts wait on the main looper until it is idled.
        ShadowLooper.idleMainLooper();
        assertEquals("60", reported[0]);
    }

    /** 20 steps from the step detector, then two too close together: the accelerometer counts the walk on from 20. */
    @Test
    public void stepsOfTheDetectorAreKeptWhenTheAccelerometerTakesOver() {
        Application app = RuntimeEnvironment.getApplication();
        DLApplication.userId = "10002";
        ShadowSensorManager shadow = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(detector);
        shadow.addSensor(accelerometer);
        final String[] reported = startStepService(app);

        for (int i = 0; i <= 20; i++) {
            // Events 0 to 19 come 500 ms apart. Event 20 comes only 100 ms after the one before,
            // and the expected count stays at 20, so that event is not counted.
            ShadowLooper.idleMainLooper(i < 20 ? 500 : 100, TimeUnit.MILLISECONDS);
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(detector).setValues(new float[]{1f}).build());
        }
        ShadowLooper.idleMainLooper();
        assertEquals("20", reported[0]);
        // 10 s standing still, then 30 s walking at 2 steps/s; 20 samples/s.
        for (int i = 0; i < 800; i++) {
            // The first 200 samples are flat, and the last 600 give 60 cycles. The count goes from
            // 20 to the 80 asserted below.
            float swing = i >= 200 ? (float) (4 * Math.sin(2 * Math.PI * (i - 200) / 10.0)) : 0f;
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0.3f, 0.2f, 9.81f + swing}).build());
        }
        ShadowLooper.idleMainLooper();
        assertEquals("80", reported[0]);
    }
}
