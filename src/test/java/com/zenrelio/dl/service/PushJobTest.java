/*
 * Checks how the app reacts when a pushed notification is opened, and that an inactivity reminder
 * is posted some days after the app is left. onTop replaces the task list that the app consults.
 * opened fires the notification-opened broadcast, lets the main looper deliver it, and returns the
 * activity start it caused. Each test calls onTop before opened, because the chosen screen depends
 * on the top task. An empty task list starts nothing.
 */
package com.zenrelio.dl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import cn.jpush.android.api.JPushInterface;
import com.zenrelio.dl.R;
import com.zenrelio.dl.TestApp;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.activity.OutdoorSportYuepaoMapActivity;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /** The device's task list: the given activity of this app is on top. */
    private static void onTop(Class<?> activity) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        // The whole task list is replaced by this one task, so each onTop call overrides the one
        // before it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** What the push service broadcasts when the user taps a pushed notification. */
    private static Intent opened(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package, so only its receivers see it.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Broadcasts are delivered on the main looper. Without idling it, no receiver would have
        // run and no start would be recorded.
        ShadowLooper.idleMainLooper();
        // This takes the oldest start not yet read off the queue, so a start left there from
        // earlier would come back first.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openingAPushedEventNotificationShowsItsPage() throws Exception {
        TestApp.user("13900000241", "push24", "Pushed");
        Activity main = TestApp.loginAs("13900000241", "push24");
        onTop(MainActivity.class);
        String url = Backend.baseUrl() + "/setting/clause.html";
        // A type "1" push with a url is expected to open the web screen on that url.
        Intent web = opened("{\"type\":\"1\",\"url\":\"" + url + "\"}");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen is built from the captured intent, to check that it loads the url carried
        // in the extras.
        Activity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("活动详情", web.getStringExtra("nameStr"));
        main.finish();
    }

    @Test
    public void otherPushesOpenTheRunningSportScreenOrNothing() {
        onTop(OutdoorSportYuepaoMapActivity.class);
        // With the sport screen on top, the push reopens it with FLAG_ACTIVITY_SINGLE_TOP, so the
        // running instance gets the intent instead of a new copy.
        Intent sport = opened("{\"type\":\"2\"}");
        assertEquals(OutdoorSportYuepaoMapActivity.class.getName(), sport.getComponent().getClassName());
        assertTrue((sport.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        onTop(MainActivity.class);
        assertEquals(MainActivity.class.getName(), opened(null).getComponent().getClassName());
        // The app runs in the background with no screen on top: a push without a page opens nothing.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        assertNull(opened("{\"type\":\"2\"}"));
    }

    @Test
    public void theInactivityReminderShowsThreeDaysAfterLeavingTheApp() throws Exception {
        TestApp.user("13900000242", "push24", "Idle");
        TestApp.loginAs("13900000242", "push24").finish();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Idling the looper moves the clock forward and runs delayed posts. Nothing shows after 71
        // hours, but the notification exists after 73, so the reminder falls between them.
        ShadowLooper.idleMainLooper(71, TimeUnit.HOURS);
        assertEquals(0, shadowOf(nm).size());
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
        Notification n = shadowOf(nm).getNotification(11111111);
        assertNotNull(n);
        assertEquals("您超过3天没有运动了,为了更好的身形,现在就开始运动吧!", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
