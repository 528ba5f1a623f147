/*
 * Handles JPush broadcasts, but only the "notification opened" action does any work.
 * handleNotificationOpened parses the push's extra JSON into a PushBean.JPushBean; when its type
 * is "1" it builds a Bundle that carries the page title and URL for WebActivity. It then chooses
 * which screen to start from the string that DeviceUtils.getTopActivityClass reports. That string
 * is "0", "1", one of two outdoor-sport activity class names, or anything else, and each case has
 * its own branch. buildExtrasString is a standalone helper that formats every extra in a Bundle as
 * text.
 */
package com.zenrelio.dl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.activity.OutdoorSportDataActivity;
import com.zenrelio.dl.activity.OutdoorSportYuepaoMapActivity;
import com.zenrelio.dl.bean.PushBean;
import com.zenrelio.dl.healthscale.activity.WebActivity;
import com.zenrelio.dl.tools.MapUtils;
import com.zenrelio.dl.util.DeviceUtils;

/**
 * 自定义接收器
 *
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // 只处理用户点击打开通知，其余广播不做处理
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            handleNotificationOpened(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }

    // 拼接所有的 intent extra 数据
    private static String buildExtrasString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with the getter that matches how JPush stores it: the notification ID
        // as an int, the connection flag as a boolean, and everything else as a String. For
        // example, a notification ID of 5 appends "\nkey:<id key>, value:5". Each entry starts
        // with a newline, so an empty bundle gives an empty string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleNotificationOpened(Context context, Bundle bundle) {
        PushBean.JPushBean jpushBean = null;
        Bundle webExtras = null;
        // The push's custom payload is a JSON string, and parseJson maps it onto JPushBean, so the
        // JSON field names must match that bean.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA); // 获取intent携带的数据
        // If jpushBean is null or its type is not "1", webExtras stays null, so every branch below
        // opens a normal screen instead of WebActivity.
        jpushBean = MapUtils.parseJson(extras, PushBean.JPushBean.class);
        if (jpushBean != null && jpushBean.type.equals("1")) {
            webExtras = new Bundle();
            webExtras.putString("type", jpushBean.type);
            webExtras.putString("nameStr", "活动详情");
            webExtras.putString("urlStr", jpushBean.url);
        }

        // The returned string picks the branch below. Only "0" and "1" are special values; any
        // other value is compared against two activity class names and otherwise falls through to
        // the last branch.
        String topActivity = DeviceUtils.getTopActivityClass(context, "com.zenrelio.dl");
        if (topActivity.equals("0")) { // app死掉
            Log.i("NotificationReceiver", "the app process is dead");
            // The context here belongs to a receiver, not an Activity, so FLAG_ACTIVITY_NEW_TASK
            // is required to start an activity. RESET_TASK_IF_NEEDED brings an existing task back
            // to its launch state. The web extras ride along on the launcher intent, so the launch
            // activity has to forward them itself.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.zenrelio.dl"); // 得到要启动的包名的intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (webExtras != null) {
                intent.putExtras(webExtras);
            }
            context.startActivity(intent);
        } else if (topActivity.equals("1")) {
            // In this branch nothing is started when the push is not a type "1" web push.
            if (webExtras != null) { // 通知来的
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtras(webExtras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (topActivity.equals(OutdoorSportYuepaoMapActivity.class.getName())) {
            Intent intent = null;
            if (webExtras != null) { // 通知来的
                intent = new Intent(context, WebActivity.class);
                intent.putExtras(webExtras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(context, OutdoorSportYuepaoMapActivity.class);
                // SINGLE_TOP makes an instance that is already on top receive onNewIntent instead
                // of being stacked a second time; the same holds for the data-screen branch below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            context.startActivity(intent);
        } else if (topActivity.equals(OutdoorSportDataActivity.class.getName())) {
            Intent intent = null;
            if (webExtras != null) { // 通知来的
                intent = new Intent(context, WebActivity.class);
                intent.putExtras(webExtras);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(context, OutdoorSportDataActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            context.startActivity(intent);
        } else { // 在最前台的是其他
            Intent intent = null;
            if (webExtras != null) { // 通知来的
                intent = new Intent(context, WebActivity.class);
                intent.putExtras(webExtras);
            } else {
                intent = new Intent(context, MainActivity.class);
            }
            // The flag is set after the if/else, so it applies to both the WebActivity intent and
            // the MainActivity intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
