/*
 * Reacts to connectivity broadcasts. When the network is up and a user is logged in, it asks
 * whichever activity handler is live either to fetch the server address or to run a staggered
 * series of uploads, at most once per 30 seconds. Separately from the network state, it then reads
 * the saved run mark. It either deletes orphaned raw points or restarts the route recording
 * service in restore mode. Network-side work goes only through the static handlers of MainActivity
 * and LoginActivity, so nothing is sent when neither is set.
 */
package com.zenrelio.dl.custom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenrelio.dl.activity.LoginActivity;
import com.zenrelio.dl.activity.MainActivity;
import com.zenrelio.dl.activity.OutdoorSportBaseActivity;
import com.zenrelio.dl.config.AppConstants;
import com.zenrelio.dl.database.DaoManager;
import com.zenrelio.dl.huodong.dao.HdRecordStore;
import com.zenrelio.dl.listener.HttpResultListener;
import com.zenrelio.dl.mode.ActiontItem;
import com.zenrelio.dl.service.BaseRouteService;
import com.zenrelio.dl.service.RoutePointsRecordService;
import com.zenrelio.dl.tools.ApiClient;
import com.zenrelio.dl.tools.DLApplication;
import com.zenrelio.dl.tools.NetworkMonitor;
import com.zenrelio.dl.util.SportFileUtils;
import com.zenrelio.dl.util.StringUtils;

import java.io.File;

/**
 * 网络监听控制广播
 */
public class NetStateReceiver extends BroadcastReceiver implements HttpResultListener {
    private DaoManager dbs;
    private ApiClient mHttpService;
    /**
     * This is static so the 30-second throttle holds across receiver instances; 0 means no
     * broadcast has been handled yet.
     */
    private static long startTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 检查网络连接
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        Log.i("NetStateReceiver", "start onReceive.");

        // The client is created on the first broadcast this instance receives, with the receiver
        // registered as its result listener.
        if (mHttpService == null) {
            mHttpService = new ApiClient(context);
            mHttpService.setListener(this);
        }

