package com.zenrelio.dl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.Store;

/** Test support: users on the backend replacement, the start up to the login screen, logging in through it, following screens. */
public final class TestApp {

    private TestApp() {
    }

    /** A user as the backend holds one after registering: the app sends md5Upper of the password. */
    public static Store.User user(String name, String password, String nickName) {
        synchronized (Store.class) {
            Store.User u = Store.addUser(name, Store.md5Upper(password), name.contains("@") ? "1" : "0");
            u.nickName = nickName;
            return u;
        }
    }

    /** The verification code the backend last sent to userName (by SMS or mail), as the user reads it. */
    public static String smsCode(String userName) {
        synchronized (Store.class) {
            for (String[] c : Store.codes.values())
                if (c[0].equalsIgnoreCase(userName))
                    return c[1];
        }
        throw new AssertionError("no code was sent to " + userName);
    }

    /** A second start: the first-run guide was seen before, so the launcher leads to LoginActivity. */
    public static Activity toLogin() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstYD", false).commit();
        return follow(AppStart.launch(0), "LoginActivity", 10);
    }

    /** From the login screen: types name and password into its fields, clicks login and waits for MainActivity. */
    public static Activity login(Activity loginScreen, String name, String password) throws Exception {
        type(loginScreen, R.id.edit_username, name);
        type(loginScreen, R.id.edit_psw, password);
        click(loginScreen, R.id.btn_login);
        return follow(loginScreen, "MainActivity", 20);
    }

    /** Second start, then login as name/password up to MainActivity. */
    public static Activity loginAs(String name, String password) throws Exception {
        return login(toLogin(), name, password);
    }

    /** From MainActivity: "me" tab, settings, exit account, confirm; returns the login screen it opens. */
    public static Activity logout(Activity main) throws Exception {
        main.findViewById(R.id.view_tab).findViewWithTag("tab_me").performClick();
        idle(100);
        fragment(main, com.zenrelio.dl.activity.MyFragment.class).getView().findViewById(R.id.lin_setting).performClick();
        Activity settings = follow(main, "SettingActivity", 3);
        click(settings, R.id.btn_exit_account);
        inDialog("确认").performClick();
        Activity login = follow(settings, "LoginActivity", 3);
        idle(1500); // the app clears its data and leaves the chat server a second later, in the background
        return login;
    }

    /**
     * Lets a screen start embedded screens (LocalActivityManager): the launch asks the system context's package
     * manager for the SDK sandbox package, which Robolectric's package manager doesn't answer.
     */
    public static void allowEmbeddedActivities() throws Exception {
        Object thread = org.robolectric.util.ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        Context system = ((android.content.ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext();
        org.robolectric.util.ReflectionHelpers.setField(thread, "mSystemContext", system);
        Object pm = system.getPackageManager();
        final Object real = org.robolectric.util.ReflectionHelpers.getField(pm, "mPM");
        Class<?> type = Class.forName("android.content.pm.IPackageManager");
        org.robolectric.util.ReflectionHelpers.setField(pm, "mPM", java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, m, args) -> m.getName().equals("getSdkSandboxPackageName") ? "com.android.sdksandbox" : m.invoke(real, args)));
    }

    /** The device's task list: the given screen of this app is in the foreground (the app asks for it with getRunningTasks). */
    public static void onTop(Class<? extends Activity> screen) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), screen);
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A finger's tap on the map at this place (a marker there is hit). */
    public static void tap(com.amap.api.maps.MapView map, com.amap.api.maps.model.LatLng at) {
        android.graphics.Point p = map.getMap().getProjection().toScreenLocation(at);
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (!v.isEnabled() || v.getVisibility() != View.VISIBLE)
            throw new AssertionError(a.getResources().getResourceEntryName(id) + " can't be clicked now");
        v.performClick();
    }

    /**
     * Runs the main looper (and gives the backend thread time) while the screen's code runs on, following the
     * activities it starts, until a screen whose simple class name is screenName is up; then returns it.
     */
    public static Activity follow(Activity current, String screenName, int seconds) throws Exception {
        for (int i = 0; i < seconds * 20 && !current.getClass().getSimpleName().equals(screenName); i++) {
            Activity next = next(current);
            if (next != null)
                current = next;
        }
        if (!current.getClass().getSimpleName().equals(screenName))
            throw new AssertionError("expected " + screenName + ", still on " + current.getClass().getSimpleName());
        return current;
    }

    /** One step: idles the main looper 50 ms (real and looper time) and builds the activity started meanwhile, or returns null. */
    public static Activity next(Activity current) throws Exception {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null || next.getComponent() == null)
            return null;
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void finished(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Runs the main looper for the given time in 50 ms steps, letting backend answers arrive. */
    public static void idle(int millis) throws Exception {
        for (int i = 0; i < millis; i += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The screen started for a result has finished: hands its result code and data back to the screen that started it. */
    public static void returnResult(Activity child, Activity parent) {
        if (!child.isFinishing())
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The fragment of this type that the screen holds (e.g. a MainActivity tab). */
    public static <T extends android.support.v4.app.Fragment> T fragment(Activity a, Class<T> type) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError(a.getClass().getSimpleName() + " holds no " + type.getSimpleName());
    }

    /** The view showing exactly this text in the latest dialog still showing (toasts shown later are passed over); else null. */
    public static View inDialog(String text) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing())
                return withText(shown.get(i).getWindow().getDecorView(), text);
        return null;
    }

    public static View withText(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString()))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }
}