        NetworkMonitor netMonitor = new NetworkMonitor(context);
        if (netMonitor.isNetworkAvailable()) {
            Log.d("zgzg0805", " -----------");
            // MainActivity takes priority; the login handler is used only when the main handler is
            // null.
            if (MainActivity.msgHandler != null) {
                if (TextUtils.isEmpty(DLApplication.userId))
                    return;
                // As an example of the throttle: a broadcast handled at t=0 s makes one at t=20 s
                // return early, and one at t=31 s is handled again. The timestamp is recorded only
                // after the user and handler checks pass.
                long now = System.currentTimeMillis();
                // 30秒内不重复处理
                if (startTime > 0 && now - startTime < 30000L)
                    return;
                if (MainActivity.statusHandler != null) {
                    MainActivity.statusHandler.sendEmptyMessageDelayed(101, 5000);
                }
                startTime = now;
                // 如果ms服务没有绑定
                if (TextUtils.isEmpty(AppConstants.ApiEndpoints.API_HOST)) {
                    // Without an API host the uploads have no server, so MainActivity is only
                    // asked to fetch the address and nothing else is queued this time.
                    Message message = new Message();
                    message.what = MainActivity.MSG_GET_PREURL;
                    MainActivity.msgHandler.sendMessage(message);
                } else {
                    // 网络重新连接上
                    Log.d("zgzg", "stop--------send-message-----");
                    Message message = new Message();
                    message.what = MainActivity.MSG_READ_BEST;
                    MainActivity.msgHandler.sendMessage(message);

                    // 自动登录
                    if (StringUtils.isNotEmpty(DLApplication.userId)) {
                        // The uploads are spread out by their delays. MSG_YUEPAO_UPLOAD and
                        // MSG_HUODONG_DOT_UPLOAD go at once, MSG_HUODONG_DATA_UPLOAD at 1 s,
                        // MSG_PAOBU_POINTS_UPLOAD at 2 s, MSG_PAOBU_UPLOAD at 3 s and
                        // MSG_INDOOR_RECORD_UPLOAD at 5 s.
                        Message refreshmsg = new Message();
                        refreshmsg.what = MainActivity.MSG_PAOBU_UPLOAD;
                        MainActivity.msgHandler.sendMessageDelayed(refreshmsg, 3000);

                        Message prencemsg = new Message();
                        prencemsg.what = MainActivity.MSG_YUEPAO_UPLOAD;
                        MainActivity.msgHandler.sendMessage(prencemsg);

                        Message eMMsg = new Message();
                        eMMsg.what = MainActivity.MSG_HUODONG_DOT_UPLOAD;
                        MainActivity.msgHandler.sendMessage(eMMsg);

                        Message pollmsg = new Message();
                        pollmsg.what = MainActivity.MSG_HUODONG_DATA_UPLOAD;
                        MainActivity.msgHandler.sendMessageDelayed(pollmsg, 1000);

                        Message messageMAX = new Message();
                        messageMAX.what = MainActivity.MSG_PAOBU_POINTS_UPLOAD;
                        MainActivity.msgHandler.sendMessageDelayed(messageMAX, 2000);

                        Message messages = new Message();
                        messages.what = MainActivity.MSG_INDOOR_RECORD_UPLOAD;
                        MainActivity.msgHandler.sendMessageDelayed(messages, 5000);
                    }
                    // This message is queued whether or not the user block above ran, together
                    // with the weight upload at 4 s.
                    Message msg = new Message();
                    msg.what = 9;
                    MainActivity.msgHandler.sendMessageDelayed(msg, 1000);

                    Message dailyRank = new Message();
                    dailyRank.what = MainActivity.MSG_LOSING_WEIGHT_UPLOAD;
                    MainActivity.msgHandler.sendMessageDelayed(dailyRank, 4000);

                    //刷新GPS状态
                    BaseRouteService.refreshGpsStatus(context);
                }
            } else if (LoginActivity.msgHandler != null) {
                // The login screen only needs the server address, so no uploads are queued from
                // here.
                Log.d("zgzg0805", "LoginActivity.msgHandler -----------");
                if (TextUtils.isEmpty(AppConstants.ApiEndpoints.API_HOST)) {
                    Message message = new Message();
                    message.what = LoginActivity.MSG_GET_PREURL;
                    LoginActivity.msgHandler.sendMessage(message);
                }
            }

        } else {
            Log.i("NetStateReceiver >> ", "NetStateReceiver is null.");
        }
        // 跑步
        SportFileUtils.RunMark mark = SportFileUtils.readRunMark(new File(OutdoorSportBaseActivity.filePath, "my_raw_points.txt"));
        // 是否有跑步数据, 判断依据，是否有startTime
        if (StringUtils.isNotEmpty(mark.startTime)) {
            // 确保数据库不被破坏
            if (mark.hdId > 0 && mark.actionType == 2 && HdRecordStore.getInstance().findByColumn("actId", String.valueOf(mark.hdId), ActiontItem.class) == null) {
                // This recovery sits outside the network branch, so it runs on every broadcast
                // that reaches it, online or not. A run tied to an activity (hdId above 0,
                // actionType 2) whose ActiontItem row is missing is not restored; its raw points
                // are deleted instead.
                SportFileUtils.deleteRawPoints();
            } else {
                // Any other run with a recorded startTime starts RoutePointsRecordService with
                // isNew and isRestore set to 1 and the saved actionType.
                Intent mIntent = new Intent(context, RoutePointsRecordService.class);
                mIntent.putExtra("isNew", 1);
                mIntent.putExtra("actionType", mark.actionType);
                mIntent.putExtra("isRestore", 1);
                context.startService(mIntent);
            }
        }
    }

    /**
     * This is required by HttpResultListener; results from the ApiClient are ignored.
     */
    @Override
    public void httpResultToMapEvent(boolean success, String result,
                                     String requestPath, int reqType) {
    }

    /**
     * Maps each of thirteen fixed exercise names to group ids 0 through 12 by exact string match.
     * Any other name gives -1, and a null argument throws because equals is called on it.
     */
    private int sportNameToGroupId(String sportType) {
        int groupId = -1;
        if (sportType.equals("仰卧起坐")) {
            groupId = 0;
        } else if (sportType.equals("平板")) {
            groupId = 1;
        } else if (sportType.equals("侧卧撑")) {
            groupId = 2;
        } else if (sportType.equals("弓箭步")) {
            groupId = 3;
        } else if (sportType.equals("俯卧撑")) {
            groupId = 4;
        } else if (sportType.equals("靠墙半蹲")) {
            groupId = 5;
        } else if (sportType.equals("单腿上椅")) {
            groupId = 6;
        } else if (sportType.equals("深蹲")) {
            groupId = 7;
        } else if (sportType.equals("跳绳")) {
            groupId = 8;
        } else if (sportType.equals("背倚侧卧撑")) {
            groupId = 9;
        } else if (sportType.equals("开合跳")) {
            groupId = 10;
        } else if (sportType.equals("原地高抬腿")) {
            groupId = 11;
        } else if (sportType.equals("仰卧侧转")) {
            groupId = 12;
        }

        return groupId;
    }
}
